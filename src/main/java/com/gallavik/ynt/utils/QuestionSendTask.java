/*
 * Posts a question to the server as a form-encoded POST on a background thread and reports the
 * outcome with a toast. The constructor shows a cancelable progress dialog right away.
 * doInBackground sends only when "problemtitle" is non-empty and reduces the outcome to one of
 * three strings. onPostExecute turns that string into a message and dismisses the dialog. The
 * server counts as successful only when it answers HTTP 200 with a body that is exactly the JSON
 * string "ok", quotes included.
 */
package com.gallavik.ynt.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gallavik.ynt.R;
import com.gallavik.ynt.widget.Constans;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

class QuestionSendTask extends AsyncTask<Map<String, String>,Void, String>{
	
	Context c;
	ProgressDialog dialog;
	
	public QuestionSendTask(Context context) {
		// The dialog is shown at construction, before execute is called, so the task has to be
		// created on the UI thread; every branch of onPostExecute dismisses it.
		dialog = ProgressDialog.show(context,null, "正在加载数据，请稍候...",true,true);
		c=context;
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		
		String path=Constans.ROOT_URL+"index.php/category_interface/problemAdd";
		Map<String, String> map=params[0];
		String flag="";
		// A missing or empty title yields "one" without any network request.
		if(map.get("problemtitle")!=null&&!map.get("problemtitle").equals("")){
			if(sendPostData(path,map,"utf-8")){
				flag="two";
			}else{
				flag="three";
			}
		}else{
			flag="one";
		}
		
		return flag;
	}
	
	

	@Override
	protected void onPostExecute(String result) {
	
		if(result.equals("two")){
			Toast.makeText(c,"提问成功请等待审核", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}else if(result.equals("three")){
			Toast.makeText(c,R.string.fail, Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}else{
			Toast.makeText(c,"发送数据不能为空", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	
	}
	
	private static boolean sendPostData(String path, Map<String, String> map,
			String encoding) {

		boolean flag=false;
		byte[] data = null;
		StringBuilder sb = new StringBuilder();
		try {

			if (map != null && !map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					sb.append(entry.getKey()).append("=");
					sb.append(URLEncoder.encode(entry.getValue(),
							encoding));
					sb.append("&");
				}
				// Drops the trailing '&'; for example {problemtitle="a b"} becomes
				// "problemtitle=a+b". Only values are URL-encoded, not keys, and an empty map
				// sends an empty body.
				sb.deleteCharAt(sb.length() - 1);

			}

			data = sb.toString().getBytes();

			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// 设置data的类型
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 设置data的长度
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));

			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();

			// HttpURLConnection throws IOException here for error statuses, so those cases reach
			// the catch blocks and flag stays false.
			InputStream inStream = conn.getInputStream();
			
				if (conn.getResponseCode() != 200) {
					flag=false;
				} else {
					byte[] data_ben = StreamTool.read(inStream);
					String temp = new String(data_ben, "utf-8");
					
				
					// Any other body, even "ok" without quotes or with trailing whitespace, counts
					// as failure.
					if(temp.equals("\"ok\"")){
						flag=true;
						
					}else{
						flag=false;
					}
					
				}

			

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every exception leaves flag false, which doInBackground reports as "three".
		return flag;
	}
	

}
