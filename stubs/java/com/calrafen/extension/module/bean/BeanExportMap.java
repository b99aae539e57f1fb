/*
 * Stand-in for the site factory's export map: code -> exported bean.
 */
package com.calrafen.extension.module.bean;

import java.util.LinkedHashMap;

public class BeanExportMap<T> extends LinkedHashMap<String, T> {
    private static final long serialVersionUID = 1L;
}
