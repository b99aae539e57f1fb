/*
 * Collects the fils of the given rubrique codes into a BeanExportMap keyed by fil code. Each fil
 * is wrapped in a FilBeanExport that carries the module id passed in.
 */
package com.ixtevo.fil.service.impl.beanexport;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.bean.FilBeanExport;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.calrafen.extension.module.bean.BeanExportMap;
import com.calrafen.extension.module.service.ServiceBeanExport;
import com.drarinor.utils.ContexteDao;

import java.util.List;

public class ServiceBeanExportFil implements ServiceBeanExport<FilBeanExport> {

    private ServiceFil serviceFil;

    public void setServiceFil(ServiceFil serviceFil) {
        this.serviceFil = serviceFil;
    }

    @Override
    public BeanExportMap<FilBeanExport> getBeansByRubrique(List<String> codesRubrique, String idModule, String pathExport, String... params) throws Exception {
        final BeanExportMap<FilBeanExport> fils = new BeanExportMap<>();
        // The context is closed in the finally block whether the lookup succeeds or throws;
        // exceptions still reach the caller.
        final ContexteDao ctx = new ContexteDao();

        try {
            List<FilBean> selectedFils = serviceFil.getByCodesRubrique(codesRubrique);
            for (final FilBean fil : selectedFils) {
                // Only the first fil for each code is kept; later fils with the same code are
                // ignored.
                if (!fils.containsKey(fil.getCode())) {
                    final FilBeanExport filBeanExport = new FilBeanExport();
                    filBeanExport.setIdModule(idModule);
                    filBeanExport.setBean(fil);
                    fils.put(fil.getCode(), filBeanExport);
                }
            }
        } finally {
            ctx.close();
        }
        return fils;
    }
}
