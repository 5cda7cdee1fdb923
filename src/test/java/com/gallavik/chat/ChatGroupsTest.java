package com.gallavik.chat;

import static com.gallavik.ynt.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.stub.Store;
import com.gallavik.stub.StubServer;
import com.gallavik.ynt.GroupInfoDetailActivity;
import com.gallavik.ynt.MyGroupActivity;
import com.gallavik.ynt.utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My groups and joining a group, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupsTest {
	private Util util;

	@Before
	public void signedIn() throws Exception {
		// loading the HTTP client under Robolectric takes long; done before the screens need it
		Class.forName(NxtRestClient.class.getName());
		StubServer.start();
		Store.reset();
		util = new Util(RuntimeEnvironment.getApplication());
		util.saveToSp("name", "13800000000");
	}

	@Test
	public void myGroupsListsTheUsersGroupsAndOpensTheDetail() {
		util.saveToSp("uid", "1");
		MyGroupActivity screen = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_group);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(GroupInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("groupId"));
	}

	@Test
	public void aNonMemberAsksToJoinAndTheRequestIsKept() {
		util.saveToSp("uid", "2");
		GroupInfoDetailActivity screen = Robolectric.buildActivity(GroupInfoDetailActivity.class,
				new Intent().putExtra("groupId", "1").putExtra("groupName", "小麦种植交流")).setup().get();
		TextView join = screen.findViewById(R.id.btnAddGroup);
		assertTrue(waitFor(() -> "申请加入群组".contentEquals(join.getText())));
		join.performClick();
		assertTrue(waitFor(() -> !Store.where("group_applications", "groupId", "1").isEmpty()));
		JSONObject request = Store.where("group_applications", "groupId", "1").get(0);
		assertEquals("2", request.optString("userid"));
		assertNotNull(request.optString("applicationId"));
	}
}
