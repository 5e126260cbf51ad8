/*
 * Drives the member search screen: each text change either clears the results or hands the query
 * to getData. When a message reaches handler, the matches in memberAdapters_user and
 * memberAdapters_department are merged into memberList. The adapter, the click listener and the
 * scroll listener all index into that one list of header strings and rows. A sticky title shows
 * the current section's header and is pushed up as the next header reaches it.
 */
package com.mivinia.call.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.contactkit.R;
import com.talrira.image.EmojiUtils;
import com.mivinia.call.ContactContext;
import com.mivinia.call.adapter.SearchUserAndDepartmentAdapter;
import com.mivinia.call.adapter.SearchUserAndDepartmentVaraintAdapter;
import com.mivinia.call.choosecontact.ChooseGroupActivity;
import com.mivinia.call.choosecontact.SelectContactManager;
import com.mivinia.call.choosecontact.SelectContactManager2;
import com.mivinia.call.dao.DepartmentItem;
import com.mivinia.call.dao.DepartmentMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * processLogic must run before any text change, because search uses memberAdapter, which is only
 * created there.
 */
public class SearchMemberActivity extends SearchMemberActivity2 {
    public TextView backTv;
    public ImageView delete;
    public EditText edit_et;
    public TextView title_tv;

    public RecyclerView recyclerview;
    public TextView cancle;
    public ImageView iv_no_data;
    public Button btnConfirm;

    public TextView bottom_choose_group_tv;

    /**
     * Raw list mixing header Strings with DepartmentItem and DepartmentMemberBean rows; its
     * positions match adapter positions, so the casts in both listeners depend on that layout.
     */
    public List memberList = new ArrayList();
    public SearchUserAndDepartmentAdapter memberAdapter;
    /**
     * Title height in pixels, read on each scroll state change; it is 0 until the first change, so
     * the title is not pushed up before then.
     */
    public int mTitleHeight = 0;
    private Context context;


    /**
     * Back, delete and cancel get the shared onClick only when the layout contains them; otherwise
     * those fields stay null.
     */
    @Override
    public void findViewById() {
        super.findViewById();
        backTv = (TextView) findViewById(R.id.back_tv);
        if (backTv != null)
            backTv.setOnClickListener(this::onClick);
        delete = (ImageView) findViewById(R.id.delete);
        if (delete != null)
            delete.setOnClickListener(this::onClick);
        cancle = (TextView) findViewById(R.id.cancle);
        if (cancle != null)
            cancle.setOnClickListener(this::onClick);

        edit_et = (EditText) findViewById(R.id.edit_et);
        title_tv = (TextView) findViewById(R.id.title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
    }

    @Override
    public void setListener() {
        if (edit_et != null) {
            // Only onTextChanged does work: every keystroke runs search with the full new text.
            edit_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    search(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            // Enter released hides the soft keyboard, but only when a focused view with a window
            // token exists.
            edit_et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_ENTER)
                            && (event.getAction() == KeyEvent.ACTION_UP)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 收起输入法
                        if (imm.isActive() && getCurrentFocus() != null) {
                            if (getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        // Returning false leaves the key event unconsumed, so the EditText still
                        // handles Enter itself.
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    public void search(CharSequence s, int start, int before, int count) {
        // Text containing an emoji is ignored entirely: the results stay as they are and the hook
        // is not called.
        if (new EmojiUtils().containsEmoji(s.toString())) {
            return;
        }
        // Cleared text empties the results at once without a lookup, and onHandler then shows the
        // no-data image.
        if (TextUtils.isEmpty(s)) {
            if (delete != null)
                delete.setVisibility(View.GONE);
            memberList.clear();

            memberAdapter.notifyDataSetChanged();
            memberAdapter.setText("");
            onHandler();
        } else {
            if (delete != null)
                delete.setVisibility(View.VISIBLE);
            memberAdapter.setText(s.toString());
            getData(s.toString());
        }

        onSearchTextChanged(s, start, before, count);
    }

    /**
     * Empty hook for subclasses, called after each non-emoji text change with the TextWatcher
     * arguments.
     */
    public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The divider line is added only when the useUi3 build flag is false.
     */
    @Override
    public void processLogic() {
        context = this;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置布局
        recyclerview.setLayoutManager(mLayoutManager);
        if (!BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
            addHspiteLine(recyclerview);
        }
        memberAdapter = new SearchUserAndDepartmentVaraintAdapter(context, memberList);


        // Type 1 opens the department and closes this search, type 2 opens the user's detail and
        // keeps the search open; any other type, such as a header, does nothing.
        memberAdapter.setOnItemClickListener((itemView, pos) -> {
            int type = memberAdapter.getItemViewType(pos);
            if (type == 1) {//查看部门详情
                GroupActivity2.start(SearchMemberActivity.this, ((DepartmentItem) memberList.get(pos)).getId());
                finish();
            } else if (type == 2) {//查看用户详情
                UserDetailActivity.startById(context, ((DepartmentMemberBean) memberList.get(pos)).getId());
            }
        });
        recyclerview.setAdapter(memberAdapter);
        //设置滑动监听事件
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mTitleHeight = title_tv.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (memberList.isEmpty())
                    return;
                //获取第一个完全可见的条目位置
                int firstVisibleItem = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                //获取第一个可见的条目位置
                int firstVisiPosition = mLayoutManager.findFirstVisibleItemPosition();
                // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully shown, so
                // only a valid position updates the title, whose text is the header
                // getTitlePosition finds for the first partly visible row.
                if (firstVisibleItem >= 0 && firstVisibleItem < memberList.size()) {
                    //设置Title向上的移动效果
                    title_tv.setTranslationY(0);
                    //setText切换成当前应该显示的分组标题
                    title_tv.setText((String) memberList.get(memberAdapter.getTitlePosition(firstVisiPosition)));
                    //判断条目位置上是否是分组标题，如果是记录其top真实值
                    if (memberList.get(firstVisibleItem) instanceof String) {
                        //获取该分组标题的view
                        View v = mLayoutManager.findViewByPosition(firstVisibleItem);
                        // A fully visible header whose top lies between 1 and mTitleHeight pushes
                        // the title up by the gap: with a 48 px title and a top of 30 it moves up
                        // 18 px, while a top of 0 or above 48 resets it.
                        if (v != null) {
                            //获取View距离父布局的真实top值
                            int top = v.getTop();
                            //判断顶部top值是否到达
                            if (top <= mTitleHeight && mTitleHeight - v.getTop() < mTitleHeight) {
                                //当没有到达时Title跟着条目位置移动向上移动相应的距离
                                title_tv.setTranslationY(-(mTitleHeight - v.getTop()));
                            } else {
                                //否则复位
                                title_tv.setTranslationY(0);
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Confirm is enabled only when at least one user is selected; bottom_choose_group_tv and
     * btnConfirm must already be bound, as the select subclass does in findViewById.
     */
    public void renderBottomSelectGroup() {
        boolean enableConfirm = false;
        if (SelectContactManager.INSTANCE.getSelectedUserIds().size() > 0) {
            enableConfirm = true;
        }

        if (SelectContactManager.INSTANCE.getSelectedUserIds().size() > 0) {
            bottom_choose_group_tv.setText(String.format(getString(R.string.contact_select_count_tips),
                    SelectContactManager.INSTANCE.getSelectedUserIds().size(),
                    SelectContactManager.INSTANCE.getDepartIdList().size()));
        } else {
            bottom_choose_group_tv.setText(R.string.contact_select_count_tips_empty);
        }

        btnConfirm.setEnabled(enableConfirm);
        // Appends the selected count and the limit, so 3 selected against a limit of 50 reads as
        // the confirm label followed by (3/50).
        btnConfirm.setText(String.format(getString(R.string.contact_button_confirm) + "(%d/%d)", SelectContactManager.INSTANCE.getSelectedUserIds().size(), SelectContactManager2.INSTANCE.getMax()));
        if (ContactContext.instance.isUseTheme()) {
            int themeColor = ContactContext.instance.getThemeColor();
            if (bottom_choose_group_tv != null)
                bottom_choose_group_tv.setTextColor(themeColor);

            AddGroupActivity2Kt.setButtonConfirmBackground(btnConfirm, this
                    , enableConfirm, themeColor);

            cancle.setTextColor(themeColor);
        }

    }

    /**
     * Closes the group chooser through its static instance, when one exists, and then this screen.
     */
    public void onClickConfirm() {
        if (ChooseGroupActivity.instance != null)
            ChooseGroupActivity.instance.finish();
        finish();
    }


    public void onClickGroup() {
        startActivity(new Intent(this, AddContactsActivity.class));
    }

    /**
     * Delete clears the text, which runs search again with an empty string.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_tv) {
            onBackClicking();
        } else if (id == R.id.delete) {
            edit_et.setText("");
        } else if (id == R.id.cancle) {
            onCancelClicking();
        }
    }

    public void sendEmptyMessage() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity; handleMessage ignores the message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A header goes before each non-empty section, users first: 2 users and 1 department
            // give [contacts header, user, user, department header, department]; an empty section
            // gets no header.
            memberList.clear();
            if (!memberAdapters_user.isEmpty()) {
                memberList.add(getString(R.string.contact_contact));
                memberList.addAll(memberAdapters_user);
            }

            if (!memberAdapters_department.isEmpty()) {
                memberList.add(getString(R.string.contact_department));
                memberList.addAll(memberAdapters_department);
            }

            memberAdapter.notifyDataSetChanged();
            onHandler();
        }
    };

    /**
     * Shows the sticky title when there are rows and the no-data image when there are none.
     */
    public void onHandler() {
        if (memberList.isEmpty()) {
            title_tv.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        } else {
            title_tv.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        }
    }
}
