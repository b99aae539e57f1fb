/*
 * Example of the host's part, a stand-in and not the host: it makes the tables, loads the
 * listemanuelle extension, then reads requests from standard input, one a line in the host's
 * KEY=VALUE&KEY=VALUE form (values URL-encoded). A line with OBJET is a record search run around
 * PluginRechercheFil; any other line goes to the running SaisieFil process (a new one when none
 * runs, or when the line names no ECRAN_LOGIQUE) for the user whose permissions the setting
 * "autorisations" gives. After each request it
 * prints the InfoBean's fields and messages, or the records found, in order.
 */
package exemple;

import com.calrafen.extension.module.ModuleHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.Perimetre;
import com.drarinor.objetspartages.om.PermissionBean;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.RequeteUtil;
import com.ixtevo.fil.module.ModuleFil;
import com.ixtevo.fil.module.PluginRechercheFil;
import com.ixtevo.fil.processus.SaisieFil;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.core.InfoBean;
import com.jaldavex.jtf.textsearch.ResultatRecherche;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public final class ExempleHote {

    private ExempleHote() {
    }

    public static void main(String[] args) throws Exception {
        creerTables();
        ModuleFil module = (ModuleFil) ModuleHelper.getModule(ModuleFil.ID_EXTENSION, ModuleFil.ID_BEAN);
        BufferedReader entree = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        SaisieFil processus = null;
        InfoBean infoBean = null;
        for (String ligne = entree.readLine(); ligne != null; ligne = entree.readLine()) {
            if (StringUtils.isBlank(ligne)) {
                continue;
            }
            System.out.println("> " + ligne);
            if (StringUtils.isNotEmpty(RequeteUtil.renvoyerParametre(ligne, "OBJET"))) {
                for (ResultatRecherche resultat : rechercher(module.getPluginRecherche(), ligne)) {
                    System.out.println("  FICHE " + resultat.getIdFiche() + " " + resultat.getCodeFiche() + ",LANGUE=" + resultat.getLangue());
                }
                continue;
            }
            // A line with no screen enters the process anew.
            if (processus == null || StringUtils.isEmpty(RequeteUtil.renvoyerParametre(ligne, "ECRAN_LOGIQUE"))) {
                infoBean = new InfoBean();
                processus = nouveauProcessus(infoBean, ApplicationContextManager.getReglage("autorisations"));
            }
            boolean fini = traiter(processus, infoBean, ligne);
            new TreeMap<>(infoBean).forEach((cle, valeur) -> System.out.println("  " + cle + "=" + valeur));
            infoBean.getMessagesErreur().forEach(message -> System.out.println("  ERREUR: " + message));
            infoBean.getMessagesConfirmation().forEach(message -> System.out.println("  CONFIRMATION: " + message));
            if (fini) {
                System.out.println("  (fin du processus)");
                processus = null;
            }
        }
    }

    /**
     * Hands one request line to the process, then gives back its connection; true when the
     * process ends.
     */
    public static boolean traiter(SaisieFil processus, InfoBean infoBean, String ligne) throws Exception {
        infoBean.getMessagesErreur().clear();
        infoBean.getMessagesConfirmation().clear();
        for (String parametre : ligne.split("&")) {
            infoBean.set(StringUtils.substringBefore(parametre, "="), URLDecoder.decode(StringUtils.substringAfter(parametre, "="), StandardCharsets.UTF_8));
        }
        try {
            return processus.traiterAction();
        } finally {
            processus.close();
        }
    }

    public static void creerTables() {
        new ResourceDatabasePopulator(new ClassPathResource("listemanuelle/schema.sql"), new ClassPathResource("hote-schema.sql")).execute(ApplicationContextManager.getDataSource());
    }

    /**
     * A new back-office process, for a user with the given permissions (see hote.properties), or
     * for no logged-in user when they are blank.
     */
    public static SaisieFil nouveauProcessus(InfoBean infoBean, String permissions) {
        infoBean.set("EXTENSION", ModuleFil.ID_EXTENSION);
        SaisieFil processus = new SaisieFil(infoBean);
        if (StringUtils.isNotBlank(permissions)) {
            processus.getGp().getSessionUtilisateur().getInfos().put("AUTORISATIONS", autorisations(permissions));
        }
        return processus;
    }

    public static AutorisationBean autorisations(String permissions) {
        AutorisationBean autorisations = new AutorisationBean();
        for (String permission : StringUtils.split(permissions, ';')) {
            String[] champs = permission.trim().split("/");
            autorisations.ajouterPermission(new PermissionBean(champs[0], champs[1], champs[2]),
                    new Perimetre(champs.length > 3 ? champs[3] : "*", champs.length > 4 ? champs[4] : "*", "*", "*", ""));
        }
        return autorisations;
    }

    /**
     * The host's record search of the request's OBJET, with the plugin's rewriting of the request
     * before it and its treatment of the results after it.
     */
    public static List<ResultatRecherche> rechercher(PluginRechercheFil plugin, String requete) throws Exception {
        try (ContexteDao ctx = new ContexteDao()) {
            String requeteReecrite = plugin.preparerRequete(ctx, requete);
            if (StringUtils.isNotEmpty(requeteReecrite)) {
                requete = requeteReecrite;
            }
            String objet = RequeteUtil.renvoyerParametre(requete, "OBJET");
            FicheUniv fiche = ReferentielObjets.instancierFiche(objet);
            fiche.init();
            fiche.setCtx(ctx);
            fiche.selectCodeLangueEtat("", "", "");
            List<ResultatRecherche> resultats = new ArrayList<>();
            while (fiche.nextItem()) {
                ResultatRecherche resultat = new ResultatRecherche();
                resultat.setObjet(objet);
                resultat.setIdFiche(String.valueOf(fiche.getIdFiche()));
                resultat.setCodeFiche(fiche.getCode());
                resultat.setLangue(fiche.getLangue());
                resultats.add(resultat);
            }
            return plugin.traiterRequete(ctx, requete, resultats);
        }
    }
}
