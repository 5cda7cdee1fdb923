/*
 * Plays a video stream from the "URL" extra in a MediaPlayer view and hides the loading layout
 * after a fixed delay, not on a player event. onCreate builds a TimeCount, then playrtspurl starts
 * it and opens the stream. When the timer finishes it posts message 1 to mHandler, which hides
 * progress. onDestroy stops and destroys the player.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;

import java.nio.ByteBuffer;

import veg.mediaplayer.sdk.MediaPlayer;

public class PlayerVideoActivity extends Activity implements MediaPlayer.MediaPlayerCallback {
	private String videourl;
	private String toptitle;
	private TextView title;
	private RelativeLayout progress;
	private MediaPlayer player;
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		player = (MediaPlayer) findViewById(R.id.playerView);
		title = (TextView) findViewById(R.id.category_title);
		progress = (RelativeLayout) findViewById(R.id.top_newsest_pro);
		videourl = getIntent().getStringExtra("URL");
		LogUtil.LogI("rtspurl@@@@@@@@@", videourl);
		toptitle = getIntent().getStringExtra("title");
		title.setText(toptitle);
		// Runs 7000 ms with a tick every 1000 ms; only onFinish acts, so the progress layout goes
		// away about 7 s after playback is requested, whether or not the stream has started.
		time = new TimeCount(7000, 1000);
		playrtspurl(videourl);
	}

	private void playrtspurl(String videourl) {
		// The timer starts before Open is called, so the delay is counted from the request.
		time.start();
		// Passes this activity as the callback that receives OnReceiveData and Status.
		player.Open(videourl, 3*1000, this);
	}

	@Override
	public int OnReceiveData(ByteBuffer buffer, int size, long timestamp) {
		// Both player callbacks ignore their input and return 0.
		return 0;
	}

	@Override
	public int Status(int status) {
		return 0;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_view_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.Stop();
		player.onDestroy();
	}

	/**
	 * Created while the activity is constructed on the main thread, so it uses the main looper and
	 * the view change for message 1 runs on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 1:
					progress.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The timer and the handler share only the message code 1; any other code is ignored.
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
