/*
 * Tests the Fil object model and the FilDB DAO. They cover Fil's default values after init, and
 * its select by criteria read through the nextItem cursor. They also run FilDB's full add,
 * retrieve, update, select and delete cycle on one ContexteDao.
 */
package com.ixtevo.fil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.fil.om.Fil;
import com.ixtevo.fil.sgbd.FilDB;
import com.ixtevo.fil.util.FilUtil;
import com.drarinor.utils.ContexteDao;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PersistanceFilTest extends FilTestBase {

    /**
     * Drains the cursor left by the last select, so calling it twice on the same select gives an
     * empty list the second time.
     */
    private static List<String> codes(Fil fil) throws Exception {
        List<String> codes = new ArrayList<>();
        while (fil.nextItem()) {
            codes.add(fil.getCode());
        }
        return codes;
    }

    @Test
    void initialisation() {
        Fil fil = new Fil();
        fil.init();
        assertNotNull(fil.getId());
        // After init the code is expected to be exactly eight digits.
        assertTrue(fil.getCode().matches("\\d{8}"));
        assertEquals(List.of("0", "", "", ""), List.of(fil.getLangue(), fil.getIntitule(), fil.getTypeFil(), fil.getListeFiches()));
    }

    @Test
    void selectionParCriteres() throws Exception {
        fil("B", "Une liste d'articles", "article", "", "DIR", "ACCUEIL");
        fil("A", "Une autre liste", "article", "", "COM", "NEWS");
        fil("C", "Actualités", "actualite", "", "DIR", "ACCUEIL");
        Fil fil = new Fil();
        // "0000" for type and state counts as no criterion, like "". The rows come back ordered by
        // title: "Actualités" < "Une autre liste" < "Une liste d'articles" gives C, A, B, not the
        // insertion order B, A, C.
        assertEquals(3, fil.select("", "", "0000", "0000", "", ""));
        assertEquals(List.of("C", "A", "B"), codes(fil));
        // Null criteria act like empty ones; type article with language "0" keeps A and B.
        assertEquals(2, fil.select(null, null, "article", "0", null, null));
        // B's title holds both words of "liste une" in the reverse order. A also holds both words
        // but has structure COM, so DIR leaves B alone.
        assertEquals(1, fil.select("", "DIR", "article", "", "liste une", "ACCUEIL"));
        assertEquals(List.of("B"), codes(fil));
        // The third argument is empty here and the fourth is "1"; no list matches, so the count is
        // 0.
        assertEquals(0, fil.select("", "", "", "1", "", ""));
        // The utility accepts a null context for this lookup.
        assertEquals("Une autre liste", FilUtil.getFilParCode(null, "A").getIntitule());
    }

    @Test
    void filDBSurUnContexte() throws Exception {
        try (ContexteDao ctx = new ContexteDao()) {
            FilDB fil = new FilDB();
            // The first DAO is bound through setParam with the connection's catalog; the second
            // DAO below uses setCtx alone, and both ways must work.
            fil.setParam(ctx, ctx.getConnection().getCatalog());
            fil.setCode("UNE");
            fil.setIntitule("A la une");
            fil.add();
            Long id = fil.getId();

            FilDB lu = new FilDB();
            lu.setCtx(ctx);
            lu.setId(id);
            lu.retrieve();
            assertEquals("A la une", lu.getIntitule());
            lu.setIntitule("Encore");
            lu.update();

            // select takes raw SQL text and uses T1 as the alias of the FIL table.
            assertEquals(1, lu.select("WHERE T1.CODE = 'UNE'"));
            assertTrue(lu.nextItem());
            assertEquals(List.of(id, "Encore"), List.of(lu.getId(), lu.getIntitule()));
            assertFalse(lu.nextItem());

            // After the delete, both a retrieve and a second delete of the same id are expected to
            // throw.
            lu.delete();
            assertThrows(Exception.class, lu::retrieve);
            assertThrows(Exception.class, lu::delete);
        }
    }
}
