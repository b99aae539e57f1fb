/*
 * Deletes in one statement every FIL row whose CODE_RUBRIQUE is in the given collection. The IN
 * condition built by ConditionHelper is appended to the DELETE prefix and run on the ContexteDao
 * connection. The statement is closed by try-with-resources. The context is closed in the finally
 * block, even when the delete fails.
 */
package com.ixtevo.fil.service.impl.beandeletion;

import com.calrafen.extension.module.service.ServiceBeanDeletion;
import com.drarinor.utils.ContexteDao;
import com.drarinor.utils.sql.criterespecifique.ConditionHelper;

import java.sql.PreparedStatement;
import java.util.Collection;

/**
 * Service de suppression des fils.
 *
 */
public class ServiceBeanDeletionFil implements ServiceBeanDeletion {

    private static final String DELETE_WHERE_CODE_IN = "DELETE FROM FIL WHERE ";

    /**
     * Supprimer les fils par codeRubrique.
     * {@inheritDoc}
     */
    @Override
    public void deleteByRubrique(Collection<String> codesRubrique, String... params) throws Exception {
        final ContexteDao ctx = new ContexteDao();
        try {
            final String reqDeleteRessource = DELETE_WHERE_CODE_IN +
                    ConditionHelper.in("CODE_RUBRIQUE", codesRubrique).formaterCondition();
            try (PreparedStatement stmt = ctx.getConnection().prepareStatement(reqDeleteRessource)) {
                stmt.executeUpdate();
            }
        }finally {
            ctx.close();
        }
    }
}
