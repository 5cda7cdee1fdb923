/*
 * Sends one device-control command as a JSON POST to host_device_ctrl + "/jsams" and chains
 * follow-up commands according to the step code in params[2]. A command is accepted only when the
 * response carries "status" equal to "ok". Depending on the step code, the task may start another
 * WuLianPost with the next step, sometimes after a 3-second pause. Chained tasks are created
 * without a dialog and share the same callback. The final step code, FOURTH, leads to
 * GetInFo.back, and ZDFIRST opens the automatic-operation screen.
 */
package com.gallavik.ynt.asytask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;
import com.gallavik.ynt.WuLianDetailActivity;
import com.gallavik.ynt.ZiDongCaoZuoActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WuLianPost extends AsyncTask<String, Void, String> {

	int id;
	/**
	 * Passing SHOWDIALOG to the constructor shows a cancellable progress dialog at once; any other
	 * value, such as UNSHOWDIALOG, shows none.
	 */
	public static int SHOWDIALOG = 0;
	public static int UNSHOWDIALOG = 2;
	ProgressDialog dialog;
	String jsonstr;
	/**
	 * Step codes read from params[2]: ZDFIRST and YCSECOND are followed by a FOURTH request,
	 * ZDSECOND by a YCSECOND request, and FOURTH ends the chain.
	 */
	public static String ZDFIRST = "100000";
	public static String YCSECOND = "100001";
	public static String ZDSECOND = "100003";
	public static String FOURTH = "100002";
	Context context;

	public interface GetInFo {
		public void back();
	}

	private GetInFo getInFo;

	public WuLianPost(Context context, int dialogMode, GetInFo getInFo) {
		this.getInFo = getInFo;
		if (dialogMode == SHOWDIALOG) {
			dialog = ProgressDialog.show(context, null, "正在发送控制指令...", true, true);
		}
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// Expected params: [0] command content, [1] pond id, [2] step code, and [3] a second
		// command used only with ZDSECOND. The body sent is
		// {"equipmentctrl":{"pondId":id,"content":command}}.
		String path = context.getString(R.string.host_device_ctrl) + "/jsams";
		String baowenstr = params[0];
		String id = params[1];
		JSONObject object = new JSONObject();
		try {
			object.put("pondId", id);
			object.put("content", baowenstr);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject object2 = new JSONObject();
		try {
			object2.put("equipmentctrl", object);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// A failed request yields "". new JSONObject("") then throws, and the task returns "fail",
		// which shows the failure toast.
		String result = sendPostData(path, object2.toString(), "utf-8");
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.has("status")) {
				return "fail";
			} else {
				if (!jsonObject.getString("status").equals("ok")) {
					return "fail";
				}
			}
			if (params[2].equals(ZDFIRST)) {
				// Waits 3 s on this background thread before chaining the FOURTH request, then
				// returns "zd" so onPostExecute opens ZiDongCaoZuoActivity.
				Thread.sleep(3000);
				WuLianPost wuLianPost = new WuLianPost(context, UNSHOWDIALOG, getInFo);
				wuLianPost.execute("010300960010A42A", id, FOURTH);
				// 切换到自动模式后打开自动操作设置
				return "zd";
			} else {
				if (params[2].equals(YCSECOND)) {
					Thread.sleep(3000);
					WuLianPost wuLianPost = new WuLianPost(context, UNSHOWDIALOG, getInFo);
					wuLianPost.execute("010300960010A42A", id, FOURTH);
				} else if (params[2].equals(ZDSECOND)) {
					// The ZDSECOND step sends params[3] next, tagged YCSECOND, so that request in
					// turn chains a FOURTH request after its own 3 s pause.
					String fzbw = params[3];
					WuLianPost wuLianPost = new WuLianPost(context, UNSHOWDIALOG, getInFo);
					wuLianPost.execute(fzbw, id, YCSECOND);
					return "zdsec";
				} else if (params[2].equals(FOURTH)) {
					return "back";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "fail";
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		// Only the FOURTH step ends in the GetInFo callback; "zd" starts the next screen, using
		// the name held in WuLianDetailActivity.ctname.
		if (result.equals("back")) {
			if (getInFo != null) {
				getInFo.back();
			}
		}
		if (result.equals("zd")) {
			if (dialog != null)
				dialog.dismiss();
			Intent i = new Intent(context, ZiDongCaoZuoActivity.class);
			i.putExtra("sbname", WuLianDetailActivity.ctname);
			context.startActivity(i);
		}
		// Dismisses the dialog for every result, including the "zd" case that has already
		// dismissed it above.
		if (dialog != null)
			dialog.dismiss();
		if (result.equals("fail")) {
			Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the JSON as UTF-8 bytes and joins the response lines with no separators. Any
	 * exception is only logged, and whatever was read so far is returned, which is "" when the
	 * connection or write fails.
	 */
	private static String sendPostData(String pathUrl, String jsonstr, String encoding) {
		String returnLine = "";
		try {
			URL my_url = new URL(pathUrl);
			HttpURLConnection conn = (HttpURLConnection) my_url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			byte[] content = jsonstr.getBytes("utf-8");
			out.write(content, 0, content.length);
			out.flush();
			out.close();
			BufferedReader l_reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			LogUtil.syso("Contents of post request start");
			while (true) {
				String line = l_reader.readLine();
				if (line == null)
					break;
				returnLine += line;
				LogUtil.syso(line);
			}
			l_reader.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnLine;
	}
}
