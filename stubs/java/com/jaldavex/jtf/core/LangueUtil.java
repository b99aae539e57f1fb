/*
 * Stand-in for the host's languages: the site's languages are the setting "langues" (language
 * tags, in order), each keyed by its index and named in the given locale.
 */
package com.jaldavex.jtf.core;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class LangueUtil {

    private LangueUtil() {
    }

    public static Map<String, String> getListeLangues(Locale locale) {
        Map<String, String> langues = new LinkedHashMap<>();
        String[] tags = ApplicationContextManager.getReglage("langues").split(",");
        for (int i = 0; i < tags.length; i++) {
            langues.put(String.valueOf(i), Locale.forLanguageTag(tags[i].trim()).getDisplayLanguage(locale));
        }
        return langues;
    }
}
