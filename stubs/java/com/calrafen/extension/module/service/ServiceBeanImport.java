/*
 * Stand-in for the site factory's import of an exported bean.
 */
package com.calrafen.extension.module.service;

import com.calrafen.extension.module.bean.AbstractBeanExport;

public interface ServiceBeanImport<T> {

    String importBeanExport(AbstractBeanExport<?> beanExport, String pathImport);
}
