/*
 * Acts as the entry point for publishing. When the extra fromwhere is 1 it builds a question form
 * of a text box and a send button. Any other value, or a missing value (read as 0), sends the user
 * to FaBiaoActivity and closes this screen.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.ZJPostionPostData;

/**
 * 发布：extra fromwhere 为 1 时向专家提问（标题 title），否则转到发表动态。
 */
public class PublicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The return after finish() keeps the form from being built for an activity that is
		// already closing.
		if (getIntent().getIntExtra("fromwhere", 0) != 1) {
			startActivity(new Intent(this, FaBiaoActivity.class));
			finish();
			return;
		}
		String title = getIntent().getStringExtra("title");
		// A missing title extra falls back to the generic label "发布".
		setTitle(title == null ? "发布" : title);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText content = new EditText(this);
		content.setHint("请输入您的问题");
		root.addView(content);
		Button send = new Button(this);
		send.setText("发布");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception thrown by ZJPostionPostData.send while sending is caught and shown
				// as "发布失败".
				try {
					ZJPostionPostData.send(PublicActivity.this, content.getText().toString());
				} catch (Exception e) {
					Util.showMsg(PublicActivity.this, "发布失败");
				}
			}
		});
		root.addView(send);
		setContentView(root);
	}
}
