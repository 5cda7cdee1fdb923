/*
 * Hosts a single JiaGeFragment that loads the market price JSON from the configured host. The
 * header combines a fixed prefix with the optional "title" extra. On creation the activity
 * registers itself with the application and stores itself in the static main field.
 */
package com.gallavik.ynt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.fragment.JiaGeFragment;
import com.gallavik.ynt.utils.SoftApplication;

public class SchqCaiJiaActivity extends FragmentActivity {

	public static Context main;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(SchqCaiJiaActivity.this);
		setContentView(R.layout.schqjiage_layout);
		main = this;
		Intent i = getIntent();
		String str = i.getStringExtra("title");
		 
			TextView textView_bt = (TextView) findViewById(R.id.title);
			textView_bt.setText("市场-");
			
			Button textView_nr = (Button) findViewById(R.id.category_title);
			// Without a title extra the button keeps whatever text the layout gives it.
			if (str != null) {
				 
			textView_nr.setText(str);
			}
		 
		// Each price screen passes its own number along with its URL. This screen uses 4, while
		// the tabbed screen uses 1 to 3.
		JiaGeFragment fragment_jiage = JiaGeFragment
				.newInstance(
						GetHost.getHost() + "/json/yinongtong/shijianghangqing_sc.json",4);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment_jiage)
				.commit();
	}

	/**
	 * Closes this screen and returns to the one below it.
	 */
	public void onActionsButtonClick(View v) {
		finish();
	}

}
