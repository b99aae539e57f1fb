/*
 * Stand-in for the host's SQL text builder: a WHERE and an ORDER BY clause.
 */
package com.drarinor.utils.sql;

import com.drarinor.utils.sql.clause.ClauseOrderBy;
import com.drarinor.utils.sql.clause.ClauseWhere;

public class RequeteSQL {

    private ClauseWhere where = new ClauseWhere();

    private String orderBy = "";

    public RequeteSQL where(ClauseWhere where) {
        this.where = where;
        return this;
    }

    public RequeteSQL orderBy(ClauseOrderBy orderBy) {
        this.orderBy = orderBy.formaterSQL();
        return this;
    }

    public String formaterRequete() {
        return where.formaterSQL() + orderBy;
    }
}
