/*
 * Stand-in for the site factory's reference check of exported beans.
 */
package com.ixtevo.usinesite.reference;

import com.ixtevo.usinesite.exception.ErreurReferenceException;
import com.ixtevo.usinesite.reference.processor.ReferenceProcessor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public interface ServiceBeanReference {

    Collection<BeanReference> check(Map<String, ? extends Serializable> beansOrig, ReferenceProcessor processor) throws ErreurReferenceException;
}
