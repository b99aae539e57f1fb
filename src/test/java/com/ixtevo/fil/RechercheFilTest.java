package com.ixtevo.fil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.fil.module.ModuleFil;
import com.ixtevo.fil.module.PluginRechercheFil;
import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.utils.ContexteDao;
import com.jaldavex.jtf.textsearch.ResultatRecherche;

import exemple.ExempleHote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RechercheFilTest extends FilTestBase {

    /**
     * Taken from the module bean, so these tests use the same plugin instance as the rest of the
     * extension.
     */
    private final PluginRechercheFil plugin = ((ModuleFil) ModuleHelper.getModule("listemanuelle", "listemanuelleModule")).getPluginRecherche();

    @Test
    void criteresEtActivation() {
        assertTrue(plugin.getCriteresRequete().containsAll(List.of("OBJET", "FIL")));
        // The plugin is active and cancels the count criterion only when FIL has a value; the
        // order of parameters in the query does not matter.
        assertTrue(plugin.isActif("OBJET=article&FIL=UNE"));
        assertTrue(plugin.annuleCritereNombre("FIL=UNE&OBJET=article"));
        assertFalse(plugin.isActif("OBJET=article&FIL="));
        assertFalse(plugin.annuleCritereNombre("OBJET=article"));
    }

    @Test
    void formulaireDeRecherche() throws Exception {
        fil("UNE", "A la une", "article", "ART1,LANGUE=0", "", "");
        fil("VIDE", "Vide", "article", "", "", "");
        fil("NEWS", "Nouvelles", "actualite", "ACT1,LANGUE=0", "", "");
        try (ContexteDao ctx = new ContexteDao()) {
            Map<String, Object> donnees = new HashMap<>(Map.of("CODE_OBJET", "0015"));
            // Only the two article lists come back, keyed by code with their titles; NEWS, of type
            // actualite, is left out.
            assertEquals(Map.of("UNE", "A la une", "VIDE", "Vide"), plugin.preparerRecherche(ctx, donnees).get("LISTE_FILS"));

            donnees = new HashMap<>(Map.of("FIL", "VIDE"));
            // For VIDE, whose list is empty, the map gets the list's title and an IDS of
            // "2147483647", the digits of Integer.MAX_VALUE.
            plugin.taiterRecherche(ctx, donnees);
            assertEquals(Map.of("FIL", "VIDE", "LIBELLE_FIL", "Vide", "IDS", "2147483647"), donnees);

            donnees = new HashMap<>(Map.of("FIL", "UNE"));
            // For a list with entries the data comes back unchanged, with no LIBELLE_FIL or IDS.
            assertEquals(Map.of("FIL", "UNE"), plugin.taiterRecherche(ctx, donnees));
        }
    }

    @Test
    void reecritureDeLaRequete() throws Exception {
        fil("UNE", "A la une", "article", "ART3,LANGUE=0;ABSENTE;ART1,LANGUE=1;ART2", "", "");
        fil("VIDE", "Vide", "article", "ABSENTE,LANGUE=0", "", "");
        try (ContexteDao ctx = new ContexteDao()) {
            // Trace for UNE. ART3 in language 0 is record 4, and ABSENTE has no record, so it
            // drops out. ART1 in language 1 is record 3, and ART2 without a language is record 2
            // even though it is a draft. FIL is replaced by IDS=4;3;2.
            assertEquals("OBJET=article&IDS=4;3;2", plugin.preparerRequete(ctx, "OBJET=article&FIL=UNE"));
            // An empty result means no rewrite; it comes back when FIL is absent, is "0000", names
            // a list whose entries all fail, or names no list.
            assertEquals("", plugin.preparerRequete(ctx, "OBJET=article"));
            assertEquals("", plugin.preparerRequete(ctx, "OBJET=article&FIL=0000"));
            assertEquals("", plugin.preparerRequete(ctx, "OBJET=article&FIL=VIDE"));
            assertEquals("", plugin.preparerRequete(ctx, "OBJET=article&FIL=INCONNU"));
        }
    }

    @Test
    void resultatsDansLOrdreDeLaListe() throws Exception {
        fil("UNE", "A la une", "article", "ART3,LANGUE=0;ART1,LANGUE=0;ART2,LANGUE=0", "", "");
        List<ResultatRecherche> resultats = ExempleHote.rechercher(plugin, "OBJET=article&FIL=UNE");
        // Results follow the list's order 4, 1, 2, not the record ids.
        assertEquals(List.of("4", "1", "2"), resultats.stream().map(ResultatRecherche::getIdFiche).toList());
        // Without FIL, the search returns the four article records.
        assertEquals(4, ExempleHote.rechercher(plugin, "OBJET=article").size());
        // Blanking every list: with LISTE_FICHES null, FIL no longer narrows the search, and all
        // four articles come back.
        JDBC.update("UPDATE FIL SET LISTE_FICHES = NULL");
        assertEquals(4, ExempleHote.rechercher(plugin, "OBJET=article&FIL=UNE").size());
    }
}
