package com.lornevan.enote.notepad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.baidu.BaiduAgent;
import com.lornevan.enote.notepad.editor.EditController;
import com.lornevan.enote.notepad.logic.model.BookModel;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.ui.dialog.DatePickDialog;
import com.lornevan.enote.notepad.utils.PageUtils;
import com.lornevan.enote.notepad.utils.ShowLogUtils;
import com.lornevan.enote.notepad.utils.StringUtils;
import com.lornevan.enote.notepad.widget.AlwaysMarqueeTextView;
import com.lornevan.enote.notepad.widget.TitleInputView;
import com.lornevan.enote.notepad.widget.animation.AnimatorFactory;
import com.lornevan.enote.notepad.widget.animation.ScaleAnimator;

import java.util.Date;

public class PageEditView extends RelativeLayout {

    private static final String TAG = "PageEditView";
    public static final int ANIMATION_DURATION = 300;

    private EditController editController;
    private AlwaysMarqueeTextView bookNameText;

    private TextView titleText;
    private TitleInputView titleInput;

    private TextView dateText;
    private TextView pageNumberText;
    private TextView todoText;
    private ImageView specialMark;

    private Intent dropAction;
    private Intent clickAction;
    private String mButtoText = "";

    /**
     * Asked first on every click; when it returns true the click goes no further.
     */
    private HideOutlineNotifyReceiver hideOutlineNotifyReceiver;

    public interface HideOutlineNotifyReceiver {
        boolean onHideNotify();
    }

    public PageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditController(EditController editController) {
        this.editController = editController;
    }

    public void setHideOutlineNotifyReceiver(HideOutlineNotifyReceiver hideOutlineNotifyReceiver) {
        this.hideOutlineNotifyReceiver = hideOutlineNotifyReceiver;
    }

    public void closeTitleInput(boolean notifyTitleChange) {
        titleInput.getVisibility();
    }
    /**
     * Acts only while the input is visible, storing the notify flag on the input view before
     * hiding it; a hidden input keeps its previous flag.
     */
    public void closeTitleInputText(boolean notifyTitleChange) {
        if (titleInput.getVisibility() == View.VISIBLE) {
            titleInput.setNotifyTitleChange(notifyTitleChange);
            titleInput.setVisibility(View.GONE);
        }
    }
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public boolean isShowTitleInputView() {
        return (titleInput.getVisibility() == View.VISIBLE);
    }

    /**
     * Rebuilds every header field from the current page and book, and reapplies the mark icon
     * last.
     */
    public void updateUI() {
        PageInfo page = PageModel.curentPageInfo();
        int maxPageNumber = BookModel.current().getPageCount();
        int pageNumber = page.getPageNumber();
        // Clamps the page number to the book's page count, so page 12 in a 10-page book shows as
        // 10/10.
        pageNumber = pageNumber > maxPageNumber ? maxPageNumber : pageNumber;
        // Html spans give the current number and the total different colors around the slash.
        Spanned pageNumberText = Html.fromHtml("<font color=#323232>" +
                pageNumber + "</font>/<font color=#a99f77>" + maxPageNumber + "</font>");
        this.pageNumberText.setText(pageNumberText);
        String date = PageUtils.getPageDate(page, getContext());
        dateText.setText(Html.fromHtml("<u>" + date + "</u>"));

        String bookName = GDef.getShowBookName();
        //名称为 a/b/c 形式的路径，目前只显示最后的笔记名称
        String[] strArray = bookName.split("/");
        // Keeps only the last path segment, so "work/notes/plan" becomes "plan"; a name with no
        // slash is kept whole.
        bookName = strArray[strArray.length - 1];
        ShowLogUtils.showLog("bookName", bookName);
        if (bookName != null) {
            bookNameText.setText(getContext().getString(R.string.label_book_name_format, bookName));
        }

        //会议笔记 隐藏时间设置，显示todo菜单项
        if (PathDef.STORAGE_PATH.contains(PathDef.MEETING_FOLDER)) {
            dateText.setVisibility(View.GONE);
            todoText.setVisibility(View.VISIBLE);
        } else {
            todoText.setVisibility(View.GONE);
            dateText.setVisibility(View.VISIBLE);
        }

        setSpecialMarkImage(page);
    }

    /**
     * Stores the date on the current page, shows it as month-day plus weekday underlined, and
     * marks the ink browser modified. It then mirrors the date into BrowserModel at pageNumber -
     * 1, because page numbers start at 1 and the browser list at 0, and rebuilds the browser data
     * from that page.
     */
    public void updateDateText(Date date) {
        PageInfo info = PageModel.curentPageInfo();
        info.setPickDate(date);
        String dateStr = StringUtils.dateToString("MM-dd E", date);
        dateText.setText(Html.fromHtml("<u>" + dateStr + "</u>"));
        editController.getInkBrowser().setModified(true);
        BrowserModel browserModel = BrowserModel.getInstance();
        browserModel.getPageInfo(info.getPageNumber() - 1).setPickDate(date);
        browserModel.reBuildData(false, info.getPageNumber());
    }

    /**
     * Expects at least four ints: x, y, width and height of the source item. It returns early on a
     * null array or an empty name, and the name is not used otherwise.
     */
    public void startAnimation(int[] coordinate, String notebookName) {
        if (coordinate == null || StringUtils.isEmpty(notebookName)) {
            return;
        }
        Log.d(TAG, "startAnimation: itemXY[2] = " + coordinate[2] + " itemXY[3] = " + coordinate[3]);
        this.setVisibility(View.INVISIBLE);
        // The snapshot matches the view's current size. Bitmap.createBitmap throws if either
        // dimension is zero, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        Rect from = new Rect(0, 0, coordinate[2], coordinate[3]);
        // The rectangle is sized first and then moved, so {40, 100, 200, 150} gives Rect(40, 100,
        // 240, 250).
        from.offset(coordinate[0], coordinate[1]);
        Rect to = DeviceInfo.WindowRect;
        final ScaleAnimator animator = new ScaleAnimator(getContext());
        AnimatorFactory.Animation anim = animator.makeScaleIn(bitmap, from, to);
        // The view was made invisible above, so this completion callback is where it becomes
        // visible again and the scaling overlay is dismissed.
        anim.addListener(new AnimatorFactory.Listener() {
            @Override
            public void onComplete() {
                PageEditView.this.setVisibility(View.VISIBLE);
                animator.dismiss();
            }
        });
        anim.start();
    }


    /**
     * Looks up every child used by the other methods and attaches the single shared click
     * listener. The cancel and finish buttons are looked up inside the title input view.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        pageNumberText = (TextView) findViewById(R.id.page_number);
        dateText = (TextView) findViewById(R.id.edit_date);
        dateText.setOnClickListener(clickListener);
        todoText = (TextView) findViewById(R.id.todo_text);
        todoText.setOnClickListener(clickListener);
        bookNameText = (AlwaysMarqueeTextView) findViewById(R.id.book_name);
        specialMark = (ImageView) findViewById(R.id.mark);
        specialMark.setOnClickListener(clickListener);
        titleText = (TextView) findViewById(R.id.bar_title_edit);
        titleText.setOnClickListener(clickListener);
        titleInput = (TitleInputView) findViewById(R.id.title_input_view);
        titleInput.findViewById(R.id.title_cancel).setOnClickListener(clickListener);
        titleInput.findViewById(R.id.title_finish).setOnClickListener(clickListener);
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the outline receiver reports that it hid the outline, the tap only closes the
            // outline and triggers no header action.
            if (hideOutlineNotifyReceiver != null) {
                boolean hideOutline = hideOutlineNotifyReceiver.onHideNotify();
                if (hideOutline) {
                    return;
                }
            }
            int id = v.getId();
            if (id == R.id.edit_date) {
                DatePickDialog datePickDialog = new DatePickDialog(getContext(), PageModel.curentPageInfo());
                datePickDialog.setDateChangedListener(dateChangedListener);
                datePickDialog.show();
                // Repositions the dialog after show(), then ends the ink editing UI so a pending
                // edit does not stay active under the dialog.
                datePickDialog.upDatePosition();
                editController.getInkBrowser().endEditUI();

            } else if (id == R.id.todo_text) {
                //先结束活动性原生模板笔记一
                editController.getInkBrowser().endActiveShapeUI();
                addTodoTask();
            } else if (id == R.id.mark) {
                setSpecialMark();
            } else if (id == R.id.bar_title_edit) {
                showTitleInput();
                editController.getInkBrowser().endEditUI();
            } else if (id == R.id.title_cancel) {
                // Cancel hides the input without saving. In text mode it restores the free input
                // editor and its controls, the same as finish does.
                titleInput.setVisibility(View.GONE);
                if (editController.isCurrTextMode()) {
                    editController.showFreeInputEditText(true);
                    editController.setFreeControllView(true);
                }
            } else if (id == R.id.title_finish) {
                titleInput.setVisibility(View.GONE);

                /**
                 * 点击标题完成按钮隐藏标题输入,保存标题
                 */
                titleInput.saveTitle();
                // The title is saved only on finish; the text-mode restore that follows matches
                // the cancel path.
                if (editController.isCurrTextMode()) {
                    editController.showFreeInputEditText(true);
                    editController.setFreeControllView(true);
                }
            }
        }
    };


    private final DatePickDialog.DateChangedListener dateChangedListener = new DatePickDialog.DateChangedListener() {
        @Override
        public void onPageDateChanged(Date newDate) {
            updateDateText(newDate);
        }
    };

    /**
     * Toggles the mark between 1 and 0, and any stored value other than 1 counts as unmarked and
     * becomes 1. The star event is counted only when adding the mark. The modify date, icon and
     * modified flag are then updated, and the new value is mirrored into BrowserModel at
     * pageNumber - 1 before rebuilding.
     */
    private void setSpecialMark() {
        PageInfo page = PageModel.curentPageInfo();
        boolean pressed = page.getSpecialMark() == 1;
        page.setSpecialMark(pressed ? 0 : 1);
        if (pressed == false/*之前是没有标志的*/) {//add star
            BaiduAgent.onEventTimes(getContext(), "notepad_add_star", 0);
        }
        page.setModifyDate(new Date());
        setSpecialMarkImage(page);
        editController.getInkBrowser().setModified(true);
        BrowserModel browserModel = BrowserModel.getInstance();
        browserModel.getPageInfo(page.getPageNumber() - 1).setSpecialMark(page.getSpecialMark());
        browserModel.reBuildData(false, page.getPageNumber());
    }

    private void setSpecialMarkImage(PageInfo info) {
        if (info.getSpecialMark() == 1) {
            specialMark.setBackgroundResource(R.drawable.special_mark_pressed);
        } else {
            specialMark.setBackgroundResource(R.drawable.special_mark_normal);
        }
    }

    /**
     * Does nothing when the input is already open. Otherwise it clears any ink selection first and
     * then shows the input.
     */
    public void showTitleInput() {
        if (titleInput.getVisibility() != VISIBLE) {
            if (editController.getInkBrowser().isSelectionNode()) {
                editController.getInkBrowser().clearSelection();
            }
            titleInput.setVisibility(View.VISIBLE);
        }
    }

    public TitleInputView getTitleInputView() {
        return titleInput;
    }

    public boolean inRangeOfView(MotionEvent event) {
        int[] location = new int[2];
        todoText.getLocationOnScreen(location);
        int top = location[1];
        int left = location[0];
        return !(event.getX() < left || event.getX() > left + todoText.getWidth() ||
                event.getY() < top || event.getY() > top + todoText.getHeight());
    }

    public boolean getTodoVisible() {
        return todoText.getVisibility() == View.VISIBLE;
    }

    /**
     * Sets the uri as the data of dropAction and launches it with request code 1004, the same code
     * as addTodoTask, so onActivityResult handles both. The context must be an Activity for the
     * cast to succeed.
     */
    public void allTodoTask(Uri uri) {
        dropAction.setData(uri);
        ((Activity) getContext()).startActivityForResult(dropAction, 1004);

    }

    public void addTodoTask() {
        ((Activity) getContext()).startActivityForResult(clickAction, 1004);
    }

    public boolean onActivityResult(int requestCode, Intent data) {
        if (requestCode == 1004) {
            String buttonText = mButtoText;
            GDef.setButtonText(buttonText);
            if (data != null && data.getStringExtra("todo") != null) {
                buttonText += data.getStringExtra("todo");
                GDef.setTodoText(data.getExtras().getString("todo"));
            }
            todoText.setText(buttonText);
            return true;
        } else {
            return false;
        }
    }

    public void setDropAndClickAction(Intent action) {
        Bundle bundle = action.getExtras();
        if (bundle != null) {
            this.dropAction = (Intent) bundle.getParcelable("drag_drop_action");
            this.clickAction = (Intent) bundle.getParcelable("click_action");
            String buttonText = bundle.getString("button_text");
            mButtoText = buttonText;
            GDef.setDropAction(dropAction);
            GDef.setClickAction(clickAction);
            GDef.setButtonText(buttonText);
            //获取todo的文本值

            if (bundle.getString("todo") != null) {
                buttonText += bundle.getString("todo");
                GDef.setTodoText(bundle.getString("todo"));
            }
            todoText.setText(buttonText);
        }
    }

    public void setActionDisableBackground() {
        if (todoText.getVisibility() == View.GONE)
            return;
        Resources res = getResources();
        float paddingLeft = res.getDimension(R.dimen.actionpaddingbackground);

        int paddingLeft_Icon = (int) res.getDimension(R.dimen.actionpaddingleft);
        Drawable drawable = res.getDrawable(R.drawable.ic_move_to_todo_disable);
        // Places the icon above the text and shifts it right by actionpaddingleft, keeping its
        // intrinsic minimum size.
        drawable.setBounds(paddingLeft_Icon, 0, paddingLeft_Icon + drawable.getMinimumWidth(), drawable.getMinimumHeight());
        todoText.setCompoundDrawables(null, drawable, null, null);
        todoText.setCompoundDrawablePadding((int) paddingLeft);

    }

    /**
     * Same layout as the disabled state but with the normal icon and white text.
     */
    public void setActionNormalBackground() {
        if (todoText.getVisibility() == View.GONE)
            return;
        Resources res = getResources();
        float paddingLeft = res.getDimension(R.dimen.actionpaddingbackground);
        //设置图片的位置
        Drawable drawable = res.getDrawable(R.drawable.ic_move_to_todo_normal);
        int paddingLeft_Icon = (int) res.getDimension(R.dimen.actionpaddingleft);
        drawable.setBounds(paddingLeft_Icon, 0, paddingLeft_Icon + drawable.getMinimumWidth(), drawable.getMinimumHeight());
        todoText.setCompoundDrawables(null, drawable, null, null);
        todoText.setCompoundDrawablePadding((int) paddingLeft);
        todoText.setTextColor(Color.WHITE);

    }

    /**
     * Pressed state, with the press icon and white text.
     */
    public void setActionPressBackground() {
        if (todoText.getVisibility() == View.GONE)
            return;
        Resources res = getResources();
        float paddingLeft = res.getDimension(R.dimen.actionpaddingbackground);

        Drawable drawable = res.getDrawable(R.drawable.ic_move_to_todo_press);

        int paddingLeft_Icon = (int) res.getDimension(R.dimen.actionpaddingleft);
        drawable.setBounds(paddingLeft_Icon, 0, paddingLeft_Icon + drawable.getMinimumWidth(), drawable.getMinimumHeight());
        todoText.setCompoundDrawables(null, drawable, null, null);
        todoText.setCompoundDrawablePadding((int) paddingLeft);

        todoText.setTextColor(Color.WHITE);

    }


    /**
     * Removes the icon entirely and restores the bottom-bar text color, keeping the same drawable
     * padding as the other states.
     */
    public void setActionHideBackground() {
        if (todoText.getVisibility() == View.GONE)
            return;
        Resources res = getResources();
        float paddingLeft = res.getDimension(R.dimen.actionpaddingbackground);

        int textColor = res.getColor(R.color.bottom_bar_text_color);
        todoText.setCompoundDrawables(null, null, null, null);
        todoText.setCompoundDrawablePadding((int) paddingLeft);
        todoText.setTextColor(textColor);

    }


}
