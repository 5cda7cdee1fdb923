/*
 * Stand-in for the VXG media player SDK (veg.mediaplayer.sdk, not rebuilt here; no decoder under
 * Robolectric). A view that keeps the opened address and its state, and shows nothing.
 */
package veg.mediaplayer.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;

public class MediaPlayer extends FrameLayout {
	public interface MediaPlayerCallback {
		int Status(int status);
		int OnReceiveData(ByteBuffer buffer, int size, long timestamp);
	}

	private String url;
	private MediaPlayerCallback callback;

	public MediaPlayer(Context context) { super(context); }
	public MediaPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

	/**
	 * Only stores these; the real SDK opens the stream and reports status.
	 */
	public void Open(String url, int timeout, MediaPlayerCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	public void Stop() { url = null; }

	public void onDestroy() { callback = null; }

	public String getOpenedUrl() { return url; }
}
