/*
 * Popup of fixed width that shows a page's handwriting analysis result and the date it was made,
 * plus a loading panel with a message. A re-analyse button is visible only when the page was
 * modified after that analysis.
 */
package com.lornevan.enote.notepad.ui.popmenu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.utils.StringUtils;

import java.util.Date;

/**
 * 手写分析结果下拉菜单
 */
public class StrokeAnalysisResultWindow extends NotePopupWindow{
	/** 下拉菜单的宽度 */
    public static final int WINDOW_WIDTH  = 650;
    
    private TextView resultTextView;
    private Context context;
	public StrokeAnalysisResultWindow(Context context,int layoutId) {
		super(context,layoutId);
		setWidth(WINDOW_WIDTH);
		this.context = context;
		resultTextView = (TextView) findViewById(R.id.analysis_result);
	}
	
	public void setExportProgressVisibility(int visibility,String msg){
		findViewById(R.id.loading_progress_root).setVisibility(visibility);
		// A null message keeps the current text, so the call can change only the visibility.
		if(msg!=null)((TextView)findViewById(R.id.msg)).setText(msg);
	}
	
	public void setMsg(PageInfo pageInfo){
		//解析结果
		resultTextView.setText(pageInfo.getAnalysisResult());
		//解析日期
		Date date = pageInfo.getAnalysisDate();
		// With no analysis date, the date label and the re-analyse button are left unchanged.
		if(date == null)return;
		String pageAnalysisDate = StringUtils.dateToString("M月d日", date);
		String analysisDate = context.getString(R.string.analysis_date, pageAnalysisDate);
		((TextView)findViewById(R.id.analysis_date)).setText(analysisDate);
		/**
		 * 当前日期晚于解析日期则应显示“重新解析” 即修改日期晚于解析日期的时候。
		 */
		View afreshAnalysisBtn = findViewById(R.id.afresh_analysis);
		// Example: analysed at 10:00 and modified at 10:05 shows the button. Equal times hide it,
		// because after() is strict. INVISIBLE keeps the button's space in the layout.
		if(pageInfo.getModifyDate().after(date)){
			afreshAnalysisBtn.setVisibility(View.VISIBLE);
		}else{
			afreshAnalysisBtn.setVisibility(View.INVISIBLE);
		}
	}

}
