/*
 * Stand-in for the host's request helper, on requests of the form "A=1&NAME=x&...".
 */
package com.drarinor.utils;

import org.apache.commons.lang3.StringUtils;

public final class RequeteUtil {

    private RequeteUtil() {
    }

    /**
     * Returns "" when the request has no such parameter.
     */
    public static String renvoyerParametre(String requete, String nom) {
        for (String parametre : StringUtils.split(StringUtils.defaultString(requete), '&')) {
            if (parametre.startsWith(nom + "=")) {
                return parametre.substring(nom.length() + 1);
            }
        }
        return "";
    }
}
