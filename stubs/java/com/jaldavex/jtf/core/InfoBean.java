/*
 * Stand-in for the host's request and screen bean: the request's fields, with the screen, action,
 * extension, title and redirection kept under their own keys, and the error and confirmation
 * messages that a process adds.
 */
package com.jaldavex.jtf.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class InfoBean extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    private final List<String> messagesErreur = new ArrayList<>();

    private final List<String> messagesConfirmation = new ArrayList<>();

    public void set(String cle, Object valeur) {
        put(cle, valeur);
    }

    /**
     * Returns "" for an absent field.
     */
    public String getString(String cle) {
        return Objects.toString(get(cle), "");
    }

    public String getEcranLogique() {
        return (String) get("ECRAN_LOGIQUE");
    }

    public void setEcranLogique(String ecranLogique) {
        put("ECRAN_LOGIQUE", ecranLogique);
    }

    public String getActionUtilisateur() {
        return getString("ACTION");
    }

    public void setEtatObjet(String etatObjet) {
        put("ETAT_OBJET", etatObjet);
    }

    public String getNomExtension() {
        return getString("EXTENSION");
    }

    public void setTitreEcran(String titreEcran) {
        put("TITRE_ECRAN", titreEcran);
    }

    public void setEcranRedirection(String ecranRedirection) {
        put("ECRAN_REDIRECTION", ecranRedirection);
    }

    public void addMessageErreur(String message) {
        messagesErreur.add(message);
    }

    public void addMessageConfirmation(String message) {
        messagesConfirmation.add(message);
    }

    public List<String> getMessagesErreur() {
        return messagesErreur;
    }

    public List<String> getMessagesConfirmation() {
        return messagesConfirmation;
    }
}
