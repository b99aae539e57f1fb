/*
 * Declares the back-office component for fils and holds the search and record plugins injected
 * through its setters. Visibility is decided by FilUtil's role checks on the caller's
 * AutorisationBean. Seeing the component requires the administrator check. Each action also
 * requires the creator check on top of the inherited rule.
 */
package com.ixtevo.fil.module;

import com.ixtevo.fil.util.FilUtil;
import com.calrafen.extension.module.composant.Composant;
import com.calrafen.extension.module.plugin.objetspartages.IPluginFiche;
import com.drarinor.objetspartages.om.AutorisationBean;

public class ModuleFil extends Composant {
    public static final String ID_EXTENSION = "listemanuelle";
    public static final String ID_BEAN = "listemanuelleModule";

    public IPluginFiche pluginFiche;

    public PluginRechercheFil pluginRecherche;

    /**
     * The null test comes first, so FilUtil is never called with null. A missing authorization
     * simply means the component is hidden.
     */
    public boolean isVisible(AutorisationBean autorisation) {
        return (autorisation != null) && FilUtil.isAdministrateurFil(autorisation);
    }

    public PluginRechercheFil getPluginRecherche() {
        return pluginRecherche;
    }

    public void setPluginRecherche(PluginRechercheFil pluginRecherche) {
        this.pluginRecherche = pluginRecherche;
    }

    @Override
    public boolean isActionVisible(AutorisationBean autorisation, String code) {
        // Both checks must pass. The inherited check runs first, and the creator check runs only
        // if it succeeds.
        return super.isActionVisible(autorisation, code) && FilUtil.isCreateurFil(autorisation);
    }

    public IPluginFiche getPluginFiche() {
        return pluginFiche;
    }

    public void setPluginFiche(IPluginFiche pluginFiche) {
        this.pluginFiche = pluginFiche;
    }
}
