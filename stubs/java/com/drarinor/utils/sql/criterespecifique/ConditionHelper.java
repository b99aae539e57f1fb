/*
 * Stand-in for the host's conditions; each value put in the text is escaped as a SQL string.
 */
package com.drarinor.utils.sql.criterespecifique;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public final class ConditionHelper {

    private ConditionHelper() {
    }

    public static Condition egalVarchar(String champ, String valeur) {
        return new Condition(champ + " = " + echapper(valeur));
    }

    /**
     * Each word of the text must appear in the field.
     */
    public static Condition rechercheMots(String champ, String mots) {
        return new Condition("(" + Arrays.stream(StringUtils.split(mots)).map(mot -> champ + " LIKE " + echapper("%" + mot + "%")).collect(Collectors.joining(" AND ")) + ")");
    }

    public static Condition getConditionStructure(String champ, String codeStructure) {
        return egalVarchar(champ, codeStructure);
    }

    public static Condition getConditionRubrique(String champ, String codeRubrique) {
        return egalVarchar(champ, codeRubrique);
    }

    public static Condition in(String champ, Collection<String> valeurs) {
        return new Condition(champ + " IN (" + valeurs.stream().map(ConditionHelper::echapper).collect(Collectors.joining(", ")) + ")");
    }

    private static String echapper(String valeur) {
        return "'" + valeur.replace("\\", "\\\\").replace("'", "''") + "'";
    }
}
