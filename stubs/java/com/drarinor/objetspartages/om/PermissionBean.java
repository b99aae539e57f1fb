/*
 * Stand-in for the host's permission: a type, an object and an action.
 */
package com.drarinor.objetspartages.om;

public class PermissionBean {

    private final String chaineSerialisee;

    public PermissionBean(String type, String objet, String action) {
        chaineSerialisee = type + "/" + objet + "/" + action;
    }

    public String getChaineSerialisee() {
        return chaineSerialisee;
    }
}
