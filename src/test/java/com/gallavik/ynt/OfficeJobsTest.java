/*
 * Drives the office modules under Robolectric against the stub server, with the Store reset and
 * uid 1 saved in preferences before every test. The two module tests follow one binding flow.
 * Opening a module with no stored binding starts a bind screen. A correct login there stores a
 * binding with a token, and the intent it then starts reopens the module with its button grid. The
 * evidence tests cover a camera photo kept in a local file table, uploaded from a checked list and
 * listed back from the server, recordings listed and played, and a detail screen for an inserted
 * record. Activities are built from intents captured through shadowOf, and background work is
 * awaited with waitFor.
 */
package com.gallavik.ynt;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.jycz.activity.JYCZMainActivity;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.xmzf.activity.RecordQzActivity;
import com.gallavik.xmzf.activity.XMCXCZActivity;
import com.gallavik.xmzf.activity.XMCXCZDetail;
import com.gallavik.xmzf.activity.XMQZActivity;
import com.gallavik.xmzf.activity.XMXCCZCSActivity;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.utils.FileDAO;
import com.gallavik.ynt.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Office modules against the stub server: binding an outside system's account, evidence capture and upload. */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {
	/**
	 * Sent as the name extra, and also the key under which the binding is stored and read back.
	 */
	private static final String MODULE = "山东移动动监";
	private Util util;

	@Before
	public void setUp() {
		StubServer.start();
		Store.reset();
		// Kept as a field because the last test reads the saved ajgltokens value through it.
		util = new Util(RuntimeEnvironment.getApplication());
		util.saveToSp("uid", "1");
		util.saveToSp("name", "13800000000");
	}

	@Test
	public void moduleAsksForBindingAndOpensWithTheGatewayToken() {
		// With no binding stored, the module's first launch starts BangDingActivity instead of
		// showing its grid.
		JYCZMainActivity first = Robolectric.buildActivity(JYCZMainActivity.class,
				new Intent().putExtra("name", MODULE)).setup().get();
		Intent toBind = shadowOf(first).getNextStartedActivity();
		assertEquals(BangDingActivity.class.getName(), toBind.getComponent().getClassName());
		BangDingActivity bind = Robolectric.buildActivity(BangDingActivity.class, toBind).setup().get();

		((EditText) bind.findViewById(R.id.cardNumAuto)).setText("dj001");
		((EditText) bind.findViewById(R.id.edit_password)).setText("wrong");
		// A wrong password shows a toast, and no binding is stored for the module, so XNBDUtil
		// returns null.
		bind.findViewById(R.id.denglu_btn).performClick();
		assertTrue(waitFor(() -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(new XNBDUtil(bind).getBangDing(MODULE, "url"));

		((EditText) bind.findViewById(R.id.edit_password)).setText("123456");
		// The right password makes the screen start the next activity. The stored binding's token
		// must also exist in the stub's office_tokens, and the started intent reopens the module
		// with two grid entries.
		bind.findViewById(R.id.denglu_btn).performClick();
		assertTrue(waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null));
		BangDing bd = new XNBDUtil(bind).getBangDing(MODULE, "url");
		assertNotNull(Store.find("office_tokens", "token", bd.getToken()));

		JYCZMainActivity main = Robolectric.buildActivity(JYCZMainActivity.class,
				shadowOf(bind).getNextStartedActivity()).setup().get();
		GridView grid = main.findViewById(R.id.jycz_gridview_id);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void photoEvidenceIsKeptInFileDbUploadedAndListedBack() throws Exception {
		XMQZActivity qz = Robolectric.buildActivity(XMQZActivity.class).setup().get();
		// The photo card opens a popup whose photo entry starts a camera intent. The test writes
		// four bytes at the path the activity chose in mPhotoPath and returns RESULT_OK with null
		// data. The photo then appears as one local row marked not uploaded.
		qz.findViewById(R.id.ll_photos_card_id).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xm_photo).performClick();
		Intent camera = shadowOf(qz).getNextStartedActivity();
		File photo = new File(qz.mPhotoPath);
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
		shadowOf(qz).receiveResult(camera, Activity.RESULT_OK, null);
		Cursor waiting = new FileDAO(qz).queryByIfUpload("no");
		assertEquals(1, waiting.getCount());
		waiting.close();

		XMXCCZCSActivity up = Robolectric.buildActivity(XMXCCZCSActivity.class).setup().get();
		ListView list = up.findViewById(R.id.pjsc_listview);
		// uploading with nothing checked fails and leaves the screen as it was
		up.findViewById(R.id.btn_sc_menu).performClick();
		// The wait is for the progress dialog to close, and only then is the failure toast
		// checked.
		assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals("失败！", ShadowToast.getTextOfLatestToast());
		View row = list.getAdapter().getView(0, null, list);
		((CheckBox) row.findViewById(R.id.pjsc_checkbox)).setChecked(true);
		up.findViewById(R.id.btn_sc_menu).performClick();
		assertTrue(waitFor(() -> {
			// Each poll opens and closes a fresh cursor so it reads the table's current state.
			Cursor c = new FileDAO(up).queryByIfUpload("yes");
			int n = c.getCount();
			c.close();
			return n == 1;
		}));
		assertEquals(1, Store.where("evidence", "uid", "1").size());

		// Type cxqz lists evidence from the server, and the one record just uploaded must come
		// back as one row.
		XMCXCZActivity cx = Robolectric.buildActivity(XMCXCZActivity.class,
				new Intent().putExtra("type", "cxqz")).setup().get();
		ListView shown = cx.findViewById(R.id.cxcz_listview);
		assertTrue(waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1));
	}

	@Test
	public void caseRecordingsAreListedWithTheirSound() throws Exception {
		// Type cxcz with a case number lists three recordings. Item 1 opens the recording screen,
		// which shows the file name and gets a map extra whose url serves the audio bytes.
		XMCXCZActivity list = Robolectric.buildActivity(XMCXCZActivity.class,
				new Intent().putExtra("type", "cxcz").putExtra("ybzfbh", "ZF2026-0012")).setup().get();
		ListView shown = list.findViewById(R.id.cxcz_listview);
		assertTrue(waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 3));
		shown.performItemClick(null, 1, 1);
		Intent play = shadowOf(list).getNextStartedActivity();
		RecordQzActivity record = Robolectric.buildActivity(RecordQzActivity.class, play).setup().get();
		assertEquals("当事人陈述录音.amr", ((TextView) record.findViewById(R.id.rd_text)).getText().toString());
		String url = ((Map<?, ?>) play.getSerializableExtra("map")).get("url").toString();
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("#!AMR", new String(in.readAllBytes(), 0, 5, "US-ASCII")); // the recording it plays
		}
		// a tap plays it; the icon turns round and round until the recording ends
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
		record.findViewById(R.id.rd_layout).performClick();
		Animation turning = record.findViewById(R.id.xaunzhuan).getAnimation();
		assertTrue(turning instanceof RotateAnimation);
		assertEquals(Animation.INFINITE, turning.getRepeatCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(record.findViewById(R.id.xaunzhuan).getAnimation());
	}

	@Test
	public void evidenceDetailOpensFromTheListAndGoesBack() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Inserts one evidence record whose key names a stored 8x8 PNG, so the list has one row
		// and the detail screen has a picture to load.
		Store.insert("evidence", new JSONObject().put("uid", "1").put("picture", "IMG_1.jpg")
				.put("key", Store.putFile(png.toByteArray(), "IMG_1.jpg")));
		XMCXCZActivity cx = Robolectric.buildActivity(XMCXCZActivity.class,
				new Intent().putExtra("type", "立案")).setup().get();
		ListView shown = cx.findViewById(R.id.cxcz_listview);
		assertTrue(waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1));
		shown.performItemClick(null, 0, 0);

		XMCXCZDetail detail = Robolectric.buildActivity(XMCXCZDetail.class,
				shadowOf(cx).getNextStartedActivity()).setup().get();
		ImageView picture = detail.findViewById(R.id.picture);
		assertTrue(waitFor(() -> picture.getDrawable() != null));
		Spinner kinds = detail.findViewById(R.id.xm_spinner);
		// Spinner entry 1 is read from the adapter's drop-down view, so no drop-down has to be
		// opened.
		assertEquals("询问笔录", ((TextView) kinds.getAdapter().getDropDownView(1, null, kinds)).getText().toString());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void caseManagementShowsTheBoundButtonsWithoutAHomeConfig() {
		// Case management uses the same binding flow. The first launch starts AJGLBDActivity, and
		// a correct login there starts the main screen.
		AJGLMainActivity first = Robolectric.buildActivity(AJGLMainActivity.class,
				new Intent().putExtra("name", "河南案件管理")).setup().get();
		AJGLBDActivity bind = Robolectric.buildActivity(AJGLBDActivity.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		((EditText) bind.findViewById(R.id.cardNumAuto)).setText("aj001");
		((EditText) bind.findViewById(R.id.edit_password)).setText("123456");
		bind.findViewById(R.id.denglu_btn).performClick();
		assertTrue(waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null));
		AJGLMainActivity main = Robolectric.buildActivity(AJGLMainActivity.class,
				shadowOf(bind).getNextStartedActivity()).setup().get();
		GridView grid = main.findViewById(R.id.jycz_gridview_id);
		// The grid must still show two buttons. Clicking item 1 must start a page whose lid ends
		// with the page path, flag=2 and the token saved under ajgltokens.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		String lid = shadowOf(main).getNextStartedActivity().getStringExtra("lid");
		assertTrue(lid.endsWith("/office/page/ajgl/2?flag=2&tokens=" + util.getFromSp("ajgltokens", "")));
	}
}
