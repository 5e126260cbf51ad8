/*
 * Base for hint dialogs. A subclass supplies a layout, decides in updateNecessary whether it
 * should appear, and records in never() that it should stop appearing. Tapping the view with id
 * never in that layout dismisses the dialog and then calls never().
 */
package com.lornevan.enote.notepad.ui.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.ui.dialog.EasyDialog;

public abstract class Guide extends EasyDialog implements View.OnClickListener {
    public static final int DEFAULT_TIMES = 3;

    public SharedPreferences preferences;

    private final int contentView;

    public Guide(Context context, SharedPreferences preferences, int contentView) {
        super(context);

        this.preferences = preferences;
        this.contentView = contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(contentView);

        // The layout given to the constructor must contain R.id.never, or setting the listener on
        // the result fails.
        View never = findViewById(R.id.never);
        never.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.never) {
            dismiss();
            never();
        }
    }

    /**
     * Milliseconds that Wizard keeps this guide on screen before it sends the scheduled DISMISS
     * message.
     */
    public long getDuring() {
        return 4000;
    }

    public abstract boolean updateNecessary();

    public abstract void never();
}
