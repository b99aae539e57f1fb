/*
 * Stand-in for the host's record plugin type.
 */
package com.calrafen.extension.module.plugin.objetspartages;

public interface IPluginFiche {
}
