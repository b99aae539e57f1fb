/*
 * Builds the rewrite rules that the reference mechanism applies to the fil beans it is given. The
 * first export bean supplies the module to search. Each code that already exists in the database
 * gets a new value for its code and for its id. Two BeanReference objects are returned: one
 * matches code patterns and one matches the "id_fil" pattern.
 */
package com.ixtevo.fil.reference;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.bean.FilBeanExport;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.BeanReference;
import com.ixtevo.usinesite.reference.ServiceBeanReference;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;
import com.drarinor.utils.ContexteDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ServiceFilBeanReference implements ServiceBeanReference {

    private ServiceFil serviceFil;

    public void setServiceFil(ServiceFil serviceFil) {
        this.serviceFil = serviceFil;
    }

    @Override
    public Collection<BeanReference> check(Map<String, ? extends Serializable> beansOrig, ReferenceProcessor processor) throws ErreurReferenceException {
        final Collection<BeanReference> referencesToUpdate = new ArrayList<>();
        // The module id is read from the first value alone and then used for every code in the
        // map; an empty map makes next() throw NoSuchElementException.
        FilBeanExport filBeanExport = (FilBeanExport) beansOrig.values().iterator().next();
        Collection<String> moduleToSearch = new ArrayList<>();
        moduleToSearch.add(filBeanExport.getIdModule());
        // On met a jour les fils par code
        BeanReference referencesByCode = new BeanReference();
        referencesByCode.addModulesBySearchString("\"code\":\"%1$s\"", moduleToSearch);
        // Matches text such as "FIL=CODE" followed by "#", ";" or "]". Unlike the JSON patterns,
        // it is registered with an empty module list.
        referencesByCode.addModulesBySearchString("FIL=%1$s(#|;|\\])", Collections.<String>emptyList());

        BeanReference referencesById = new BeanReference();
        referencesById.addModulesBySearchString("\"id_fil\":\"%1$s\"", moduleToSearch);

        for (String codeFil : beansOrig.keySet()) {
            // A ContexteDao is opened around each lookup and closed in the finally block, even
            // when the lookup throws.
            final ContexteDao ctx = new ContexteDao();
            try {
                FilBean fil = serviceFil.getByCode(codeFil);
                if (fil != null) {
                    // An existing code is mapped to the current System.nanoTime() as a string, for
                    // example "ACTU" to "184467123", and its id is mapped to "0". Codes not found
                    // in the database get no mapping in either reference.
                    referencesByCode.addNewValueByOldValue(codeFil, Long.toString(System.nanoTime()));
                    referencesById.addNewValueByOldValue(fil.getId().toString(), "0");
                }
            } catch (Exception e) {
                // Any failure stops the loop and is wrapped in ErreurReferenceException, so no
                // partial result is returned.
                throw new ErreurReferenceException("Erreur lors de la récupération des formulaires en bdd", e);
            } finally {
                ctx.close();
            }
        }
        referencesToUpdate.add(referencesByCode);
        referencesToUpdate.add(referencesById);
        return referencesToUpdate;
    }
}
