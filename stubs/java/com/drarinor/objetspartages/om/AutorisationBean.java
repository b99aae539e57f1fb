/*
 * Stand-in for the host's user rights: each permission, keyed by its serialised form, with the
 * perimeters where it holds.
 */
package com.drarinor.objetspartages.om;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutorisationBean {

    private final Map<String, List<Perimetre>> listePermissions = new HashMap<>();

    public Map<String, List<Perimetre>> getListePermissions() {
        return listePermissions;
    }

    public void ajouterPermission(PermissionBean permission, Perimetre perimetre) {
        listePermissions.computeIfAbsent(permission.getChaineSerialisee(), cle -> new ArrayList<>()).add(perimetre);
    }

    public boolean possedePermission(PermissionBean permission) {
        return listePermissions.containsKey(permission.getChaineSerialisee());
    }

    public boolean possedePermission(PermissionBean permission, Perimetre perimetre) {
        return listePermissions.getOrDefault(permission.getChaineSerialisee(), List.of()).stream().anyMatch(limite -> limite.contient(perimetre));
    }
}
