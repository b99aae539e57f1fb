/*
 * Stand-in for the site factory's export of a module's content by rubric.
 */
package com.calrafen.extension.module.service;

import com.calrafen.extension.module.bean.BeanExportMap;

import java.util.List;

public interface ServiceBeanExport<T> {

    BeanExportMap<T> getBeansByRubrique(List<String> codesRubrique, String idModule, String pathExport, String... params) throws Exception;
}
