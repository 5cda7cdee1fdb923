package com.gallavik.ynt;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test support: loopj 1.4.4's handler holds the app's callback only weakly. Tests run the main looper
 * only while they wait, so a garbage collection in between dropped replies that had already arrived.
 * This keeps the callback reachable from its handler, as a running looper does by handling at once.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {
	@RealObject
	private Object handler;
	/**
	 * This strong reference lives as long as the handler does, so the callback cannot be collected
	 * between replies.
	 */
	private AsyncHttpResponseHandler callback;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler callback) {
		this.callback = callback;
		// The real constructor still runs, so the handler keeps its own reference and handles
		// messages as before.
		Shadow.invokeConstructor(handler.getClass(), handler,
				ClassParameter.from(AsyncHttpResponseHandler.class, callback));
	}
}
