/*
 * Stand-in for the site factory's deletion of a module's content by rubric.
 */
package com.calrafen.extension.module.service;

import java.util.Collection;

public interface ServiceBeanDeletion {

    void deleteByRubrique(Collection<String> codesRubrique, String... params) throws Exception;
}
