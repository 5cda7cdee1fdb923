/*
 * Scans QR codes by polling camera preview frames on the main thread through handler. Each frame
 * is decoded with zxing, and the next try is scheduled 300 ms later. The scanning flag, set in
 * onResume and cleared in onPause and on the first success, ends the polling loop. A decoded name
 * card looks up the member on the server and opens their details. Any other text opens
 * ScanResultActivity. This activity closes in every case once a result is handled.
 */
package com.gallavik.ynt.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ScanResultActivity;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.capture.camera.CameraManager;
import com.gallavik.ynt.utils.Util;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫：不断取相机的预览帧用 zxing 解码，解出名片时打开那位会员的页面，其余打开 ScanResultActivity（result）。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	/**
	 * Delay in milliseconds between decode attempts when a frame is missing or holds no code.
	 */
	private static final long FRAME_INTERVAL = 300;
	private final Handler handler = new Handler();
	/**
	 * Reused for every frame and reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private CameraManager cameraManager;
	/**
	 * Read by decodeFrame before each attempt; once it is false the loop stops posting itself.
	 */
	private boolean scanning;

	private final Runnable decodeFrame = new Runnable() {
		public void run() {
			if (!scanning) {
				return;
			}
			// When no preview frame is ready the loop only waits FRAME_INTERVAL and tries again.
			CameraManager.Frame f = cameraManager.requestPreviewFrame();
			if (f != null) {
				try {
					// Decodes the whole frame with no crop, reading its first width×height bytes
					// as luminance.
					Result r = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
							new PlanarYUVLuminanceSource(f.data, f.width, f.height, 0, 0, f.width, f.height, false))));
					handleDecode(r);
					// Returning without reposting ends the loop after the first successful decode.
					return;
				} catch (NotFoundException e) {
					// 这一帧没有二维码，接着取下一帧
				} finally {
					// Runs after each attempt, whether or not it succeeded, so no state carries
					// over to the next frame.
					reader.reset();
				}
			}
			handler.postDelayed(this, FRAME_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		cameraManager = new CameraManager(this);
		findViewById(R.id.capture_back).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scanning = true;
		// Starts the loop at once; any later frames are scheduled by decodeFrame itself.
		handler.post(decodeFrame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanning = false;
		// Removing pending callbacks, together with the flag, keeps frames from being read while
		// the screen is paused.
		handler.removeCallbacks(decodeFrame);
	}

	/**
	 * 解码成功：名片（NamecardActivity 加的 NXnamecard 前缀）按其中的号码查找会员，同 AddFriendsActivity
	 * 的搜索；其余显示结果页
	 */
	public void handleDecode(Result result) {
		// Stops the loop, so no second result arrives while this one is being handled.
		scanning = false;
		((TextView) findViewById(R.id.capture_status)).setText(result.getText());
		if (result.getText().startsWith("NXnamecard")) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Takes everything after "number=" (7 characters); for example "...number=12345" gives
			// "12345".
			paramsMap.put("number", result.getText().substring(result.getText().indexOf("number=") + 7));
			NxtRestClientNew.post("searchmember", paramsMap, new HttpCallBack() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Contracts rootdata = JsonPaser.getObjectDatas(Contracts.class, getContent(content));
					// Error code "0" means the member was found, and the parsed record is passed
					// on as the findinfo extra; otherwise the server's message is shown.
					if (rootdata.getErrorcode().equals("0")) {
						Intent search = new Intent(CaptureActivity.this, UserDetailActivity.class);
						search.putExtra("findinfo", rootdata);
						startActivity(search);
					} else {
						Util.showMsg(CaptureActivity.this, rootdata.getMsg());
					}
					// Closes the scanner after the lookup, whether it succeeded or not.
					finish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Util.showMsg(CaptureActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
					finish();
				}
			});
			// Returns early so the generic result screen is not opened as well.
			return;
		}
		Intent intent = new Intent(this, ScanResultActivity.class);
		intent.putExtra("result", result.getText());
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.capture_back) {
			finish();
		}
	}
}
