/*
 * Stand-in for the host's back-office component: an action is visible to a user who has an
 * AutorisationBean, and messages come from the component's extension (set in its context).
 */
package com.calrafen.extension.module.composant;

import com.calrafen.core.config.MessageHelper;
import com.drarinor.objetspartages.om.AutorisationBean;

public class Composant {

    private String idExtension;

    public void setIdExtension(String idExtension) {
        this.idExtension = idExtension;
    }

    public boolean isActionVisible(AutorisationBean autorisation, String code) {
        return autorisation != null;
    }

    public String getMessage(String cle) {
        return MessageHelper.getMessage(idExtension, cle);
    }
}
