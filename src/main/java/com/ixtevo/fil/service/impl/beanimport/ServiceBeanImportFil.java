/*
 * Saves the fil carried by an exported bean as a new record through ServiceFil.add.
 */
package com.ixtevo.fil.service.impl.beanimport;

import com.ixtevo.fil.bean.FilBeanExport;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.calrafen.extension.module.bean.AbstractBeanExport;
import com.calrafen.extension.module.service.ServiceBeanImport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service d'import des fils.
 */
public class ServiceBeanImportFil implements ServiceBeanImport<FilBeanExport> {

    private ServiceFil serviceFil;

    public void setServiceFil(ServiceFil serviceFil) {
        this.serviceFil = serviceFil;
    }

    protected static final Logger LOGGER = LoggerFactory.getLogger(ServiceBeanImportFil.class);

    /**
     * Enregistre le fil contenu dans le bean exporté.
     *
     * {@inheritDoc}
     */
    @Override
    public String importBeanExport(AbstractBeanExport<?> beanExport, String pathImport) {
        // The cast sits outside the try block, so a bean of another type throws ClassCastException
        // to the caller instead of being logged.
        FilBeanExport filBean = (FilBeanExport) beanExport;

        try {
            serviceFil.add(filBean.getBean());
        } catch (Exception e) {
            // Failures are only logged, not rethrown, so the caller cannot tell a failed import
            // from a successful one.
            LOGGER.error(String.format("Une erreur est survenue lors de l'import du fil \"%s\"", filBean), e);
        }

        // Returns null whether the save succeeded or failed.
        return null;
    }
}
