/*
 * Lets a user publish a market post. The form is built only when the "my_id" extra is "kuaijie".
 * Radio-button clicks set the post type, and the picture button opens a system image picker whose
 * result is turned into a file path. The publish button passes the title, content, type, cid, key
 * and that path to ShiChangPostData.send. The choice is held in the type, type_int, cid and key
 * fields and the image path in path_img; publishing only reads them. MyShowViewTwo binds every
 * view before it registers the listeners, so the click handlers can use those fields.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.ynt.utils.ShiChangPostData;
import com.gallavik.ynt.utils.SoftApplication;

import java.io.File;

/**
 * 市场发布界面
 */
public class ShiChangFaBuActivity extends Activity implements View.OnClickListener {
	private Button back_btt;
	private EditText biaoti_edittext;
	private EditText content_editText;
	private RadioButton radioButton_gongying, radioButton_qiugou,
			radioButton_shangjia;
	private Button charutupian_button;// 插入照片
	private Button fabu_button;// 发布按钮
	private Button chongzhi_button;// 重置按钮
	private TextView tadio_tv, tadio_tv2, tadio_tv3;// RadioButton 上的文本
	/**
	 * Post type as sent to the server; starts as "1", in step with type_int.
	 */
	private String type = "1";
	private LayoutInflater flater;
	/**
	 * Numeric choice: 1, 2 or 3 for the three radio buttons; type is always rebuilt from it.
	 */
	private int type_int = 1;
	private String my_id;
	private String key = "yn_schq";
	private String cid = "2";
	/**
	 * Absolute file path of the picked image. It stays null when no picture was chosen or the path
	 * could not be resolved, and it is passed straight to send.
	 */
	private String path_img;
	private File tempfile;
	private File tempfileT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		my_id = intent.getStringExtra("my_id");
		// The "my_id" extra must be present, since equals is called on it. Only "kuaijie" sets a
		// layout and binds views; any other value leaves the screen without either.
		if (my_id.equals("kuaijie")) {
			SoftApplication appState = ((SoftApplication) getApplication());
			appState.addActivity(ShiChangFaBuActivity.this);
			setContentView(R.layout.layout_shichang_gongqiu);
			MyShowViewTwo();
			String boolen = intent.getStringExtra("tab");
			// The "tab" extra is also required on this path; when it equals "tab" the back button
			// is hidden.
			if (boolen.equals("tab")) {

				back_btt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化View
	 */
	private void MyShowViewTwo() {
		back_btt = (Button) findViewById(R.id.news_view_back);
		biaoti_edittext = (EditText) findViewById(R.id.biaoti_exittext);
		content_editText = (EditText) findViewById(R.id.content_editText);
		radioButton_gongying = (RadioButton) findViewById(R.id.radioButton1);
		radioButton_qiugou = (RadioButton) findViewById(R.id.radioButton2);
		radioButton_shangjia = (RadioButton) findViewById(R.id.radioButton_shangjia);
		charutupian_button = (Button) findViewById(R.id.charutupian_button1);
		fabu_button = (Button) findViewById(R.id.fabu_button);
		chongzhi_button = (Button) findViewById(R.id.chongzhi_button);
		tadio_tv = (TextView) findViewById(R.id.tadio_tv);
		tadio_tv2 = (TextView) findViewById(R.id.tadio_tv2);
		// Listeners are attached only after every field is bound, because onClick reads the
		// EditTexts and the image button directly.
		charutupian_button.setOnClickListener(this);
		fabu_button.setOnClickListener(this);
		chongzhi_button.setOnClickListener(this);
		radioButton_gongying.setOnClickListener(this);
		radioButton_qiugou.setOnClickListener(this);
		radioButton_shangjia.setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked, so any successful result is treated as an image pick;
		// data.getData() gives the content Uri of the chosen image.
		if (resultCode == RESULT_OK) {
			Toast.makeText(ShiChangFaBuActivity.this, "已选择图片",
					Toast.LENGTH_SHORT).show();
			charutupian_button
					.setBackgroundResource(R.drawable.charutupian_selector2);

			Uri uri = data.getData();
			ImageView image = (ImageView) findViewById(R.id.imageView1);
			image.setImageURI(uri);
			// If the path cannot be resolved, this stores null over any earlier path. The next
			// publish then sends no image even though the preview shows one.
			path_img = getAbsoluteImagePath(uri);
		}
	}

	/**
	 * 获取图片路径
	 */
	private String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Without a cursor or a DATA column the path is null. If the cursor is empty,
		// moveToFirst fails and the getString call below fails too.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0) {
			return null;
		}
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Each radio branch rewrites all four selection
		// fields together, so type, cid and key never mix values from different choices.
		int i = v.getId();
		if (i == R.id.news_view_back) {
			finish();
		} else if (i == R.id.radioButton1) {
			content_editText
					.setHint("请输入你要发布的信息的说明、联系地址和联系电话，以便尽快获取商机");
			type_int = 1;
			cid = "2";
			key = "yn_schq";
			// Example: clicking radioButton2 gives type_int 2 and type "2". cid and key stay "2"
			// and "yn_schq" for every choice.
			type = type_int + "";
		} else if (i == R.id.radioButton2) {
			content_editText
					.setHint("请输入你要发布的信息的说明、联系地址和联系电话，以便尽快获取商机");
			type_int = 2;
			cid = "2";
			key = "yn_schq";
			type = type_int + "";
		} else if (i == R.id.radioButton_shangjia) {
			content_editText.setHint("请输入你要发布的信息的说明");
			type_int = 3;
			cid = "2";
			key = "yn_schq";
			type = type_int + "";
		} else if (i == R.id.charutupian_button1) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The chosen image comes back through onActivityResult; REQ_CODE_PICTURE is 0.
			startActivityForResult(intent, REQ_CODE_PICTURE);

		} else if (i == R.id.fabu_button) {
			String biaoti_text = biaoti_edittext.getText().toString();
			String content_text = content_editText.getText().toString();
			// Both branches call send with the same arguments except the last one, which is null
			// when no image path is known.
			try {
				// type, cid and key default to the first choice until a radio button is clicked.
				if (path_img == null) {
					ShiChangPostData.send(ShiChangFaBuActivity.this,
							biaoti_text, content_text, type, cid, key, null);
				} else {
					ShiChangPostData.send(ShiChangFaBuActivity.this,
							biaoti_text, content_text, type, cid, key, path_img);
				}

			} catch (Resources.NotFoundException e) {
				// Failures from send are only printed to the log; this activity shows the user no
				// message for them.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(i == R.id.chongzhi_button){
			// Reset clears only the two texts. path_img and the preview are kept, so a later
			// publish still includes the picked picture.
			biaoti_edittext.setText("");
			content_editText.setText("");
		}

	}

	// ///////////////////////////////the following is about the
	// picture//////////////////////////////////////////////////

	private final int REQ_CODE_PICTURE = 0;
	private final int REQ_CODE_CAMERA = 1;
	boolean isSecond = false;
	// SD卡的根目录
	private File DatalDir = Environment.getExternalStorageDirectory();

}
