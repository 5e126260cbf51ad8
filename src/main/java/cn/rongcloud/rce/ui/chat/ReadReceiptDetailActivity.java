package cn.rongcloud.rce.ui.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.rongcloud.rce.R;
import cn.rongcloud.rce.lib.GroupTask;
import cn.rongcloud.rce.lib.model.GroupMemberInfo;
import cn.rongcloud.rce.ui.BaseActivity;
import cn.rongcloud.rce.ui.utils.Const;

import com.talrira.business.BusinessContext;
import com.talrira.business.contact.IContactProvider;

import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.ImageSize;
import io.rong.imageloader.core.imageaware.ImageViewAware;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群组已读/未读人员名单
 */
public class ReadReceiptDetailActivity extends BaseActivity {

    /**
     * Lists the members of a group who have and have not read one message, in two pages: unread at
     * index 0, read at index 1.
     */
    private static final String TAG = "ReadReceiptDetailActivity";
    public ViewPager pager = null;
    public List<View> viewContainer = new ArrayList<View>();
    public List<String> titleContainer = new ArrayList<String>();
    public PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewContainer.size();
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView(viewContainer.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(viewContainer.get(position));
            return viewContainer.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleContainer.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
    private ImageView titleCursor;// 页卡标题的下标游标
    private TextView tv_title_read, tv_title_unread;// 页卡标头
    private View readView, unreadView;
    private int offset = 0;// 游标动画的偏移量
    private int currentCursorIndex = 0;// 初始下标为0
    private int screenWidth;
    private TextView promptReadText, promptUnreadText;// 页卡item提示
    private GridView gridRead, gridUnread;
    private List<GroupMemberInfo> readMember = new ArrayList<GroupMemberInfo>();
    public List<GroupMemberInfo> unreadMember = new ArrayList<GroupMemberInfo>();

    public Message message;

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        actionBar.setOptionVisible(View.INVISIBLE);
        actionBar.setMiddleTitle(getString(R.string.rce_read_receipt_detail_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rce_activity_read_receipt_detail);
        initViews();
        message = getIntent().getParcelableExtra(Const.MESSAGE);
        if (message == null) {
        }
    }

    /**
     * Splits the members into read and unread, skipping the current user. Both lists are cleared
     * first, so repeated calls replace the previous result rather than adding to it. An empty or
     * null list leaves both lists empty.
     */
    public void setReadReceiptMember(List<GroupMemberInfo> groupMemberList) {
        if (unreadMember == null && readMember == null) {
            return;
        }

        if (unreadMember != null) {
            unreadMember.clear();
        }
        if (readMember != null) {
            readMember.clear();
        }
        if (groupMemberList != null && groupMemberList.size() > 0) {
            for (GroupMemberInfo member : groupMemberList) {
                if (member.getMemberId().equals(RongIM.getInstance().getCurrentUserId()))
                    continue;
                if (isReadMember(member)) {
                    readMember.add(member);
                } else {
                    unreadMember.add(member);
                }
            }
            // Adds responders who are not in the member list to the read list, so people who read
            // the message but are not among the members passed in are still shown. Nothing is
            // added when message or its read receipt info is missing.
            Map<String, Long> userIdList = (message != null && message.getReadReceiptInfo() != null)
                    ? message.getReadReceiptInfo().getRespondUserIdList() : null;
            if (userIdList != null) {
                for (Map.Entry<String, Long> entry : userIdList.entrySet()) {
                    Object key = entry.getKey();
                    if (!isGroupMember(key.toString(), groupMemberList) &&
                            !isGroupMember(key.toString(), readMember)) {
                        GroupMemberInfo memberInfo = new GroupMemberInfo();
                        // If no cached user info is found, the id itself is used as the name with
                        // an empty portrait, which makes the grid fall back to the default avatar.
                        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(key.toString());
                        if (user != null) {
                            memberInfo.setId(key.toString());
                            memberInfo.setName(user.getName());
                            memberInfo.setPortraitUrl(user.getPortraitUri().toString());
                            memberInfo.setName(user.getName());
                        } else {
                            memberInfo.setId(key.toString());
                            memberInfo.setName(key.toString());
                            memberInfo.setPortraitUrl("");
                            memberInfo.setName(key.toString());
                        }
                        if (readMember != null)
                            readMember.add(memberInfo);
                    }
                }
            }
        }
    }

    /**
     * False whenever message, its receipt info or its responder map is missing or empty.
     */
    private boolean isReadMember(GroupMemberInfo member) {
        return message != null && message.getReadReceiptInfo() != null
                && message.getReadReceiptInfo().getRespondUserIdList() != null
                && message.getReadReceiptInfo().getRespondUserIdList().size() > 0
                && message.getReadReceiptInfo().getRespondUserIdList().containsKey(member.getMemberId());
    }

    /**
     * Compares by member id; a null or empty list never matches.
     */
    private boolean isGroupMember(String id, List<GroupMemberInfo> groupMemberList) {
        if (groupMemberList != null && groupMemberList.size() > 0) {
            for (GroupMemberInfo memberInfo : groupMemberList) {
                if (id.equals(memberInfo.getMemberId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化页卡内容区
     */
    private void initViews() {
        pager = (ViewPager) findViewById(R.id.view_pager_read_receipt);

        LayoutInflater inflater = LayoutInflater.from(this);
        readView = inflater.inflate(R.layout.rce_activity_read_receipt_tab, null);
        unreadView = inflater.inflate(R.layout.rce_activity_read_receipt_tab, null);

        // 将要分页显示的View装入数组中
        (viewContainer).add(unreadView);
        (viewContainer).add(readView);

        // 每个页面的Title数据
        tv_title_read = (TextView) findViewById(R.id.tv_title_read);
        tv_title_unread = (TextView) findViewById(R.id.tv_title_unread);
        tv_title_unread.setTextColor(getResources().getColor(R.color.color_button_blue));
        tv_title_read.setTextColor(getResources().getColor(R.color.color_normal_text));
        tv_title_unread.setText(String.format(getResources().getString(
                R.string.rce_read_receipt_unread_number), 0));
        tv_title_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0, false);
            }
        });
        tv_title_read.setText(String.format(getResources().getString(
                R.string.rce_read_receipt_read_number), 0));
        tv_title_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1, false);
            }
        });
        promptReadText = (TextView) readView.findViewById(R.id.tv_prompt);
        promptUnreadText = (TextView) unreadView.findViewById(R.id.tv_prompt);

        // Must run after viewContainer is filled, since the offset divides by its size.
        initCursorPosition();

        pager.setAdapter(mPagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener());
        pager.setCurrentItem(0, false);//初始为第一页
    }

    /**
     * 初始化数据
     */
    public void initDataView() {
        int readNum = 0;
        if (message != null && message.getReadReceiptInfo() != null
                && message.getReadReceiptInfo().getRespondUserIdList() != null) {
            // The read count is the size of the responder map, which may include the current user,
            // so it can differ from the size of readMember.
            readNum = message.getReadReceiptInfo().getRespondUserIdList().size();
        }
        tv_title_read.setText(String.format(getResources().getString(
                R.string.rce_read_receipt_read_number), readNum));
        int unreadNum = 0;
        if (unreadMember != null) {
            unreadNum = unreadMember.size();
        }
        tv_title_unread.setText(String.format(getResources().getString(
                R.string.rce_read_receipt_unread_number), unreadNum));

        // A missing page leaves the titles updated but shows no grid.
        if (readView == null || unreadView == null)
            return;
        gridRead = (GridView) readView.findViewById(R.id.gv_group_member);
        gridUnread = (GridView) unreadView.findViewById(R.id.gv_group_member);
        if (readMember != null && readMember.size() > 0) {
            GridAdapter memAdapter = new GridAdapter(this, readMember);
            gridRead.setAdapter(memAdapter);
            promptReadText.setVisibility(View.GONE);
        } else {
            // With nothing to show, the grid keeps its previous adapter and the page's prompt text
            // is shown instead.
            promptReadText.setVisibility(View.VISIBLE);
        }
        if (unreadMember != null && unreadMember.size() > 0) {
            GridAdapter memAdapter = new GridAdapter(this, unreadMember);
            gridUnread.setAdapter(memAdapter);
            promptUnreadText.setVisibility(View.GONE);
        } else {
            // An empty unread list means everyone has read the message, so the prompt text is
            // replaced with that message.
            promptUnreadText.setVisibility(View.VISIBLE);
            promptUnreadText.setText(getResources().getString(R.string.rce_read_receipt_all_read));
        }
    }

    /**
     * 初始化游标位置
     */
    private void initCursorPosition() {
        titleCursor = (ImageView) findViewById(R.id.img_title_cursor);
        // 获取游标图片宽度
        int bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.rce_ic_read_message_member_cursor).getWidth();
        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Centres the cursor under the first of the page titles: with a 1080 px screen, two pages
        // and a 60 px bitmap, offset is (540 - 60) / 2 = 240.
        offset = (screenWidth / viewContainer.size() - bmpW) / 2;//计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        titleCursor.setImageMatrix(matrix);//设置动画的初始位置
    }

    /**
     * 页卡切换后的回调
     */
    public void onPageSelected(int position) {
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Computed when the listener is created, so screenWidth must already be set by
         * initCursorPosition; with two pages each step is half the screen width.
         */
        public int step = (screenWidth) / (viewContainer.size());

        private PageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currentCursorIndex == 1) {//从页卡2到页卡1
                        // Moves back from one step to x = 0, not to offset, so after returning to
                        // page 0 the cursor sits at the left edge rather than its starting
                        // position.
                        animation = new TranslateAnimation(step, 0, 0, 0);
                        (tv_title_unread).setTextColor(getResources().getColor(R.color.color_button_blue));
                        (tv_title_read).setTextColor(getResources().getColor(R.color.color_normal_text));
                    }
                    break;

                case 1:
                    if (currentCursorIndex == 0) {//从页卡1到页卡2
                        animation = new TranslateAnimation(offset, step, 0, 0);
                        (tv_title_unread).setTextColor(getResources().getColor(R.color.color_normal_text));
                        (tv_title_read).setTextColor(getResources().getColor(R.color.color_button_blue));
                    }
                    break;
            }
            // Recorded even when no animation runs, so reselecting the current page does not
            // animate.
            currentCursorIndex = position;//重置页卡编号
            if (animation != null) {
                // Without fill-after the cursor would snap back to its matrix position when the
                // animation ends.
                animation.setFillAfter(true);// 页卡停在动画结束位置
                animation.setDuration(300);//设置动画时间
                titleCursor.startAnimation(animation);//开始动画
            }
            ReadReceiptDetailActivity.this.onPageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    // 成员适配器
    public class GridAdapter extends BaseAdapter {
        public Context context;
        private List<GroupMemberInfo> list;

        public GridAdapter(Context c, List<GroupMemberInfo> list) {
            this.list = list;
            context = c;
        }

        @Override
        public int getCount() {
            if (list != null)
                return list.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.rce_activity_read_receipt_grid_item, null);
            }
            AsyncImageView imageView = (AsyncImageView) convertView.findViewById(R.id.iv_avatar);
            TextView username = (TextView) convertView.findViewById(R.id.tv_username);

            final GroupMemberInfo bean = list.get(position);
            // The display name is looked up in the context of the message's target group, so
            // message must be non-null while the grid is shown.
            username.setText(GroupTask.getInstance().getDisplayName(message.getTargetId(), bean.getMemberId(), bean.getName()));
            final String avatarUri = bean.getPortraitUrl();
            if (TextUtils.isEmpty(avatarUri)) {
                setAvatar(imageView, bean.getMemberId(), bean.getName(), R.drawable.rc_default_portrait);
            } else {
                imageView.setAvatar(Uri.parse(avatarUri));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IContactProvider contact = BusinessContext.Companion.getContact();
                    if (contact != null) {
                        contact.startUserDetialByImid(ReadReceiptDetailActivity.this, bean.getMemberId());
                    }
                }
            });
            // Only the last cell gets 8 dp of bottom padding. Every other cell is reset to zero
            // because convertView may be a recycled last cell.
            int endPosition = list.size() - 1;
            if (position != endPosition) {
                username.setPadding(0, 0, 0, 0); //设置第四个padding
            } else {
                username.setPadding(0, 0, 0, RongUtils.dip2px(8));
            }
            return convertView;
        }

        public void setAvatar(AsyncImageView imageView, String targetId, String localPath, int defResId) {

            ImageViewAware imageAware = null;
            imageAware = new ImageViewAware(imageView);
            // Requests an 80 by 80 decode size for the avatar.
            ImageSize imageSize = new ImageSize(80, 80);
            DisplayImageOptions options = createDisplayImageOptions(imageView, defResId, true, localPath);
            ImageLoader.getInstance().displayImage("avatar://" + targetId, imageAware, options, imageSize, null, null);
        }

        /**
         * Calls the AsyncImageView method of the same name through reflection. If lookup or
         * invocation fails, the error is logged and null is returned, so displayImage receives
         * null options.
         */
        private DisplayImageOptions createDisplayImageOptions(AsyncImageView imageView, int defResId, boolean isClickToRetry, String key) {
            DisplayImageOptions displayImageOptions = null;
            Method met = null;
            try {
                met = AsyncImageView.class.getMethod("createDisplayImageOptions", new Class[]{int.class, boolean.class, String.class});
                met.setAccessible(true);
                displayImageOptions = (DisplayImageOptions) met.invoke(imageView, new Object[]{defResId, isClickToRetry, key});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Log.e("Rong", "createDisplayImageOptions:" + e.getMessage(), e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e("Rong", "createDisplayImageOptions:" + e.getMessage(), e);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.e("Rong", "createDisplayImageOptions:" + e.getMessage(), e);
            }
            return displayImageOptions;

        }
    }
}
