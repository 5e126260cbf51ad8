/*
 * Binds one search-result row for each DepartmentMemberBean in a list backed by RecyclerAdapter.
 * Each row loads the avatar, colors the letters of the member's name that appear in the current
 * search text, shows the user's two phone numbers with matching digits colored, and looks up the
 * department name through DaoUtils. The search text is shared state: setText changes it, and each
 * later bind reads it. The message and phone buttons open the SMS app or the dialer for the user's
 * phone, then record the member with saveHistoryUser.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talrira.business.contact.ImageViewExKt;

import com.talrira.contactkit.R;
import com.mivinia.call.activity.base.RecyclerAdapter;
import com.mivinia.call.activity.base.RecyclerViewHolder;
import com.mivinia.call.dao.DaoUtils;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;
import com.mivinia.call.util.PinyinUtils;
import com.mivinia.call.util.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMemberAdapter extends RecyclerAdapter<DepartmentMemberBean> {

    /**
     * Current search query, read again on every bind. Rows already on screen keep their old
     * highlighting until they are rebound.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SearchMemberAdapter(Context context, List<DepartmentMemberBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutIdType(int viewType) {
        return R.layout.search_result_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final DepartmentMemberBean item, int position) {
        ImageView avatar = (ImageView) holder.findViewById(R.id.avatar);
        // The same drawable serves as both placeholder and error image, so a missing or failing
        // portrait looks the same as no portrait.
        ImageViewExKt.showUserIcon(avatar,mContext,item.getUser().getPortraitUri(),R.drawable.defultpor,R.drawable.defultpor);
        String name = item.getName();
        String phone = item.getUser().getPhone();
        String cellphone = item.getUser().getEmpBusinessPhone();

        // With no search text, only the plain name is set and the tel view is hidden.
        if (TextUtils.isEmpty(text)) {
            holder.setText(R.id.name,name);
            holder.findViewById(R.id.tel).setVisibility(View.GONE);
        } else {
            // Each query character colors only its first occurrence in the name, and the match is
            // case-sensitive. For example, query "ana" on name "Hana" colors index 1 (for both
            // 'a's) and index 2 (for 'n'), so a repeated query character adds no new span.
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
            if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(cellphone)) {
                holder.findViewById(R.id.tel).setVisibility(View.GONE);
            } else {
                holder.findViewById(R.id.tel).setVisibility(View.VISIBLE);
                SpannableStringBuilder style2 = new SpannableStringBuilder();

                // Numbers are added only when PinyinUtils.isNumber accepts the query. Otherwise
                // tel is still made visible but gets empty text. The query is compiled as a regex
                // and every match is colored: "12" in "1312" colors indices 2 to 4.
                if (!TextUtils.isEmpty(phone) && PinyinUtils.isNumber(text)) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(phone);
                    Pattern p = Pattern.compile(text);
                    Matcher m = p.matcher(phone);
                    while (m.find()) {
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2C92F7")), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    style2.append(builder);
                    // Three spaces separate the phone from the business phone when both are shown.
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
                ((TextView) holder.findViewById(R.id.tel)).setText(style2);
            }


            ((TextView) holder.findViewById(R.id.name)).setText(style);
        }

        // The department name is set only when the lookup finds a row. Otherwise the department
        // text is cleared.
        DepartmentItem departmentDetailById = DaoUtils.Companion.getInstance().getDepartmentDetailById(item.getDeptId());
        if (departmentDetailById != null) {
            holder.setText(R.id.department_name, departmentDetailById.getName());
        } else {
            holder.setText(R.id.department_name, "");
        }

        // A phone that is empty or the literal string "null" counts as missing and only shows a
        // toast. Otherwise an SMS compose screen opens with an empty body, and the member is saved
        // to history only after the activity is started.
        holder.setClickListener(R.id.msg, v -> {
            if (TextUtils.isEmpty(item.getUser().getPhone()) || "null".equals(item.getUser().getPhone())) {
                ToastUtils.show(mContext, mContext.getString(R.string.contact_user_detail_no_phone));
            } else {
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + item.getUser().getPhone()));
                intent.putExtra("sms_body", "");
                mContext.startActivity(intent);
                DaoUtils.Companion.getInstance().saveHistoryUser(item);
            }
        });
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // history is saved the same way as for a message.
        holder.setClickListener(R.id.phone, v -> {
            if (TextUtils.isEmpty(item.getUser().getPhone()) || "null".equals(item.getUser().getPhone())) {
                ToastUtils.show(mContext, mContext.getString(R.string.contact_user_detail_no_phone));
            } else {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + item.getUser().getPhone()));
                mContext.startActivity(intent);
                DaoUtils.Companion.getInstance().saveHistoryUser(item);
            }
        });

    }


}
