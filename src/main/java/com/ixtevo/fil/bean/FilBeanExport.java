/*
 * Binds the generic export bean to FilBean, with no added members.
 */
package com.ixtevo.fil.bean;

import com.calrafen.extension.module.bean.AbstractBeanExport;

public class FilBeanExport extends AbstractBeanExport<FilBean> {
    private static final long serialVersionUID = -6890664430441563716L;
}
