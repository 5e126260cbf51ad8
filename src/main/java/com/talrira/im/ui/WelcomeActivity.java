/*
 * Shows a swipeable pager of welcome pages, using either startup images parsed from a JSON list in
 * preferences or up to three bundled drawables whose count comes from WelcomeContext. The static
 * start overloads put the origin, login state and pre-config choice into intent extras, and
 * onCreate reads the first two before initViews builds the pager. Only the last page shows the
 * enter view, whose click stores show_welcome as false and routes to loading or to the permission
 * explanation, or simply finishes when opened from the main activity.
 */
package com.talrira.im.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrira.common.preference.AppPreferenceHelper;
import com.talrira.feature.splash.DownloadStartupImageTask;
import com.talrira.feature.welcome.R;
import com.talrira.feature.welcome.SplashUtil;
import com.talrira.feature.welcome.StartupImageData;
import com.talrira.feature.welcome.WelcomeContext;
import com.talrira.im.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Both come from intent extras and default to false.
     */
    private boolean mIsFromMainActivity;
    private boolean islogin;
    /**
     * Filled only by initViews from the welcome count; used when no startup images are stored.
     */
    private List<Integer> mImages = new ArrayList<>();
    private ViewPager mViewPager;
    private AppPreferenceHelper appPreferenceHelper = new AppPreferenceHelper();
    private static DownloadStartupImageTask downloadStartupImageTask;
    /**
     * When non-empty, this list replaces mImages for both page count and content.
     */
    private List<StartupImageData.StartupImage> startupImages = new ArrayList<>(0);

    /**
     * The overloads default the missing flags to false; start(context) becomes start(context,
     * false, false).
     */
    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean islogin) {
        start(context, false, islogin);
    }

    public static void start(Context context, boolean isFromMainActivity, boolean islogin) {

        final Intent intent = new Intent(context, WelcomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets these methods start the activity from a non-activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromMainActivity", isFromMainActivity);
        intent.putExtra("islogin", islogin);
        context.startActivity(intent);

    }

    /**
     * Same as the three-flag overload plus doPreConfig, which only onClickEnter reads.
     */
    public static void start(Context context, boolean isFromMainActivity, boolean islogin, boolean doPreConfig) {

        final Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromMainActivity", isFromMainActivity);
        intent.putExtra("islogin", islogin);
        intent.putExtra("doPreConfig", doPreConfig);
        context.startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window is configured before super.onCreate and setContentView, as Android requires
        // for window features.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) notSetStatusBarColor();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        supportActionBar(false);

        mIsFromMainActivity = getIntent().getBooleanExtra("isFromMainActivity", false);
        islogin = getIntent().getBooleanExtra("islogin", false);

        initViews();

    }

    private void initViews() {

        // The default "[]" parses to an empty list, so the bundled images are used.
        String str = appPreferenceHelper.getString("startup_image_list", "[]");
        Type type = new TypeToken<List<StartupImageData.StartupImage>>(){}.getType();
        startupImages = (List) WelcomeContext.instance.fromJSONString(str, type);

        // The permission is requested only when a rationale should be shown; the result goes to
        // the base class alone.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x01);
            }
        }

        // Each threshold adds one drawable, e.g. count 2 gives image1 and image2, and any count
        // above 3 still gives three pages.
        int count = WelcomeContext.instance.getWelcomeCount();
        if (count > 0) {
            mImages.add(R.drawable.welcome_image1);
        }
        if (count > 1) {
            mImages.add(R.drawable.welcome_image2);
        }
        if (count > 2) {
            mImages.add(R.drawable.welcome_image3);
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises any limit below 1 to 1, so a count of 0 still keeps one page offscreen.
        mViewPager.setOffscreenPageLimit(mImages.size());

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                container.removeView((View) object);

            }

            @Override
            public View instantiateItem(ViewGroup container, int position) {

                View view = LayoutInflater.from(mContext).inflate(R.layout.item_welcome, container, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
                View vEnter = view.findViewById(R.id.enter);
                Button button = (Button) view.findViewById(R.id.enterBtn);

                // Startup images are indexed by page position, which is valid because getCount
                // uses the same list.
                if (startupImages.size() > 0) {

                    SplashUtil.INSTANCE.showStartupImageList(imageView, position, startupImages.get(position).getUrl());

                } else imageView.setImageResource(mImages.get(position));

                // Only the last page shows the enter view, e.g. position 2 when there are three
                // pages.
                if (position == getCount() - 1) {
                    vEnter.setVisibility(View.VISIBLE);
                    vEnter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            onClickEnter();

                        }
                    });

                } else vEnter.setVisibility(View.GONE);

                container.addView(view);
                return view;

            }

            @Override
            public int getCount() {

                if (startupImages.size() > 0) return startupImages.size();
                else return mImages.size();

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the inflated views themselves, so identity is enough.
                return view == object;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * From the main activity this only closes; otherwise islogin picks loading or the permission
     * explanation, passing the doPreConfig extra, and then finishes.
     */
    public void onClickEnter() {

        getAppPreferenceHelper().putBoolean("show_welcome", false);

        if (!mIsFromMainActivity) {

            if (islogin) {

                // toLoading enters directly when the loading view is disabled.
                WelcomeContext.instance.toLoading(this);
                finish();

            } else {

                WelcomeContext.instance.onPermissions_explain(this
                        , mIsFromMainActivity
                        , getIntent().getBooleanExtra("doPreConfig", false));
                finish();

            }

        } else finish();

    }

    /**
     * Returns a new helper on each call instead of the field.
     */
    private AppPreferenceHelper getAppPreferenceHelper() {

        return new AppPreferenceHelper();

    }

}
