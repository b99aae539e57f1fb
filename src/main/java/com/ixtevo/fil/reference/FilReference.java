package com.ixtevo.fil.reference;

import com.ixtevo.fil.module.ModuleFil;
import com.ixtevo.usinesite.reference.impl.DefaultModuleReference;
import com.calrafen.extension.module.ModuleHelper;

import java.util.Arrays;

/**
 * Classe de gestion des références du module fil.
 *
 */
public class FilReference extends DefaultModuleReference {

    /**
     * Enregistrement des modules possédant des références sortantes vers les fils.
     *
     * {@inheritDoc}
     */
    @Override
    public void init() {
        // "%1$s" is the placeholder that is later filled with the referenced fil code.
        final String patternId = "%1$s";

        final ModuleFil moduleFil = (ModuleFil) ModuleHelper.getModule("listemanuelle", "listemanuelleModule");
        if (moduleFil != null) {
            // Matches the code as one entry of the JSON liste_fiches value: at the start or after
            // a ';', then the end of the value, a ',' or a ';'. The pattern is registered only
            // when the listemanuelle module is present.
            addModulesBySearchStringForCode("\"liste_fiches\":\"(.*;)?"+patternId+"((,|;).*)?\"", Arrays.asList("listemanuelleModule"));
        }
    }

}
