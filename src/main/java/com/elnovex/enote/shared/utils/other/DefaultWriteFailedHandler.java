package com.elnovex.enote.shared.utils.other;

import android.content.Context;

import com.elnovex.enote.shared.data_writer.DataWriter;
import com.elnovex.enote.shared.utils.storage.Storage;

import java.io.File;

/**
 * When data could not be written to its file, writes it into the module's recovery folder so
 * that it is not lost.
 */
public class DefaultWriteFailedHandler<Data> {

    private final Context context;

    public DefaultWriteFailedHandler(Context context) {
        this.context = context;
    }

    public boolean tryBackup2Sdcard(DataWriter<Data> writer, File dataFile, Data data) {
        File folder = Storage.ensureModuleRecoveryFolder(context);
        if (folder == null || writer == null) {
            return false;
        }
        File backup = new File(folder, dataFile.getName());
        if (backup.exists()) {
            backup = Storage.recommendDesFile(backup);
        }
        try {
            return writer.write(backup, data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
