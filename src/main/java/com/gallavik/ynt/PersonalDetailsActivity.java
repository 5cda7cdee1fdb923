/*
 * Lets the user view and edit their profile: onCreate loads stored values into the views, and
 * onClick routes taps to the avatar popup, camera, gallery, gender dialog and other edit screens.
 * A new avatar goes through a chain. The picked or captured image is cropped by the system crop
 * activity, and the result is saved as a JPEG. head_handler then fetches an upload token (message
 * 4) and uploads the file (message 3). On success (message 2) it shows the image, stores the
 * returned key and posts it as upic. Gender changes post to USEREDIT and come back as message 0 or
 * 1, so every network result re-enters through head_handler messages.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.FileUtil;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.fragment.Morefragment;
import com.gallavik.ynt.imageutil.ImageLoader;
import com.gallavik.ynt.utils.ChangeGenderDialog;
import com.gallavik.ynt.utils.Constans;
import com.gallavik.ynt.utils.PublicResult;
import com.gallavik.ynt.utils.Tools;
import com.gallavik.ynt.utils.UpdateUserAvatar;
import com.gallavik.ynt.utils.UploadUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.utils.QiniuException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends Activity implements
		OnClickListener {

	/**
	 * Static fields, so they hold the views of the most recently created instance; findViewId
	 * reassigns them each time.
	 */
	public static TextView workname, areaname, nickname, gender;
	private TextView username;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: gallery
	 * pick, camera capture and crop result.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private ImageView faceImage;
	private ImageLoader loader;
	private Context context;
	/**
	 * Snapshot of stored profile values taken once in findViewId. util_uid is sent with the gender
	 * request, and util_username names the saved avatar file and the upload key.
	 */
	private String util_uid, util_nickname, util_username, util_gender,
	util_work, util_area, userpic;
	private UpdateUserAvatar mUpdateUserAvatar;
	/**
	 * File URI of the saved crop JPEG, set in getImageToView and read by message 3 for the upload.
	 */
	private Uri head_path;
	private static String TAG = "PersonalDetailsActivity";
	private ChangeGenderDialog dialog;
	/**
	 * Gender chosen in the dialog, kept so message 0 can store and display it once the server
	 * reports success.
	 */
	private String hobbyStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.personal_details);
		context = this;
		loader = ImageLoader.getInstance(context);
		findViewId();
	}

	/**
	 * Must run after setContentView because it looks up views. It also creates util, which
	 * head_handler later uses to save gender and userpic.
	 */
	private void findViewId() {
		util = new Util(context);
		util_uid = util.getFromSp("uid", "");
		util_nickname = util.getFromSp("nickname", "");
		util_username = util.getFromSp("name", "");
		util_gender = util.getFromSp("gender", "");
		util_work = util.getFromSp("hy", "");
		util_area = util.getFromSp("area", "");
		userpic = util.getFromSp("userpic", "");

		gender = (TextView) findViewById(R.id.gender);
		nickname = (TextView) findViewById(R.id.nickname);
		faceImage = (ImageView) findViewById(R.id.iv_head);
		workname = (TextView) findViewById(R.id.work);
		areaname = (TextView) findViewById(R.id.area);
		username = (TextView) findViewById(R.id.username);
		// The username is set unconditionally, while the fields below only overwrite the layout
		// text when the stored value is non-empty.
		username.setText(util_username);

		if (util_work != null && !"".equals(util_work)) {
			workname.setText(util_work);
		}
		if (util_area != null && !"".equals(util_area)) {
			areaname.setText(util_area);
		}
		if (util_nickname != null && !"".equals(util_nickname)) {
			nickname.setText(util_nickname);
		}
		if (util_gender != null && !"".equals(util_gender)) {
			gender.setText(util_gender);
		}
		if (userpic != null && !"".equals(userpic)) {
			// A value containing http is loaded as a full address; any other value is treated as a
			// key and expanded by Constans.getHeadUri. contractdefalut is the placeholder in both
			// cases.
			if (userpic.contains("http")) { // 网络图片
				loader.displayImage(userpic, faceImage,R.drawable.contractdefalut);
			} else {
				loader.displayImage(Constans.getHeadUri(userpic), faceImage,R.drawable.contractdefalut);
			}
		} else {
			faceImage.setImageResource(R.drawable.contractdefalut);
		}

	}

	@Override
	public void onClick(View arg0) {
		// Looked up on every click, though only the avatar, camera and gallery branches use it; a
		// null active network means no connection.
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		int id = arg0.getId();

		if (id == R.id.news_view_back) {
			// ========================== 退出=================
			this.finish();
		} else if (id == R.id.myhead) {
			// ============================更改头像===============
			NetworkInfo isNetWork = cwjManager.getActiveNetworkInfo();
			if (isNetWork == null) {
				Toast.makeText(context, "网络未连接，请稍后再试", Toast.LENGTH_LONG)
						.show();
			} else {
				mUpdateUserAvatar = new UpdateUserAvatar(context, this);
				// The popup gets a transparent background, and the window is dimmed to 0.4 alpha.
				// onDismiss restores it, so each dismissal path below calls it.
				ColorDrawable cd = new ColorDrawable(0);
				mUpdateUserAvatar.setBackgroundDrawable(cd);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.4f;
				getWindow().setAttributes(lp);
				mUpdateUserAvatar.showAtLocation(
						(View) findViewById(R.id.personaldetails), Gravity.BOTTOM, 0, 0);
			}

		} else if (id == R.id.capture_pic_bt) {
			// ================相机拍照===============
			NetworkInfo isnetworkavailable = cwjManager.getActiveNetworkInfo();
			if (isnetworkavailable == null) {
				Toast.makeText(context, "网络未连接，请稍后再试", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (Tools.hasSdcard()) {
					// The camera writes to faceImage.jpg in the external storage root, the same
					// path onActivityResult reads back for cropping.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
					intentFromCapture.putExtra(
							MediaStore.EXTRA_VIDEO_QUALITY, 0);
				}
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				// Closes the popup right after launching the camera and restores the window's
				// alpha.
				if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
					mUpdateUserAvatar.dismiss();
					onDismiss();
				}
			}
		} else if (id == R.id.select_pic_bt) {
			// ==================手机相册===========================
			NetworkInfo isnetworkavailable = cwjManager.getActiveNetworkInfo();
			if (isnetworkavailable == null) {
				Toast.makeText(context, "网络未连接，请稍后再试", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intentFromGallery = new Intent();
				// 设置文件类型
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
				if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
					mUpdateUserAvatar.dismiss();
					onDismiss();
				}
			}
		} else if (id == R.id.close_update_avatar) {
			// ====================取消更换头像===========================
			if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
				mUpdateUserAvatar.dismiss();
				onDismiss();
			}
		} else if (id == R.id.iv_head) {
			// ========================查看头像=========================
			if (userpic != null && !"".equals(userpic) && photo != null) {
				Intent intent = new Intent(context, ShowImagePageActivity.class);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	            byte[] by = baos.toByteArray();
	            intent.putExtra("bitmap", by);
	            context.startActivity(intent);

			}
		} else if (id == R.id.mynickname) {
			// ========================更改昵称=========================
			Intent intent = new Intent(context, EditDetailActivity.class);
			context.startActivity(intent);

		} else if (id == R.id.mygender) {
			String str_gender = gender.getText().toString().trim();
	        // Passes the shown gender text and this activity as listener; the nan and nv taps are
	        // handled further down in this method.
	        dialog = new ChangeGenderDialog(context, str_gender,this);
	        dialog.show();

		} else if (id == R.id.nan) {
			// The label and stored gender update only later, when message 0 reports error 0.
			uploadGender("男");
	        dialog.dismiss();
		} else if (id == R.id.nv) {
			uploadGender("女");
	        dialog.dismiss();
		} else if (id == R.id.myarea) {
			Intent area = new Intent(context, AddAreaActivity.class);
			area.putExtra("type", "area");
			startActivity(area);

		} else if (id == R.id.mywork) {
			Intent intent = new Intent(this, GZHYActivity.class);
			startActivity(intent);

		} else if (id == R.id.mynamecard) {
			// --------------------跳转对应的二维码名片--------------
			Intent card = new Intent(context, NamecardActivity.class);
			startActivity(card);
		}
	}

	/**
	 * Undoes the 0.4 alpha set when the avatar popup opens; it must follow every dismissal of that
	 * popup, or the screen stays dimmed.
	 */
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for all three request codes. Otherwise the flow is pick or
		// capture, then crop, then getImageToView.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// Reads back the file named in the capture intent, so this path and
				// IMAGE_FILE_NAME must stay equal.
				if (Tools.hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory()
									+ "/faceImage.jpg");
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(context, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case RESULT_REQUEST_CODE:
				// A crop that returns no intent is ignored.
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the avatar popup and consumes the key. With no popup showing, it
			// finishes the activity and still passes the key to the superclass.
			if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
				mUpdateUserAvatar.dismiss();
				onDismiss();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 拍照图片的文件名
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	public void startPhotoZoom(Uri uri) {

		// Asks the crop activity for a 1:1 square of 320 by 320 pixels returned inline, which
		// getImageToView reads from the extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		LogUtil.syso(uri.getPath());
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private Drawable drawable_2;
	/**
	 * Last cropped bitmap, kept static and read by the head-tap viewer in onClick.
	 */
	public static Bitmap photo;
	private Util util;

	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The crop returns a Bitmap under the key data because return-data was set in
			// startPhotoZoom.
			photo = extras.getParcelable("data");
			drawable_2 = new BitmapDrawable(photo);
			Bitmap bitmap = UploadUtil.drawable2Bitmap(drawable_2);
            String path = Constans.NX_RECV_SAVE_PATH;
            // Saved as head plus username plus .jpg under NX_RECV_SAVE_PATH; a username abc gives
            // headabc.jpg. An older file of that name is deleted first, and a .nomedia file is
            // created in the folder.
            File mediaFile = new File(path + File.separator + "head" + util_username + ".jpg");
            FileUtil.createFile(path, ".nomedia");
            if (mediaFile.exists()){
            	mediaFile.delete();
            }
            if ( !(new File(path)).exists()) {
	           (new File(path)).mkdirs();
	        }
            try {
       	       mediaFile.createNewFile();
       		   FileOutputStream fos = new FileOutputStream(mediaFile);
       		   bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
       		   fos.flush();
       		   fos.close();
				// Only the re-encoded copy is recycled; drawable_2 still wraps photo for message
				// 2.
				bitmap.recycle();
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Records the file for message 3, then sends message 4 to start the token request.
			head_path = Uri.fromFile(mediaFile);
			Message message = head_handler.obtainMessage();
			message.what = 4;
			message.obj = "Uptoken";
			head_handler.sendMessage(message);
		}
	}

	/**
	 * Created during construction on the main thread, so its cases can touch views. The codes are
	 * 0 gender result, 1 gender failure, 2 upload done, 3 upload with token, 4 fetch token.
	 */
	public Handler head_handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				PublicResult loginfo = (PublicResult) msg.obj;
				// Error 0 means success, and only then is the chosen gender stored and shown;
				// either way the server's msg text is displayed.
				if (loginfo.getError().equals("0")) {
					util.saveToSp("gender", hobbyStr);
					gender.setText(hobbyStr);
					Util.showMsg(context, loginfo.getMsg());
				} else {
					Util.showMsg(context, loginfo.getMsg());
				}
				break;
			case 1:
				Toast.makeText(context, "修改失败，请检查网路连接是否正常！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				// headkey stays null if the response is not valid JSON and becomes empty when it
				// has no key field; it is stored and posted as is.
				String headkey = null;
				if (msg.obj != null) {
					LogUtil.LogE(TAG, "msg.obj===" + msg.obj.toString());
					JSONObject object = null;
					try {
						object = new JSONObject(msg.obj.toString());
						headkey = object.optString("key", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// drawable_2 wraps the cropped photo from getImageToView, so the new avatar
					// appears without reloading.
					faceImage.setImageDrawable(drawable_2);
					// Also refreshes the "me" tab's avatar, which opened this screen.
					Morefragment.faceImage.setImageDrawable(drawable_2);
					util.saveToSp("userpic", headkey);
					LogUtil.LogE(TAG, "upic===" + headkey);
					Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
					// Sends the new picture key as upic to useredit; the callbacks only log the
					// response.
					Map<String, String> params = new HashMap<String, String>();
					params.put("upic", headkey);
					HttpCallBack callbac = new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							String content = getContent(t);
							LogUtil.LogI(TAG,
									"PersonalDetails 里边的content值 = " + content);
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							LogUtil.LogI(TAG, "PersonalDetails 里边错误的content值 = "
									+ strMsg + ":" + t);
						};
					};
					NxtRestClientNew.post("useredit", params, callbac);
				} else {
					Toast.makeText(context, "修改失败，请检查网路连接是否正常！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// ----------------上传用户头像到七牛服务器-------------
				String uptoken = msg.obj.toString();
				// The object key is head/, the username, /, then the millisecond clock, e.g.
				// head/abc/ plus that number. The success response is forwarded as message 2.
				IO.putFile(null, uptoken, "head/" + util_username + "/"
						+ System.currentTimeMillis(), head_path, null,
						new JSONObjectRet() {
							@Override
							public void onSuccess(JSONObject resp) {
								Message message = head_handler.obtainMessage();
								message.obj = resp;
								message.what = 2;
								head_handler.sendMessage(message);
							}

							@Override
							public void onFailure(QiniuException ex) {
								ex.printStackTrace();
								Util.showMsg(PersonalDetailsActivity.this,
										"网络不给力啊，检查下网络或者再试一次吧！");
							}
						});
				break;
			case 4:
				HttpCallBack callback = new HttpCallBack() {
					@Override
					public void onSuccess(String t) {
						// Extracts the body with getContent and reads uploadToken, empty if
						// absent, then hands it to message 3.
						String cotstr = getContent(t);
						LogUtil.LogE(TAG, "content===" + cotstr);
						JSONObject ject = null;
						try {
							ject = new JSONObject(cotstr);
						} catch (Exception e) {
							e.printStackTrace();
							Util.showMsg(PersonalDetailsActivity.this,
									"网络不给力啊，检查下网络或者再试一次吧！");
							return;
						}
						// A body that is not JSON returns above, so ject is set here.
						String token = ject.optString("uploadToken", "");
						Message message = head_handler.obtainMessage();
						message.obj = token;
						message.what = 3;
						head_handler.sendMessage(message);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Only a return value of 3 from AutoLoading shows the network message; any
						// other value just logs the failure.
						if (AutoLoading("uptoken", null, this) != 3) {
							LogUtil.LogI(TAG, "获取失败：" + strMsg + ";error:" + t);
						} else {
							Util.showMsg(PersonalDetailsActivity.this,
									"网络不给力啊，检查下网络或者再试一次吧！");
						}
					}
				};
				// The token request is posted to seven with no parameters.
				NxtRestClientNew.post("seven", null, callback);
				break;
			default:
				break;
			}
		};
	};

	
    /**
     * The parameter shadows the static gender TextView, and hobbyStr keeps the value for message
     * 0. Sends uid and sex to USEREDIT and parses a successful body into PublicResult.
     */
    private void uploadGender(String gender) {
		hobbyStr = gender;
		RequestParams rp = new RequestParams();
		rp.put("uid", util_uid);
		rp.put("sex", gender);
		NxtRestClient.post(Constans.USEREDIT, rp, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						LogUtil.LogI(TAG, "成功:" + arg0);
						PublicResult rs = (PublicResult)JsonPaser.getObjectDatas(PublicResult.class, arg0);
						Message message = head_handler.obtainMessage();
						message.obj = rs;
						message.what = 0;
						head_handler.sendMessage(message);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// Any failure becomes message 1, a generic failure toast, and the label is
						// left unchanged.
						super.onFailure(arg0, arg1);
						Message message = head_handler.obtainMessage();
						message.what = 1;
						head_handler.sendMessage(message);
					}
				});
	}


}
