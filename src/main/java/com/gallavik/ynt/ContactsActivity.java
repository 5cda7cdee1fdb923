/*
 * Shows the device's phone contacts together with each number's registration status, and lets the
 * user add, invite or open each one. On first use, or when the user presses refresh, a background
 * thread reads the contacts. It stores each usable 11-digit handset number in the local database
 * and then posts message 2. Message 2 sends the stored numbers to the server page by page, writes
 * back a state per number, and when every page has answered, message 3 either rebuilds the sorted
 * list or asks again. The handler's codes are 0 to close the dialog, 1 to open it, 2 to query and
 * 3 to settle. Rows drawn by the list adapter are also cached in shared preferences, so a later
 * offline visit can show them again.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.gallavik.chat.model.Contracts;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.AddPhoneContracts;
import com.gallavik.ynt.entity.IfRegister;
import com.gallavik.ynt.fragment.ContactsFragment;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.ProductComparable;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsActivity extends Activity {
	private String tag = "ContactsActivity";
	private Context mContext = null;
	private Util util;
	private ListView mListView;
	private Button btn_refresh, btn_search;
	private List<AddPhoneContracts> ap;
	private EditText etSearch;
	private String search, click_state;
	/**
	 * Read once in onCreate and never refreshed, so message 2 chooses between the online and
	 * offline paths by the connectivity at creation time.
	 */
	private NetworkInfo isNetWork;
	/**
	 * Holds the same names, in the same order, as productList, and its size is the row count of
	 * MyListAdapter; every place that refills one list refills the other.
	 */
	private ArrayList<String> mContactsName = new ArrayList<String>();
	private MyListAdapter myAdapter;
	private NoNetWorkAdapter noNetAdapter;
	private List<IfRegister> list = new ArrayList<IfRegister>();
	private Handler mHandler = new Handler();
	RelativeLayout layout_2;
	private List<AddPhoneContracts> productList;
	private TextView tv_category, click_tv_name, click_tv_state,
			click_tv_phone;
	private String contactName;
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER };
	private String phoneNumber, phone, click_name;
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private XNBDUtil xnb_util;
	private int maxAount = 50;
	private ProgressDialog pd;
	/**
	 * Filled by the scan thread in contact order and read by select's response handler by response
	 * position, so the two orders are expected to line up.
	 */
	private List<String> scannedNames = new ArrayList<String>();
	/**
	 * Per-round bookkeeping for select: the pages still awaiting a successful reply, and the
	 * unresolved row count before the round, which message 3 compares against.
	 */
	private int pendingPages, unresolvedBefore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before setContentView, which comes after it here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		util = new Util(mContext);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.contacts);
		mListView = (ListView) findViewById(R.id.lv_contacts);
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		isNetWork = cwjManager.getActiveNetworkInfo();
		xnb_util = new XNBDUtil(mContext);
		contactsFragment = new ContactsFragment();
		// When the database already holds numbers, the list is built from getNotNull without
		// rescanning or querying the server. Otherwise the dialog is opened and a full scan
		// starts.
		if (xnb_util.getAllPhone().size() != 0) {
			mContactsName.clear();
			productList = new ArrayList<AddPhoneContracts>();
			ap = xnb_util.getNotNull();
			for (AddPhoneContracts add : ap) {
				mContactsName.add(add.getName());
				productList.add(add);
			}
			refreshAndSort();
		} else {
			handler.sendEmptyMessage(1);
			getPhoneContacts();
		}

		btn_refresh = (Button) findViewById(R.id.news_view_refresh);
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(1);
				getPhoneContacts();
			}
		});
		btn_search = (Button) findViewById(R.id.news_view_search);
		etSearch = (EditText) findViewById(R.id.news_view_etsearch);
		tv_category = (TextView) findViewById(R.id.category_title);
		btn_search.setVisibility(View.VISIBLE);
		mListView.setFocusable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			}
		});
		super.onCreate(savedInstanceState);
	}

	/**
	 * The sort direction and state ordering are static fields on ProductComparable, so they are
	 * set before every sort and affect every other user of that comparator. A new adapter is
	 * attached each time, and the loading layout is hidden.
	 */
	public void refreshAndSort() {
		ProductComparable sort = new ProductComparable();
		ProductComparable.sortASC = true;
		ProductComparable.sortByState = true;
		Collections.sort(productList, sort);
		myAdapter = new MyListAdapter(mContext);
		mListView.setAdapter(myAdapter);
		layout_2.setVisibility(View.INVISIBLE);
		myAdapter.notifyDataSetChanged();

	}

	/* 获取手机联系人 */
	private void getPhoneContacts() {
		// Runs the contacts query off the UI thread and reports back only through the handler,
		// which processes the message on the main thread.
		new Thread() {
			@Override
			public void run() {
				ContentResolver resolver = mContext.getContentResolver();
				scannedNames.clear();
				// Counts the saved numbers. The total is stored as "size" in preferences and
				// becomes the row count of NoNetWorkAdapter.
				int tag = 0;
				String number = "";
				// 获取手机联系人
				Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
						PHONES_PROJECTION, null, null, null);
				if (phoneCursor != null) {
					while (phoneCursor.moveToNext()) {
						// 得到手机号码
						phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX)
								.replace(" ", "");
						// Spaces are removed before the emptiness check, so a number made only of
						// spaces is skipped as well.
						if (TextUtils.isEmpty(phoneNumber))
							continue;
						Pattern p = Pattern.compile("[^0-9]");
						Matcher m = p.matcher(phoneNumber);
						String hehe = m.replaceAll("");
						// All non-digits are stripped and the last 11 digits are kept. For
						// example, "+12 3456 7890 123" becomes "1234567890123", which has 13
						// digits, and then "34567890123". Anything with fewer than 11 digits is
						// skipped before RegisterActivity.isHandset is checked.
						if (hehe.length() < 11) {
							continue;
						} else {
							hehe = hehe.substring(hehe.length() - 11,
									hehe.length());
							if (RegisterActivity.isHandset(hehe)) {
								// 得到联系人名称
								contactName = phoneCursor
										.getString(PHONES_DISPLAY_NAME_INDEX);
								save(hehe, contactName);
								scannedNames.add(contactName);
								number += phoneNumber + ",";
								tag++;
							}
						}

					}
					phoneCursor.close();

				}
				// Written even when the cursor is null, in which case the saved count is 0.
				util.saveToSp("size", tag);

				handler.sendEmptyMessage(2);
			}
		}.start();
	}

	/**
	 * Each number starts in state "0", with the current time as its timestamp. select later
	 * replaces that state with "1", "2" or "3".
	 */
	private void save(String phone, String name) {

		long s = System.currentTimeMillis();
		// 1 为已被添加
		String state = "0";
		xnb_util.insertPhone(phone, name, s, state);

	}

	/**
	 * For each page index below RefreshPage, the numbers from loadPhone are joined as "a,b,c,",
	 * the trailing comma is cut off, and the result is posted with the siteid resource. Each page
	 * gets its own request and callback.
	 */
	private void select() {
		String[] str = { "name" };
		productList = new ArrayList<AddPhoneContracts>();
		productList = xnb_util.getAllPhone();
		int p = xnb_util.RefreshPage();
		pendingPages = p;
		// Sets the baseline for message 3. If getPhone held 10 rows before this round, a round
		// that leaves 4 triggers another round, while one that still leaves 10 stops.
		unresolvedBefore = xnb_util.getPhone().size();
		for (int i = 0; i < p; i++) {
			String url = "";
			List<AddPhoneContracts> phoneContracts = xnb_util.loadPhone(i);
			for (AddPhoneContracts phoneContract : phoneContracts) {
				url += phoneContract.getPhone() + ",";
			}
			RequestParams params = new RequestParams();
			params.put("siteid", getResources().getString(R.string.siteid));
			params.put("phone", url.substring(0, url.length() - 1));
			NxtRestClient.post(Constans.if_phone_reg_url, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							LogUtil.syso("content" + content);
							// A result of "0" leads to state "1" when getContracts finds a row
							// whose "name" column equals the phone, and to state "2" when it finds
							// none. Any other result leads to state "3". These states are shown as
							// the labels "已添加", "+添加" and "邀请".
							list = JsonPaser.getArrayDatas(IfRegister.class, content);
							for (int i = 0; i < list.size(); i++) {
								String phone = list.get(i).getPhone();
								if (list.get(i).getResult().equals("0")) {
									String[] val = { phone };
									if (xnb_util.getContracts(str, val, false)
											.size() != 0) {
										new AddPhoneContracts(phone, scannedNames.get(i), "已添加");
										xnb_util.updatePhone(phone,
												System.currentTimeMillis(), "1");
									} else {
										new AddPhoneContracts(phone, scannedNames.get(i), "+添加");
										xnb_util.updatePhone(phone,
												System.currentTimeMillis(), "2");
									}
								} else {
									new AddPhoneContracts(phone, scannedNames.get(i), "邀请");
									xnb_util.updatePhone(phone,
											System.currentTimeMillis(), "3");
								}

							}

							// Once every page has answered, message 3 checks whether numbers are
							// still waiting, and if so, asks again through message 2.
							if (--pendingPages == 0)
								handler.sendEmptyMessage(3);
						}

						@Override
						public void onFailure(
								Throwable error, String content) {
							super.onFailure(error, content);
							LogUtil.syso("onFailure：" + content);
							Util.showMsg(mContext, "获取信息失败");
							layout_2.setVisibility(View.INVISIBLE);
							handler.sendEmptyMessage(0);

						}

					});
		}
	}

	// 界面点击事件
	public void onClick(View v) {
		// Dispatches by view id. The back button closes the screen, and the search button swaps
		// the title for the search field and starts live filtering.
		int id = v.getId();
		if (id == R.id.news_view_back) {
			finish();
		}
		if (id == R.id.news_view_search) {
			tv_category.setVisibility(View.GONE);
			etSearch.setVisibility(View.VISIBLE);
			etSearch.setFocusable(true);
			etSearch.setFocusableInTouchMode(true);
			etSearch.requestFocus();
			etSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Keeps only the entries of ap whose converted first letter equals the whole
					// input, ignoring case. So "z" matches names whose spelling starts with z, and
					// any input of two or more characters matches nothing.
					search = etSearch.getText().toString();
					productList.clear();
					mContactsName.clear();
					for (AddPhoneContracts a : ap) {
						String catalog = ContactsFragment
								.converterToFirstSpell(a.getName().trim())
								.substring(0, 1);
						if (catalog.equalsIgnoreCase(search)) {
							mContactsName.add(a.getName());
							productList.add(a);
						}
					}
					refreshAndSort();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 当输入字符为空时，即为取消搜索，重新加载数据
					if (etSearch.getText().toString().length() == 0) {
						mContactsName.clear();
						productList.clear();
						ap = xnb_util.getAllPhone();
						for (AddPhoneContracts add : ap) {
							mContactsName.add(add.getName());
							productList.add(add);
						}
					}
					refreshAndSort();
				}
			});
		}
	}

	class MyListAdapter extends BaseAdapter {
		private LinearLayout ll;
		private View fragme;

		public MyListAdapter(Context context) {
			// Assigns the activity's mContext field, not a field of the adapter.
			mContext = context;
		}

		@Override
		public int getCount() {
			return mContactsName.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// position is below the count, so on a fresh view the row layout is always
				// inflated and its holder is attached as the tag for reuse.
				if (position < mContactsName.size()) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.colorlist, null);
					holder = new ViewHolder();
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.name);
					holder.tv_state = (TextView) convertView
							.findViewById(R.id.state);
					holder.tv_phone = (TextView) convertView
							.findViewById(R.id.phone);
					ll = (LinearLayout) convertView
							.findViewById(R.id.lianxiren_ll);
					fragme = convertView.findViewById(R.id.fragment);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int size = productList.size();
			final AddPhoneContracts apc = productList.get(position);
			String state, name, phone;
			// Maps stored states to their labels. A state outside "1" to "3", such as the initial
			// "0", is shown as it is, colored green and using the detail-page click handler.
			state = apc.getState();
			if (state.equals("1")) {
				state = "已添加";
			} else if (state.equals("2")) {
				state = "+添加";
			} else if (state.equals("3")) {
				state = "邀请";
			}
			name = apc.getName();
			phone = apc.getPhone();
			// Caches each row as it is drawn under keys like "state3", "name3" and "phone3".
			// NoNetWorkAdapter reads these same keys, so only rows that were drawn while online
			// can be shown offline.
			util.saveToSp("state" + position, state);
			util.saveToSp("name" + position, name);
			util.saveToSp("phone" + position, phone);
			LogUtil.LogD(tag, state + "  " + name + "  " + phone);
			
			if(state.equals("已添加")){
				holder.tv_state.setTextColor(Color.parseColor("#336699"));
			}else if(state.equals("邀请")){
				holder.tv_state.setTextColor(Color.parseColor("#0000ff"));
			}else{
				holder.tv_state.setTextColor(Color.parseColor("#00ff00"));
			}
			holder.tv_state.setText(state);
			holder.tv_name.setText(name);
			holder.tv_phone.setText(phone);
			// The label chooses the action. "+添加" looks the number up through searchmember, "邀请"
			// opens an SMS draft, and every other label opens the detail page by username.
			if(state.equals("+添加")){
				holder.tv_state.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("number", phone);
						// On errorcode "0" the returned Contracts object is passed to
						// UserDetailActivity as "findinfo". Any other code shows the server's
						// message instead. The loading layout is hidden in both cases.
						NxtRestClientNew.post("searchmember", paramsMap,
								new HttpCallBack() {
									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										Contracts rootdata =(Contracts)JsonPaser.getObjectDatas(Contracts.class, getContent(content));
										if (rootdata.getErrorcode().equals("0")) {
											Intent search = new Intent(mContext, UserDetailActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("findinfo", rootdata);
											search.putExtras(bundle);
											startActivity(search);
										}else{
											Util.showMsg(mContext, rootdata.getMsg());
										}
										layout_2.setVisibility(View.INVISIBLE);
									}

									@Override
									public void onFailure(Throwable error, String string) {
										super.onFailure(error, string);
										getContent(string);
										layout_2.setVisibility(View.INVISIBLE);
										Util.showMsg(ContactsActivity.this, "网络不给力啊，检查下网络或者再试一次吧！");
									}

								});
		
					}
				});
			}else if(state.equals("邀请")){
				holder.tv_state.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the messaging app addressed to this number with a prefilled
						// invitation text under the "sms_body" extra.
						Uri uri = Uri.parse("smsto:"+phone);
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);   
						it.putExtra("sms_body", "一起玩农信吧，了解你所不知道的农业知识，下载地址：http://nx.example");   
						mContext.startActivity(it);
					 }
				});
			}else{
				holder.tv_state.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent search = new Intent(mContext,
								UserDetailActivity.class);
						search.putExtra("username", phone);
						startActivity(search);
						
					}
				});
			}

			return convertView;
		}

		class ViewHolder {
			private TextView tv_name;
			private TextView tv_state;
			private TextView tv_phone;
		}

	}

	/**
	 * Used when there was no network at creation. Its row count comes from the "size" value
	 * written by the scan, and its rows come from the keys cached by MyListAdapter. A missing key
	 * reads as an empty string and is shown in green.
	 */
	class NoNetWorkAdapter extends BaseAdapter {
		public NoNetWorkAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			int s = util.getFromSp("size", 0);
			return s;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				if (position < util.getFromSp("size", 0)) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.colorlist, null);
					holder = new ViewHolder();
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.name);
					holder.tv_state = (TextView) convertView
							.findViewById(R.id.state);
					holder.tv_phone = (TextView) convertView
							.findViewById(R.id.phone);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String state, name, phone;
			state = util.getFromSp("state" + position, "");
			name = util.getFromSp("name" + position, "");
			phone = util.getFromSp("phone" + position, "");
			LogUtil.LogD(tag, state + "  " + name + "  " + phone);
			if(state.equals("已添加")){
				holder.tv_state.setTextColor(Color.parseColor("#336699"));
			}else if(state.equals("邀请")){
				holder.tv_state.setTextColor(Color.parseColor("#0000ff"));
			}else{
				holder.tv_state.setTextColor(Color.parseColor("#00ff00"));
			}
			holder.tv_state.setText(state);
			holder.tv_name.setText(name);
			holder.tv_phone.setText(phone);
			return convertView;
		}

		public class ViewHolder {
			private TextView tv_name;
			private TextView tv_state;
			private TextView tv_phone;
		}
	}

	
	/**
	 * Created on the main thread, so the messages the scan thread posts are handled on the UI
	 * thread, where views and the dialog can be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pd.dismiss();
				break;
			case 1:
				pd = ProgressDialog.show(ContactsActivity.this, null,
						"手机联系人加载中，请稍后...");
				// Any key cancels the dialog and closes the activity. Back without repeat also
				// queues message 0 first.
				pd.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getRepeatCount() == 0) {
							handler.sendEmptyMessage(0);
						}
						pd.cancel();
						finish();
						return false;
					}
				});
				break;
			case 2:
				// Offline, cached rows are shown only when the last scan saved at least one
				// number, but the dialog is closed either way.
				if (isNetWork != null) {
					select();
				} else {
					if (util.getFromSp("size", 0) > 0) {
						Util.showMsg(mContext, "获取信息失败");
						noNetAdapter = new NoNetWorkAdapter(mContext);
						mListView.setAdapter(noNetAdapter);
						layout_2.setVisibility(View.INVISIBLE);
					}
					pd.dismiss();
				}
				break;
			case 3:
				// getPhone() returning rows means some numbers are still unresolved, so the check
				// repeats while the last round resolved some of them. Otherwise the list is
				// rebuilt from the database, sorted, and the dialog is closed.
				int r = xnb_util.getPhone().size();
				// r is the count of rows still unresolved. For example, with 10 before the round,
				// 4 left means another round, while 10 or 0 left means the list is rebuilt and the
				// dialog closed.
				if(r == 0 || r >= unresolvedBefore){
					ap = xnb_util.getAllPhone();
					mContactsName.clear();
					productList.clear();
					for (AddPhoneContracts add : ap) {
						mContactsName.add(add.getName());
						productList.add(add);
					}
					refreshAndSort();
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(2);
				}
				
				break;
			}
		}
	};
	ContactsFragment contactsFragment;
}
