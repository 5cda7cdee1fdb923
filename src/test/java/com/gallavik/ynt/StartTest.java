/*
 * Walks a fresh install from the guide button to the main screen against the in-process stub
 * server, first with a wrong password and then with the right one, building each activity from the
 * intent its predecessor started. The failed attempt must leave no started activity and no saved
 * uid. The good one must save uid 1 and start the main screen through an action that the manifest
 * resolves.
 */
package com.gallavik.ynt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.stub.StubServer;
import com.gallavik.ynt.utils.Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, guide, login against the stub server, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		// Runs once for the whole class, before any activity is built, so every login request in
		// the tests reaches the server.
		StubServer.start();
	}

	@Test
	public void freshInstallGoesThroughGuideAndLoginToMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppDriver.waitFor(() -> splash.findViewById(R.id.btnGo) != null);
		splash.findViewById(R.id.btnGo).performClick();
		Intent toLogin = shadowOf(splash).getNextStartedActivity();
		assertEquals(DengLuActivity.class.getName(), toLogin.getComponent().getClassName());

		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("wrong");
		login.findViewById(R.id.btn_login).performClick();
		// The expected toast is the message that the stub server's login returns when the name is
		// unknown or the password differs.
		assertTrue(AppDriver.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(login).peekNextStartedActivity());
		// An empty uid in shared preferences shows that the failed login saved nothing.
		assertEquals("", new Util(login).getFromSp("uid", ""));

		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		Intent toMain = shadowOf(login).getNextStartedActivity();
		// The main screen is started by an action rather than by a class name, so the
		// resolveActivity check below is what proves the manifest maps this action to an activity.
		assertEquals("com.gallavik.Xxt.JNBMainActivity", toMain.getAction());
		assertEquals("1", new Util(login).getFromSp("uid", ""));
		assertNotNull(login.getPackageManager().resolveActivity(toMain, 0));

		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class, toMain).setup().get();
		assertEquals("首页", ((TextView) main.findViewById(R.id.textview1)).getText().toString());
		main.findViewById(R.id.tab4).performClick();
		// The tab click only queues the fragment change, and idling the main looper runs it before
		// the fragment lookup.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}
}
