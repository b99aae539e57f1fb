/*
 * Stand-in for the host's WHERE clause: conditions joined by AND; an and() on an empty clause
 * starts it, and an empty clause gives no WHERE.
 */
package com.drarinor.utils.sql.clause;

import com.drarinor.utils.sql.criterespecifique.Condition;

import java.util.ArrayList;
import java.util.List;

public class ClauseWhere {

    private final List<String> conditions = new ArrayList<>();

    public ClauseWhere setPremiereCondition(Condition condition) {
        conditions.clear();
        return and(condition);
    }

    public ClauseWhere and(Condition condition) {
        conditions.add(condition.formaterCondition());
        return this;
    }

    public String formaterSQL() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }
}
