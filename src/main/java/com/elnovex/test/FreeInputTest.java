/*
 * Test activity that shows the free-input editor layout with the soft keyboard kept hidden at
 * start. It looks up the candidate container, the editor and the switch view from that layout, and
 * it inflates an options menu.
 */
package com.elnovex.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elnovex.freeinputeditor.FreeInputEditText;
import com.elnovex.freeinputeditor.R;
import com.elnovex.view.switchview.SwitchEditTextView;

public class FreeInputTest extends Activity {
    private ViewGroup container;
    private ViewGroup candidateContainer;
    private FreeInputEditText freeInputEditor;
    private SwitchEditTextView switchTextView;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_input_test);
		// Keeps the soft keyboard hidden when the activity's window is first shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	
		candidateContainer = (ViewGroup)findViewById(R.id.candidate_container);
		freeInputEditor = (FreeInputEditText)findViewById(R.id.free_input_editor);
		switchTextView = (SwitchEditTextView)findViewById(R.id.textview);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		getMenuInflater().inflate(R.menu.free_input_test, menu1);
		// Returning true makes the inflated menu visible.
		return true;
	}

}
