/*
 * Lets the user look up enterprise configurations by a typed code, pick one from the results and
 * save it. Pressing the keyboard's search action calls ApiUtils.getEnterConfig, turns the reply
 * into EnterConfig items in collectParamList, and the nested RecyclerAdapter shows those items.
 * The fields haschoose, pos and enterConfig hold the current selection. The search callback, the
 * adapter's bind and click code, saveEnter and finishActivity all read or write them. Any edit of
 * the code clears the list and the selection. Leaving with a selection opens a save dialog instead
 * of closing at once.
 */
package com.talrira.feature.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.business.enterpriseconfig.IEnterpriseConfigProvider;
import com.talrira.common.ICallback;
import com.talrira.feature.personal.PersonalContext;
import com.talrira.feature.personal.R;
import com.talrira.feature.personal.api.ApiUtils;
import com.talrira.feature.personal.api.EnterConfig;
import com.talrira.feature.personal.ui.widget.SwipeItemLayout;
import com.talrira.im.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EnterpriseConfigurationActivity extends EnterpriseConfigurationVariantsActivity
        implements View.OnClickListener {

    private RecyclerView recyclerView;

    private EditText editTextField;

    private TextView no_data;
    /**
     * The adapter reads collectParamList directly and keeps no copy, so each change to that list
     * here is followed by notifyDataSetChanged.
     */
    private RecyclerAdapter myAdapter = new RecyclerAdapter();
    private List<EnterConfig> collectParamList = new ArrayList<>();

    private String TAG = "EnterpriseConfigurationActivity";
    /**
     * True while a row is selected. It controls the row marker during bind, the save button, and
     * whether finishActivity asks to save.
     */
    private boolean haschoose;
    /**
     * Index of the selected row in collectParamList, meaningful only while haschoose is true. Each
     * non-empty search resets it to 0 so the first result is preselected.
     */
    private int pos;
    /**
     * The config that saveEnter hands to the provider. Bind or click assigns it, and deselecting a
     * row sets it to null.
     */
    private EnterConfig enterConfig = new EnterConfig();

    public static void start(Context context) {
        Intent starter = new Intent(context, EnterpriseConfigurationActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editTextField = (EditText) findViewById(R.id.code);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        no_data = (TextView) this.findViewById(R.id.no_data);
        setHeadTitle(getString(R.string.personal_enterprise_setting_title));
        setTitle(getString(R.string.personal_enterprise_config_button_back));
        mBtnRight.setText(R.string.personal_enterprise_config_button_save);
        // The save button stays hidden until a result is selected.
        refreshRightVisibility(View.INVISIBLE);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(myAdapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));


        editTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i(TAG, "输入文字中的状态，count是输入字符数");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.i(TAG, "输入文本之前的状态");
            }

            // Any change to the code invalidates the last search, so the list, the selection and
            // the save button are reset and the user must search again.
            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.i(TAG, "输入文字后的状态");
                refreshRightVisibility(View.INVISIBLE);
                no_data.setVisibility(View.VISIBLE);
                collectParamList.clear();
                myAdapter.notifyDataSetChanged();
                haschoose = false;
            }
        });


        // Only IME_ACTION_SEARCH starts a lookup, and every path returns false, so the editor's
        // default action handling still runs.
        editTextField.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (editTextField.getText().toString().trim().isEmpty()) {
                    toast(getString(R.string.personal_enterprise_config_tip_input_ecode));
                    return false;
                }
                // The code is trimmed before the query, so typing "  AB12 " looks up "AB12".
                ApiUtils.getEnterConfig(this, editTextField.getText().toString().trim(), new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // A null payload leaves the current list and selection untouched.
                        if (data != null) {
                            try {
                                Gson gson = new Gson();
                                // The payload's runtime type is not fixed here, so it is written
                                // back to JSON, parsed as a JSONArray, and each element is read as
                                // an EnterConfig. A payload that is not an array throws and lands
                                // in the catch below.
                                String encode = gson.toJson(data);
                                JSONArray jsonArray = new JSONArray(encode);
                                collectParamList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EnterConfig bean = new EnterConfig();
                                    bean = gson.fromJson(jsonArray.get(i).toString(), EnterConfig.class);
                                    collectParamList.add(bean);
                                }
                                myAdapter.notifyDataSetChanged();
                                // With at least one result the first item is preselected
                                // (haschoose true, pos 0). Binding row 0 then stores it in
                                // enterConfig and shows its marker. With no results an error toast
                                // is shown.
                                if (collectParamList.size() > 0) {
                                    refreshRightVisibility(View.VISIBLE);
                                    no_data.setVisibility(View.INVISIBLE);
                                    haschoose = true;
                                    pos = 0;
                                } else {
                                    refreshRightVisibility(View.INVISIBLE);
                                    no_data.setVisibility(View.VISIBLE);
                                    haschoose = false;
                                    toast(getString(R.string.personal_enterprise_config_tip_error));
                                }
                            } catch (Exception e) {
                                // Any parse failure is handled exactly like an empty result: the
                                // list is cleared, the save button is hidden and the error toast
                                // is shown.
                                e.printStackTrace();
                                collectParamList.clear();
                                myAdapter.notifyDataSetChanged();
                                refreshRightVisibility(View.INVISIBLE);
                                no_data.setVisibility(View.VISIBLE);
                                haschoose = false;
                                toast(getString(R.string.personal_enterprise_config_tip_error));
                            }

                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            return false;
        });
        mBtnRight.setOnClickListener(view -> {
            saveEnter();
        });
        mBtnLeft.setOnClickListener(view -> {
            finishActivity();
        });
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The back button and the left header button both route here. With a selection, the save
     * dialog from the superclass is shown; otherwise the screen closes at once.
     */
    @Override
    public void finishActivity() {
        if (haschoose) {
            showConfigurationSaveDialog();
        } else {
            finish();
        }
    }

    @Override
    public void saveEnter() {
        if (enterConfig != null) {
            IEnterpriseConfigProvider enterpriseConfigProvider = BusinessContext.enterpriseConfigProvider;
            if (enterpriseConfigProvider != null) {
                enterpriseConfigProvider.saveEnterpriseConfig(enterConfig);
            }

        }

        toast(getString(R.string.personal_enterprise_setting_success));

        editTextField.postDelayed(this::finish, 2000);
    }

    /**
     * Holds the views of one result row. The delete icon serves as the selection marker: visible
     * means selected.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private LinearLayout ll;
        private ImageView delete;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.title);
            tvTime = (TextView) itemView.findViewById(R.id.time);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            delete = itemView.findViewById(R.id.delete);

            // When the useUi3 build flag is true, the marker is tinted with the theme color.
            if (BuildConfigUtil.INSTANCE.getBoolean("useUi3", false)) {
                setImageDrawable(delete, PersonalContext.getInstance().getThemeColor());
            }
        }

        private void setImageDrawable(ImageView imageView, Integer color) {
            // DrawableCompat.wrap returns a drawable that accepts setTint on all supported API
            // levels.
            Drawable drawable = DrawableCompat.wrap(delete.getDrawable());
            DrawableCompat.setTint(drawable, color);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Renders collectParamList as selectable rows, and at most one row is marked at a time.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rc_item_enterprise, parent, false);
            return new ContentViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final EnterConfig bean = collectParamList.get(position);
            ((ContentViewHolder) holder).tvName.setText(bean.getName());
            ((ContentViewHolder) holder).tvTime.setText(bean.getFullName());
            // Binding rebuilds the marker from haschoose and pos, so after notifyDataSetChanged
            // only row pos shows it. Binding that row also makes its item the enterConfig, which
            // is how a preselected first result becomes the one that gets saved.
            if (haschoose && position == pos) {
                ((ContentViewHolder) holder).delete.setVisibility(View.VISIBLE);
                refreshRightVisibility(View.VISIBLE);
                enterConfig = bean;
            } else {
                ((ContentViewHolder) holder).delete.setVisibility(View.INVISIBLE);
            }

            ((ContentViewHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden first so it does not cover the list after a tap.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextField.getWindowToken(), 0);
                    // Tapping an unmarked row makes it the selection, and tapping the marked row
                    // clears the selection. For example, with row 0 selected, tapping row 2 sets
                    // pos to 2, and the full rebind then shows the marker only on row 2.
                    if (((ContentViewHolder) holder).delete.getVisibility() == View.INVISIBLE) {
                        ((ContentViewHolder) holder).delete.setVisibility(View.VISIBLE);
                        refreshRightVisibility(View.VISIBLE);
                        enterConfig = bean;
                        pos = position;
                        haschoose = true;
                    } else {
                        ((ContentViewHolder) holder).delete.setVisibility(View.INVISIBLE);
                        refreshRightVisibility(View.INVISIBLE);
                        enterConfig = null;
                        haschoose = false;
                    }
                    // The full rebind removes the marker from the previously selected row, which
                    // this click did not touch.
                    myAdapter.notifyDataSetChanged();
                }

            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it drops to 0 as soon as an edit or a
            // failed search clears it.
            return collectParamList.size();
        }

    }


}
