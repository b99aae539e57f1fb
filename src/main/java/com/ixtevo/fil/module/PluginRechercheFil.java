/*
 * Adds a FIL criterion to record searches. preparerRequete rewrites the criterion "FIL=code" as
 * "IDS=id1;id2…", using the record ids that ServiceFil returns for that fil. traiterRequete then
 * appends the results that match the fil's listeFiches, in list order. Last,
 * gestionOrdonnencementFil keeps only the results whose id appears in IDS, in the order IDS gives.
 * preparerRecherche and taiterRecherche fill the search form's data map: first the fils available
 * for the object type, then the label and a placeholder IDS when a fil has no records.
 */
package com.ixtevo.fil.module;

import com.jaldavex.jtf.database.OMContext;
import com.jaldavex.jtf.textsearch.ResultatRecherche;
import com.ixtevo.fil.bean.FilBean;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.calrafen.extension.module.plugin.objetspartages.DefaultPluginRecherche;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.RequeteUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class PluginRechercheFil extends DefaultPluginRecherche {

    private ServiceFil serviceFil;

    public void setServiceFil(ServiceFil serviceFil) {
        this.serviceFil = serviceFil;
    }

    /**
     * Returns true exactly when the request carries a non-empty FIL value.
     */
    public boolean annuleCritereNombre(String requete) {
        return isActif(requete);
    }

    public boolean isActif(String requete) {
        // renvoyerParametre is expected to return a non-null value here, because length() is
        // called on it directly.
        String codeFil = RequeteUtil.renvoyerParametre(requete, "FIL");
        return codeFil.length() > 0;
    }

    public List<ResultatRecherche> traiterRequete(OMContext ctx, String requete, List<ResultatRecherche> res) throws Exception {
        // If no fil is found, this stays empty, the tokenizer yields nothing and no position is
        // recorded.
        String listeFiches = "";
        String objet = RequeteUtil.renvoyerParametre(requete, "OBJET");

        // position de chaque fiche dans la liste du fil
        Hashtable<String, Integer> hListeFichesFil = new Hashtable<>();

        String codeFil = RequeteUtil.renvoyerParametre(requete, "FIL");
        if (codeFil != null && codeFil.length() > 0) {
            FilBean fil = serviceFil.getByCode(codeFil);
            if (fil != null) {
                listeFiches = fil.getListeFiches();
            }
            StringTokenizer stListeFiches = new StringTokenizer(listeFiches, ";");

            int iListe = 0;
            while (stListeFiches.hasMoreTokens()) {
                hListeFichesFil.put(stListeFiches.nextToken(), iListe);
                iListe++;
            }

            TreeMap<Integer, Long> tMapListeFiches = new TreeMap<>();
            TreeSet<Long> tSetListeFiches = new TreeSet<>();
            for (ResultatRecherche resultatRecherche : res) {
                if (!tSetListeFiches.contains(Long.valueOf(resultatRecherche.getIdFiche()))) {
                    tSetListeFiches.add(Long.valueOf(resultatRecherche.getIdFiche()));
                }
                // Rebuilt in the same "code,LANGUE=language" form as the listeFiches entries. For
                // example, the code c1 with language l1 gives "c1,LANGUE=l1", which matches a list
                // entry of exactly that text.
                String codelangue = resultatRecherche.getCodeFiche() + ",LANGUE=" + resultatRecherche.getLangue();
                if (hListeFichesFil.containsKey(codelangue)) {
                    // Keyed by list position, so iterating the TreeMap yields ids in listeFiches
                    // order. If two results map to the same position, the last one wins.
                    tMapListeFiches.put(hListeFichesFil.get(codelangue), Long.valueOf(resultatRecherche.getIdFiche()));
                }
            }

            if (tMapListeFiches.size() > 0) {
                Iterator<Integer> it = tMapListeFiches.keySet().iterator();
                // A value of -1 means no limit. Otherwise optimizedLimit is read from the context
                // as a numeric string. Integer.parseInt throws if that string is not a number.
                int limit = -1;
                if (ctx.getDatas().get("optimizedLimit") != null) {
                    limit = Integer.parseInt((String) ctx.getDatas().get("optimizedLimit"));
                }
                // The limit applies to the total size of res, original results included. With a
                // limit of 10 and 8 existing results, for example, at most 2 entries are appended.
                while (it.hasNext() && (limit == -1 || res.size() < limit)) {
                    // Appended entries carry only the object and the record id.
                    ResultatRecherche resultat = new ResultatRecherche();
                    resultat.setObjet(objet);
                    resultat.setIdFiche(String.valueOf(tMapListeFiches.get(it.next())));
                    res.add(resultat);
                }
            }
        }
        // This step always runs, even without a FIL criterion. In that case the order depends only
        // on IDS.
        return gestionOrdonnencementFil(requete, res);
    }

    /**
     * When IDS is non-blank and not "0000", the result is a new list in IDS order that holds only
     * results whose id is listed. For example, IDS "34;12" with results for ids 12, 34 and 56
     * gives 34 then 12, and 56 is dropped. When IDS is blank or "0000", the same list is returned
     * unchanged.
     */
    private List<ResultatRecherche> gestionOrdonnencementFil(String requete, List<ResultatRecherche> res) {
        List<ResultatRecherche> resultatOrdonne = new ArrayList<>();
        String idsFicheDansFil = RequeteUtil.renvoyerParametre(requete, "IDS");
        TreeMap<String, ResultatRecherche> resultatParId = new TreeMap<>();
        if (StringUtils.isNotBlank(idsFicheDansFil) && !"0000".equals(idsFicheDansFil)) {
            for (ResultatRecherche resultatRecherche : res) {
                // If several results share an id, only the last one is kept.
                resultatParId.put(resultatRecherche.getIdFiche(), resultatRecherche);
            }
            String[] idsFiches = StringUtils.split(idsFicheDansFil, ";");
            for (String idFiche : idsFiches) {
                ResultatRecherche resultatDeLaFiche = resultatParId.get(idFiche);
                if (resultatDeLaFiche != null) {
                    // An id listed twice in IDS adds the same result twice.
                    resultatOrdonne.add(resultatDeLaFiche);
                }
            }
        } else {
            resultatOrdonne = res;
        }
        return resultatOrdonne;
    }

    /**
     * Returns the rewritten request, or "" in three cases: FIL is missing, FIL is "0000", or the
     * fil yields no ids. For example, with FIL=ABC and ids [12, 34], the text "FIL=ABC" becomes
     * "IDS=12;34". Every occurrence of "FIL=ABC" in the request is replaced.
     */
    public String preparerRequete(OMContext ctx, String requete) throws Exception {
        String codeFil = RequeteUtil.renvoyerParametre(requete, "FIL");
        if (StringUtils.isNotEmpty(codeFil) && !"0000".equals(codeFil)) {
            List<String> codes = serviceFil.getIdFichesByFil(codeFil);
            String replace = "";
            // Joins the ids with ";" and puts no separator before the first one.
            for (String string : codes) {
                if (replace.length() > 0) {
                    replace = replace + ";";
                }
                replace += string;
            }
            if (StringUtils.isNotBlank(replace)) {
                return StringUtils.replace(requete, "FIL=" + codeFil, "IDS=" + replace);
            }
        }
        return "";
    }

    public Map<String, Object> preparerRecherche(OMContext ctx, Map<String, Object> infoBean) throws Exception {
        String objet = (String) infoBean.get("CODE_OBJET");
        // Converts the object code to its object name, which is the type that getListFilsByType
        // filters on. The same map is changed in place and returned.
        infoBean.put("LISTE_FILS", this.serviceFil.getListFilsByType(ReferentielObjets.getNomObjet(objet)));
        return infoBean;
    }

    public Map<String, Object> taiterRecherche(OMContext ctx, Map<String, Object> infoBean) throws Exception {
        String codeFil = (String) infoBean.get("FIL");
        if (StringUtils.isNotEmpty(codeFil) && !"0000".equals(codeFil)) {
            List<String> codes = serviceFil.getIdFichesByFil(codeFil);
            String replace = "";
            for (String string : codes) {
                if (replace.length() > 0) {
                    replace = replace + ";";
                }
                replace += string;
            }

            FilBean fil = this.serviceFil.getByCode(codeFil);
            // Only a stored fil, one that has an id, with no record ids gets the label and IDS
            // set. In that case IDS becomes the single value Integer.MAX_VALUE (2147483647) rather
            // than staying blank. A fil that does have ids leaves the map unchanged.
            if (fil != null && fil.getId() != null && StringUtils.isBlank(replace)) {
                replace = String.valueOf(Integer.MAX_VALUE);
                infoBean.put("LIBELLE_FIL", fil.getIntitule());
                infoBean.put("IDS", replace);
            }
        }

        return infoBean;
    }

    @Override
    public List<String> getCriteresRequete() {
        List<String> delegate = super.getCriteresRequete();
        // Appends FIL to whatever list the parent returns and returns that same list.
        delegate.add("FIL");
        return delegate;
    }
}
