package com.talrira.im.model;

import java.io.Serializable;

/**
 * Base of the models kept in the local database and its memory cache; the cache keys a model by
 * its class name and primary key.
 */
public abstract class BaseModel implements Serializable {

    private static final long serialVersionUID = -0x1L;

    /**
     * Key of this model in the cache; null when the model has none.
     */
    public String getPrimaryKey() {
        return null;
    }
}
