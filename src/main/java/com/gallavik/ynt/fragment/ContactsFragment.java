/*
 * Shows the locally stored friends as a two-line list, with the display name above the username,
 * and opens a friend's profile when a row is tapped. The rows are rebuilt from XNBDUtil on every
 * call to load. The static current reference lets sendMsg, callable from any thread, post a reload
 * onto the main thread for whichever view is still alive. converterToFirstSpell is a standalone
 * helper that turns Chinese text into pinyin initials through ICU.
 */
package com.gallavik.ynt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.gallavik.chat.model.Contracts;
import com.gallavik.ynt.R;
import com.gallavik.ynt.UserDetailActivity;
import com.gallavik.ynt.database.XNBDUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.icu.text.Transliterator;

/**
 * 联系人页：本地好友列表，按昵称排序，点一行看好友资料
 */
public class ContactsFragment extends Fragment {

	/**
	 * Set when the view is built. It is cleared in onDestroyView only if it still points at this
	 * instance, so an older instance never clears a newer one.
	 */
	private static ContactsFragment current;
	/**
	 * Bound to the main looper, so a posted reload touches the views on the UI thread no matter
	 * which thread called sendMsg.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Transliterator trans;
	private ListView listView;
	private List<Contracts> contracts = new ArrayList<Contracts>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts, container, false);
		listView = (ListView) view.findViewById(R.id.lv_friends);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), UserDetailActivity.class);
				// position indexes contracts, which load fills in the same order as the adapter
				// rows, so tapped row and contact match.
				intent.putExtra("username", contracts.get(position).getUname());
				intent.putExtra("from", "contract");
				startActivity(intent);
			}
		});
		current = this;
		load();
		return view;
	}

	@Override
	public void onDestroyView() {
		if (current == this) {
			current = null;
		}
		super.onDestroyView();
	}

	private void load() {
		if (getActivity() == null) {
			return;
		}
		contracts = new XNBDUtil(getActivity()).getContracts(null, null, true);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Contracts c : contracts) {
			Map<String, String> row = new HashMap<String, String>();
			// Uses the first non-empty value among remark, nick and uname. For example, a null
			// remark with nick A shows A.
			String name = c.getRemark() != null && !"".equals(c.getRemark()) ? c.getRemark()
					: c.getNick() != null && !"".equals(c.getNick()) ? c.getNick() : c.getUname();
			row.put("name", name);
			row.put("uname", c.getUname());
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "uname" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	/** 好友有变化时刷新联系人页 */
	public static void sendMsg() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.load();
				}
			}
		});
	}

	/** 汉字取拼音首字母，如 "新闻" 得 "xw"，其他字符原样 */
	public static String converterToFirstSpell(String chines) {
		// Built once and shared by every later call. The chain converts Han characters to Latin,
		// strips accents down to ASCII, then lowercases; chines must not be null.
		if (trans == null) {
			trans = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		StringBuilder sb = new StringBuilder();
		for (char ch : chines.toCharArray()) {
			String py = trans.transliterate(String.valueOf(ch)).trim();
			// Keeps only the first letter of each character's reading. A character that trims to
			// nothing, such as a space, is kept as it is, and an ASCII capital comes back
			// lowercased.
			sb.append(py.length() > 0 ? py.charAt(0) : ch);
		}
		return sb.toString();
	}
}
