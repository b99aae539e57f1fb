/*
 * Shared base for the FIL tests. It takes the extension's fil service and a JdbcTemplate on the
 * host's data source, and creates the host's tables once per test class. It deletes every FIL row
 * around each test, so no list outlives the test that made it. The fil helper stores a language-0
 * list through the service and hands back what add returns.
 */
package com.ixtevo.fil;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.jaldavex.jtf.core.ApplicationContextManager;

import exemple.ExempleHote;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The extension loaded by the host stand-in, with an empty FIL table before each test. The
 * stand-in's records: 1 ART1/0 online, 2 ART2/0 draft, 3 ART1/1, 4 ART3/0 (article), 5 ACT1/0.
 */
abstract class FilTestBase {

    /**
     * Static, so each subclass reads the same service bean once, when the class is initialised.
     */
    protected static final ServiceFil SERVICE = ApplicationContextManager.getBean("listemanuelle", "serviceFil", ServiceFil.class);

    protected static final JdbcTemplate JDBC = new JdbcTemplate(ApplicationContextManager.getDataSource());

    @BeforeAll
    static void tables() {
        ExempleHote.creerTables();
    }

    /**
     * Also runs after each test, and JUnit runs it even when the test fails, so that test's rows
     * are removed before the next test starts.
     */
    @BeforeEach
    @AfterEach
    void vider() {
        JDBC.update("DELETE FROM FIL");
    }

    protected static FilBean fil(String code, String intitule, String type, String fiches, String structure, String rubrique) {
        FilBean fil = new FilBean();
        fil.setCode(code);
        fil.setIntitule(intitule);
        fil.setLangue("0");
        fil.setTypeFil(type);
        fil.setListeFiches(fiches);
        fil.setCodeRattachement(structure);
        fil.setCodeRubrique(rubrique);
        // Tests read getId from this returned bean, so they depend on add giving back the stored
        // bean with its id.
        return SERVICE.add(fil);
    }
}
