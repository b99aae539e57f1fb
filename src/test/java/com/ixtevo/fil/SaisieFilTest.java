package com.ixtevo.fil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.module.ModuleFil;
import com.ixtevo.fil.processus.SaisieFil;
import com.calrafen.extension.module.ModuleHelper;
import com.jaldavex.jtf.core.InfoBean;

import exemple.ExempleHote;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SaisieFilTest extends FilTestBase {

    private static final String TOUS_DROITS = "TECH/fil/C;TECH/fil/M;TECH/fil/S";

    /**
     * Carries no TYPE_FIL, so the stored type must come from an earlier screen of the same
     * process. FICHE gives two records in order, ART3 then ART1.
     */
    private static final String VALIDER = "ECRAN_LOGIQUE=PRINCIPAL&ACTION=VALIDER&CODE=UNE&INTITULE=A+la+une&LANGUE=0&CODE_RATTACHEMENT=DIR&CODE_RUBRIQUE=ACCUEIL&FICHE=ART3,LANGUE=0;ART1,LANGUE=0";

    private InfoBean infoBean;

    private SaisieFil processus;

    /**
     * Replaces both fields, so any earlier process and its screen data are dropped.
     */
    private boolean traiter(String droits, String requete) throws Exception {
        infoBean = new InfoBean();
        processus = ExempleHote.nouveauProcessus(infoBean, droits);
        return traiter(requete);
    }

    /**
     * Reuses the current infoBean and processus; the ordering rule is on the two-argument form.
     */
    private boolean traiter(String requete) throws Exception {
        return ExempleHote.traiter(processus, infoBean, requete);
    }

    private static ModuleFil module() {
        return (ModuleFil) ModuleHelper.getModule("listemanuelle", "listemanuelleModule");
    }

    @Test
    void creationParLeChoixDuType() throws Exception {
        // With several open types and no TYPE_FIL, AJOUTER stops on the type screen and offers
        // each type with its label.
        assertFalse(traiter(TOUS_DROITS, "ACTION=AJOUTER"));
        assertEquals("TYPEFIL", infoBean.getEcranLogique());
        assertEquals(Map.of("article", "Article", "actualite", "Actualité"), infoBean.get("LISTE_TYPE_FIL"));

        assertFalse(traiter("ECRAN_LOGIQUE=TYPEFIL&ACTION=SUITE&TYPE_FIL=article"));
        assertEquals("PRINCIPAL", infoBean.getEcranLogique());
        assertEquals("Article", infoBean.get("LIBELLE_TYPE_FIL"));
        // "C" marks the main screen as a creation.
        assertEquals("C", infoBean.get("GRS_PERMISSION_ACTION"));
        assertEquals(Map.of("0", "français", "1", "anglais"), infoBean.get("LISTE_LANGUES"));

        // TYPE_FIL is sent with VALIDER here because this flow chose it on the type screen.
        assertTrue(traiter(VALIDER + "&TYPE_FIL=article"));
        FilBean fil = SERVICE.getByCode("UNE");
        assertEquals(List.of("A la une", "0", "DIR", "ACCUEIL", "article", "ART3,LANGUE=0;ART1,LANGUE=0"),
                List.of(fil.getIntitule(), fil.getLangue(), fil.getCodeRattachement(), fil.getCodeRubrique(), fil.getTypeFil(), fil.getListeFiches()));
        assertEquals(List.of("La liste manuelle « A la une » a été créée."), infoBean.getMessagesConfirmation());
    }

    @Test
    void typeDonneAvecAjouterGardeJusquaValider() throws Exception {
        // Giving TYPE_FIL with AJOUTER skips the type screen.
        assertFalse(traiter(TOUS_DROITS, "ACTION=AJOUTER&TYPE_FIL=actualite"));
        assertEquals("PRINCIPAL", infoBean.getEcranLogique());
        assertEquals("actualite", infoBean.get("TYPE_FIL"));
        // VALIDER sends no type, yet the list is saved as actualite, so the process keeps the type
        // between requests.
        assertTrue(traiter(VALIDER));
        assertEquals("actualite", SERVICE.getByCode("UNE").getTypeFil());
    }

    @Test
    void unSeulTypeOuAucun() throws Exception {
        // The plugin is a shared context bean, so its classes are saved here and restored in
        // finally; otherwise later tests would see the changed types.
        List<String> classes = module().getPluginRecherche().getClasses();
        try {
            // With one class the type screen is skipped and that class's type is chosen directly.
            module().getPluginRecherche().setClasses(List.of("com.drarinor.objetspartages.om.Actualite"));
            assertFalse(traiter(TOUS_DROITS, "ACTION=AJOUTER"));
            assertEquals("PRINCIPAL", infoBean.getEcranLogique());
            assertEquals("actualite", infoBean.get("TYPE_FIL"));

            module().getPluginRecherche().setClasses(List.of());
            // With no class, AJOUTER ends the process with an error.
            assertTrue(traiter(TOUS_DROITS, "ACTION=AJOUTER"));
            assertEquals(List.of("Aucun type d'objet n'est ouvert aux listes manuelles."), infoBean.getMessagesErreur());
        } finally {
            module().getPluginRecherche().setClasses(classes);
        }
    }

    @Test
    void creationRefuseeSansDroitOuHorsPerimetre() throws Exception {
        // Modify right alone is not enough to create.
        assertFalse(traiter("TECH/fil/M", "ACTION=AJOUTER"));
        assertEquals(List.of("Opération interdite"), infoBean.getMessagesErreur());

        // The create right is limited to COM, while the VALIDER request attaches the list to DIR.
        // It is refused and nothing is stored.
        traiter("TECH/fil/C/COM/*", "ACTION=AJOUTER&TYPE_FIL=article");
        assertFalse(traiter(VALIDER));
        assertEquals(List.of("Opération interdite : création hors de votre périmètre"), infoBean.getMessagesErreur());
        assertNull(SERVICE.getByCode("UNE"));
    }

    @Test
    void modificationAvecLesLibellesDesFiches() throws Exception {
        // The entries cover a draft in language 0, language 1, no language, and a missing record,
        // to check each label form.
        FilBean fil = fil("UNE", "A la une", "article", "ART2,LANGUE=0;ART1,LANGUE=1;ART3;ABSENTE,LANGUE=0", "DIR", "ACCUEIL");
        assertFalse(traiter("TECH/fil/M/DIR/ACCUEIL", "ACTION=MODIFIERFILPARCODE&CODE_FIL=UNE"));
        assertEquals("PRINCIPAL", infoBean.getEcranLogique());
        // Labels keep the list's order, joined by ';'. The draft shows its state, and language 1
        // gives the English title. The entry without a language gets a title, and the missing
        // record gets a placeholder label.
        assertEquals("Deuxième article (Etat : Brouillon);First article;Troisième article;(Fiche inexistante à supprimer)", infoBean.get("LIBELLE_FICHE"));
        assertEquals(List.of("Direction", "Accueil", "A la une", "M"),
                List.of(infoBean.get("LIBELLE_CODE_RATTACHEMENT"), infoBean.get("LIBELLE_CODE_RUBRIQUE"), infoBean.get("TITRE_ECRAN"), infoBean.get("GRS_PERMISSION_ACTION")));

        // Only INTITULE is sent; the list loaded on the previous screen is saved again under the
        // same id with the new title.
        assertTrue(traiter("ECRAN_LOGIQUE=PRINCIPAL&ACTION=VALIDER&INTITULE=Encore"));
        assertEquals("Encore", SERVICE.getById(fil.getId()).getIntitule());
        assertEquals(List.of("La liste manuelle « Encore » a été modifiée."), infoBean.getMessagesConfirmation());
    }

    @Test
    void modificationRefusee() throws Exception {
        assertFalse(traiter(TOUS_DROITS, "ACTION=MODIFIERFILPARCODE&CODE_FIL=INCONNU"));
        assertEquals(List.of("Cette liste manuelle n'existe pas."), infoBean.getMessagesErreur());

        fil("UNE", "A la une", "article", "", "DIR", "ACCUEIL");
        // The modify right covers COM but the list is in DIR. It is refused before the labels are
        // built, so LIBELLE_FICHE is never set.
        assertFalse(traiter("TECH/fil/M/COM/*", "ACTION=MODIFIERFILPARCODE&CODE_FIL=UNE"));
        assertEquals(List.of("Opération interdite"), infoBean.getMessagesErreur());
        assertFalse(infoBean.containsKey("LIBELLE_FICHE"));
    }

    @Test
    void suppression() throws Exception {
        FilBean fil = fil("UNE", "A la une", "article", "", "DIR", "ACCUEIL");
        // Create right alone cannot delete.
        assertFalse(traiter("TECH/fil/C", "ACTION=SUPPRIMERFILPARCODE&CODE_FIL=UNE"));
        assertEquals(List.of("Opération interdite"), infoBean.getMessagesErreur());
        assertTrue(traiter("TECH/fil/S", "ACTION=SUPPRIMERFILPARCODE&CODE_FIL=UNE"));
        assertNull(SERVICE.getById(fil.getId()));

        fil = fil("DEUX", "Deux", "article", "", "DIR", "ACCUEIL");
        // The delete right covers only COM; sending CODE_RATTACHEMENT=COM with SUPPRIMER does not
        // get the DIR list deleted.
        traiter("TECH/fil/M;TECH/fil/S/COM/*", "ACTION=MODIFIERFILPARCODE&CODE_FIL=DEUX");
        assertFalse(traiter("ECRAN_LOGIQUE=PRINCIPAL&ACTION=SUPPRIMER&CODE_RATTACHEMENT=COM"));
        assertEquals("Deux", SERVICE.getById(fil.getId()).getIntitule());
        traiter(TOUS_DROITS, "ACTION=MODIFIERFILPARCODE&CODE_FIL=DEUX");
        // With full rights, SUPPRIMER from the main screen ends the process and removes the row.
        assertTrue(traiter("ECRAN_LOGIQUE=PRINCIPAL&ACTION=SUPPRIMER"));
        assertNull(SERVICE.getById(fil.getId()));
        assertEquals(List.of("La liste manuelle « Deux » a été supprimée."), infoBean.getMessagesConfirmation());
    }

    @Test
    void sortieAccueilEtConnexion() throws Exception {
        traiter(TOUS_DROITS, "ACTION=AJOUTER");
        // ANNULER on the type screen ends the process.
        assertTrue(traiter("ECRAN_LOGIQUE=TYPEFIL&ACTION=ANNULER"));

        assertFalse(traiter(TOUS_DROITS, "ACTION=ACCUEIL"));
        assertEquals("ACCUEIL", infoBean.getEcranLogique());

        // An empty rights string leads to the login screen with the host's connection redirect.
        assertFalse(traiter("", "ACTION=AJOUTER"));
        assertEquals("LOGIN", infoBean.getEcranLogique());
        assertEquals("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=CONNECTER", infoBean.get("ECRAN_REDIRECTION"));
    }

    @Test
    void visibiliteDuComposant() {
        ModuleFil module = module();
        // The component is visible with any fil right, not with another domain's right, and never
        // for a null user. AJOUTER is shown only with the create right.
        assertTrue(module.isVisible(ExempleHote.autorisations("TECH/fil/M")));
        assertFalse(module.isVisible(ExempleHote.autorisations("TECH/rubrique/C")));
        assertFalse(module.isVisible(null));
        assertFalse(module.isActionVisible(ExempleHote.autorisations("TECH/fil/M;TECH/fil/S"), "AJOUTER"));
        assertTrue(module.isActionVisible(ExempleHote.autorisations("TECH/fil/C"), "AJOUTER"));
        assertFalse(module.isActionVisible(null, "AJOUTER"));
    }
}
