/*
 * Base popup that inflates a layout into a wrap-content window, which closes when touched outside.
 * It places itself relative to an anchor view's screen position and can move an arrow view so it
 * sits under the anchor's center. It can also give several child ids one click listener, and
 * optionally show or hide a companion view for each.
 */
package com.lornevan.enote.notepad.ui.popmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.app.DeviceInfo;
import com.lornevan.enote.notepad.utils.ShowLogUtils;

public class NotePopupWindow extends PopupWindow{
	
	/** 下拉菜单的宽度和高度 */
    public static final int DROPDOWN_MENU_WIDTH  = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int DROPDOWN_MENU_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** 整个PopupWindow的内容布局 */
    public View contentView;
    public Context context;

    public NotePopupWindow(Context context, int contentViewId) {
        super(context);
        this.context = context;
        // Inflated with no parent, so the root's XML layout params are not applied; width and
        // height are set explicitly below.
        contentView = LayoutInflater.from(context).inflate(contentViewId, null);
        setContentView(contentView);
        setWidth(DROPDOWN_MENU_WIDTH);
        setHeight(DROPDOWN_MENU_HEIGHT);
        setOutsideTouchable(true);

        // 弹出式窗口并不随着BACK键自动关闭，需要设置一个透明背景，才行
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
    public void showAsPullUp(View parent,int xOffset,int yOffset) {
    	int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The offsets are added to the anchor's top-left corner on screen, so (0, 0) puts the
        // popup's top-left corner on the anchor's.
        showAtLocation(parent, Gravity.TOP | Gravity.LEFT, location[0] + xOffset, location[1] + yOffset);
    }

    public void updateArrowPosition(View parent,int arrowResId){
    	int[] location = new int[2];
    	parent.getLocationOnScreen(location);

    	View mArrowView = contentView.findViewById(arrowResId);
    	int mArrowWidth = (int)context.getResources().getDimension(R.dimen.menu_arrow_width);
    	// Right margin that centers the arrow under the anchor. Example: window width 1080, anchor
    	// at x 900 and 100 wide, arrow 40 wide gives 1080 - 900 - 50 - 20 = 110. The cast below
    	// requires the arrow's parent to be a LinearLayout.
    	int mArrowRightMargin = DeviceInfo.windowWidth - location[0] -  parent.getWidth()/2 - mArrowWidth/2;
    	LinearLayout.LayoutParams menuview_param =   (LinearLayout.LayoutParams) mArrowView.getLayoutParams();
    	menuview_param.rightMargin = mArrowRightMargin;
    	mArrowView.setLayoutParams(menuview_param);
    }

    public void setListener(int[] id,View.OnClickListener listener) {
        View view;
        for (int i : id) {
            view = contentView.findViewById(i);
            // Ids not found in this layout are skipped.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
    public void setListener(int[] id,View.OnClickListener listener,boolean[] isshow,int[] visiable) {
        View view;
        View visiableView;
        int count = 0;
        for (int i : id) {
            view = contentView.findViewById(i);
            // isshow and visiable are read at the same position as id, so both must be at least as
            // long as id. A companion view is shown or hidden only when its matching click view
            // exists.
            visiableView = contentView.findViewById(visiable[count]);
            ShowLogUtils.showLog("isshow"+count, isshow[count]);
            if (view != null) {
            	if (!isshow[count]) {
            		if(visiableView!=null)visiableView.setVisibility(View.GONE);
				}else
				{
					if(visiableView!=null)visiableView.setVisibility(View.VISIBLE);
				}
                view.setOnClickListener(listener);
            }
            count++;
        }
    }
    public View findViewById(int id){
        return contentView.findViewById(id);
    }
}
