/*
 * Feeds a list of theme beans to an AdapterView, one row per theme. Each row shows a rounded color
 * swatch and a check mark tinted with that color, and the check mark is visible only when the bean
 * is selected. Rows are recycled through a ViewHolder stored as the view's tag, so getView must
 * reset every per-item property on each call. Each row is sized to an equal share of the screen
 * width, and taps on the swatch are passed back to the row view as a click.
 */
package com.talrira.feature.theme.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.talrira.feature.theme.R;
import com.talrira.feature.theme.bean.ThemeBean;
import com.talrira.image.ImageUtils;
import com.talrira.image.SkxDrawableHelper;

import java.util.List;

public class ThemeAdapter extends BaseAdapter {

        private List<ThemeBean> list; private LayoutInflater mInflater;

        public ThemeAdapter(Context context, List<ThemeBean> colorList) {
            mInflater = LayoutInflater.from(context); list= colorList;
        }

        @Override
        public int getCount() { return list.size(); }

        /**
         * Returns the position itself, not the ThemeBean, so callers that need the bean must index
         * the list.
         */
        @Override
        public Object getItem(int position) { return position; }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            Log.v("BaseAdapterTest", "getView " + position + " " + contentView);
            ViewHolder holder = null;
            // Inflated without a parent, so the layout's root params are dropped; they are
            // replaced further down anyway.
            if (contentView == null) { contentView = mInflater.inflate(R.layout.theme_item_view, null);
                holder = new ViewHolder(); holder.theme_check = (ImageView) contentView .findViewById(R.id.theme_check); holder.theme_style = (LinearLayout) contentView.findViewById(R.id.theme_style);
                contentView.setTag(holder);
            } else { holder = (ViewHolder) contentView.getTag(); }

            final Drawable vectorDrawable = ContextCompat.getDrawable(contentView.getContext(), R.drawable.checked); if(vectorDrawable!=null){ holder.theme_check.setImageDrawable(SkxDrawableHelper.tintDrawable(vectorDrawable, list.get(position).getColor()));
            }

            holder.theme_check.setVisibility(list.get(position).isSelected() ? View.VISIBLE : View.GONE);
            holder.theme_style.setBackground(ImageUtils.getImageBackground(10, list.get(position).getColor()));

            DisplayMetrics dm = contentView.getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels; int height = dm.heightPixels;
            AbsListView.LayoutParams lp;
            // Each row gets the screen width divided by the item count and the full screen height;
            // for example, 1080 px wide with 4 themes gives 270 px per row.
            lp = new AbsListView.LayoutParams(width / list.size(), height); contentView.setLayoutParams(lp); // 设置布局
            final View itemView = contentView;
            // A new listener is set on every bind so that it captures the current position and row
            // view.
            holder.theme_style.setOnClickListener(v -> {
                Log.v("BaseAdapterTest", "你点击了按钮" +position);
                itemView.performClick();
            });

            return contentView; } public final class ViewHolder { public LinearLayout theme_style; public  ImageView theme_check; }

    }
