/*
 * Stand-in for the host's messages: an extension's messages ("<extension>/messages.properties" on
 * the class path) and the host's core messages (hote-messages.properties). A missing key gives the
 * key itself.
 */
package com.calrafen.core.config;

import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageHelper {

    private static final Map<String, Properties> MESSAGES = new ConcurrentHashMap<>();

    private MessageHelper() {
    }

    public static String getMessage(String idExtension, String cle) {
        return lire(idExtension + "/messages.properties", cle);
    }

    public static String getCoreMessage(String cle) {
        return lire("hote-messages.properties", cle);
    }

    private static String lire(String ressource, String cle) {
        return MESSAGES.computeIfAbsent(ressource, ApplicationContextManager::lireProprietes).getProperty(cle, cle);
    }
}
