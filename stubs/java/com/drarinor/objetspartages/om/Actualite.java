/*
 * Stand-in for a second fiche class of the host, so that the object types differ by class.
 */
package com.drarinor.objetspartages.om;

public class Actualite extends FicheUniv {
}
