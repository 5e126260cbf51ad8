package com.elnovex.enote.shared.data_loader;

/**
 * Loads data from a resource (usually a file); the loaded data is taken with obtainData().
 */
public interface DataLoader<Resource, Data> {

    boolean load(Resource resForLoad);

    Data obtainData();

    boolean isCanceled();

    void cancel();
}
