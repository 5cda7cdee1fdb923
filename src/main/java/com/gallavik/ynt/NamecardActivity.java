/*
 * Shows the signed-in user's name card. It reads the saved profile values through Util and fills
 * the nickname, gender icon and avatar views. It then draws a QR code that encodes a lookup URL
 * for the stored username. All of this happens once in onCreate; onClick only closes the screen
 * when the back view is tapped.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.gallavik.jnb.R;
import com.gallavik.ynt.capture.EncodingHandler;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.Constans;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

public class NamecardActivity extends Activity{
	private ImageView	iv_qrImgImageView;
	private ImageView	iv;
	private ImageView	ic_sex;
	private ImageLoader loader;

	private String username, nickname,sex,pic_url,area,hy,uid;
	
	private Util util;

	private TextView    tv_nick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.namecard);
		loader = ImageLoader.getInstance(this);
		iv_qrImgImageView = (ImageView)findViewById(R.id.iv_qr_image);
		iv = (ImageView)findViewById(R.id.iv_head);
		ic_sex = (ImageView) findViewById(R.id.ic_sex);
		tv_nick = (TextView) findViewById(R.id.nickname);
		util = new Util(this);
		// 获取数据
		uid = util.getFromSp("uid", "");
		username = util.getFromSp("name","");
		nickname = util.getFromSp("nickname","");
		sex = util.getFromSp("gender", "");
		pic_url = util.getFromSp("userpic", "");
		area = util.getFromSp("area", "");
		hy = util.getFromSp("hy", "");
		// A blank or missing value leaves the layout's default text and icon in place.
		if (nickname != null && !nickname.equals("")) {
			tv_nick.setText(nickname);
		}
		if (sex != null && !sex.equals("")) {
			// Only the exact value 女 picks the female icon. Any other non-empty gender gets the
			// male icon, and an empty one sets neither.
			if (sex.equals("女")) {
			        ic_sex.setBackgroundResource(R.drawable.ic_sex_female);
			    } else {
			        ic_sex.setBackgroundResource(R.drawable.ic_sex_male);
			    }
		}
		// A stored picture value is expanded into a full address by Constans.getHeadUri before
		// loading; with none, the bundled default head image is shown.
		if (pic_url != null && !"".equals(pic_url)) {
			loader.displayImage(Constans.getHeadUri(pic_url), iv);
		} else {
			iv.setImageResource(R.drawable.contractdefalut);
		}
		
		// For a username of abc the encoded text is NXnamecard, then find_url, then ?number=abc.
		// The fixed prefix keeps the text non-empty even when no username is stored.
		String url = Constans.find_url + "?number=" + username;
		String content = "NXnamecard";
		content = content + url;
		//生成二维码
		if (content != null && content.trim().length() > 0) {
			// 根据字符串生成二维码图片并显示在界面上
			Bitmap qrCodeBitmap;
			try {
				// Renders a 500-pixel QR bitmap; if encoding throws, the trace is printed and the
				// image view stays empty.
				qrCodeBitmap = EncodingHandler.createQRCode(content, 500);
				iv_qrImgImageView.setImageBitmap(qrCodeBitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(NamecardActivity.this, "Text can not be empty",
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
    public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			this.finish();
		}
	}

}
