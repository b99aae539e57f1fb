/*
 * Tests the site-factory services of the lists through their context beans. They cover export of
 * the lists attached to the given rubrics, keyed by code, and the reference checks built on that
 * export. They also check import of an exported list as a new row, and deletion of every list in a
 * set of rubrics.
 */
package com.ixtevo.fil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.bean.FilBeanExport;
import com.ixtevo.fil.reference.FilReference;
import com.ixtevo.fil.reference.ServiceFilBeanReference;
import com.ixtevo.fil.service.impl.beandeletion.ServiceBeanDeletionFil;
import com.ixtevo.fil.service.impl.beanexport.ServiceBeanExportFil;
import com.ixtevo.fil.service.impl.beanimport.ServiceBeanImportFil;
import com.calrafen.extension.module.bean.BeanExportMap;
import com.ixtevo.usinesite.reference.BeanReference;
import com.jaldavex.jtf.core.ApplicationContextManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UsineSiteFilTest extends FilTestBase {

    /**
     * Looks up a bean of the listemanuelle extension's context by id and type.
     */
    private static <T> T bean(String id, Class<T> type) {
        return ApplicationContextManager.getBean("listemanuelle", id, type);
    }

    private static BeanExportMap<FilBeanExport> exporter() throws Exception {
        // Exports the lists of rubrics ACCUEIL and NEWS under module id listemanuelleModule, with
        // /tmp as the export path.
        return bean("serviceBeanExportFil", ServiceBeanExportFil.class).getBeansByRubrique(List.of("ACCUEIL", "NEWS"), "listemanuelleModule", "/tmp");
    }

    @Test
    void exportDesListesDesRubriques() throws Exception {
        FilBean une = fil("UNE", "A la une", "article", "ART1,LANGUE=0", "", "ACCUEIL");
        // A second UNE in NEWS: the export is keyed by code, so one key remains, holding the
        // ACCUEIL list whose id is checked below; AILLEURS in AUTRE is not exported.
        fil("UNE", "Doublon", "article", "", "", "NEWS");
        fil("AILLEURS", "Ailleurs", "article", "", "", "AUTRE");
        BeanExportMap<FilBeanExport> export = exporter();
        assertEquals(List.of("UNE"), new ArrayList<>(export.keySet()));
        assertEquals("listemanuelleModule", export.get("UNE").getIdModule());
        assertEquals(une.getId(), export.get("UNE").getBean().getId());
    }

    @Test
    void references() throws Exception {
        // The pattern matches a code inside the exported liste_fiches JSON, with %1$s standing for
        // the code in String.format.
        assertEquals(Map.of("\"liste_fiches\":\"(.*;)?%1$s((,|;).*)?\"", List.of("listemanuelleModule")),
                bean("filReference", FilReference.class).getModulesBySearchStringForCode());

        FilBean une = fil("UNE", "A la une", "article", "", "", "ACCUEIL");
        BeanExportMap<FilBeanExport> export = exporter();
        // Adds a second key that points to the same exported bean, to check what the reference
        // check does with it.
        export.put("DISPARUE", export.get("UNE"));
        List<BeanReference> references = new ArrayList<>(bean("serviceFilBeanReference", ServiceFilBeanReference.class).check(export, null));
        BeanReference parCode = references.get(0);
        // The first reference searches for a list's code in JSON and in FIL= query text. It maps
        // only UNE, not DISPARUE, to a new code different from UNE.
        assertEquals(List.of("\"code\":\"%1$s\"", "FIL=%1$s(#|;|\\])"), new ArrayList<>(parCode.getModulesBySearchString().keySet()));
        assertEquals(List.of("UNE"), new ArrayList<>(parCode.getNewValueByOldValue().keySet()));
        assertNotEquals("UNE", parCode.getNewValueByOldValue().get("UNE"));
        // The second reference maps the list's id, as found in id_fil, to "0".
        assertEquals(Map.of("\"id_fil\":\"%1$s\"", List.of("listemanuelleModule")), references.get(1).getModulesBySearchString());
        assertEquals(Map.of(une.getId().toString(), "0"), references.get(1).getNewValueByOldValue());
    }

    @Test
    void importEnNouvelleLigne() throws Exception {
        FilBean une = fil("UNE", "A la une", "article", "ART1,LANGUE=0", "", "ACCUEIL");
        FilBeanExport export = exporter().get("UNE");
        // Empties FIL so the import cannot reuse the exported row.
        vider();
        // A null return is expected when the import succeeds.
        assertNull(bean("serviceBeanImportFil", ServiceBeanImportFil.class).importBeanExport(export, "/tmp"));
        FilBean importe = SERVICE.getByCode("UNE");
        assertEquals(List.of("A la une", "ART1,LANGUE=0", "ACCUEIL"), List.of(importe.getIntitule(), importe.getListeFiches(), importe.getCodeRubrique()));
        // The imported list keeps its fields but gets a new id.
        assertNotEquals(une.getId(), importe.getId());
    }

    @Test
    void suppressionParRubrique() throws Exception {
        fil("UNE", "A la une", "article", "", "", "ACCUEIL");
        fil("NEWS", "Nouvelles", "article", "", "", "NEWS");
        FilBean ailleurs = fil("AILLEURS", "Ailleurs", "article", "", "", "AUTRE");
        bean("serviceBeanDeletionFil", ServiceBeanDeletionFil.class).deleteByRubrique(List.of("ACCUEIL", "NEWS"));
        // Deleting by rubrics ACCUEIL and NEWS leaves only the AUTRE list.
        assertEquals(List.of(ailleurs.getId()), JDBC.queryForList("SELECT ID_FIL FROM FIL", Long.class));
    }
}
