/*
 * Hosts a MsgMainFragment in content_frame and picks its mode, and sometimes its sort and path,
 * from the intent's "name" and "sort" extras. It also offers a drop-down popup of actions anchored
 * to button_add. onCreate must build the popup before choosing the mode, because several branches
 * hide its layout06 row. ZhuanJiaTask fills the filter bar once, loading regions into ViewMiddle
 * and pairing it with ViewRight. Picking an entry in either runs QHTask, which swaps in a fresh
 * fragment built from the "path" stored in the "city_id" preferences.
 */
package com.gallavik.ynt.gongqiu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.AddFriendsActivity;
import com.gallavik.ynt.ChartChooseActivity;
import com.gallavik.ynt.FaBiaoActivity;
import com.gallavik.ynt.JiHuoActivity;
import com.gallavik.ynt.R;
import com.gallavik.ynt.capture.CaptureActivity;
import com.gallavik.ynt.fragment.MsgMainFragment;
import com.gallavik.ynt.utils.CityBDWork;
import com.gallavik.ynt.utils.CityModel;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;
import com.gallavik.ynt.widget.ExpandTabView;
import com.gallavik.ynt.widget.ViewMiddle;
import com.gallavik.ynt.widget.ViewRight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 从其他界面通过intent传过来标题名字和sort来控制该界面显示
 *
 */

public class ExpertListActivity extends FragmentActivity implements View.OnClickListener{
	private Util util;
	/**
	 * sort starts as the intent's "sort" extra, but onCreate may overwrite it with "2", "3" or
	 * "4"; that final value is what the publish row forwards to the next screen.
	 */
	private String sort,title;
	private String path;
	private TextView tv_title;
	private ExpandTabView expandTabView;
	/**
	 * Filter views in tab order, region first and field second; getPositon looks up a view's index
	 * here, so this order must match the title list given to expandTabView.
	 */
	private ArrayList<View> mViewArray=new ArrayList<View>();
	protected final int LIST_PADDING=10;
	private PopupWindow pw;
	private ImageView button_add;
	private Button zhuanjiawenda;
	/**
	 * Whether the filter bar is currently shown; each zhuanjiawenda click flips it.
	 */
	private boolean sel_flag=false;
	private LinearLayout layout05,layout06;
	/**
	 * Set to 1 before ZhuanJiaTask starts, so showing the bar again does not rerun the task and
	 * add the two filter views to mViewArray a second time.
	 */
	private int falg=0;//标注筛选数据是否已加载

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		SoftApplication appState=((SoftApplication)getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_expert);
		util = new Util(ExpertListActivity.this);
		button_add=(ImageView) findViewById(R.id.button_add);
		zhuanjiawenda=(Button)findViewById(R.id.zhuanjiawenda);	
		zhuanjiawenda.setOnClickListener(this);
		zhuanjiawenda.setVisibility(View.GONE);
		expandTabView=(ExpandTabView)findViewById(R.id.expandtab_view);
		expandTabView.setVisibility(View.GONE);
		tv_title=(TextView)findViewById(R.id.title);

		title=getIntent().getStringExtra("name");
		sort=getIntent().getStringExtra("sort");

		tv_title.setText(title);

		// Must run before the branches below, because layout06 is only assigned inside
		// iniPopupWindow and three of the branches hide it.
		iniPopupWindow();

		Fragment mContent=new MsgMainFragment();
		Bundle bundle=new Bundle();
		// The sort checks come before the title checks, so sort "11" or "12" wins whatever the
		// title is; both use MODE_NJZS and differ only in heading and the sort handed to the
		// fragment.
		if("11".equals(sort)){
			tv_title.setText("农机交易");
			bundle.putInt("mode", MsgMainFragment.MODE_NJZS);
			bundle.putString("sort", sort);
			mContent.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction().
			replace(R.id.content_frame, mContent).addToBackStack(null).commit();
		}else if("12".equals(sort)){
			tv_title.setText("用车信息");
			bundle.putInt("mode", MsgMainFragment.MODE_NJZS);
			bundle.putString("sort", sort);
			mContent.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction().
			replace(R.id.content_frame, mContent).addToBackStack(null).commit();
		}else if("供求信息".equals(title)){
			//直接把标题当成sort通讯用
			sort="3";//当以供求信息为标题名的时候sort为3(这只适应于本界面的代码
			// sort was just overwritten, so the raw extra is read again: "8" selects MODE_GY, "9"
			// selects MODE_QG, and anything else, null included, selects MODE_GQXX.
			String type=getIntent().getStringExtra("sort");
			if(type!=null&&type.equals("8")){
				bundle.putInt("mode", MsgMainFragment.MODE_GY);
			}else if(type!=null&&type.equals("9")){
				bundle.putInt("mode", MsgMainFragment.MODE_QG);
			}else{
				bundle.putInt("mode", MsgMainFragment.MODE_GQXX);
			}
			mContent.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction().
			replace(R.id.content_frame, mContent).addToBackStack(null).commit();
		} else if("各地农情".equals(title)){
			//直接把标题当成sort通讯用
			layout06.setVisibility(View.GONE);
			sort="4";//当以各地农情为标题名的时候sort为4
			bundle.putInt("mode", MsgMainFragment.MODE_GDNQ);
			mContent.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction().
			replace(R.id.content_frame, mContent).addToBackStack(null).commit();
		} else if("畜牧我查查".equals(title)){
			//直接把标题当成sort通讯用
			layout06.setVisibility(View.GONE);
			// This branch leaves sort as the intent gave it and hides button_add as well as the
			// search row.
			button_add.setVisibility(View.GONE);
			bundle.putInt("mode", MsgMainFragment.MODE_XMWCC);
			mContent.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction().
			replace(R.id.content_frame, mContent).addToBackStack(null).commit();
		} else{
			layout06.setVisibility(View.GONE);
			// Any other title lands here, a null title included, using the expert Q&A mode with
			// the fixed getzjtd path and the two tab labels.
			sort="2";//其余情况sort为2
			bundle.putInt("mode", MsgMainFragment.MODE_ZJWD);
			bundle.putString("path", "meilisannong/server/index.php/api_interface/getzjtd");
			bundle.putStringArray("contents"
					, new String[]{"专家","问答"});
			mContent.setArguments(bundle);
			this.getSupportFragmentManager().beginTransaction().
			replace(R.id.content_frame, mContent).addToBackStack(null).commit();
		}
	}

	/**
	 * Builds the popup from task_detail_popupwindow and routes every row's click to onClick;
	 * layout05 and layout06 are kept as fields so onCreate can hide layout06 for some titles.
	 */
	protected void iniPopupWindow(){
		try {
			// 获取自定义布局文件的视图
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout=inflater.inflate(R.layout.task_detail_popupwindow, null);

			LinearLayout layout01=(LinearLayout) layout.findViewById(R.id.llayout01);
			LinearLayout layout02=(LinearLayout) layout.findViewById(R.id.llayout02);
			LinearLayout layout03=(LinearLayout) layout.findViewById(R.id.llayout03);
			LinearLayout layout04=(LinearLayout) layout.findViewById(R.id.llayout04);
			layout05=(LinearLayout) layout.findViewById(R.id.llayout05);
			layout05.setVisibility(View.VISIBLE);
			layout06=(LinearLayout)layout.findViewById(R.id.layout06);
			layout06.setVisibility(View.VISIBLE);
			layout01.setOnClickListener(this);
			layout02.setOnClickListener(this);
			layout03.setOnClickListener(this);
			layout04.setOnClickListener(this);
			layout05.setOnClickListener(this);
			layout06.setOnClickListener(this);
			// 创建PopupWindow实例
			pw = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,false);
			pw.setFocusable(true);
			// A background is set along with focus and outside touch, so a touch outside the popup
			// can close it.
			pw.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
			pw.setOutsideTouchable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.zhuanjiawenda://点击切换筛选框的显示和隐藏
			sel_flag=!sel_flag;
			if(sel_flag){
				expandTabView.setVisibility(View.VISIBLE);
				Toast.makeText(this, "flag:"+falg, Toast.LENGTH_SHORT).show();
				// Only the first show loads filter data; later shows just make the bar visible
				// again.
				if(falg==0){
					falg=1;
					ZhuanJiaTask zjTask=new ZhuanJiaTask(ExpertListActivity.this, expandTabView);
					zjTask.execute();
				}
			}else{
				expandTabView.setVisibility(View.GONE);
			}
			break;
		case R.id.llayout01:
			Intent intent1 = new Intent(this,ChartChooseActivity.class);
			startActivity(intent1);
			if(pw.isShowing()){
				pw.dismiss();// 关闭
			}
			break;
		case R.id.llayout02:// 扫一扫
			Intent intent=new Intent(this,CaptureActivity.class);
			startActivity(intent);
			if(pw.isShowing()){
				pw.dismiss();// 关闭
			}
			break;
		case R.id.llayout03://添加好友
			Intent in=new Intent(this,AddFriendsActivity.class);
			startActivity(in);
			if(pw.isShowing()){
				pw.dismiss();// 关闭
			}
			break;
		case R.id.llayout04:
			break;
		case R.id.llayout05://发布  
			// Status "0" opens activation and "1" opens publishing, both carrying the current
			// sort; any other value opens nothing, but the popup still closes.
			String status = util.getFromSp("status", "1");;
			Log.d("ExperListActivity->status:",status);
			if(status!=null||!" ".equals(status)){
				if(status.equals("0")){
					Intent in0=new Intent(this,JiHuoActivity.class);
					Log.d("ExperListActivity->sort:",sort);
					in0.putExtra("sort", sort);
					in0.putExtra("jihuo", "zhanjiawenda");
					startActivity(in0);
				}else if(status.equals("1")){
					Intent in1=new Intent(this, FaBiaoActivity.class);
					in1.putExtra("sort", sort);
					startActivity(in1);
				}
			}
			if(pw.isShowing()){
				pw.dismiss();// 关闭
			}
			break;
		case R.id.layout06://搜索
			Intent intent66= new Intent(this,SouSuoContentActivity.class);
			startActivity(intent66);
			if(pw.isShowing()){
				pw.dismiss();// 关闭
			}
			break;	
		default:
			break;
		}
	}

	/**
	 * Toggles the popup: closes it if it is showing, otherwise drops it below button_add.
	 */
	public void onDialogButtonClick(View v) {// 对应PopupWindow
		if (pw != null) {
			if (pw.isShowing()) {
				pw.dismiss();// 关闭
			} else {
				ImageView button_add=(ImageView) findViewById(R.id.button_add);
				button_add.getLocationOnScreen(mLocation);
				pw.showAsDropDown(button_add);
			}
		}

	}
	private final int[] mLocation=new int[2];
	/**
	 * Compares by identity and returns -1 when the view is not one of the filter tabs, which
	 * onRefresh treats as nothing to rename.
	 */
	private int getPositon(View tView){
		for(int i=0;i<mViewArray.size();i++){
			if(mViewArray.get(i)==tView){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Calls onPressBack first, then renames the matching tab only when the chosen text differs;
	 * for example, picking another city replaces a 鹤壁市 title.
	 */
	private void onRefresh(View view,String showText){
		expandTabView.onPressBack();
		int position=getPositon(view);
		if(position>=0&&!expandTabView.getTitle(position).equals(showText)){
			expandTabView.setTitle(showText, position);
		}
	}
	/**
	 * Loads the region tree off the main thread, then builds the two filter views from it on the
	 * main thread.
	 */
	public class ZhuanJiaTask extends AsyncTask<Void, Void, Void>{
		private ViewMiddle viewMiddle;
		private ViewRight viewRight;
		private Context context;
		private ExpandTabView expandTabView;
		private ArrayList<CityModel> mCityNames;
		private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
		private ArrayList<String> groups = new ArrayList<String>();
		public ZhuanJiaTask(Context context,ExpandTabView expandTabView){
			this.context=context;
			this.expandTabView=expandTabView;
		}
		@Override
		protected Void doInBackground(Void... params) {
			CityBDWork cityBD=new CityBDWork();
			mCityNames = cityBD.getCityNames();
			HashMap<String, List<String>> CityNames = new HashMap<String, List<String>>();
			LinkedList<String> tItem;
			// Each top-level city adds one group, and its child list is stored under the same
			// index i, so ViewMiddle can pair groups with children by position.
			for (int i = 0; i < mCityNames.size(); i++) {
				groups.add(mCityNames.get(i).getCityName());
				LogUtil.LogE("123", "cid"+mCityNames.get(i).getCid());
				CityNames = cityBD.getChildNames(mCityNames.get(i).getCid());
				tItem = new LinkedList<String>();
				List<String> childCodes = new ArrayList<String>();//存放的是城市
				childCodes = CityNames.get("city");
				for (int j = 0; j < childCodes.size(); j++) {
					tItem.add(childCodes.get(j));
				}
				children.put(i, tItem);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			viewMiddle = new ViewMiddle(context, groups, children);
			// ViewMiddle receives the region groups and children, while ViewRight is built with
			// only a context.
			viewRight=new ViewRight(context);
			mViewArray.add(viewMiddle); //area1
			mViewArray.add(viewRight);  //type2

			ArrayList<String> mTextArray=new ArrayList<String>();
			// Tab titles come from the "city_id" preferences, falling back to 鹤壁市 and 所有领域, and
			// are added in the same order as mViewArray.
			SharedPreferences sp=context.getSharedPreferences("city_id", Context.MODE_PRIVATE);
			String city_name=sp.getString("shiname", "鹤壁市");
			String hy_name=sp.getString("hangyename", "所有领域");
			mTextArray.add(city_name);
			mTextArray.add(hy_name);
			expandTabView.setValue(mTextArray, mViewArray);
			LogUtil.syso("^^^^^^^^^^^^^^^^^^^^^^^^");
			// Listeners can only be attached here, once viewMiddle and viewRight exist.
			initListener();
			super.onPostExecute(result);
		}

		private void initListener(){
			viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() {

				@Override
				public void getValue(String showText) {
					// Each region pick renames its tab and then reloads the list through a new
					// QHTask.
					onRefresh(viewMiddle, showText);
					QHTask qh=new QHTask(context);
					qh.execute();
				}
			});

			viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

				@Override
				public void getValue(String distance, String showText,String shuxing) {
					// Only showText is used; distance and shuxing are ignored here.
					onRefresh(viewRight, showText);
					QHTask qh=new QHTask(context);
					qh.execute();
				}
			});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	//切换砖家地区 和行业 问答
	public class QHTask extends AsyncTask<Void, Void, Void>{
		private Context context;
		private ProgressDialog dialog;
		public QHTask(Context context) {
			this.context=context;

			dialog=new ProgressDialog(context);
			dialog.setMessage("加载中，请稍等...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SharedPreferences sp=context.getSharedPreferences("city_id", Context.MODE_PRIVATE);
				// The path is read from the "city_id" preferences with getzj as the fallback, and
				// is also kept in the activity's path field.
				path=sp.getString("path", "meilisannong/server/index.php/api_interface/getzj");
				LogUtil.syso("&&&&&&&&&path:"+path);

				Fragment mContent=new MsgMainFragment();
				Bundle bundle=new Bundle();
				bundle.putInt("mode", MsgMainFragment.MODE_ZJWD);
				bundle.putString("path", path);
				bundle.putStringArray("contents"
						, new String[]{"专家","问答"});
				mContent.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().
				replace(R.id.content_frame, mContent).addToBackStack(null).commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Finishes on the first back-key event, where the repeat count is 0, and still passes the
	 * event to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
