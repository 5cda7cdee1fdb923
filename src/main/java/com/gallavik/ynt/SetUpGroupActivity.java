/*
 * Collects a group name for creating a group and, once it passes checks, hands it to
 * SortDescribeGroupActivity under the "groupname" extra. The name is trimmed and must be non-empty
 * and at most 10 characters; a failed check shows a toast and the screen stays open.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

public class SetUpGroupActivity extends Activity implements OnClickListener{
	private Context context;
	private String TAG="MyGroupActivity";
	private EditText et_groupname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_up_group);
		context=this;
        et_groupname = (EditText) findViewById(R.id.et_groupname);
		// Adds this activity to the shared MyGroupActivity.mainActivity collection.
		MyGroupActivity.mainActivity.add(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			
			finish();
			break;
			
		case R.id.but_next:
			String groupname = et_groupname.getText().toString().trim();
			if (groupname != null && !groupname.equals("")) {
				// Length is counted after trimming: "  abcd  " becomes "abcd", length 4, and
				// passes, while 11 characters are rejected.
				if(groupname.length() <= 10) {
					Intent intent = new Intent(this,SortDescribeGroupActivity.class);
					intent.putExtra("groupname", groupname);
					startActivity(intent);
				}else{
					Toast.makeText(context, "群组名称不能超过10个字", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "请输入群组名称", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
