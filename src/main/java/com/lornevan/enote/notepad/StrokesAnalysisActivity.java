/*
 * Shows the captured page image, slides in an analysis text area, and when the slide-in ends runs
 * an AnalysisTask whose completion callback replaces the image with editable recognized text.
 * Edits and picked candidates are passed to the NoteAnalyzer singleton, and pen or finger taps ask
 * the AnalysisController to contrast the strokes at the cursor. The page's result at creation is
 * kept so that cancel or back can restore it after onPause has saved a newer one, while Save lets
 * that save stand. For encrypted pages the stop time is recorded and the window hidden, and
 * onResume asks for the password again through request code 1003.
 */
package com.lornevan.enote.notepad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.editor.strokes_analysis.AnalysisController;
import com.lornevan.enote.notepad.editor.strokes_analysis.PageContentImage;
import com.lornevan.enote.notepad.editor.strokes_analysis.analyzer.NoteAnalyzer;
import com.lornevan.enote.notepad.editor.strokes_analysis.task.AnalysisTask;
import com.lornevan.enote.notepad.logic.data.AnalysisResultWriter;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.EncryptHelper;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.lornevan.enote.notepad.widget.NoteFreeInputEditText;
import com.lornevan.enote.notepad.widget.ResizeLayout;
import com.elnovex.freeinputeditor.FreeInputEditText;
import com.elnovex.freeinputeditor.view.EditableText;

import java.util.Date;
import java.util.List;

public class StrokesAnalysisActivity extends Activity implements AnalysisTask.CallBack,
        FreeInputEditText.FreeInputTextChangeListener,
        NoteFreeInputEditText.OnSelectAnalyzerTextCandidateListener,
        ResizeLayout.OnResizeListener {
    /**
     * Hidden in init and made visible only by completeAnalysis, which is also where its text,
     * candidate and click listeners are attached.
     */
    private NoteFreeInputEditText analysisEditText;
    /**
     * Null until the first slide-in ends; the open, copy, share and save buttons and the save in
     * onPause all require it to exist and not be running.
     */
    private AnalysisTask analysisTask;
    /**
     * Set by selectAnalyzerText so that onTextChanged skips the edits caused by a candidate pick;
     * the next change with before == 0 clears it.
     */
    private boolean isSelectedCandidate;
    private View rootView;
    private AnalysisController analysisController;
    /**
     * True once onPause has saved a result, telling cancel and back that the saved copy must be
     * rolled back through updateResult.
     */
    private boolean isSaved;
    /**
     * The current page's result at creation, which updateResult writes back or, if empty, uses as
     * the signal to clear the page's result.
     */
    private String analysisResult;

    private static final int SYMBOL_BAR_VISIBLE_MSG = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strokes_analysis);
        init();
        // 记录当前解析结果
        analysisResult = PageModel.curentPageInfo().getAnalysisResult();
    }

    /**
     * Every button shares clickListener, which dispatches by view id; the page bitmap is shown in
     * the image view and also used as the root background until analysis completes, and the
     * slide-in is started last so the task begins only after the controller exists.
     */
    private void init() {
        View cancel = findViewById(R.id.open_by_word);
        cancel.setOnClickListener(clickListener);
        cancel = findViewById(R.id.copy);
        cancel.setOnClickListener(clickListener);
        cancel = findViewById(R.id.share);
        cancel.setOnClickListener(clickListener);

        cancel = findViewById(R.id.save);
        cancel.setOnClickListener(clickListener);
        cancel = findViewById(R.id.analyzer_cancel);
        cancel.setOnClickListener(clickListener);

        analysisEditText = (NoteFreeInputEditText) findViewById(R.id.analyzed_text);
        analysisEditText.setVisibility(View.INVISIBLE);
        analysisEditText.setBackgroundResource(R.drawable.rcg_editor_bg);

        ImageView imageView = (ImageView) findViewById(R.id.strokes_image);
        imageView.setImageBitmap(PageContentImage.page_bitmap);

        rootView = findViewById(R.id.root_analysis_view);
        Drawable drawable = new BitmapDrawable(getResources(), PageContentImage.page_bitmap);
        rootView.setBackground(drawable);
        ((ResizeLayout) rootView).setOnResizeListener(this);

        analysisController = new AnalysisController(this, rootView, analysisEditText);
        startAnalyzerAreaAnimation(false);
    }

    /**
     * With onOut false the text area slides in and analysis starts when it ends; with onOut true
     * candidates are hidden, the page bitmap is restored as background and the activity finishes
     * when the slide-out ends.
     */
    private void startAnalyzerAreaAnimation(boolean onOut) {
        if (onOut) {
            analysisEditText.hideCandidateWindow();

            Drawable drawable = new BitmapDrawable(getResources(), PageContentImage.page_bitmap);
            rootView.setBackground(drawable);
        }

        View view = findViewById(R.id.analysis_text_area);
        int anim = onOut ? R.anim.analyzer_area_out : R.anim.analyzer_area_in;
        Animation animation = AnimationUtils.loadAnimation(this, anim);
        animation.setAnimationListener(onOut ? outAnimationListener : inAnimationListener);
        view.startAnimation(animation);
    }

    @Override
    public void onStart() {
        // When no task is listed, or the top activity belongs to another package, the recorded
        // stop time is dropped so requestPwd in onResume will not ask for the password.
        if (isTopFinish()) {
            onStopTime = -1;
        }

        super.onStart();
    }

    private boolean isTopFinish() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.isEmpty() || !tasks.get(0).topActivity.getPackageName().equals(getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        requestPwd();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like cancel: the save in onPause is suppressed, and any result it already
        // wrote is replaced by the one recorded at creation.
        isIgnoreSaveAnalysisResult = true;
        if (isSaved) {
            updateResult();
        }
        startAnalyzerAreaAnimation(true);
    }

    private boolean isIgnoreSaveAnalysisResult = false;

    @Override
    public void onPause() {
        super.onPause();
        // 未取消且解析已结束时保存解析结果
        if (!isIgnoreSaveAnalysisResult && null != analysisTask && !analysisTask.isRunning()) {
            // Save also ends here: the finish after its slide-out triggers this pause with the
            // ignore flag false, so the edited result is stored.
            analysisController.saveAanlysisResult();
            isSaved = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only encrypted pages start the password timer read by requestPwd; the window stays
        // hidden until the password is confirmed or the timer is found under the limit.
        if (EncryptHelper.isEncrypted(PageModel.curentPageInfo().getPagePath())) {
            onStopTime = System.currentTimeMillis();
            setVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any analysis still running and releases the shared page image that init and the
        // slide-out draw from.
        stopAnalyzerTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1003 is the password prompt started by requestPwd; leaving it without
        // RESULT_OK finishes the activity so the page is never shown.
        if (resultCode != RESULT_OK) {
            if (requestCode == 1003) {
                finish();
            }
            return;
        }

        switch (requestCode) {
            case 1003:
                String pwd = data.getStringExtra("password");
                // A confirmed password is stored globally, the timer is cleared and the window is
                // shown again.
                GDef.setPassword(pwd);
                onStopTime = -1;
                setVisible(true);
                break;

        }
    }

    /**
     * Called by the AnalysisTask when analysis ends; because the listeners are attached only here,
     * nothing typed or picked before completion reaches the analyzer, and the background then
     * switches from the page image to the paper bitmap.
     */
    @Override
    public void completeAnalysis() {

        PageInfo pageInfo = PageModel.curentPageInfo();
        pageInfo.setAnalysisDate(new Date());

        analysisController.showAnalysisText();

        analysisEditText.setFreeInputTextChangeListener(this);
        analysisEditText.setOnSelectAnalyzerTextCandidateListener(this);

        analysisEditText.setClickEventListener(analyzerAreaClickListener);

        rootView.setBackground(new BitmapDrawable(getResources(), GDef.getPaper()));

        findViewById(R.id.strokes_container).setVisibility(View.VISIBLE);
        analysisEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isSelectedCandidate) {
            if (before == 0) {
                isSelectedCandidate = false;
            }
            return;
        }
        // The changed slice runs from start to start + count, e.g. s = "abcd", start 1, count 2
        // gives "bc", replacing before characters.
        String newString = s.toString().substring(start, start + count);
        NoteAnalyzer.getInstance().adjustmentResult(newString, start, before, count);
    }

    @Override
    public void selectAnalyzerText(int begin, int end, String newString) {
        // A pick ending at end has its last character at end - 1, e.g. begin 3, end 5 updates
        // index 4; end below 1 has no character and is ignored.
        if (end < 1) {
            return;
        }
        isSelectedCandidate = true;
        NoteAnalyzer.getInstance().updateResult(newString, end - 1);
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // An old height of 0 means there was no earlier layout, so nothing is posted.
        if (oldh == 0) {
            return;
        }

        // The old height travels as the boxed message object for the handler to compare.
        handler.sendMessage(handler.obtainMessage(SYMBOL_BAR_VISIBLE_MSG, oldh));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SYMBOL_BAR_VISIBLE_MSG == msg.what) {
                analysisEditText.hideCandidateWindow();
                View view = rootView.findViewById(R.id.symbol_bar);
                // If the height before this resize was the full window height the symbol bar is
                // removed, otherwise it is shown; e.g. with windowHeight 1920, 1920 to 1100 hides
                // it and 1100 back to 1920 shows it.
                if (DeviceInfo.windowHeight == (int) (msg.obj)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private Animation.AnimationListener outAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            findViewById(R.id.strokes_container).setVisibility(View.INVISIBLE);
        }
    };

    private Animation.AnimationListener inAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            startAnalysisTask();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    private EditableText.ClickEventListener analyzerAreaClickListener = new EditableText.ClickEventListener() {

        @Override
        public void onPenClicked() {
            // Pen and finger taps both contrast the strokes for the current cursor position.
            analysisController.contrastStroke(analysisEditText.getCursorPositon());
        }

        @Override
        public void onFiguerClicked() {
            analysisController.contrastStroke(analysisEditText.getCursorPositon());
        }

        @Override
        public void onSideKeyClicked() {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.open_by_word:
                    // Open, copy, share and save do nothing until an analysis has been started and
                    // has finished.
                    if (null == analysisTask || analysisTask.isRunning()) {
                        return;
                    }
                    String content = analysisEditText.getText();
                    analysisController.open(content);
                    break;
                case R.id.copy:
                    if (null == analysisTask || analysisTask.isRunning()) {
                        return;
                    }
                    analysisController.copy();
                    break;
                case R.id.share:
                    if (null == analysisTask || analysisTask.isRunning()) {
                        return;
                    }
                    analysisController.share();
                    break;
                case R.id.save:
                    if (null == analysisTask || analysisTask.isRunning()) {
                        return;
                    }
                    isIgnoreSaveAnalysisResult = false;
                    // Clearing the ignore flag lets onPause, reached through finish after the
                    // slide-out, store the edited result; RESULT_OK reports the save to the
                    // caller.
                    setResult(Activity.RESULT_OK);
                    startAnalyzerAreaAnimation(true);
                    break;
                case R.id.analyzer_cancel:
                    // Unlike the other buttons, cancel works even while analysis is running.
                    isIgnoreSaveAnalysisResult = true;
                    if (isSaved) {
                        updateResult();
                    }
                    startAnalyzerAreaAnimation(true);
                    break;
            }
        }
    };

    private void stopAnalyzerTask() {
        if (null != analysisTask) {
            analysisTask.cancel();
        }
        PageContentImage.release();
    }

    private void startAnalysisTask() {
        // The task is created once and reused; each call restarts analysis on the same instance.
        if (null == analysisTask) {
            analysisTask = new AnalysisTask(this);
            analysisTask.setCallBack(this);
        }

        analysisTask.startAnalysis();
    }

    /**
     * Restores the result recorded in onCreate: a non-empty one is set and written, otherwise a
     * result present now is cleared with its date and deleted; if both are empty nothing changes.
     */
    private void updateResult() {
        PageInfo pageInfo = PageModel.curentPageInfo();

        if (!StringUtils.isEmpty(analysisResult)) {
            pageInfo.setAnalysisResult(analysisResult);

            AnalysisResultWriter.saveAnalysisResult(this, pageInfo);
        } else if (!StringUtils.isEmpty(pageInfo.getAnalysisResult())) {
            pageInfo.setAnalysisDate(null);
            pageInfo.setAnalysisResult(null);

            AnalysisResultWriter.deleteAnalysisResult(pageInfo);
        }
    }

    /**
     * -1 means no pending password check; otherwise the millisecond time at which an encrypted
     * page was stopped.
     */
    private long onStopTime = -1;

    private void requestPwd() {

        if (onStopTime >= 0) {
            /**
             * 如果掩住了用户界面超过一定的时间,那么再次向用户提示输入密码.
             */
            long duration = System.currentTimeMillis() - onStopTime;
            // The elapsed milliseconds are compared with 180; at or above it the password screen
            // opens with request code 1003 and the window stays hidden until onActivityResult.
            if (duration >= 180) {
                PageUtils.requestPassword(this, PageModel.curentPageInfo().getPagePath(),
                        1003);
                return;
            }
        }

        // Under the limit, or with no stop time, the window is shown directly.
        onStopTime = -1;
        setVisible(true);
    }
}
