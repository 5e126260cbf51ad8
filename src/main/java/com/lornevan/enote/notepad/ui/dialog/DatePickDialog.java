/*
 * Builds a DatePicker and an OK button in code, starting at the page's pick date, else its modify
 * date, else today. Confirming turns the picked day into a Date for the listener and then closes
 * the dialog. upDatePosition moves the window to the top of the screen.
 */
package com.lornevan.enote.notepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the date shown on a page (its pick date, else the date it was last changed). The chosen
 * date goes to the DateChangedListener when the user confirms.
 */
public class DatePickDialog extends Dialog {

    public interface DateChangedListener {
        void onPageDateChanged(Date newDate);
    }

    private final DatePicker datePicker;
    private DateChangedListener dateChangedListener;

    public DatePickDialog(Context context, PageInfo pageInfo) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        Calendar calendar = Calendar.getInstance();
        // With neither date set, the calendar keeps the current moment, so the picker opens on
        // today.
        Date date = pageInfo.getPickDate() != null ? pageInfo.getPickDate() : pageInfo.getModifyDate();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, as DatePicker expects, so neither direction needs a
        // conversion.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateChangedListener != null) {
                    // set(year, month, day) leaves the time of day at the current moment, so the
                    // Date carries the hours and minutes of the confirm.
                    Calendar picked = Calendar.getInstance();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    dateChangedListener.onPageDateChanged(picked.getTime());
                }
                // Closes even when no listener is set.
                dismiss();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    public void setDateChangedListener(DateChangedListener listener) {
        dateChangedListener = listener;
    }

    /** Places the dialog at the top of the screen, under the page's date. */
    public void upDatePosition() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the gravity changes; the window's x and y offsets keep their values.
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
    }
}
