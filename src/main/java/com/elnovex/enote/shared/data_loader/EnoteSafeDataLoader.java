/*
 * Wraps another DataLoader so that a failed load can be diagnosed against the note file it reads.
 * AbstractDataLoader.load calls onLoad, which hands the resource to the wrapped loader. If that
 * fails and nothing was canceled, EnoteDataVerification checks the file. A file that passes only
 * raises a load-failure warning. A file that fails is copied into the recovery folder, repaired if
 * a repair helper is present, and loaded a second time. Outcomes reach the user through a
 * Listener, whose default shows toasts that the static flag can silence.
 */
package com.elnovex.enote.shared.data_loader;

import android.content.Context;
import android.util.Log;

import com.elnovex.enote.shared.R;
import com.elnovex.enote.shared.data_verification.DataVerification;
import com.elnovex.enote.shared.data_verification.EnoteDataVerification;
import com.elnovex.enote.shared.utils.notice.ENoteToast;
import com.elnovex.enote.shared.utils.storage.Storage;

import java.io.File;

/**
 * this is for enote basing on it's special data format .
 * <p/>
 * provided BACKUP recovery ,VERIFY data ,and TRY RECOVERING data job &logic
 */
public class EnoteSafeDataLoader<Resource, Data> extends AbstractDataLoader<Resource, Data> {

    private static final String TAG = "EnoteSafeDataLoader";
    private Context context;
    private File dataFile;

    /**
     * Does the actual loading; obtainData and cancel are both forwarded to it.
     */
    private DataLoader<Resource, Data> wrapedLoader;
    private DataVerification<File> dataFileVerification;
    /**
     * Repair is attempted only when this is non-null.
     */
    private EnoteDataRecovery dataRecovery;


    private Listener listener;

    // 如果此标记置位,则关闭笔记加载异常处理的Toast启动,默认值为false(即默认不禁止Toast的启动)
    public static boolean mToastForbidFlag = false;

    /**
     * Name of the backup copy in the recovery folder: a data file named note.dat is copied as
     * .note.dat.damaged.
     */
    private static final String BACKUP_TEMPLATE = ".%s.damaged";

    /**
     * 禁止Toast的启动
     */
    public static void setToastForbidFlag(boolean b){
        // The flag is static, so it affects the DefaultListener of every instance at once.
        mToastForbidFlag = b;
    }

    public EnoteSafeDataLoader(Context context, DataLoader<Resource, Data> wraped, File dataFile) {
        this(context, wraped, dataFile, null);
    }

    public EnoteSafeDataLoader(Context context, DataLoader<Resource, Data> wraped, File dataFile, String encryptKey) {
        // All three arguments are required, but the exception message names only the data file.
        if (context == null || wraped == null || dataFile == null) {
            throw new IllegalArgumentException("" + dataFile);
        }
        this.context = context;
        this.dataFile = dataFile;
        this.wrapedLoader = wraped;
        this.dataFileVerification = new EnoteDataVerification(encryptKey);
        // Can be replaced through setListener; a null listener silences all warnings, because each
        // warning helper checks for null.
        setListener(new DefaultListener());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCanceled() {
        // Also counts cancellation of the wrapped loader, so onLoad skips the recovery path when
        // the inner load was canceled on its own.
        return super.isCanceled() || wrapedLoader.isCanceled();
    }


    @Override
    public boolean onLoad(Resource resForLoad) {

        boolean loadSuccess = false;

        // The assignment inside the condition keeps the first load's result in loadSuccess, which
        // is returned at the end when the load succeeded or was canceled.
        if (!(loadSuccess = wrapedLoader.load(resForLoad)) && !isCanceled()) {

            Log.w(TAG, "load result " + loadSuccess + " " + dataFile);

            // Verification decides whether the fault lies in the file or in the loader; a file
            // that passes is left untouched.
            if (dataFileVerification.verify(dataFile)) {// data is fine but load failed

                Log.w(TAG, (isCanceled() ? "load process canceled !" : "load failed ,but data is ok ! ") + " " + dataFile);
                warningLoadFail();//data is fine but load failed

                return false;
            } else {// not verify ,with reason bad data

                Log.w(TAG, "load failed ,bad data ! " + dataFile);
                // backup firstly
                if (!backupBadDataFile(dataFile)) {
                    // Repair is never attempted without a backup, so the damaged original is not
                    // changed unless a copy exists.
                    warningDadData();// can't backup the bad data
                    return false;
                }
                // try recover
                // firstly clear some file to support storage for recover file

                Storage.tidyFolder(Storage.MY_DOC_RECOVERY_FOLDER, 209715200L, 0.5f);

                // Written as (a && b) == true so that a null dataRecovery counts as a failed
                // repair and falls through to the bad-data warning.
                if ((dataRecovery != null && dataRecovery.repair(dataFile)) == true) { // successful recovered

                    // The same resource goes through the wrapped loader again; only success on
                    // this second attempt returns true.
                    if (wrapedLoader.load(resForLoad)) { //try load again
                        warningRepaired();
                        return true;
                    }
                }
                //recover failed ,or load fail again
                warningDadData();//can't be recovered
                return false;
            }
        }
        return loadSuccess;
    }

    @Override
    public Data obtainData() {
        return wrapedLoader.obtainData();
    }

    @Override
    public void onCancel() {
        // Runs only when cancel switches the flag from false to true, which load resets at its
        // start.
        wrapedLoader.cancel();
    }

    private boolean backupBadDataFile(File badDataFile) {
        // backup firstly
        if (!(badDataFile.exists() && badDataFile.length() != 0)) { // empty file
            return false;
        }
        File recoveryFolder = Storage.ensureModuleRecoveryFolder(context);
        if (recoveryFolder == null) {
            return false;
        }

        File desFile = new File(recoveryFolder, String.format(BACKUP_TEMPLATE, badDataFile.getName()));
        // If the name is already taken, Storage.recommendDesFile supplies the target instead.
        desFile = desFile.exists() ? Storage.recommendDesFile(desFile) : desFile;
        return Storage.copyFile(badDataFile, desFile);
    }

    /**
     * 可以加载 (数据已经坏了,不过可以加载)
     */
    private void warningRepaired() {
        if (null != listener) {
            listener.warningRepaired();
        }
    }

    /**
     * 不可加载 (数据坏了)
     */
    private void warningDadData() {
        if (null != listener) {
            listener.warnningBadData();
        }
    }

    /**
     * 数据加载失败 , file good .
     */
    private void warningLoadFail() {
        if (null != listener) {
            listener.warningLoadFail();
        }
    }

    /**
     * Receives the three outcomes of a failed first load: repaired and reloaded, bad data, or load
     * failure with a file that verifies.
     */
    public interface Listener {


        void warningRepaired();

        void warnningBadData();

        void warningLoadFail();
    }


    /**
     * An inner class so it can use the loader's context; its private constructor limits creation
     * to the enclosing class.
     */
    public class DefaultListener implements Listener {

        private DefaultListener() {
        }

        @Override
        public void warningRepaired() {
            // Each method reads the static flag at call time, so changing it affects later
            // warnings from existing loaders.
            if (mToastForbidFlag != true){
                ENoteToast.notice(context, R.string.load_from_repaired);
            }
        }

        @Override
        public void warnningBadData() {
            if (mToastForbidFlag != true){
                ENoteToast.notice(context, R.string.bad_data_to_load);
            }
        }

        @Override
        public void warningLoadFail() {
            if (mToastForbidFlag != true){
                ENoteToast.notice(context, R.string.load_data_failed);
            }
        }
    }
}
