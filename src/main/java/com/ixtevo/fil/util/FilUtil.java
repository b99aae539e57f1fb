/*
 * Static helpers for the fil module: they fetch the serviceFil bean and the messages of the
 * "listemanuelle" context, copy the service's map results into new Hashtable instances for
 * deprecated callers, and test a user's permissions on the "fil" object. None of the deprecated
 * methods uses its OMContext argument; the data comes from the service or from a Fil loaded by
 * code.
 */
package com.ixtevo.fil.util;

import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.database.OMContext;
import com.ixtevo.fil.om.Fil;
import com.ixtevo.fil.service.impl.ServiceFil;
import com.calrafen.core.config.MessageHelper;
import com.drarinor.objetspartages.om.AutorisationBean;
import com.drarinor.objetspartages.om.PermissionBean;

import java.util.Hashtable;
import java.util.List;

public class FilUtil {

	/**
	 * The bean is looked up again on every call rather than cached.
	 */
	public static ServiceFil getServiceFil() {
		return ApplicationContextManager.getBean("listemanuelle", "serviceFil",ServiceFil.class);
	}

	public static String getMessage(final String key) {
		return MessageHelper.getMessage("listemanuelle", key);
	}

	@Deprecated
	public static String getLibelleTypeFil(final String nomObjet) {
		return FilUtil.getServiceFil().getLibelleTypeFil(nomObjet);
	}

	/**
	 * Hashtable rejects null keys and values, so a null entry in the service map makes putAll
	 * throw NullPointerException; the same holds for the two copies below.
	 */
	@Deprecated
	public static Hashtable<String, String> renvoyerTypesFils() {
		Hashtable<String, String> h = new Hashtable<>();
		h.putAll(FilUtil.getServiceFil().getTypesFils());
		return h;
	}

	@Deprecated
	public static Hashtable<String, String> getListeFilsParFiche(OMContext ctx, String code, String langue) throws Exception {
		Hashtable<String, String> h = new Hashtable<>();
		h.putAll(FilUtil.getServiceFil().getListFilsWithFiche(code,langue));
		return h;
	}

	@Deprecated
	public static Hashtable<String, String> getListeFilsParType(OMContext ctx, String nomObjet) throws Exception {
		Hashtable<String, String> listefils = new Hashtable<>();
		listefils.putAll(FilUtil.getServiceFil().getListFilsByType(nomObjet));
		return listefils;
	}

	@Deprecated
	public static List<String> getIdFichesUnivParFil(OMContext ctx, String codeFil) throws Exception{
		return FilUtil.getServiceFil().getIdFichesByFil(codeFil);
	}

	/**
	 * Queries Fil with the code as the only non-empty criterion and loads the first match; the
	 * boolean returned by nextItem is ignored.
	 */
	@Deprecated
	public static Fil getFilParCode(OMContext ctx, String codeFil) throws Exception{
		Fil fil = new Fil();
		fil.select(codeFil,"","","","","");
		fil.nextItem();
		return fil;
	}

	/**
	 * Returns true when any of the three TECH permissions on fil, with action C, S or M, is a key
	 * in the permission list. A null autorisations or list throws here, while isCreateurFil
	 * returns false in that case.
	 */
	public static boolean isAdministrateurFil(AutorisationBean autorisations){
		boolean res = false;
		PermissionBean permission = new PermissionBean("TECH","fil","C");
		if (autorisations.getListePermissions().get(permission.getChaineSerialisee())!=null) {
        	res= true;
        }
		permission = new PermissionBean("TECH","fil","S");
		if (autorisations.getListePermissions().get(permission.getChaineSerialisee())!=null) {
        	res= true;
        }
		permission = new PermissionBean("TECH","fil","M");
		if (autorisations.getListePermissions().get(permission.getChaineSerialisee())!=null) {
        	res= true;
        }
		return res;
	}

	/**
	 * Checks only the C permission and returns false for a null bean or a null list.
	 */
	public static boolean isCreateurFil(AutorisationBean autorisations){
		PermissionBean permission = new PermissionBean("TECH","fil","C");
		return autorisations != null && autorisations.getListePermissions() != null
		&& autorisations.getListePermissions().get(permission.getChaineSerialisee()) != null;
	}

}
