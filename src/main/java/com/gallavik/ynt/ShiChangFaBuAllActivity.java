/*
 * Shared publish form for several sections, chosen by the "my_id" extra. "shichang" gets a layout
 * with three radio buttons and every other value a two-button layout; "meili" and "chuangye" also
 * relabel the two choices. Radio clicks only record a number in type_int. The section's cid and
 * key and the type string are worked out from my_id at publish time and passed to
 * ShiChangPostData.send, together with the title, the content and the picked image path. Image
 * picking follows the same picker-to-path flow as ShiChangFaBuActivity.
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
 * 市场发布所有界面
 */
public class ShiChangFaBuAllActivity extends Activity implements
		View.OnClickListener {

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
	 * type, key and cid stay null until the publish button fills them from my_id and type_int.
	 */
	private String type;
	private LayoutInflater flater;
	/**
	 * Starts at 1, so publishing without a radio click sends type "1".
	 */
	private int type_int = 1;

	private String my_id;
	private String key;
	private String cid;

	private String path_img;
	private File tempfile;
	private File tempfileT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		my_id = intent.getStringExtra("my_id");

		// my_id must be present, since equals is called on it. Only "shichang" uses
		// layout_shichang_gongqiu1 and the third radio button.
		if (my_id.equals("shichang"))// 市场发布界面
		{
			SoftApplication appState = ((SoftApplication) getApplication());
			appState.addActivity(ShiChangFaBuAllActivity.this);
			setContentView(R.layout.layout_shichang_gongqiu1);
			// initViews must run before MyShowViewOne, which registers listeners on the fields
			// that initViews binds.
			initViews();
			// The third button exists only in this layout, so it is looked up and wired here
			// rather than in initViews.
			radioButton_shangjia = (RadioButton) findViewById(R.id.radioButton_shangjia);
			MyShowViewOne();
			radioButton_shangjia.setOnClickListener(this);

		} else {
			SoftApplication appState = ((SoftApplication) getApplication());
			appState.addActivity(ShiChangFaBuAllActivity.this);
			// Every other my_id, including "meili" and "chuangye", uses the two-choice layout.
			setContentView(R.layout.layout_shichang_gongqiu2);
			initViews();
			MyShowViewOne();
		}
	}

	/**
	 * 显示界面内容
	 */
	private void MyShowViewOne() {
		charutupian_button.setOnClickListener(this);
		fabu_button.setOnClickListener(this);
		chongzhi_button.setOnClickListener(this);
		// Only these two section ids change the labels; any other id keeps the texts defined in
		// the layout.
		if (my_id.equals("meili")) {
			tadio_tv.setText("特产");
			tadio_tv2.setText("农家乐");
		} else if (my_id.equals("chuangye")) {
			tadio_tv.setText("致富故事");
			tadio_tv2.setText("致富项目");
		}
		radioButton_gongying.setOnClickListener(this);
		radioButton_qiugou.setOnClickListener(this);

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		back_btt = (Button) findViewById(R.id.news_view_back);
		biaoti_edittext = (EditText) findViewById(R.id.biaoti_exittext);
		content_editText = (EditText) findViewById(R.id.content_editText);
		radioButton_gongying = (RadioButton) findViewById(R.id.radioButton1);
		radioButton_qiugou = (RadioButton) findViewById(R.id.radioButton2);
		charutupian_button = (Button) findViewById(R.id.charutupian_button1);
		fabu_button = (Button) findViewById(R.id.fabu_button);
		chongzhi_button = (Button) findViewById(R.id.chongzhi_button);
		tadio_tv = (TextView) findViewById(R.id.tadio_tv);
		tadio_tv2 = (TextView) findViewById(R.id.tadio_tv2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is handled as an image pick regardless of requestCode; the chosen image's
		// Uri is read from data.
		if (resultCode == RESULT_OK) {
			Toast.makeText(ShiChangFaBuAllActivity.this, "已选择图片",
					Toast.LENGTH_SHORT).show();
			charutupian_button
					.setBackgroundResource(R.drawable.charutupian_selector2);
			Uri uri = data.getData();
			ImageView image = (ImageView) findViewById(R.id.imageView1);
			image.setImageURI(uri);
			// A failed lookup stores null here, replacing any path picked earlier.
			path_img = getAbsoluteImagePath(uri);
		}
	}

	/**
	 * 获取图片路径
	 */
	private String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Without a cursor or a DATA column the path is null. An empty cursor makes the
		// getString call below fail.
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
		int i = v.getId();
		if (i == R.id.news_view_back) {
			finish();
		} else if (i == R.id.radioButton1) {
			// Radio clicks only record the choice; unlike the single-section screen, no hint or
			// section fields change here.
			type_int = 1;
		} else if (i == R.id.radioButton2) {
			type_int = 2;
		} else if (i == R.id.radioButton_shangjia) {
			type_int = 3;
		} else if (i == R.id.charutupian_button1) {
			Intent intent = new Intent();

			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, REQ_CODE_PICTURE);

		} else if (i == R.id.fabu_button) {
			String biaoti_text = biaoti_edittext.getText().toString();
			String content_text = content_editText.getText().toString();

			try {
				// Section mapping: "meili" gives cid 3 and key yn_mlxc, and "chuangye" gives cid 1
				// and yn_cyzf. Anything else, including "shichang", gives cid 2 and yn_schq.
				// Example: my_id "chuangye" after clicking radioButton2 sends type "2", cid "1"
				// and key "yn_cyzf".
				if (my_id.equals("meili")) {
					cid = "3";
					key = "yn_mlxc";
					type = type_int + "";
				} else if (my_id.equals("chuangye")) {
					cid = "1";
					key = "yn_cyzf";
					type = type_int + "";
				} else {
					cid = "2";
					key = "yn_schq";
					type = type_int + "";
				}
				// The image argument is null when no path was resolved, and the picked path
				// otherwise.
				if (path_img == null) {
					ShiChangPostData.send(ShiChangFaBuAllActivity.this,
							biaoti_text, content_text, type, cid, key, null);
				} else {
					ShiChangPostData.send(ShiChangFaBuAllActivity.this,
							biaoti_text, content_text, type, cid, key, path_img);
				}

			} catch (Resources.NotFoundException e) {
				// Errors are only printed to the log; no message reaches the user.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (i == R.id.chongzhi_button) {
			// Only the texts are cleared; type_int and path_img keep their values.
			biaoti_edittext.setText("");
			content_editText.setText("");
		}

	}

	// ///////////////////////////////the following is about the
	// picture//////////////////////////////////////////////////

	private final int REQ_CODE_PICTURE = 0;
	boolean isSecond = false;
	// SD卡的根目录
	private File DatalDir = Environment.getExternalStorageDirectory();

}
