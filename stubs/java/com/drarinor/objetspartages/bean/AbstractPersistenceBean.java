/*
 * Stand-in for the host's persisted bean base: the row id.
 */
package com.drarinor.objetspartages.bean;

import java.io.Serializable;

public abstract class AbstractPersistenceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    protected Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
