/*
 * Shows one hosted page (host_yn_pages + "/12316tel.html") in a WebView when a network is active,
 * with a popup that offers comment and save actions. onCreateView checks connectivity, builds the
 * popup and loads the page. MyWebViewClient then routes taps on links: phone links open a dial
 * dialog, video links go to an external player, URLs containing "PublicActivity" open
 * ExpertListActivity, and everything else loads in place. onClick serves the popup rows and the
 * add button that toggles the popup. pw, WebView01 and webSettings are shared by these parts, and
 * pw is built only when a network was found.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallavik.nxtapp.common.HtmlUtil;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.database.SCDButil;
import com.gallavik.ynt.gongqiu.ExpertListActivity;
import com.gallavik.ynt.gongqiu.ZhuanfaActivity;
import com.gallavik.ynt.gongqiu.util.FileUtil;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.utils.WebViewWork;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

@SuppressLint("SetJavaScriptEnabled")
public class XinXiNJLDetails extends Fragment  implements OnClickListener
{
	private Context context;
	private RelativeLayout rinearlayout;
	private PopupWindow pw;
	private ImageButton button_add;
	private RelativeLayout rl;
	/**
	 * Snapshot of the active network, taken once in onCreateView; null means no connection, and
	 * then nothing is loaded.
	 */
	private NetworkInfo isNetWork;
	private WebView WebView01;
	private WebSettings webSettings;
	private String TAG="NJLDetails";
	private Util util;
	private String myurl;
	private String vid,flag;
	private String title;
	/**
	 * Filled by getLocationOnScreen each time the popup is opened.
	 */
	private final int[] mLocation = new int[2];
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		SoftApplication appState = (SoftApplication) getActivity().getApplication();
		appState.addActivity(getActivity());
		rinearlayout=(RelativeLayout) inflater.inflate(R.layout.xinximlcxwebview, null);
		context=getActivity();
		util=new Util(context);
        ConnectivityManager cwjManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
      
        isNetWork = cwjManager.getActiveNetworkInfo();
		button_add=(ImageButton) rinearlayout.findViewById(R.id.button_add);
		button_add.setOnClickListener(this);
		// flag is only compared here; with any value other than "gone", including null, the add
		// button stays visible.
		if(flag!=null)
		{
			if(flag.equals("gone"))
			{
				button_add.setVisibility(View.GONE);
			}
		}
		rl=(RelativeLayout) rinearlayout.findViewById(R.id.webview_pro);

		WebView01=(WebView) rinearlayout.findViewById(R.id.WebView01);
        // title is set to "互动" on the next line, so the title check below takes the plain myurl
        // branch.
        myurl=getString(R.string.host_yn_pages) + "/12316tel.html";
		title="互动";;
        if(isNetWork!=null)
        {
	 		// The progress overlay stays up until MyWebViewClient.onPageFinished hides it.
	 		rl.setVisibility(View.VISIBLE);
			iniPopupWindow();
			LogUtil.syso("myurl:"+myurl);
			WebView01.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); //滚动条，不占据网页空间  
			WebView01.setWebViewClient(new MyWebViewClient());
			webSettings = WebView01.getSettings();
			webSettings.setJavaScriptEnabled(true);							
			webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
			// Images are held back so the text appears first; onPageFinished turns them back on.
			webSettings.setBlockNetworkImage(true);
			if(title.equals("价格行情"))
			{
				// This branch appends "longitude,latitude" from preferences, each defaulting to
				// "0".
				WebView01.loadUrl(myurl+util.getFromSp("longitude", "0")+","+util.getFromSp("latitude", "0"));
			}else
			{
				WebView01.loadUrl(myurl);
			}
        }else
        {
		    // On this path the popup stays null and the WebView loads nothing.
		    Toast.makeText(getActivity(), "无网络！", Toast.LENGTH_SHORT).show();
        }

	  
		  return rinearlayout;
	}

	private void iniPopupWindow()
	{
		try 
		{
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE); 
			View layout1 = inflater.inflate(R.layout.detail_tool, null); 
			LinearLayout layout01=(LinearLayout) layout1.findViewById(R.id.llayout01);
			LinearLayout layout02=(LinearLayout) layout1.findViewById(R.id.llayout02);
			LinearLayout layout03=(LinearLayout) layout1.findViewById(R.id.llayout03);
			LinearLayout layout04=(LinearLayout) layout1.findViewById(R.id.llayout04);
			layout01.setOnClickListener(this);
			layout02.setOnClickListener(this);
			layout03.setVisibility(View.GONE);
			layout04.setVisibility(View.GONE);
			
			// Made focusable and outside-touchable so the back key or a tap outside can dismiss
			// it; setting a background drawable is what lets outside touches close a PopupWindow
			// on older platform versions.
			pw = new PopupWindow(layout1,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false); 
			pw.setFocusable(true); 
			pw.setBackgroundDrawable(getResources().getDrawable(R.color.transparent)); 
			pw.setOutsideTouchable(true); 

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.news_view_back:
			// Back first steps through the WebView history and closes the activity only when there
			// is no history left.
			if(WebView01.canGoBack())
			{
				WebView01.goBack();
			}else
			{
				getActivity().finish();
			}
			break;
		case R.id.llayout01:
			Intent intent=new Intent(getActivity(),ZhuanfaActivity.class);
			intent.putExtra("mode", 1);
			intent.putExtra("vid", vid);
			intent.putExtra("title", "评论");
			startActivity(intent);
			if(pw!=null&&pw.isShowing())
			{
				pw.dismiss();
			}
			break;
		case R.id.llayout02:
			// Fetching and saving the page runs off the main thread; the toast tells the result
			// once the save is done.
			final Activity activity = getActivity();
			// The activity was captured on the main thread before the worker starts, so the
			// background thread never calls getActivity itself.
			new Thread()
			{
				public void run() {
					try 
					{
					    String htmlStr = HtmlUtil.getHtmlString(myurl);
					    Document document = Jsoup.parse(htmlStr);
					    // The text of the head's <title> element becomes the saved entry's name;
					    // it is empty when the page has no title.
					    String aticle = document.head().getElementsByTag("title").text();

						// 网页没取到（HtmlUtil 失败时回空串）就不存，也不说成功
						final boolean saved = !"".equals(htmlStr);
						if (saved) {
							SCDButil dbutil = new SCDButil(activity);
							dbutil.insert(aticle, htmlStr,  myurl, FileUtil.getCurrentTime(0), "html",title);
						}
						activity.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(activity, saved ? "收藏成功!" : "收藏失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
						});
					    
					} catch (Exception e) {
					// Any exception here ends the worker without showing a toast.
					e.printStackTrace();
					}
				};
			}.start();
			// The popup closes at once while the save continues in the background.
			if(pw!=null&&pw.isShowing())
			{
				pw.dismiss();
			}
			break;
		case R.id.button_add:
		 	 
			// pw is only created when a network was present; without one there is no popup to use.
			if(pw==null)
			{
				break;
			}
			if(pw.isShowing())
			{
				pw.dismiss();
			}else
			{
				button_add.getLocationOnScreen(mLocation);
				// Opens the popup under button_add; the next tap on the button closes it.
				pw.showAsDropDown(button_add);	
			}
			break;
		}
		
	}
	 private class MyWebViewClient extends WebViewClient 
	   { 
	       
	       public boolean shouldOverrideUrlLoading(WebView view, String url) 
	       {
		      String tels[]=url.split(":");
		      String tel=tels[0];
		      String number=tels[1];
		      LogUtil.LogE(TAG, url);
		      if(url.equals("tel://12316"))
		      {
		    	  WebViewWork.callphone(getActivity(), "12316").show();
		      }else if(tel.equals("tel"))
		      {
			      WebViewWork.callphone(getActivity(), number).show();
		      }
		      else if(url.contains("PublicActivity"))
	          {
	        	  LogUtil.LogE(TAG,url+"==PublicActivity");
		    	  Intent intent =new Intent(context,ExpertListActivity.class);
				  context.startActivity(intent);
	          }
		      else if(url.indexOf(".3gp")!=-1||url.indexOf(".mp4")!=-1||url.indexOf(".flv")!=-1)
		      {
		    	  // The extension may appear anywhere in the URL, but the MIME type comes from how
		    	  // the URL ends, so ".../a.mp4" gives "video/mp4", and the intent goes to any app
		    	  // that can play it.
		    	  Intent intent = new Intent(Intent.ACTION_VIEW);
					String strend="";
					if (url.toLowerCase().endsWith(".mp4")) {
						strend = "mp4";
					} else if (url.toLowerCase().endsWith(".3gp")) {
						strend = "3gp";
					} else if (url.toLowerCase().endsWith(".flv")) {
						strend = "flv";
					}
					intent.setDataAndType(Uri.parse(url), "video/" + strend);
					startActivity(intent);	
			   } else
	           {
	    	  	   // Any other URL stays in this WebView.
	    	  	   view.loadUrl(url); 
	           }
	         // Returning true tells the WebView that the URL was handled here, so it does not load
	         // the URL itself.
	         return true; 
	       } 
	   
	       @Override 
	       public void onPageStarted(WebView view, String url, Bitmap favicon) {
	  
	        super.onPageStarted(view, url, favicon);
	  
	       } 
	
	       @Override 
	       public void onPageFinished(WebView view, String url) {
	    	   // Re-enables the images blocked in onCreateView, then hides the progress overlay.
	    	   webSettings.setBlockNetworkImage(false);
	        super.onPageFinished(view, url);
	        rl.setVisibility(View.GONE);
	        

	  
	       } 
	   
	  
	   } 
}
