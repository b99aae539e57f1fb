/*
 * Stand-in for the site factory's module references: init() registers, for a search pattern on a
 * code, the modules whose content refers to it; the factory reads them.
 */
package com.ixtevo.usinesite.reference.impl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultModuleReference {

    private final Map<String, Collection<String>> modulesBySearchStringForCode = new LinkedHashMap<>();

    public void init() {
    }

    public void addModulesBySearchStringForCode(String searchString, Collection<String> modules) {
        modulesBySearchStringForCode.put(searchString, modules);
    }

    public Map<String, Collection<String>> getModulesBySearchStringForCode() {
        return modulesBySearchStringForCode;
    }
}
