/*
 * Evidence photo screen. Tapping the photo card opens a bottom popup whose photo option launches
 * the camera, telling it to write a timestamp-named JPEG into the external storage root. When the
 * result comes back with request 8888 and RESULT_OK, the name and path are stored through FileDAO
 * as a "photo" FileData row. A result with request 6666 is treated as a picked image: its path is
 * looked up through MediaStore and stored the same way for accepted extensions. filename and
 * mPhotoPath carry state from the camera launch to its result.
 */
package com.gallavik.xmzf.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.xmzf.entity.FileData;
import com.gallavik.ynt.R;
import com.gallavik.ynt.utils.FileDAO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 //物证界面，显示照相选择框的功能

 */
public class XMQZActivity extends Activity implements View.OnClickListener {

	// 照相按钮
	private LinearLayout mLl_photos_card;
	// 返回按钮
	private Button mBtnback;

	/**
	 * Set just before the camera starts and read again in onActivityResult.
	 */
	public String mPhotoPath;
	private String filename;
	private FileDAO dao;
	private PopupWindow pop;
	private View view;
	private FileData file;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmqz_activity);
		context = this;
		dao = new FileDAO(context);
		mLl_photos_card = (LinearLayout) findViewById(R.id.ll_photos_card_id);
		mLl_photos_card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_photos_card_id:
			// Any open popup is dismissed before a new one is built, so only one shows at a time.
			if (pop != null && pop.isShowing())
				pop.dismiss();
			pictureSelect();
			break;
		default:
			break;
		}
	}

	/**
	 * 启动图片选择界面
	 */
	private void pictureSelect() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.xmzf_camera_select, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		view.findViewById(R.id.xm_cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pop != null && pop.isShowing())
							pop.dismiss();
					}
				});

		view.findViewById(R.id.xm_photo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// filename and mPhotoPath must be set before the camera starts,
							// because the result handler stores them as they are.
							filename = getPhotoFileName();
							File f = new File(Environment.getExternalStorageDirectory(), filename);
							mPhotoPath = f.getAbsolutePath();
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
							intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
							startActivityForResult(intent,8888);
							if (pop != null && pop.isShowing())
								pop.dismiss();
						} catch (Exception e) {
						}
					}
				});
	}

	// 用当前时间给取得的图片命名
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, giving names such as IMG_yyyyMMdd_HHmmss.jpg, unique
		// to the second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// 获得时间
	private String time() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.LogD("name", "onActivityResult图片");
		if (requestCode == 8888) { // 相机请求
			if (resultCode == RESULT_OK) {
				// A cancelled capture returns another resultCode, and then nothing is stored.
				file=new FileData(filename, "photo", "0","no",time(),mPhotoPath);
				dao.insert(file);
				LogUtil.syso("添加成功");
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 6666 && data != null) {

			LogUtil.LogD("name", "data==" + data);
			Uri uri = data.getData();
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to the activity lifecycle, so it is not closed
				// here.
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				if (actualimagecursor != null) {
					ContentResolver resolver = getContentResolver();
					int colunm_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();// 光标移到首位。
					mPhotoPath = actualimagecursor.getString(colunm_index);// 通过光标获取文件路径。
					// Takes the text after the last slash, so "/storage/DCIM/a.png" gives "a.png".
					filename=mPhotoPath.substring(mPhotoPath.lastIndexOf("/")+1);
					
					LogUtil.syso("添加成功");
					// The suffix checks are case-sensitive: "jpg", "JPG", "jpeg", "GIF" and "png"
					// pass, while "PNG" or "gif" are silently skipped.
					if (mPhotoPath.endsWith("jpg") || mPhotoPath.endsWith("JPG")
							|| mPhotoPath.endsWith("jpeg") || mPhotoPath.endsWith("GIF")
							|| mPhotoPath.endsWith("png")) {
						LogUtil.LogE("uri", uri.toString());
						
						file=new FileData(filename, "photo","0","no",time(),mPhotoPath);
						dao.insert(file);
						Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
		
			}
		}
	}
}
