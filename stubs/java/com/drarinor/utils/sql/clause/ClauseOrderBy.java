/*
 * Stand-in for the host's ORDER BY clause.
 */
package com.drarinor.utils.sql.clause;

public class ClauseOrderBy {

    public enum SensDeTri {
        ASC, DESC
    }

    private final String champ;

    private final SensDeTri sens;

    public ClauseOrderBy(String champ, SensDeTri sens) {
        this.champ = champ;
        this.sens = sens;
    }

    public String formaterSQL() {
        return " ORDER BY " + champ + " " + sens;
    }
}
