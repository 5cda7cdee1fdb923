/*
 * Takes a question typed in a text field and, on submit, passes it with this activity as context
 * to ZJPostionPostData.send; any exception from sending is only printed.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.ZJPostionPostData;

public class ZJclassroomActivity extends Activity implements View.OnClickListener {

	private EditText zj_classroom_wenti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);

		// Must come before setContentView, since Android refuses window features once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.layout_zj_classroom);
		
		 zj_classroom_wenti= (EditText) findViewById(R.id.zj_classroom_wenti);
		
		Button select_submit = (Button) findViewById(R.id.select_submit);
		select_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_submit:

            // The text goes out as typed, empty or not, with no check here.
            String question_content=zj_classroom_wenti.getText().toString();
            
            try {
    			ZJPostionPostData.send(this,question_content);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
			break;

		}

	}

}
