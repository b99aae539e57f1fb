/*
 * Stand-in for the site factory's reference: search patterns with the modules to search, and the
 * new value of each old one; the factory reads them.
 */
package com.ixtevo.usinesite.reference;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeanReference {

    private final Map<String, Collection<String>> modulesBySearchString = new LinkedHashMap<>();

    private final Map<String, String> newValueByOldValue = new LinkedHashMap<>();

    public void addModulesBySearchString(String searchString, Collection<String> modules) {
        modulesBySearchString.put(searchString, modules);
    }

    public void addNewValueByOldValue(String oldValue, String newValue) {
        newValueByOldValue.put(oldValue, newValue);
    }

    public Map<String, Collection<String>> getModulesBySearchString() {
        return modulesBySearchString;
    }

    public Map<String, String> getNewValueByOldValue() {
        return newValueByOldValue;
    }
}
