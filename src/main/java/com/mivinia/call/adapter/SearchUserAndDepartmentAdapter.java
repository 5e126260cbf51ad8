/*
 * Drives a mixed search list whose items are plain Objects. getItemViewType picks the row type
 * from each item's runtime class: DepartmentItem gives a department row, DepartmentMemberBean
 * gives a member row, and anything else gives a title row read as a String. onCreateViewHolder
 * inflates the matching layout and attaches the item click listeners. onBindViewHolder then fills
 * the holder, coloring query matches from the shared text field. Member rows also read the
 * AppConfigInfo fetched once in the constructor, which decides the right-column field and whether
 * department and duty are shown.
 */
package com.mivinia.call.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.business.contact.ImageViewExKt;

import com.talrira.app.bean.AppConfigInfo;
import com.talrira.contactkit.R;
import com.mivinia.call.ContactContext;
import com.mivinia.call.activity.base.RecyclerAdapter.OnItemClickListener;
import com.mivinia.call.activity.base.RecyclerAdapter.OnItemLongClickListener;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.dao.DutyBean;
import com.mivinia.call.util.PinyinUtils;
import com.mivinia.call.util.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUserAndDepartmentAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    public static final int TITLE_TYPE = 0;
    public static final int DEPARTMENT_TYPE = 1;
    public static final int USER_TYPE = 2;




    /**
     * Search query shared by every bind; when it is empty or null, names are shown without
     * highlighting.
     */
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SearchUserAndDepartmentAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // Config is read once here and reused on every member bind; the cast requires
        // ContactContext to return an AppConfigInfo.
        appConfigInfo = (AppConfigInfo) getConfig(context);
    }

    public List<Object> list;
    public LayoutInflater mInflater;
    public Context context;
    public AppConfigInfo appConfigInfo;

    public Object getConfig(Context context) {
        return ContactContext.instance.getConfig(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view = null;
        switch (viewType) {
            case TITLE_TYPE:
                view = mInflater.inflate(R.layout.search_title_item, parent, false);
                holder = new TitleHolder(view);
                break;
            case DEPARTMENT_TYPE:
                view = mInflater.inflate(R.layout.search_department_item, parent, false);
                holder = new DepartmentHolder(view);
                break;
            case USER_TYPE:
            // USER_TYPE and any unknown type share the member layout, matching the default branch
            // in onBindViewHolder.
            default:
                view = mInflater.inflate(R.layout.search_result_item, parent,
                        false);
                holder = new UserHolder(view);
                break;
        }
        // Listeners are attached only when a holder is created, so a listener set afterwards never
        // reaches existing holders. The position passed is the layout position at click time, not
        // the position at creation.
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                if (list != null && !list.isEmpty()) {
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
        if (mLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                if (list != null && !list.isEmpty()) {
                    mLongClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Returning true consumes the long press, even when the list is empty, so no
                // ordinary click follows it.
                return true;
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TITLE_TYPE:
                TitleHolder titleHolder = (TitleHolder) holder;
                // Title rows need their item to be a String, because every unmatched class is
                // typed as a title.
                String s = (String) list.get(position);
                titleHolder.tvTitle.setText(s);
                break;
            case DEPARTMENT_TYPE:
                DepartmentHolder departmentHolder = (DepartmentHolder) holder;
                DepartmentItem departmentItem = (DepartmentItem) list.get(position);
                String departmentName = departmentItem.getName();
                // Department names get the same first-occurrence, per-character highlighting used
                // for member names.
                if (TextUtils.isEmpty(text)) {
                    departmentHolder.tvName.setText(departmentItem.getName());
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(departmentName);
                    char[] textCharArray = text.toCharArray();
                    for (char c : textCharArray) {
                        if (departmentName.contains(String.valueOf(c))) {
                            int start = departmentName.indexOf(String.valueOf(c));
                            if (start >= 0) {
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#2C92F7")), start, start + 1,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    departmentHolder.tvName.setText(style);
                }
                break;
            case USER_TYPE:
            default:
                UserHolder userHolder = (UserHolder) holder;
                DepartmentMemberBean bean = (DepartmentMemberBean) list.get(position);
                // A null member returns before any view is touched, so a recycled holder keeps
                // whatever it showed before.
                if (bean == null) {
                    return;
                }
                // The plain name is set first and is replaced below by the highlighted version
                // when a query is present.
                userHolder.tvName.setText(bean.getName());

                // The placeholder is resolved by drawable name at runtime: "FEMALE" gives the girl
                // icon, "MALE" the boy icon, and any other or missing gender the neutral icon.
                int def = getImageByName("emp_ab_icon_placeholder_null");
                if ("FEMALE".equals(bean.getGender()))
                    def = getImageByName("emp_ab_icon_placeholder_girl");
                if ("MALE".equals(bean.getGender()))
                    def = getImageByName("emp_ab_icon_placeholder_boy");
                if ("UNKNOWN".equals(bean.getGender()))
                    def = getImageByName("emp_ab_icon_placeholder_null");

                ImageViewExKt.showUserIcon(userHolder.avatar,context,bean.getUser().getPortraitUri(),def,def);
                String name = bean.getName();
                String phone = bean.getUser().getPhone();
                String cellphone = bean.getUser().getEmpBusinessPhone();
                if (TextUtils.isEmpty(text)) {
                    userHolder.tvName.setText(name);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(name);
                    char[] textCharArray = text.toCharArray();
                    for (char c : textCharArray) {
                        if (name.contains(String.valueOf(c))) {
                            int start = name.indexOf(String.valueOf(c));
                            if (start >= 0) {
                                style.setSpan(new ForegroundColorSpan(Color.parseColor("#2C92F7")), start, start + 1,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }


                    // The tel view is cleared or filled here from the user's phones. For a
                    // numeric query the right-column block below leaves it as set here, so the
                    // search highlighting in tel survives.
                    if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(cellphone)) {
                        userHolder.tvPhone.setVisibility(View.GONE);
                    } else {
                        userHolder.tvPhone.setVisibility(View.VISIBLE);
                        SpannableStringBuilder style2 = new SpannableStringBuilder();

                        // Numbers are colored only for a query that PinyinUtils.isNumber accepts.
                        // Each regex match of the query in the number is colored, and three spaces
                        // separate the two numbers.
                        if (!TextUtils.isEmpty(phone) && PinyinUtils.isNumber(text)) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(phone);
                            Pattern p = Pattern.compile(text);
                            Matcher m = p.matcher(phone);
                            while (m.find()) {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2C92F7")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            style2.append(builder);
                            style2.append("   ");
                        }

                        if (!TextUtils.isEmpty(cellphone) && PinyinUtils.isNumber(text)) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(cellphone);
                            Pattern p = Pattern.compile(text);
                            Matcher m = p.matcher(cellphone);
                            while (m.find()) {
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2C92F7")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            style2.append(builder);
                        }
                        userHolder.tvPhone.setText(style2);
                    }
                    userHolder.tvName.setText(style);
                }

                String phoneNum = "";
                // show_mail_list_right selects phone, email or mobile; any other value leaves the
                // column empty. The value must be non-null, because a switch on a null String
                // throws NullPointerException.
                switch (appConfigInfo.getShow_mail_list_right()) {
                    case "phone":
                        phoneNum = bean.getPhone();
                        break;
                    case "email":
                        phoneNum = bean.getEmail();
                        break;
                    case "mobile":
                        phoneNum = bean.getMobile();
                        break;
                }

                // With an empty query, or one PinyinUtils.isNumber rejects, the right-column value
                // replaces tel and tel is shown even if that value is empty. For a numeric query,
                // tel keeps the highlighted phones set above.
                if (TextUtils.isEmpty(text) || !PinyinUtils.isNumber(text)) {
                    userHolder.tvPhone.setVisibility(View.VISIBLE);
                    userHolder.tvPhone.setText(phoneNum);
                }

                // Department and duty views are set only when the department is found. Otherwise
                // they stay cleared.
                userHolder.tvDepartmentName.setText("");
                userHolder.ivZwname.setText("");
                // The separator is hidden again on every bind because holders are recycled. It
                // becomes visible only on the department-found path below.
                userHolder.ivSpite.setVisibility(View.GONE);
                DepartmentItem departmentDetailById = DaoUtils.Companion.getInstance().getDepartmentDetailById(bean.getDeptId());
                if (departmentDetailById != null) {
                    if (appConfigInfo.isShow_department())
                        userHolder.tvDepartmentName.setText(departmentDetailById.getName());

                    DutyBean duty = bean.getDuty();
                    String dutyName = null;
                    if (duty != null) {
                        dutyName = duty.getDutyName();
                    }

                    // The separator appears only when department and duty are both enabled and the
                    // duty name is non-empty. For example, with both flags on and no duty object,
                    // dutyName stays null and the separator stays GONE.
                    userHolder.ivSpite.setVisibility(appConfigInfo.isShow_department() && appConfigInfo.isShow_duty() && !TextUtils.isEmpty(dutyName) ? View.VISIBLE : View.GONE);

                    if (appConfigInfo.isShow_duty())
                        userHolder.ivZwname.setText(dutyName);
                }

                // Button listeners are replaced on every bind so that they capture the bean for
                // this position. An empty phone or the literal "null" only shows a toast;
                // otherwise the SMS or dial screen opens and the member is saved to history.
                userHolder.ivMsg.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(bean.getUser().getPhone()) || "null".equals(bean.getUser().getPhone())) {
                        ToastUtils.show(context, context.getString(R.string.contact_user_detail_no_phone));
                    } else {
                        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + bean.getUser().getPhone()));
                        intent.putExtra("sms_body", "");
                        context.startActivity(intent);
                        DaoUtils.Companion.getInstance().saveHistoryUser(bean);
                    }
                });
                userHolder.ivPhone.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(bean.getUser().getPhone()) || "null".equals(bean.getUser().getPhone())) {
                        ToastUtils.show(context, context.getString(R.string.contact_user_detail_no_phone));
                    } else {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:" + bean.getUser().getPhone()));
                        context.startActivity(intent);
                        DaoUtils.Companion.getInstance().saveHistoryUser(bean);
                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return list.size();
    }

    /**
     * Walks backward from position to the nearest String entry and returns its index. For [title,
     * dept, dept, title, user], position 4 gives 3. An empty list, a position of 0 or less, or no
     * earlier title gives 0.
     */
    public int getTitlePosition(int position) {
        if (list.isEmpty())
            return 0;
        if (position > 0) {
            for (int i = position; i >= 0; i--) {
                Object o = list.get(i);
                if (o instanceof String)
                    return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the item's class, so the list can mix types in any order.
        Object o = list.get(position);
        if (o instanceof DepartmentItem) {
            return DEPARTMENT_TYPE;
        }
        if (o instanceof DepartmentMemberBean) {
            return USER_TYPE;
        }
        return TITLE_TYPE;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.name);
        }
    }

    public class DepartmentHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public DepartmentHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Caches the views of search_result_item so that binds avoid repeated lookups.
     */
    public class UserHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView tvName, tvPhone;
        public TextView tvDepartmentName;
        public ImageView ivMsg,ivPhone;
        public TextView ivSpite,ivZwname;
        public UserHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            tvName = itemView.findViewById(R.id.name);
            tvPhone = itemView.findViewById(R.id.tel);
            tvDepartmentName = itemView.findViewById(R.id.department_name);
            ivMsg = itemView.findViewById(R.id.msg);
            ivPhone = itemView.findViewById(R.id.phone);
            ivSpite = itemView.findViewById(R.id.spite);
            ivZwname = itemView.findViewById(R.id.zwname);
        }
    }

    /*绑定点击事件*/
    public OnItemClickListener mClickListener;
    public OnItemLongClickListener mLongClickListener;

    /**
     * Affects only holders created after this call, because listeners are attached in
     * onCreateViewHolder.
     */
    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mLongClickListener = listener;
    }
    /**
     * Looks up a drawable by name in the app's own package, using defultpor when the context or
     * name is null. getIdentifier returns 0 for a name that is not found.
     */
    public int getImageByName(String name) {
        if (context != null && name != null)
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        else
            return R.drawable.defultpor;
    }


}
