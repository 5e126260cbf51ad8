/*
 * Base activity that shows each subclass's layout inside a content area beneath a shared title
 * bar. onCreate installs the frame layout, caches the bar's views, and colors the bar and status
 * bar from the theme. It then routes the back and option buttons to the overridable onBackClick
 * and onOptionClick, reads the isFromPush flag from the launch URI, and finally hands a new
 * ActionBar to onCreateActionBar. The overridden setContentView methods add into the cached
 * content container, and ActionBar edits the cached bar views, so both may be used only after
 * super.onCreate has run.
 */
package cn.rongcloud.rce.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.talrira.common.theme.CommonTheme;
import cn.talrira.util.BuildConfigUtil;
import cn.rongcloud.rce.R;
import cn.rongcloud.rce.lib.log.RceLog;

import com.talrira.business.BusinessContext;
import com.talrira.ui.StatusBarKt;

public class BaseActivity extends FragmentActivity {
    public final String TAG = getClass().getSimpleName();

    private ViewGroup titleLinearLayout;
    private ViewGroup contentLinearLayout;
    public boolean isPush;

    public ActionBar actionBar;
    private ViewGroup actionBarContainer;
    private ImageButton backImgBtn;
    private Button backBtn;
    private ImageButton optionImgBtn;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView tvMidTitle;

    private int themeColor;

    @Override
    public void setContentView(int layoutResId)
    {
        Context context = BaseActivity.this;
        // Passing the container as the root attaches the inflated layout to it;
        // contentLinearLayout is null until onCreate, so calling this earlier throws.
        LayoutInflater.from(context).inflate(layoutResId, contentLinearLayout);
    }

    @Override
    public void setContentView(View view)
    {
        // Like the resource overload, this adds into the content area instead of replacing the
        // whole window content, keeping the title bar in place.
        contentLinearLayout.addView(view);
    }

    /**
     * Subclasses override this to configure the bar; an override that skips super leaves the
     * actionBar field null.
     */
    public void onCreateActionBar(ActionBar actionBar)
    {
        this.actionBar = actionBar;
    }

    /**
     * Both the image back button and the text back button call this; the default simply finishes
     * the activity.
     */
    public void onBackClick()
    {
        finish();
    }

    public void onOptionClick()
    {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    public void onCreate(Bundle savedInstanceState)
    {
        RceLog.i(TAG, "onCreate, savedInstanceState = " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // The superclass method is used because this class's own setContentView would add into
        // contentLinearLayout, which has not been looked up yet.
        super.setContentView(R.layout.rce_activity_base);

        themeColor = BusinessContext.Companion.getTheme().getThemeColor(BaseActivity.this);

        actionBarContainer = findViewById(R.id.rl_actionbar);
        backImgBtn = findViewById(R.id.imgbtn_nav_back);
        backBtn = findViewById(R.id.btn_left);
        optionImgBtn = findViewById(R.id.imgbtn_nav_option);
        titleTextView = findViewById(R.id.tv_nav_title);
        subTitleTextView = findViewById(R.id.tv_nav_sub_title);

        titleLinearLayout = findViewById(R.id.ll_nav_title);
        contentLinearLayout = findViewById(R.id.ll_content);
        tvMidTitle = findViewById(R.id.tv_nav_mid_title);
        // A non-empty common_status_bar_start_color setting selects a gradient background; when it
        // is missing, the default empty string gives a flat theme color.
        if (!"".equals(BuildConfigUtil.INSTANCE.getString("common_status_bar_start_color",""))){
            actionBarContainer.setBackground(CommonTheme.INSTANCE.drawableLinearGradient());
        }else{
            actionBarContainer.setBackgroundColor(themeColor);
        }
        // The status bar gets the flat theme color even when the bar uses the gradient; a subclass
        // can skip this by calling notSetStatusBarColor before super.onCreate.
        setStatusBarColor(themeColor);

        backImgBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackClick();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        optionImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClick();
            }
        });

        Intent intent = getIntent();
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
        }

        // isPush becomes true only when the parameter equals exactly "true", so isFromPush=TRUE or
        // 1 leaves it false, and without a data URI it stays false.
        if(uri != null) {
            String isFromPush = uri.getQueryParameter("isFromPush");
            isPush = isFromPush != null && isFromPush.equals("true");
        }

        // Called last so an override can rely on every cached view and on isPush.
        onCreateActionBar(new ActionBar());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestroy()
    {
        RceLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * An inner class, so its methods act directly on the enclosing activity's cached views and are
     * valid only after onCreate.
     */
    public class ActionBar
    {
        public void setBackDrawable(Drawable drawable)
        {
            backImgBtn.setVisibility(View.VISIBLE);
            backImgBtn.setImageDrawable(drawable);
        }

        public void setOptionDrawable(Drawable drawable)
        {
            optionImgBtn.setVisibility(View.VISIBLE);
            optionImgBtn.setImageDrawable(drawable);
        }

        public void setOptionVisible(int visibility) {
            optionImgBtn.setVisibility(visibility);
        }

        public void setTitle(String title)
        {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        public void setTitle(int id)
        {
            setTitle(getString(id));
        }

        /**
         * A null or empty subtitle hides the view; any other value shows it in the gray text
         * color.
         */
        public void setSubTitle(String subTitle) {
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleTextView.setVisibility(View.VISIBLE);
                subTitleTextView.setText(subTitle);
                subTitleTextView.setTextColor(getResources().getColor(R.color.color_gray_text));
            } else {
                subTitleTextView.setVisibility(View.GONE);
            }
        }

        public void setActionBarVisibility(int visibility){
            actionBarContainer.setVisibility(visibility);
        }

        public void setMiddleTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                tvMidTitle.setVisibility(View.VISIBLE);
                tvMidTitle.setText(title);
            } else {
                tvMidTitle.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the built-in buttons and title group and inflates the custom layout into the bar
         * container; inflating with a root returns that root, so the returned view is the
         * container, not the new layout.
         */
        public View setActionBar(int layoutResId)
        {
            backImgBtn.setVisibility(View.GONE);
            optionImgBtn.setVisibility(View.GONE);
            titleLinearLayout.setVisibility(View.GONE);
            return LayoutInflater.from(BaseActivity.this).inflate(layoutResId, actionBarContainer);
        }
    }

    /**
     * Starts true, so status bar coloring is on unless notSetStatusBarColor turns it off first.
     */
    private boolean mSetStatusBarColor = true;

    public void setStatusBarColor(int color) {
        if (!mSetStatusBarColor) {
            return;
        }
        // From API 21 the window colors the status bar itself once the translucent flag is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            // On API 19 and 20, the style_bjsw setting chooses a helper; otherwise a colored view
            // is drawn under a translucent status bar.
            if (BuildConfigUtil.INSTANCE.getBoolean("style_bjsw", false)) {
                StatusBarKt.setStatusBarColor(this, color);
            } else {
                Window window = getWindow();
                //设置透明状态栏,这样才能让 ContentView 向上
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup contentView = ((ViewGroup) window.getDecorView());
                View statusBarView = createStatusBarView(this, color);
                // The fake bar sits on the decor view at status bar height, and setRootView makes
                // the content's first child fit system windows so it is padded below that bar.
                contentView.addView(statusBarView);
                setRootView(this);
            }
        }
    }

    public void notSetStatusBarColor() {
        mSetStatusBarColor = false;
    }
    /**
     * 设置根布局参数
     */
    private static void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Assumes the content frame's first child is a ViewGroup; in this activity that is the
        // root of rce_activity_base.
        ViewGroup childView = (ViewGroup) parent.getChildAt(0);
        childView.setFitsSystemWindows(true);
    }

    /**
     * 创建假的 statusbar
     */
    private static View createStatusBarView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // 获得状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // If the platform dimension is not found, getIdentifier returns 0 and this lookup throws
        // Resources.NotFoundException.
        return activity.getResources().getDimensionPixelOffset(resourceId);
    }
}
