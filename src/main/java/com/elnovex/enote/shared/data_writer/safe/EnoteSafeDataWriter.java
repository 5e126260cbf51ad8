/*
 * Specialises SafeDataWriter for note files. Verification uses EnoteDataWriteVerification with an
 * optional key, temp and backup files go to the module's recovery folder, and the result of each
 * step is reported to UMentTracker. When the whole write fails, the recovery folder is tidied and
 * DefaultWriteFailedHandler is asked to copy the data to the sdcard with the wrapped writer. The
 * user is warned about storage state only when that copy also fails.
 */
package com.elnovex.enote.shared.data_writer.safe;

import android.content.Context;
import android.util.Log;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.shared.data_verification.EnoteDataWriteVerification;
import com.elnovex.enote.shared.data_writer.DataWriter;
import com.elnovex.enote.shared.utils.notice.ENoteToast;
import com.elnovex.enote.shared.utils.other.DefaultWriteFailedHandler;
import com.elnovex.enote.shared.utils.other.EnoteEnvironment;
import com.elnovex.enote.shared.utils.storage.Storage;

import java.io.File;

public class EnoteSafeDataWriter<Data> extends SafeDataWriter<Data> {


    /**
     * The l suffix makes the arithmetic long: 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static final long _10_MB = 10 * 1024 * 1024l;
    private Context context;
    private final DefaultWriteFailedHandler<Data> writeFailedHandler;

    public EnoteSafeDataWriter(Context context, DataWriter<Data> dataWriter) {
        this(context, dataWriter, null);
    }

    public EnoteSafeDataWriter(Context context, DataWriter<Data> writer, String encryptKey) {
        super(writer, new EnoteDataWriteVerification(encryptKey));
        this.context = context;

        // If this returns null, SafeDataWriter falls back to the data file's parent folder.
        setDefaultRecoveryFolder(Storage.ensureModuleRecoveryFolder(context));

        writeFailedHandler = new DefaultWriteFailedHandler<>(context);
        setFlowTracker(new UMentTracker(context));
    }

    /**
     * when write failed ,tidy the recovery folder, try to back the data up
     * onto the sdcard and warn the reason of the failure.
     */
    @Override
    public boolean write(File dataFile, Data data) {
        // Runs AbstractDataWriter.write, which validates the arguments, creates the file if it is
        // missing and then calls SafeDataWriter.onWrite.
        boolean writeResult = super.write(dataFile, data);

        if (!writeResult) { // write failed

            // try resume the write failed related space .

            Storage.tidyFolder(Storage.MY_DOC_RECOVERY_FOLDER, 209715200L, 0.5f);

            // The null check short-circuits, so the handler is never called without a file.
            boolean backup2sdcard = dataFile != null && writeFailedHandler.tryBackup2Sdcard(wrappedDataWriter, dataFile, data);
            warnFailedReason(context, backup2sdcard);
        }

        return writeResult;
    }

    /**
     * check and warn the related space when the backup onto sdcard failed .
     *
     * @see EnoteEnvironment
     */
    public static void warnFailedReason(Context context, boolean backup2sdcard) {

        // A successful sdcard copy suppresses the warning; both limits passed to the environment
        // check are 10 MB.
        if (!backup2sdcard) {
            EnoteEnvironment.State state = EnoteEnvironment.check(_10_MB, _10_MB);
            switch (state) {
                case MyDocLowSpace:
                    ENoteToast.notice(context, R.string.mydoc_low_space);
                    break;
                case MyDocNotAvailable:
                    ENoteToast.notice(context, R.string.my_doc_not_available_cause_fail);
                    break;
                // Any other state is only logged, with no toast.
                default:
                    Log.i("saveError", " 存储失败！");
                    break;
            }
        }

    }
}
