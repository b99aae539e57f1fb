/*
 * Drives the back-office screens that create, edit and delete a list (FilBean) through ServiceFil,
 * with one traiterAction call per user request. The field etat starts at 0, so the first call runs
 * initialisation. That step picks a mode from the action, checks permissions, and prepares either
 * the type choice or the main form. Later calls dispatch on the current logical screen to
 * traiterLISTETYPES, traiterPRINCIPAL or traiterLISTE. The fields fil, mode and autorisations
 * carry the edited list, the chosen mode and the user's rights between calls, and setting etat to
 * 2 ends the process, which traiterAction reports by returning true.
 */
package com.ixtevo.fil.processus;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.core.LangueUtil;
import com.jaldavex.jtf.database.ProcessusBean;
import com.jaldavex.jtf.exception.ErreurApplicative;
import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.module.ModuleFil;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.ixtevo.fil.util.FilUtil;
import com.calrafen.core.config.MessageHelper;
import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.Perimetre;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.om.Structure;
import com.drarinor.objetspartages.util.InfosRubriquesUtils;

import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gestion des saisies de listes (fils).
 *
 */
public class SaisieFil extends ProcessusBean {
    private static final Logger LOG = LoggerFactory.getLogger(SaisieFil.class);
	
	/**
	 * Modes are set by initialisation, and traiterPRINCIPAL only adds or updates in creation or
	 * modification mode.
	 */
	private static final int MODE_AJOUT = 0;

	private static final int MODE_MODIFICATION = 1;

	private static final int MODE_SUPPRESSION = 2;

	/**
	 * Logical screen names compared with infoBean.getEcranLogique() in traiterAction. ACCUEIL is
	 * only assigned, never routed.
	 */
	private static final String ECRAN_PRINCIPAL = "PRINCIPAL";
	private static final String ECRAN_ACCUEIL = "ACCUEIL";
	private static final String ECRAN_LISTE = "LISTE";

	private static final String ECRAN_TYPEFIL = "TYPEFIL";
	private final ServiceFil serviceFil;
	private final Long[] listeIdentifiant = null;
	/**
	 * Stays -1 until initialisation handles AJOUTER, MODIFIERFILPARCODE or SUPPRIMERFILPARCODE.
	 */
	private int mode = -1;

	/**
	 * The list being created or edited. It is a fresh FilBean, or the stored one from ServiceFil,
	 * and it is kept across requests until the process ends.
	 */
	private FilBean fil;

	/**
	 * Refreshed from the user session at the start of each traiterAction call. Null means no
	 * authorizations were found, and the user is sent to login.
	 */
	private AutorisationBean autorisations = null;

	public SaisieFil(final InfoBean ciu) {
		super(ciu);// classe mère
		// ServiceFil is looked up by bean name in the listemanuelle context.
		this.serviceFil = ApplicationContextManager.getBean("listemanuelle", "serviceFil", ServiceFil.class);

	}

	/**
	 * Runs only on the first request, and setting etat to 1 routes later requests to the screen
	 * handlers. Creation checks "C" with no perimeter, and the perimeter is checked again in
	 * traiterPRINCIPAL once attachment and rubric are entered. Modification and deletion load the
	 * list by CODE_FIL and check "M" or "S" against its stored attachment and rubric.
	 */
	private void initialisation() throws Exception {
		this.fil = new FilBean();
		this.etat = 1;

		if (this.action.equals("AJOUTER")) {
			if (!this.autorisations.possedePermission(new PermissionBean("TECH", "fil", "C"))) {
				throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE"));
			}
			this.mode = SaisieFil.MODE_AJOUT;
            this.infoBean.setEtatObjet("CREATION");
			// A TYPE_FIL already present is kept and skips the type choice screen.
			if (this.infoBean.get("TYPE_FIL") != null) {
				this.fil.setTypeFil((String) this.infoBean.get("TYPE_FIL"));
				preparerPRINCIPAL();
			} else {
				preparerLISTETYPES();
			}
		}

		if (this.action.equals("MODIFIERFILPARCODE")) {
			this.mode = SaisieFil.MODE_MODIFICATION;
            this.infoBean.setEtatObjet("MODIFICATION");
			final String code = this.infoBean.getString("CODE_FIL");
			// An unknown code yields null, which becomes an error before any permission check.
			this.fil = this.serviceFil.getByCode(code);
			if (this.fil == null){
				throw new ErreurApplicative(FilUtil.getMessage("LISTE_MANUELLE.ERREUR.FIL_INEXISTANT"));

			}
			if (!this.autorisations.possedePermission(new PermissionBean("TECH", "fil", "M"), new Perimetre(this.fil.getCodeRattachement(), this.fil.getCodeRubrique(), "*", "*", ""))) {
				throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE"));
			}
			preparerPRINCIPAL();
		}

		if (this.action.equals("SUPPRIMERFILPARCODE")) {
			this.mode = SaisieFil.MODE_SUPPRESSION;
			final String code = this.infoBean.getString("CODE_FIL");
			this.fil = this.serviceFil.getByCode(code);
			if (this.fil == null){
				throw new ErreurApplicative(FilUtil.getMessage("LISTE_MANUELLE.ERREUR.FIL_INEXISTANT"));

			}
			if (!this.autorisations.possedePermission(new PermissionBean("TECH", "fil", "S"), new Perimetre(this.fil.getCodeRattachement(), this.fil.getCodeRubrique(), "*", "*", ""))) {
				throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE"));
			}
			// Deletion happens at once, with no confirmation screen. If delete throws, etat stays
			// 1 and traiterAction shows the error.
			this.serviceFil.delete(this.fil.getId());
			this.etat = 2;
		} else if (this.action.equals("ACCUEIL")) {
			this.ecranLogique = SaisieFil.ECRAN_ACCUEIL;
		}
		// Runs for every action, including one that matched no branch above.
		getDatas().put("AUTORISATIONS", this.autorisations);
	}

	/**
	 * Copies the list's fields and display labels into infoBean for the main form, and rebuilds
	 * LIBELLE_FICHE from FICHE. The GRS_ entries pass field names and the permission TECH/fil,
	 * with C in creation mode and M in any other mode.
	 */
	private void preparerPRINCIPAL() throws Exception {
		this.ecranLogique = SaisieFil.ECRAN_PRINCIPAL;
		this.infoBean.set("CODE", this.fil.getCode());

		this.infoBean.set("CODE_RATTACHEMENT", fil.getCodeRattachement());
		this.infoBean.set("LIBELLE_CODE_RATTACHEMENT", Structure.getLibelleAffichable(fil.getCodeRattachement(), fil.getLangue()));
		this.infoBean.set("CODE_RUBRIQUE", fil.getCodeRubrique());
		this.infoBean.set("LIBELLE_CODE_RUBRIQUE", InfosRubriquesUtils.renvoyerItemRubrique(fil.getCodeRubrique()).getIntitule());
		this.infoBean.set("GRS_FILTRE_ARBRE_NOM_CODE_RUBRIQUE", "CODE_RUBRIQUE");
		this.infoBean.set("GRS_FILTRE_ARBRE_NOM_CODE_RATTACHEMENT", "CODE_RATTACHEMENT");
		this.infoBean.set("GRS_PERMISSION_TYPE", "TECH");
		this.infoBean.set("GRS_PERMISSION_OBJET", "fil");
		if (this.mode == SaisieFil.MODE_AJOUT) {
			this.infoBean.set("GRS_PERMISSION_ACTION", "C");
		} else {
			this.infoBean.set("GRS_PERMISSION_ACTION", "M");
		}

		this.infoBean.set("INTITULE", fil.getIntitule());
		this.infoBean.set("LANGUE", fil.getLangue());
		this.infoBean.set("LISTE_LANGUES", LangueUtil.getListeLangues(getLocale()));

		this.infoBean.set("TYPE_FIL", this.fil.getTypeFil());
		this.infoBean.set("LIBELLE_TYPE_FIL", this.serviceFil.getLibelleTypeFil(fil.getTypeFil()));
		this.infoBean.set("FICHE", this.fil.getListeFiches());
		String libelleFiches = "";
		// FICHE holds entries separated by ";", each a code optionally followed by "," and a
		// language token. Empty entries are skipped by StringTokenizer.
		final StringTokenizer st = new StringTokenizer(this.fil.getListeFiches(), ";");
		// Without a type no fiche object can be instantiated, so LIBELLE_FICHE stays empty.
		if (StringUtils.isNotBlank(this.fil.getTypeFil())) {
			final FicheUniv ficheUniv = ReferentielObjets.instancierFiche(this.fil.getTypeFil());
			ficheUniv.init();
			ficheUniv.setCtx(this);
			String libelle = "";
			while (st.hasMoreTokens()) {    // Pour chaque code/langue
				final String codelangue = st.nextToken();
				String code = null;
				String langue = null;
				final StringTokenizer st2 = new StringTokenizer(codelangue, ",");
				if (st2.hasMoreTokens()) {
					code = st2.nextToken();
				}
				// An entry with no language falls back to "0".
				if (code != null) {
					// Example: entry "F12,abcdefg2" gives code "F12" and langue "2". A language
					// token shorter than 7 characters makes substring throw.
					if (st2.hasMoreTokens()) {
						// la langue suit un préfixe de 7 caractères
						langue = st2.nextToken().substring(7);
					}
					if (langue == null) {
						langue = "0";
					}		// au cas ou la langue n'est pas renseignee
					// One lookup per entry with an empty state argument, and only the first result
					// is read.
					ficheUniv.selectCodeLangueEtat(code, langue, "");
					if (ficheUniv.nextItem()) {
						libelle = ficheUniv.getLibelleAffichable();
						// Traitement selon etat de l'objet
						if (!ficheUniv.getEtatObjet().equals("0003")) {
							// Any state other than "0003" is appended, as in "Title (Etat :
							// label)".
							libelle += " (Etat : " + ReferentielObjets.getLibelleEtatObjet(ficheUniv.getEtatObjet()).trim() + ")";
						}
						// Labels are joined with ";" in entry order, and a missing fiche still
						// adds a placeholder, so each coded entry yields one label.
						if (libelleFiches.length() > 0) {
							libelleFiches += ";";
						}
						libelleFiches += libelle;


					} else {
						if (libelleFiches.length() > 0) {
							libelleFiches += ";";
						}
						libelleFiches += "(Fiche inexistante \u00e0 supprimer)";
					}
				}
			}
		}
		this.infoBean.set("LIBELLE_FICHE", libelleFiches);

		// The screen title is replaced only when the list has a non-blank title.
		if (StringUtils.isNotBlank(this.fil.getIntitule())) {
			this.infoBean.setTitreEcran(this.fil.getIntitule());
		}
	}

	/**
	 * Returns true only when this request finished the process (etat 2). A handler exception is
	 * logged and added as an error message, etat keeps the value it had when the exception was
	 * thrown, and the logical screen is not written back.
	 */
	@Override
	public boolean traiterAction() throws Exception {

		this.autorisations = (AutorisationBean) this.getGp().getSessionUtilisateur().getInfos().get("AUTORISATIONS");
		// With no authorizations in the session, the user is redirected to the login screen and
		// etat is not changed.
		if (this.autorisations == null) {
			// Redirection vers l'identification si on n'est pas connecté
			this.infoBean.setEcranRedirection("/servlet/com.jaldavex.jtf.core.SG?PROC=IDENTIFICATION&ACTION=CONNECTER");
			this.infoBean.setEcranLogique("LOGIN");
		} else {
			try {
				this.ecranLogique = this.infoBean.getEcranLogique();
				this.action = this.infoBean.getActionUtilisateur();
				// etat 0 means no request has been handled yet. A screen name matching none of the
				// branches is ignored.
				if (this.etat == 0) {
					initialisation();
				} else if (this.ecranLogique.equals(SaisieFil.ECRAN_LISTE)) {
					traiterLISTE();
				} else if (this.ecranLogique.equals(SaisieFil.ECRAN_TYPEFIL)) {
					traiterLISTETYPES();
				} else if (this.ecranLogique.equals(SaisieFil.ECRAN_PRINCIPAL)) {
					traiterPRINCIPAL();
				}
				this.infoBean.setEcranLogique(this.ecranLogique);
			} catch (final Exception e) {
				SaisieFil.LOG.error("Erreur sur le traitement des fils", e);
				this.infoBean.addMessageErreur(e.toString());
			}
		}
		return this.etat == 2;
	}

	// Traitement ECRAN LISTE
	private void traiterLISTE() throws Exception {
		int indice;

		// LISTE_INDICE selects the row. MODIFIER opens the main form, and every other handled
		// action ends the process.
		if (this.action.equals("MODIFIER")) {
			// LISTE_INDICE must be a numeric string, or parseInt throws and traiterAction reports
			// it.
			indice = Integer.parseInt((String) this.infoBean.get("LISTE_INDICE"));
			this.fil = this.serviceFil.getById(this.listeIdentifiant[indice]);

			preparerPRINCIPAL();
		}

		if (this.action.equals("VALIDER")) {
			indice = Integer.parseInt((String) this.infoBean.get("LISTE_INDICE"));
			this.fil = this.serviceFil.getById(this.listeIdentifiant[indice]);
			// VALIDER exposes the chosen row's data in infoBean before ending.
			remplirDonneesRecherche();
			this.etat = 2;
		}

		if (this.action.equals("SUPPRIMER")) {
			indice = Integer.parseInt((String) this.infoBean.get("LISTE_INDICE"));
			this.serviceFil.delete(this.listeIdentifiant[indice]);
			this.etat = 2;
		}

		if (this.action.equals("ANNULER")) {
			// Cancelling clears ID_FIL so no selection is left in infoBean.
			this.infoBean.set("ID_FIL", null);
			this.etat = 2;
		}
	}

	// Traitement ECRAN PRINCIPAL
	private void traiterPRINCIPAL() throws Exception {
		// Rights are checked here against the attachment and rubric entered in the form, so moving
		// a list applies the new perimeter.
		if (this.action.equals("VALIDER")) {
			// GESTION DES DROITS //
			if (this.mode == SaisieFil.MODE_AJOUT) {
				if (!this.autorisations.possedePermission(new PermissionBean("TECH", "fil", "C"), new Perimetre(this.infoBean.getString("CODE_RATTACHEMENT"), this.infoBean.getString("CODE_RUBRIQUE"), "*", "*", ""))) {
					throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE") + " : " + MessageHelper.getCoreMessage("AUTORISATION_CREATION_HORS_PERIMETRE"));
				}
			}
			if (this.mode == SaisieFil.MODE_MODIFICATION) {
				if (!this.autorisations.possedePermission(new PermissionBean("TECH", "fil", "M"), new Perimetre(this.infoBean.getString("CODE_RATTACHEMENT"), this.infoBean.getString("CODE_RUBRIQUE"), "*", "*", ""))) {
					throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE") + " : " + MessageHelper.getCoreMessage("AUTORISATION_MODIFICATION_HORS_PERIMETRE"));
				}
			}
			// Every field is overwritten from the form, including CODE and TYPE_FIL, before
			// saving.
			this.fil.setCode((String) this.infoBean.get("CODE"));
			this.fil.setCodeRattachement((String) this.infoBean.get("CODE_RATTACHEMENT"));
			this.fil.setCodeRubrique((String) this.infoBean.get("CODE_RUBRIQUE"));
			this.fil.setLangue((String) this.infoBean.get("LANGUE"));
			this.fil.setIntitule((String) this.infoBean.get("INTITULE"));
			this.fil.setTypeFil((String) this.infoBean.get("TYPE_FIL"));
			this.fil.setListeFiches((String) this.infoBean.get("FICHE"));

			if (this.mode == SaisieFil.MODE_AJOUT) {
				this.serviceFil.add(fil);
				// The title is the only argument given to the message template.
				String confirmation =String.format(MessageHelper.getMessage(infoBean.getNomExtension(),"CONFIRMATION_CREATION_LISTE_MANUELLE"),this.fil.getIntitule());
				this.infoBean.addMessageConfirmation(confirmation);
			}

			if (this.mode == SaisieFil.MODE_MODIFICATION) {
				this.serviceFil.update(fil);
				String confirmation =String.format(MessageHelper.getMessage(infoBean.getNomExtension(),"CONFIRMATION_MODIFICATION_LISTE_MANUELLE"),this.fil.getIntitule());
				this.infoBean.addMessageConfirmation(confirmation);
			}

			// etat reaches 2 in every mode, even when neither add nor update ran.
			this.etat = 2;
		} else if (this.action.equals("SUPPRIMER")) {
			// As for SUPPRIMERFILPARCODE, the perimeter comes from the stored list.
			if (!this.autorisations.possedePermission(new PermissionBean("TECH", "fil", "S"), new Perimetre(this.fil.getCodeRattachement(), this.fil.getCodeRubrique(), "*", "*", ""))) {
				throw new ErreurApplicative(MessageHelper.getCoreMessage("BO_OPERATION_INTERDITE"));
			}
			// Deletes by the id of the list loaded earlier, and the confirmation reads the title
			// from that same in-memory object.
			this.serviceFil.delete(this.fil.getId());
			String confirmation =String.format(MessageHelper.getMessage(infoBean.getNomExtension(),"CONFIRMATION_SUPPRESSION_LISTE_MANUELLE"),this.fil.getIntitule());
			this.infoBean.addMessageConfirmation(confirmation);
			this.etat = 2;
		}
	}

	/**
	 * The fiche list goes under LISTE_FICHES here, not FICHE as on the main form, and ID_FIL
	 * carries the selected id.
	 */
	private void remplirDonneesRecherche()  throws Exception{
		// On stocke les données concernant la ligne sélectionnée
		this.infoBean.set("ID_FIL", this.fil.getId());
		this.infoBean.set("CODE", this.fil.getCode());
		this.infoBean.set("LANGUE", this.fil.getLangue());
		this.infoBean.set("INTITULE", this.fil.getIntitule());
		this.infoBean.set("TYPE_FIL", this.fil.getTypeFil());
		this.infoBean.set("LISTE_FICHES", this.fil.getListeFiches());
	}

	// Préparation ECRAN LISTE DES TYPES
	private void preparerLISTETYPES() throws Exception {
		// The number of types decides the next screen. Several show the choice screen, exactly one
		// is applied directly, and none ends the process with an error. Example: a map holding one
		// key goes straight to the main form with that type.
		Map<String, String> liste = this.serviceFil.getTypesFils();
		if (liste.size() > 1) {
			this.ecranLogique = SaisieFil.ECRAN_TYPEFIL;
			this.infoBean.set("LISTE_TYPE_FIL", liste);
		} else if (liste.size() == 1) {
			// The loop runs once, since the map holds one key.
			for(String currentKey: liste.keySet()){
				this.fil.setTypeFil(currentKey);
			}

			preparerPRINCIPAL();
		} else {
			// The error text comes from the listemanuelle module, and setting etat to 2 ends the
			// process with no form shown.
			ModuleFil module = (ModuleFil)ModuleHelper.getModule("listemanuelle", "listemanuelleModule");
			this.infoBean.addMessageErreur(module.getMessage("AUCUN_OBJET_POUR_FIL"));
			this.etat = 2;
		}
	}

	private void traiterLISTETYPES() throws Exception {
		// SUITE takes the type chosen on the screen, and ANNULER clears ID_FIL and ends the
		// process.
		if (this.action.equals("SUITE")) {
			this.fil.setTypeFil((String) this.infoBean.get("TYPE_FIL"));
			preparerPRINCIPAL();
		}

		if (this.action.equals("ANNULER")) {
			this.infoBean.set("ID_FIL", null);
			this.etat = 2;
		}
	}
}
