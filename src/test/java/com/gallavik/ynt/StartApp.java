/*
 * Drives the launcher under Robolectric with native graphics, so the saved PNGs are real
 * renderings, from the splash through the guide and login to the main screen. Each activity after
 * the splash is built by hand from the intent the previous one started, so the steps must run in
 * this order. AppDriver.waitFor holds each step until its condition on the screen holds, and show
 * prints the visible texts and writes a screenshot.
 */
package com.gallavik.ynt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.gallavik.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (run only when named: -Dtest=StartApp): the launcher under
 * Robolectric through splash, guide and login (the stub server's demo user) to the main screen;
 * prints the texts of each screen and saves target/screen-*.png (guide, login, home tab, Me tab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started first, because the login below is answered by this in-process server.
		StubServer.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppDriver.waitFor(() -> splash.findViewById(R.id.btnGo) != null);
		show(splash, "guide");
		splash.findViewById(R.id.btnGo).performClick();
		// getNextStartedActivity takes the intent the guide button started, and the login activity
		// is built from that intent so it gets the same extras.
		Intent next = shadowOf(splash).getNextStartedActivity();
		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class, next).setup().get();
		show(login, "login");
		((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// peek leaves the intent queued, so the get on the next line still returns it.
		AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity main = Robolectric.buildActivity(JNBMainActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		// A condition that never holds makes the wait run its full length, which gives the main
		// screen's own requests time to answer before the home screenshot.
		AppDriver.waitFor(() -> false);
		show(main, "home");
		main.findViewById(R.id.tab4).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.more_myhead) != null);
		show(main, "me");
	}

	private static void show(Activity activity, String name) throws Exception {
		List<String> texts = new ArrayList<String>();
		AppDriver.texts(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
		// The path is relative to the working directory, so the PNG goes under target of wherever
		// the test is run.
		File png = new File("target/screen-" + name + ".png");
		AppDriver.screenshot(activity, png);
		System.out.println("   screenshot: " + png.getAbsolutePath());
	}
}
