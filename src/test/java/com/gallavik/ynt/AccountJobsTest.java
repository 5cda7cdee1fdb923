/*
 * Drives the account screens under Robolectric against the stub server, whose Store is reset
 * before each test. Each test builds an activity from the intent the previous screen started,
 * clicks views as a user would, and waits on asynchronous results with AppDriver.waitFor. Results
 * are checked on two sides: the rows the server's tables hold, and the values the app saved
 * through Util. The helpers read the SMS code the server recorded, and seed a logged-in session so
 * a test can skip the login flow.
 */
package com.gallavik.ynt;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.fragment.Morefragment;
import com.gallavik.ynt.utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Account and profile jobs against the stub server: register, activation, profile edit, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Built in setUp over the Robolectric application, so the test reads and writes the same saved
	 * values that the activities under test read and write.
	 */
	private Util util;

	/**
	 * The stub server is started and its Store reset before anything else, so rows written by an
	 * earlier test never leak in. The mainactivity value seeded here is the name that the
	 * registration test later finds at the end of the started intent's action.
	 */
	@Before
	public void setUp() {
		StubServer.start();
		Store.reset();
		util = new Util(RuntimeEnvironment.getApplication());
		util.saveToSp("mainactivity", "JNBMainActivity");
	}

	/**
	 * Returns the code the stub recorded for a phone in smscodes, or null when there is no row.
	 * Callers first wait for the request button's countdown text, so the request has gone through
	 * before the row is read.
	 */
	private static String code(String phone) {
		JSONObject row = Store.find("smscodes", "phone", phone);
		return row == null ? null : row.optString("num");
	}

	/**
	 * Seeds a session without the login screen: it puts the token on the existing users row, then
	 * saves uid, name, tokens and status. The users row for uid must already exist; otherwise find
	 * yields null and put throws.
	 */
	private void loggedInAs(String uid, String phone, String token) throws Exception {
		Store.find("users", "uid", uid).put("token", token);
		// The token is saved under the key tokens, which is the key the registration test reads
		// back. Status 1 marks the session as activated.
		for (String[] kv : new String[][] { { "uid", uid }, { "name", phone }, { "tokens", token }, { "status", "1" } }) {
			util.saveToSp(kv[0], kv[1]);
		}
	}

	/**
	 * Registration is tried twice from the same screen. A wrong code must fail without creating a
	 * user; the stored code must create the user and start the main screen.
	 */
	@Test
	public void registerFromLoginScreenWithTheSmsCode() {
		DengLuActivity login = Robolectric.buildActivity(DengLuActivity.class).setup().get();
		login.findViewById(R.id.tv_register).performClick();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) reg.findViewById(R.id.et_phone)).setText("13911112222");
		((EditText) reg.findViewById(R.id.et_password)).setText("secret");
		// Requesting a code turns the button into a countdown. Waiting for its 剩余 prefix lets the
		// request finish before code() reads the smscodes row.
		reg.findViewById(R.id.bt_yzm).performClick();
		TextView yzm = reg.findViewById(R.id.bt_yzm);
		assertTrue(waitFor(() -> yzm.getText().toString().startsWith("剩余")));

		((EditText) reg.findViewById(R.id.et_yzm)).setText("x");
		reg.findViewById(R.id.reg).performClick();
		// The wrong code is rejected at once, with no wait, and no users row is written for the
		// phone.
		assertEquals("验证码错误，请重新输入!", ShadowToast.getTextOfLatestToast());
		assertNull(Store.find("users", "uname", "13911112222"));

		((EditText) reg.findViewById(R.id.et_yzm)).setText(code("13911112222"));
		reg.findViewById(R.id.reg).performClick();
		// Registration saves its session asynchronously. A non-empty uid marks the point where the
		// saved values can be compared with the new users row.
		assertTrue(waitFor(() -> !"".equals(util.getFromSp("uid", ""))));
		JSONObject user = Store.find("users", "uname", "13911112222");
		assertEquals(user.optString("uid"), util.getFromSp("uid", ""));
		assertEquals(user.optString("token"), util.getFromSp("tokens", ""));
		assertEquals("1", user.optString("status"));
		assertEquals("0", util.getFromSp("yn_pay", ""));
		// After registering, the app starts the main screen by action rather than by component
		// name.
		assertEquals("com.gallavik.Xxt.JNBMainActivity", shadowOf(reg).getNextStartedActivity().getAction());
	}

	/**
	 * First the logged-in user's own phone is activated. Then an activation of another number that
	 * the server refuses must leave the saved uid unchanged.
	 */
	@Test
	public void activationOfTheLoggedInPhoneSetsStatus() throws Exception {
		// Uid 5 starts with status 0, so a successful activation has a status to change, on the
		// server row and in the saved value.
		Store.table("users").add(new JSONObject().put("uid", "5").put("uname", "13922223333").put("pwd", "x")
				.put("status", "0").put("token", "t5"));
		loggedInAs("5", "13922223333", "t5");
		util.saveToSp("status", "0");
		JiHuoActivity jh = Robolectric.buildActivity(JiHuoActivity.class,
				new Intent().putExtra("jihuo", "dongtai")).setup().get();
		((EditText) jh.findViewById(R.id.edittext_phone)).setText("13922223333");
		jh.findViewById(R.id.btn_acquire_verify_code).performClick();
		TextView get = jh.findViewById(R.id.btn_acquire_verify_code);
		assertTrue(waitFor(() -> get.getText().toString().endsWith("秒")));
		((EditText) jh.findViewById(R.id.et_input_verify_code)).setText(code("13922223333"));
		jh.findViewById(R.id.bt_jh).performClick();
		assertTrue(waitFor(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", util.getFromSp("status", ""));
		assertEquals("1", Store.find("users", "uid", "5").optString("status"));

		// activating a new number that the server then refuses keeps the login of a user named otherwise
		util.saveToSp("name", "nongyou");
		JiHuoActivity other = Robolectric.buildActivity(JiHuoActivity.class,
				new Intent().putExtra("jihuo", "dongtai")).setup().get();
		((EditText) other.findViewById(R.id.edittext_phone)).setText("13933334444");
		other.findViewById(R.id.btn_acquire_verify_code).performClick();
		TextView again = other.findViewById(R.id.btn_acquire_verify_code);
		assertTrue(waitFor(() -> again.getText().toString().endsWith("秒")));
		// The users row for the second number is added only after its code was sent. When bt_jh is
		// pressed, the server finds the number taken and answers 该用户已存在.
		Store.table("users").add(new JSONObject().put("uid", "6").put("uname", "13933334444").put("pwd", "y"));
		((EditText) other.findViewById(R.id.et_input_verify_code)).setText(code("13933334444"));
		((EditText) other.findViewById(R.id.et_password)).setText("123456");
		other.findViewById(R.id.bt_jh).performClick();
		assertTrue(waitFor(() -> "该用户已存在".equals(ShadowToast.getTextOfLatestToast())));
		// Uid 5 from the first half is still the saved uid after the refusal.
		assertEquals("5", util.getFromSp("uid", ""));
	}

	/**
	 * Idling the main looper after tab4 is clicked runs the work the click posted, so the tab's
	 * rows exist and are laid out before callers look them up.
	 */
	private JNBMainActivity meTab() {
		JNBMainActivity main = Robolectric.buildActivity(JNBMainActivity.class).setup().get();
		main.findViewById(R.id.tab4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void meTabRowsAreLabelledAndOpenTheirScreens() throws Exception {
		loggedInAs("1", "13800000000", "t1");
		JNBMainActivity main = meTab();
		// Row ids pair by index with the activity each one must start, so rows and opens must keep
		// the same length and order.
		int[] rows = { R.id.more_myhead, R.id.more_jnb, R.id.more_album, R.id.more_favorite, R.id.more_publish,
				R.id.more_setting, R.id.more_share, R.id.more_fankui };
		Class<?>[] opens = { PersonalDetailsActivity.class, WebViewActivity.class, MyAlbumActivity.class,
				MyFavoriteActivity.class, MyPublishActivity.class, SettingActivity.class, ShareActivity.class,
				PlayerVideoActivity.class };
		for (int i = 0; i < rows.length; i++) {
			View row = main.findViewById(rows[i]);
			List<String> label = new ArrayList<String>();
			AppDriver.texts(row, label);
			// A row must have a height and hold some text, so a row that is collapsed or empty
			// fails here.
			assertTrue(row.getHeight() > 0 && !label.isEmpty());
			row.performClick();
			assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * The nickname edit goes from the Me tab, through the profile screen, to the edit screen. It
	 * is checked in four places: the server row, the saved value, and the two static views on the
	 * Me tab and the profile.
	 */
	@Test
	public void nicknameEditedFromTheMeTab() throws Exception {
		loggedInAs("1", "13800000000", "t1");
		util.saveToSp("nickname", "演示用户");
		JNBMainActivity main = meTab();
		main.findViewById(R.id.more_myhead).performClick();
		PersonalDetailsActivity pd = Robolectric.buildActivity(PersonalDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		pd.findViewById(R.id.mynickname).performClick();
		EditDetailActivity edit = Robolectric.buildActivity(EditDetailActivity.class,
				shadowOf(pd).getNextStartedActivity()).setup().get();
		((EditText) edit.findViewById(R.id.content)).setText("老王");
		edit.findViewById(R.id.post).performClick();
		assertTrue(waitFor(() -> "老王".equals(Store.find("users", "uid", "1").optString("nickname"))));
		// Once the save succeeds, the edit screen finishes itself.
		assertTrue(waitFor(() -> edit.isFinishing()));
		assertEquals("老王", util.getFromSp("nickname", ""));
		assertEquals("老王", Morefragment.login_username.getText().toString());
		assertEquals("老王", PersonalDetailsActivity.nickname.getText().toString());
	}

	/**
	 * Confirming the logout dialog must clear the token on the server and the saved uid and
	 * tokens, and then start the login screen.
	 */
	@Test
	public void logoutFromTheMeTabEndsTheServerSession() throws Exception {
		loggedInAs("1", "13800000000", "t1");
		JNBMainActivity main = meTab();
		main.findViewById(R.id.logout).performClick();
		// The logout click shows the confirmation dialog. It is read as the latest dialog
		// Robolectric recorded.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> "".equals(Store.find("users", "uid", "1").optString("token"))));
		assertEquals("", util.getFromSp("uid", ""));
		assertEquals("", util.getFromSp("tokens", ""));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(DengLuActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void avatarFromGalleryGoesThroughTheUploadReplacement() throws Exception {
		loggedInAs("1", "13800000000", "t1");
		JNBMainActivity main = meTab();
		main.findViewById(R.id.more_myhead).performClick();
		PersonalDetailsActivity pd = Robolectric.buildActivity(PersonalDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		pd.findViewById(R.id.myhead).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_pic_bt).performClick();
		// Each receiveResult answers the last activity the profile started. The first answer is
		// the gallery pick, a content URI, which leads the screen to start another activity.
		shadowOf(pd).receiveResult(shadowOf(pd).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/1")));
		// The second answer carries an 8 by 8 bitmap under data. The upload is then expected to
		// set the user's userpic.
		shadowOf(pd).receiveResult(shadowOf(pd).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(waitFor(() -> !"".equals(Store.find("users", "uid", "1").optString("userpic"))));
		String key = util.getFromSp("userpic", "");
		assertTrue(key, key.startsWith("head/13800000000/")); // the key the app asked the upload for
		assertEquals(key, Store.find("users", "uid", "1").optString("userpic"));
		// The stub keeps the uploaded file under the same key it stored on the users row.
		assertNotNull(Store.getFile(key));
		// the saved copy is recycled; the picture shown on the profile and the Me tab is not
		Bitmap shown = ((BitmapDrawable) ((ImageView) pd.findViewById(R.id.iv_head)).getDrawable()).getBitmap();
		assertFalse(shown.isRecycled());
		assertSame(shown, ((BitmapDrawable) Morefragment.faceImage.getDrawable()).getBitmap());
	}

	/**
	 * Waits until the list's adapter holds a DiQu with the given name, then clicks that item;
	 * returning true ends the wait. Each call waits afresh, because the list's items change after
	 * every pick.
	 */
	private static void pick(android.widget.ListView lv, String name) {
		assertTrue(waitFor(() -> {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				if (name.equals(((com.gallavik.ynt.entity.DiQu) lv.getAdapter().getItem(i)).getName())) {
					lv.performItemClick(null, i, i);
					return true;
				}
			}
			return false;
		}));
	}

	/**
	 * Province, city and county are picked one after another in the same list. The saved area
	 * joins them with ——, on the server, in the profile's static label and in the saved value.
	 */
	@Test
	public void areaPickedLevelByLevelIsSavedOnTheServer() throws Exception {
		loggedInAs("1", "13800000000", "t1");
		PersonalDetailsActivity pd = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();
		pd.findViewById(R.id.myarea).performClick();
		AddAreaActivity area = Robolectric.buildActivity(AddAreaActivity.class,
				shadowOf(pd).getNextStartedActivity()).setup().get();
		android.widget.ListView lv = (android.widget.ListView) area.findViewById(R.id.diqu_list);
		pick(lv, "河南省");
		pick(lv, "郑州市");
		pick(lv, "中牟县");
		area.findViewById(R.id.btn_wancheng).performClick();
		assertTrue(waitFor(() -> "河南省——郑州市——中牟县".equals(Store.find("users", "uid", "1").optString("area"))));
		assertTrue(waitFor(() -> "河南省——郑州市——中牟县".equals(PersonalDetailsActivity.areaname.getText().toString())));
		assertEquals("河南省——郑州市——中牟县", util.getFromSp("area", ""));
	}
}
