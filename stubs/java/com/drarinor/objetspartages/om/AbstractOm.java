/*
 * Stand-in for the host's legacy object model: a persistence bean B, and its DAO D on the host's
 * dataSource. select(text) reads the rows that a WHERE/ORDER BY text picks and returns their
 * count; nextItem() then loads them into the bean one by one.
 */
package com.drarinor.objetspartages.om;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;
import com.jaldavex.jtf.core.ApplicationContextManager;
import com.jaldavex.jtf.datasource.dao.impl.mysql.AbstractLegacyDAO;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractOm<B extends AbstractPersistenceBean, D extends AbstractLegacyDAO<B>> {

    protected B persistenceBean;

    protected D dao;

    private Iterator<B> lignes = Collections.emptyIterator();

    @SuppressWarnings("unchecked")
    protected AbstractOm() {
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            persistenceBean = ((Class<B>) types[0]).getDeclaredConstructor().newInstance();
            dao = ((Class<D>) types[1]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        dao.setDataSource(ApplicationContextManager.getDataSource());
    }

    public int select(String requete) throws Exception {
        List<B> resultats = dao.select(requete);
        lignes = resultats.iterator();
        return resultats.size();
    }

    public boolean nextItem() throws Exception {
        if (!lignes.hasNext()) {
            return false;
        }
        persistenceBean = lignes.next();
        return true;
    }
}
