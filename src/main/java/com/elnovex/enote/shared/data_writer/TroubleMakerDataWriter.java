package com.elnovex.enote.shared.data_writer;

import java.io.File;

/**
 * Do notthing to write necessary resoures .It's feature is causing trouble
 */
public class TroubleMakerDataWriter<Data> extends AbstractDataWriter<Data> {

    @Override
    public boolean onWrite(File dataFile, Data data) {
        // Always fails, so write creates the file if absent and then deletes it again when empty.
        return false;
    }


}
