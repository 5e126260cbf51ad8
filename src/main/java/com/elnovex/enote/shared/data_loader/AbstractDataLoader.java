package com.elnovex.enote.shared.data_loader;

public abstract class AbstractDataLoader<Resource, Data> implements DataLoader<Resource, Data> {

    private volatile boolean canceled;

    @Override
    public final boolean load(Resource resForLoad) {
        // Cleared on every call, so a cancel from an earlier load never blocks a new one; a cancel
        // arriving mid-load still wins at the return.
        canceled = false;
        boolean result = false;
        try {

            if (!validateResource(resForLoad)) {
                throw new IllegalArgumentException("resForLoad :" + resForLoad);
            }
            if (!canceled) {
                result = onLoad(resForLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A load canceled while running reports false even if onLoad succeeded; exceptions,
        // including a rejected resource, also end as false.
        return canceled ? false : result;
    }


    /**
     * indicate the resource that loader will load data from ,to relative to the loader .
     * it always be File Path ,or other resources in the process
     */
    public boolean validateResource(Resource resForLoad) {
        return resForLoad != null;
    }

    /**
     * implement the detail sub job
     */
    public abstract boolean onLoad(Resource resForLoad);

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public final void cancel() {

        // Guards so onCancel runs at most once per load, however many times cancel is called.
        if (!canceled) {
            canceled = true;
            onCancel();
        }
    }


    /**
     * invoked once the {@linkplain #cancel()} has been invoked
     */
    public void onCancel() {
        // do nothing here
    }
}
