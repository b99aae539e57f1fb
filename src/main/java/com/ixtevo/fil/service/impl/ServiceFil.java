/*
 * Gives services on fils: storage and lookup calls go straight to FilDAO, and other methods build
 * maps or id lists from the stored beans. A fil's list of fiches holds entries separated by ";",
 * written "CODE" or "CODE,LANGUE=x". getListFilsWithFiche matches whole entries against one code
 * and language. getIdFichesByFil parses the entries and turns each one into a fiche id through
 * ReferentielObjets. setFilDAO must be called before any method that uses the DAO.
 */
package com.ixtevo.fil.service.impl;

import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.dao.impl.FilDAO;
import com.ixtevo.fil.module.ModuleFil;
import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.ContexteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceFil {

    private static final Logger LOG = LoggerFactory.getLogger(ServiceFil.class);

    public static final String ID_BEAN = "serviceFil";

    private FilDAO filDAO;

    public void setFilDAO(FilDAO filDAO) {
        this.filDAO = filDAO;
    }

    public FilBean getByCode(String code) {
        return filDAO.getByCode(code);
    }

    public void delete(Long id) {
        filDAO.delete(id);
    }

    public FilBean getById(Long id) {
        return filDAO.getById(id);
    }

    public FilBean add(FilBean fil) {
        return filDAO.add(fil);
    }

    public FilBean update(FilBean fil) {
        return filDAO.update(fil);
    }

    public List<FilBean> getAll() {
        return filDAO.getAll();
    }

    public List<FilBean> getByCodesRubrique(List<String> codesRubrique) {
        return filDAO.getByCodesRubrique(codesRubrique);
    }

    /**
     * Turns an object name into its object code, then into that code's label; a null name gives
     * "".
     */
    public String getLibelleTypeFil(String nomObjet) {
        String libelleObjet = "";

        if(nomObjet != null) {
            String codeObjet = ReferentielObjets.getCodeObjet(nomObjet);
            libelleObjet = ReferentielObjets.getLibelleObjet(codeObjet);
        }
        return libelleObjet;
    }

    public Map<String, String> getTypesFils() {
        Map<String, String> h = new HashMap<>();
        ModuleFil module = (ModuleFil) ModuleHelper.getModule("listemanuelle", "listemanuelleModule");

        //Pour chaque type d'objet, on verifie si ce type est parametre dans module fil
        for (String codeObjet : ReferentielObjets.getListeCodesObjet()) {
            FicheUniv objet = ReferentielObjets.instancierFiche(codeObjet);
            // Keeps an object type only if it can be instantiated and its class name is listed by
            // the search plugin of the listemanuelle module. The map key is the object name and
            // the value is its label.
            if (objet != null
                    && module.getPluginRecherche().getClasses().contains(objet.getClass().getName()))
            {
                h.put(ReferentielObjets.getNomObjet(codeObjet), ReferentielObjets.getLibelleObjet(codeObjet));
            }
        }
        return h;
    }

    public Map<String, String> getListFilsWithFiche(String code, String langue) {
        final Map<String, String> listefilsfiche = new HashMap<>();
        if (code != null && langue != null) {
            // Builds the exact entry to look for: code "F1" with langue "0" gives "F1,LANGUE=0".
            // An entry written as "F1" alone, with no language, does not match.
            String codelangue = code + ",LANGUE=" + langue;
            final List<FilBean> fils = getAll();
            if (CollectionUtils.isNotEmpty(fils)) {
                for (final FilBean fil : fils) {
                    final String listeFiches = fil.getListeFiches();
                    // Fils with an empty list are skipped before tokenizing.
                    if (listeFiches.length() > 0) {
                        final StringTokenizer st = new StringTokenizer(listeFiches, ";");
                        while (st.hasMoreTokens()) {
                            if (st.nextToken().equals(codelangue)) {
                                // A fil is added under its code, so several matching entries or
                                // fils that share a code leave a single key.
                                listefilsfiche.put(fil.getCode(), fil.getIntitule());
                            }
                        }
                    }
                }
            }
        }
        return listefilsfiche;
    }

    public Map<String, String> getListFilsByType(String type) {
        Map<String, String> listeFils = new HashMap<>();
        // The map is keyed by fil code, so a later fil with the same code replaces the intitule of
        // an earlier one.
        List<FilBean> fils = filDAO.getByType(type);
        for (final FilBean fil : fils) {
            listeFils.put(fil.getCode(), fil.getIntitule());
        }
        return listeFils;
    }

    public List<String> getIdFichesByFil(String codeFil) {
        List<String> idDesFichesUnivs = new ArrayList<>();
        // A code with no single stored list gives an empty bean, so no id is found below.
        FilBean fil = ObjectUtils.defaultIfNull(this.getByCode(codeFil), new FilBean());
        String listeFiches = fil.getListeFiches();
        // The list stays empty unless the fil has both a code and a non-empty list of fiches.
        if (!StringUtils.isEmpty(fil.getCode()) && !StringUtils.isEmpty(listeFiches)) {
            String[] listeFichesSplite = listeFiches.split(";");
            // A single fiche instance of the fil's type is reused for every entry. It shares one
            // ContexteDao, which try-with-resources closes.
            final FicheUniv ficheUniv = ReferentielObjets.instancierFiche(fil.getTypeFil());
            try (final ContexteDao ctx = new ContexteDao()) {
                ficheUniv.init();
                ficheUniv.setCtx(ctx);
                for (String codelangue : listeFichesSplite) {
                    if (StringUtils.isNotEmpty(codelangue)) {
                        int indexVirgule = codelangue.indexOf(",");
                        String code;
                        String langue = "0";
                        if (indexVirgule != -1) {
                            // format "CODE,LANGUE=x"
                            code = codelangue.substring(0, indexVirgule);
                            // Adding 8 skips the eight characters of ",LANGUE=", so "F1,LANGUE=1"
                            // gives code "F1" and langue "1". An entry with no comma keeps langue
                            // "0".
                            langue = codelangue.substring(indexVirgule + 8);
                        } else {
                            code = codelangue;
                        }
                        if (StringUtils.isNotEmpty(code)) {
                            // Selects by code and language with an empty state; only the first row
                            // returned is used for each code.
                            ficheUniv.selectCodeLangueEtat(code, langue, "");
                            if (ficheUniv.nextItem()) {
                                idDesFichesUnivs.add(String.valueOf(ficheUniv.getIdFiche()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any error is logged, and the ids collected before it are still returned.
                LOG.error(String.format("Une erreur est survenue lors de la récupération des ids de fiche associés au code fil %s", codeFil), e);
            }
            return idDesFichesUnivs;
        } else {
            return idDesFichesUnivs;
        }
    }
}
