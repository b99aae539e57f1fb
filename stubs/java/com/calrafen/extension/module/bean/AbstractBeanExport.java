/*
 * Stand-in for the site factory's exported bean: the module it comes from and the bean itself.
 */
package com.calrafen.extension.module.bean;

import java.io.Serializable;

public abstract class AbstractBeanExport<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String idModule;

    private T bean;

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
