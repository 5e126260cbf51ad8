/*
 * Abstract activity base that gives each screen a shared top bar and status-bar handling. onCreate
 * may mark the window secure and drops the title feature. It then runs the subclass hooks in a
 * fixed order: loadViewLayout, binding the top-bar views, setListener, processLogic, and finally
 * applying the default status-bar color. onResume recolors the top bar from a configured gradient
 * or a theme color. Other helpers reveal top-bar parts on demand, convert between dp and px, hide
 * or show the soft keyboard, add RecyclerView dividers, and color the status bar unless
 * notSetStatusBarColor switched that off.
 */
package com.talrira.im.ui.rong;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.common.theme.CommonTheme;
import cn.talrira.util.BuildConfigUtil;

import com.talrira.common.CommonContext;
import com.talrira.talrira_rong.R;
import com.talrira.im.RongContext2;
import com.talrira.im.ui.rong.utils.ToastUtils;
import com.talrira.im.ui.rong.widget.RecycleViewDivider;
import com.talrira.im.utils.CommonUtils;
import com.talrira.ui.StatusBarKt;

public abstract class BaseActivity extends BaseActivity2 {
    public static final String TAG = "BaseActivity";

    public abstract void loadViewLayout();

    public abstract void processLogic();

    public abstract void setListener();

    public boolean hasMore;

    /**
     * Set to this activity in onCreate before any subclass hook runs, so hooks can use it as a
     * Context.
     */
    public Activity mContext;
    public Context appcontext;

    /**
     * The top-bar view fields are null until findViewById runs inside initView, and they stay null
     * when the loaded layout lacks the matching id.
     */
    public ImageView top_iv_left;
    public TextView top_tv_left;
    public LinearLayout top_rl_left;
    public TextView top_tv_title;
    public ImageView top_iv_right;
    public TextView top_tv_right;
    public RelativeLayout top_view;

    /**
     * 是否沉浸式状态栏
     * true 沉浸式
     * false 非沉浸式
     */
    private boolean mSetStatusBarColor = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag goes on the window before any content exists, so screenshots and screen
        // recording of this screen are blocked from the start.
        if (RongContext2.isScreenShotForbidden()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Requesting a window feature must happen before content is added, so this precedes
        // super.onCreate and initView, where loadViewLayout sets the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        appcontext = getApplication();
        mContext = this;
        // appcontext and mContext are assigned first so that every subclass hook called from
        // initView can already rely on them.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty configured start color selects the gradient background. Otherwise the theme
        // color is applied only when the theme callback enables it. Both branches rely on top_view
        // having been bound during onCreate.
        String text = BuildConfigUtil.INSTANCE.getString("common_status_bar_start_color", "");
        if (!"".equals(text)) {
            top_view.setBackground(CommonTheme.INSTANCE.drawableLinearGradient());
        } else {
            if (CommonContext.getComonCheckApiCallback().useTheme()) {
                setBackGround(CommonContext.getComonCheckApiCallback().getThemeColor());
            }
        }
    }


    /**
     * Colors the header and the status bar together; the status-bar half does nothing after
     * notSetStatusBarColor has been called.
     */
    public void setBackGround(int color) {
        setHeadBackgroundColor(color);
        setStatusBarColor(color);

    }

    public void setHeadBackgroundColor(int color) {
        top_view.setBackgroundColor(color);
    }

    /**
     * The layout must load before the top-bar lookups can find their views, and listeners are set
     * before processLogic runs. The default status-bar color comes last, and a theme color applied
     * in onResume may replace it.
     */
    private void initView() {
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        setStatusBarColor();
    }

    /**
     * Overload without arguments that fills the top-bar fields from the current layout.
     */
    public void findViewById() {
        top_iv_left = findViewById(R.id.top_iv_left);
        top_tv_left = findViewById(R.id.top_tv_left);
        top_rl_left = findViewById(R.id.top_rl_left);
        top_tv_title = findViewById(R.id.top_tv_title);

        top_iv_right = findViewById(R.id.top_iv_right);
        top_tv_right = findViewById(R.id.top_tv_right);

        top_view = findViewById(R.id.top_view);
    }

    public void showToast(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }

    /**
     * Only ever makes parts visible and never hides them, so a second call cannot remove what a
     * first call showed. Null or empty strings skip their part. Example: setTopTitle(true, null,
     * "Chat", false, "") shows the back icon, the clickable left container and the title, and
     * nothing on the right.
     */
    public void setTopTitle(boolean hasbackiv, String backtitle, String title, boolean hasrightiv, String tvright) {
        if (hasbackiv) {
            top_iv_left = findViewById(R.id.top_iv_left);
            top_iv_left.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(backtitle)) {
            top_tv_left = findViewById(R.id.top_tv_left);
            top_tv_left.setText(backtitle);
            top_tv_left.setVisibility(View.VISIBLE);
        }

        // The left container is only shown and made clickable when a back icon or back title was
        // requested above.
        if (hasbackiv || !TextUtils.isEmpty(backtitle)) {
            top_rl_left = findViewById(R.id.top_rl_left);
            top_rl_left.setVisibility(View.VISIBLE);
            // Left-side clicks are routed to onLeftClicked.
            top_rl_left.setOnClickListener(this::onLeftClicked);
        }

        if (!TextUtils.isEmpty(title)) {
            top_tv_title = findViewById(R.id.top_tv_title);
            top_tv_title.setVisibility(View.VISIBLE);
            top_tv_title.setText(title);

        }
        if (hasrightiv) {
            top_iv_right = findViewById(R.id.top_iv_right);
            top_iv_right.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(tvright)) {
            top_tv_right = findViewById(R.id.top_tv_right);
            if (checkNotNull(top_tv_right, "top_iv_right")) {
                top_tv_right.setText(tvright);
                top_tv_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logs a warning naming the view and returns false for null, so callers can skip the view
     * instead of dereferencing it.
     */
    public boolean checkNotNull(View v, String name) {
        if (v == null) {
            Log.w(TAG, name + " is null");
            return false;
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse. Example: 30 px at density 2.75 gives 10.909 + 0.5 = 11.409,
        // which becomes 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 异步隐藏软键盘
     */
    public void hideSoftInput(final Activity activity) {
        // The Handler is bound to the calling thread's looper, so hiding happens after the current
        // message finishes rather than immediately.
        new Handler().post(() -> CommonUtils.hideKeyboard(activity));
    }

    public void hideSoftInput(final View v) {
        new Handler().post(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(final View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the hide methods, this runs at once and is not posted.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onLowMemory() {
        // Requests a garbage collection before passing the callback on to the platform.
        Runtime.getRuntime().gc();
        super.onLowMemory();
    }

    /**
     * 给listview添加分隔线
     *
     * @param colorid
     */
    public void addHspiteLine(RecyclerView listview, int colorid) {
        // Passes the application context, horizontal orientation, a size of 1 and the resolved
        // color to RecycleViewDivider.
        listview.addItemDecoration(new RecycleViewDivider(this.getApplication(), LinearLayoutManager.HORIZONTAL,
                1, getResources().getColor(colorid)));
    }

    public void addHspiteLine(RecyclerView listview) {
        // Defaults the divider color to R.color.spiteColor.
        addHspiteLine(listview, R.color.spiteColor);
    }



    /**
     * 沉浸式状态栏
     */
    public void setStatusBarColor(int color) {
        Log.e(TAG, "setStatusBarColor(int color):" + color);
        // On Lollipop and later the translucent flag is cleared first so the window's own
        // status-bar color shows. KitKat delegates to StatusBarKt. Older versions are left
        // unchanged.
        if (mSetStatusBarColor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarKt.setStatusBarColor(this, color);
            }
        }



    }

    /**
     * 沉浸式状态栏
     */
    public void setStatusBarColor() {
        Log.e(TAG, "setStatusBarColor");
        // Default color used at the end of initView.
        setStatusBarColor(getResources().getColor(R.color.layout_top_background));
    }


    /**
     * 设置根布局参数
     */
    private static void setRootView(Activity activity) {
        // Expects setContentView to have run, because the content frame's first child is cast and
        // used directly; fitting system windows pads that child clear of the status bar.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        ((ViewGroup) parent.getChildAt(0)).setFitsSystemWindows(true);
    }

    /**
     * 设置状态栏占位视图
     *
     * @param activity
     * @param color
     * @return 状态栏占位视图
     */
    private static View createStatusBarView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        // Builds a strip as wide as its parent and exactly as tall as the status bar, filled with
        // the given color.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }


    /**
     * 非沉浸式状态栏
     */
    public void notSetStatusBarColor() {
        // Affects only calls made after this one. To stop the default color in initView, it has to
        // run before that point, for example from loadViewLayout or processLogic.
        mSetStatusBarColor = false;
    }

    /**
     * 获得状态栏高度
     *
     * @param activity 要获得状态栏高度的activity
     */
    public static int getStatusBarHeight(Activity activity) {

        // 获得状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform dimen is missing, the id is 0 and this lookup throws instead of
        // returning a height.
        return activity.getResources().getDimensionPixelOffset(resourceId);
    }
}
