/*
 * Serializable request body carrying one string id field.
 */
package com.talrira.feature.personal.api;

import java.io.Serializable;

public class DeleteCollectParam implements Serializable {
    public String id;
}
