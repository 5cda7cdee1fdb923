package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.http.ServerAPI;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.Zan;
import com.gallavik.ynt.fragment.WeiBoFragment;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态：文字加最多 9 张图片（extra sort 为分类）；从文章分享时带 title、shareUrl、shareimg，
 * 发出的是一条链接动态。发表成功后刷新动态列表。
 */
public class FaBiaoActivity extends Activity implements OnClickListener {
	private static final String TAG = "FaBiaoActivity";
	private static final int PICK_IMAGE = 1;
	private static final int MAX_PICS = 9;
	private EditText content;
	private LinearLayout pics_layout;
	private final List<File> pics = new ArrayList<File>();
	private String sort;
	private String shareUrl;
	private String shareimg;
	private ProgressDialog pdlogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.activity_fabiao);
		Intent intent = getIntent();
		sort = intent.getStringExtra("sort") == null ? "1" : intent.getStringExtra("sort");
		shareUrl = intent.getStringExtra("shareUrl");
		shareimg = intent.getStringExtra("shareimg");
		TextView title = (TextView) findViewById(R.id.paper_title);
		if ("2".equals(sort)) {
			title.setText("专家问答");
		} else if ("3".equals(sort)) {
			title.setText("供求信息");
		} else if ("4".equals(sort)) {
			title.setText("各地农情");
		} else {
			title.setText("发表动态");
		}
		content = (EditText) findViewById(R.id.fabiao_content);
		pics_layout = (LinearLayout) findViewById(R.id.fabiao_pics);
		if (shareUrl != null) {
			TextView link = (TextView) findViewById(R.id.fabiao_link);
			link.setText(intent.getStringExtra("title"));
			link.setVisibility(View.VISIBLE);
			findViewById(R.id.fabiao_addpic).setVisibility(View.GONE);
		}
		findViewById(R.id.news_view_back).setOnClickListener(this);
		findViewById(R.id.fabiao_send).setOnClickListener(this);
		findViewById(R.id.fabiao_addpic).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			finish();
		} else if (id == R.id.fabiao_addpic) {
			if (pics.size() >= MAX_PICS) {
				Util.showMsg(this, "最多添加" + MAX_PICS + "张图片");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		} else if (id == R.id.fabiao_send) {
			send();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		File file = copyToCache(data.getData());
		if (file == null) {
			Util.showMsg(this, "图片读取失败");
			return;
		}
		pics.add(file);
		ImageView iv = new ImageView(this);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;
		iv.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), opts));
		pics_layout.addView(iv, new LinearLayout.LayoutParams(160, 160));
	}

	/** 把选中的图片拷到缓存目录，上传时作为文件发送 */
	private File copyToCache(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			File file = new File(getCacheDir(), "fabiao_" + System.currentTimeMillis() + "_" + pics.size() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
			return null;
		}
	}

	private void send() {
		String msg = content.getText().toString().trim();
		if (msg.length() == 0 && pics.size() == 0 && shareUrl == null) {
			Util.showMsg(this, "内容不能为空！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("msg", msg);
		params.put("sort", sort);
		params.put("urlLink", shareUrl == null ? "" : shareUrl);
		if (shareUrl != null && shareimg != null) {
			params.put("img", shareimg);
		}
		try {
			for (int i = 0; i < pics.size(); i++) {
				params.put("pic" + i, pics.get(i));
			}
		} catch (Exception e) {
			LogUtil.LogE(TAG, e.toString());
		}
		pdlogin = new ProgressDialog(this);
		pdlogin.setMessage("提交中,请稍后...");
		pdlogin.show();
		NxtRestClient.post(ServerAPI.url + "fabudongtai", params, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				pdlogin.dismiss();
				String content2 = getContent(content);
				Zan rs = content2 == null ? null : JsonPaser.getObjectDatas(Zan.class, content2);
				if (rs != null && "0".equals(rs.getErrorcode())) {
					Util.showMsg(FaBiaoActivity.this, "发表成功");
					if (WeiBoFragment.messagePublicAdapter != null) {
						WeiBoFragment.sendMsg();
					}
					finish();
				} else {
					Util.showMsg(FaBiaoActivity.this, rs == null ? "发表失败" : rs.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				pdlogin.dismiss();
				Util.showMsg(FaBiaoActivity.this, "发表失败，请检查网络");
			}
		});
	}
}
