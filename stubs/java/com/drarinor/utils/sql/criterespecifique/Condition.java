/*
 * Stand-in for one condition of the host's SQL builders, as text.
 */
package com.drarinor.utils.sql.criterespecifique;

public class Condition {

    private final String texte;

    public Condition(String texte) {
        this.texte = texte;
    }

    public String formaterCondition() {
        return texte;
    }
}
