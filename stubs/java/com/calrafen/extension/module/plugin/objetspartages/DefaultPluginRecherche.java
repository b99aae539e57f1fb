/*
 * Stand-in for the host's search plugin base: the fiche classes that the plugin serves (set in the
 * extension's context) and the host's own search criteria.
 */
package com.calrafen.extension.module.plugin.objetspartages;

import java.util.ArrayList;
import java.util.List;

public class DefaultPluginRecherche {

    private List<String> classes = new ArrayList<>();

    public List<String> getClasses() {
        return classes;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }

    /**
     * A new, modifiable list on each call.
     */
    public List<String> getCriteresRequete() {
        return new ArrayList<>(List.of("OBJET", "LANGUE", "CODE_RATTACHEMENT", "CODE_RUBRIQUE"));
    }
}
