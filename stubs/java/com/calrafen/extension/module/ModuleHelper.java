/*
 * Stand-in for the host's module look-up: a module is a bean of its extension's context.
 */
package com.calrafen.extension.module;

import com.jaldavex.jtf.core.ApplicationContextManager;

public final class ModuleHelper {

    private ModuleHelper() {
    }

    public static Object getModule(String idExtension, String idBean) {
        return ApplicationContextManager.getBean(idExtension, idBean, Object.class);
    }
}
