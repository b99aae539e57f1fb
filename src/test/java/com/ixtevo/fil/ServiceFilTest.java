/*
 * Tests the service and FilUtil look-ups on stored lists. They cover lists that hold a given
 * record in a language, and lists of a type. They check the record ids of a list in order, the
 * types open to lists, rights checks, messages, and look-up by code when the code is absent or
 * duplicated.
 */
package com.ixtevo.fil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.fil.util.FilUtil;
import com.drarinor.utils.ContexteDao;

import exemple.ExempleHote;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ServiceFilTest extends FilTestBase {

    @Test
    void listesQuiContiennentUneFiche() throws Exception {
        // UNE holds ART1 in language 0 twice, yet appears once in the result.
        fil("UNE", "A la une", "article", "ART2,LANGUE=0;ART1,LANGUE=0;ART1,LANGUE=0", "", "");
        fil("ANGLAIS", "In English", "article", "ART1,LANGUE=1", "", "");
        fil("SANSLANGUE", "Sans langue", "article", "ART1", "", "");
        // The language must match exactly: SANSLANGUE, whose entry has no language, is not found
        // for "0", and a null language finds nothing.
        assertEquals(Map.of("UNE", "A la une"), SERVICE.getListFilsWithFiche("ART1", "0"));
        assertEquals(Map.of("ANGLAIS", "In English"), FilUtil.getListeFilsParFiche(null, "ART1", "1"));
        assertEquals(Map.of(), SERVICE.getListFilsWithFiche("ART1", null));
    }

    @Test
    void listesDUnType() throws Exception {
        fil("UNE", "A la une", "article", "", "", "");
        fil("NEWS", "Nouvelles", "actualite", "", "", "");
        assertEquals(Map.of("UNE", "A la une"), SERVICE.getListFilsByType("article"));
        assertEquals(Map.of("NEWS", "Nouvelles"), FilUtil.getListeFilsParType(null, "actualite"));
    }

    @Test
    void idsDesFichesDansLOrdreDeLaListe() throws Exception {
        // Trace. ART3/0 gives 4, and the empty entries between and after are skipped. ART1 with no
        // language gives 1, the lower of ART1's ids 1 and 3. ABSENTE is dropped, and ART1/1 gives
        // 3. The result is 4, 1, 3.
        fil("UNE", "A la une", "article", "ART3,LANGUE=0;;ART1;ABSENTE;ART1,LANGUE=1;", "", "");
        fil("VIDE", "Vide", "article", "", "", "");
        assertEquals(List.of("4", "1", "3"), SERVICE.getIdFichesByFil("UNE"));
        try (ContexteDao ctx = new ContexteDao()) {
            assertEquals(List.of("4", "1", "3"), FilUtil.getIdFichesUnivParFil(ctx, "UNE"));
        }
        // A list with no entries gives an empty list, not null.
        assertEquals(List.of(), SERVICE.getIdFichesByFil("VIDE"));
    }

    @Test
    void typesOuvertsAuxListes() {
        // The types are the plugin's classes with their labels; the FilUtil form must agree with
        // the service.
        assertEquals(Map.of("article", "Article", "actualite", "Actualité"), SERVICE.getTypesFils());
        assertEquals(SERVICE.getTypesFils(), FilUtil.renvoyerTypesFils());
        assertEquals("Actualité", FilUtil.getLibelleTypeFil("actualite"));
        // A null type gives an empty label.
        assertEquals("", SERVICE.getLibelleTypeFil(null));
    }

    @Test
    void droitsEtMessages() {
        // The delete right alone makes an administrator; a perimeter-limited create right still
        // counts as creator, and modify plus delete without create does not.
        assertTrue(FilUtil.isAdministrateurFil(ExempleHote.autorisations("TECH/fil/S")));
        assertFalse(FilUtil.isAdministrateurFil(ExempleHote.autorisations("TECH/rubrique/C")));
        assertTrue(FilUtil.isCreateurFil(ExempleHote.autorisations("TECH/fil/C/DIR/*")));
        assertFalse(FilUtil.isCreateurFil(ExempleHote.autorisations("TECH/fil/M;TECH/fil/S")));
        assertFalse(FilUtil.isCreateurFil(null));
        assertEquals("Cette liste manuelle n'existe pas.", FilUtil.getMessage("LISTE_MANUELLE.ERREUR.FIL_INEXISTANT"));
    }

    @Test
    void parCodeAucuneOuDeuxLignes() {
        // getByCode gives null when no row has the code. Add accepts a second UNE, and then two
        // rows match, so null comes back again.
        assertNull(SERVICE.getByCode("UNE"));
        fil("UNE", "A la une", "article", "", "", "");
        assertEquals("A la une", SERVICE.getByCode("UNE").getIntitule());
        fil("UNE", "Doublon", "article", "", "", "");
        assertNull(SERVICE.getByCode("UNE"));
    }
}
