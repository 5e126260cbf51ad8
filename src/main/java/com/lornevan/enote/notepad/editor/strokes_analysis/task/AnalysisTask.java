/*
 * Runs stroke analysis of the current page on a background thread and tells an optional listener
 * when it finishes. startAnalysis creates a new inner AsyncTask on each call. That task builds the
 * NoteAnalyzer singleton with the display's averaged dpi, then analyses the strokes taken from the
 * current page's root node, checking for cancellation before and after. The isRunning flag is
 * shared between this object and the inner task, and cancel acts only while it is set. The
 * listener is told only that analysis finished; the result list is never passed on.
 */
package com.lornevan.enote.notepad.editor.strokes_analysis.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.lornevan.enote.notepad.editor.strokes_analysis.analyzer.AnalysisResult;
import com.lornevan.enote.notepad.editor.strokes_analysis.analyzer.NoteAnalyzer;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.elnovex.utils.InkUtils;

import java.util.List;

public class AnalysisTask {

    private Task task;
    private Context context;
    private boolean isRunning;
    private CallBack callBack;


    public AnalysisTask(Context context) {
        this.context = context;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Does nothing before the first start or after a run ends; otherwise it interrupts the
     * AsyncTask and also asks the analyzer singleton to stop.
     */
    public void cancel() {
        if (null != task) {
            if (isRunning) {
                task.cancel(true);
                NoteAnalyzer.getInstance().cancelAnalysis();
            }
        }
    }

    public void startAnalysis() {
        // Each call replaces the stored task, so a later cancel reaches only the newest run.
        task = new Task();
        isRunning = true;
        task.execute();
    }

    private int getCoordinateResolution() {
        // Averages and truncates the two dpi values, e.g. xdpi 320.5 and ydpi 319.5 give 320.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) ((dm.xdpi + dm.ydpi) / 2);
    }

    public interface CallBack {
        void completeAnalysis();
    }

    public class Task extends AsyncTask<Object, Object, List<AnalysisResult>> {
        @Override
        public List<AnalysisResult> doInBackground(Object... params) {
            isRunning = true;
            NoteAnalyzer analyzer = NoteAnalyzer.getInstance();
            analyzer.build(getCoordinateResolution());
            // Returning null once cancelled lets AsyncTask call onCancelled instead of
            // onPostExecute.
            if (isCancelled()) {
                return null;
            }
            List<AnalysisResult> list = analyzer.analysis(InkUtils.getStrokes(PageModel.curentPageInfo().getRootNode()));
            if (isCancelled()) {
                return null;
            }
            return list;
        }

        @Override
        public void onPostExecute(List<AnalysisResult> resultList) {
            isRunning = false;
            // A null list ends the run without calling back.
            if (null == resultList) {
                return;
            }
            if (null != callBack) {
                callBack.completeAnalysis();
            }
        }

        @Override
        protected void onCancelled(List<AnalysisResult> resultList) {
            // After cancel(true) this runs in place of onPostExecute, so the flag is cleared on
            // both paths.
            isRunning = false;
        }
    }
}
