package com.gallavik.ynt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: waits for the app's asynchronous work, reads the texts a screen shows, draws it. */
public final class AppDriver {
	private AppDriver() {
	}

	/** Runs the main looper until the condition holds (at most 30 s). */
	public static boolean waitFor(BooleanSupplier condition) {
		// A wall-clock deadline: a condition that never holds costs the full 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Idles first so work posted to the main thread runs. Background threads keep running
			// during the 50 ms sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports failure instead of waiting on.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** The texts of the visible text views under the view, in layout order. */
	public static void texts(View v, List<String> out) {
		// A hidden view hides its whole subtree, so children are never visited.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0) {
				// An empty text falls back to the hint, so input fields still count as labels.
				t = ((TextView) v).getHint() == null ? "" : ((TextView) v).getHint();
			}
			if (t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Lays the activity's window out at 720x1280 and writes it as a PNG. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
