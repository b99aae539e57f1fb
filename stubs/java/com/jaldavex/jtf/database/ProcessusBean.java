/*
 * Stand-in for the host's screen process: it works on a request's InfoBean for the user's session,
 * and is an OMContext whose connection the host gives back (close()) after each request.
 */
package com.jaldavex.jtf.database;

import com.jaldavex.jtf.core.InfoBean;
import com.drarinor.utils.ContexteDao;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class ProcessusBean extends ContexteDao {

    protected int etat;

    protected String action;

    protected String ecranLogique;

    protected InfoBean infoBean;

    private final GestionnaireProcessus gp = new GestionnaireProcessus();

    protected ProcessusBean(InfoBean infoBean) {
        this.infoBean = infoBean;
    }

    /**
     * Handles one request; returns true when the process ends.
     */
    public abstract boolean traiterAction() throws Exception;

    public GestionnaireProcessus getGp() {
        return gp;
    }

    public Locale getLocale() {
        return Locale.FRENCH;
    }

    public static class GestionnaireProcessus {
        private final SessionUtilisateur sessionUtilisateur = new SessionUtilisateur();

        public SessionUtilisateur getSessionUtilisateur() {
            return sessionUtilisateur;
        }
    }

    public static class SessionUtilisateur {
        private final Map<String, Object> infos = new HashMap<>();

        public Map<String, Object> getInfos() {
            return infos;
        }
    }
}
