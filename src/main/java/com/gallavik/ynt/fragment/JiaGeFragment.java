/*
 * Price list page. newInstance stores a data url and a kind in the arguments. onCreateView labels
 * the header from kind, then fetches the url through MyTask and fills the list with rows parsed by
 * JsonPaser.getSecondJiaGe. An empty result, or a parse failure, shows the empty text instead.
 */
package com.gallavik.ynt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.adapter.DemoListViewAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.JiaGeData;
import com.gallavik.ynt.utils.JsonPaser;

import java.util.List;

/**
 * 市场价格列表：读取 url 的价格数据（品种、价格、地点），kind 1 批发市场、2 区县、3 全国、4 市场
 */
public class JiaGeFragment extends Fragment {
	private static final String[] PLACE = { "批发市场", "区县", "地区", "市场" };

	public static JiaGeFragment newInstance(String url, int kind) {
		JiaGeFragment fragment = new JiaGeFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("kind", kind);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jiage, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.listView_all);
		final TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		int kind = getArguments().getInt("kind");
		TextView head = (TextView) view.findViewById(R.id.tv_head);
		// The label index is (kind - 1) % 4. For example, kind 1 gives index 0, kind 4 gives index
		// 3, and kind 5 wraps back to index 0, so kind must be at least 1.
		head.setText("品种 / 价格 / " + PLACE[(kind - 1) % PLACE.length]);
		new MyTask(getActivity(), new MyTask.BackUI() {
			@Override
			public void back(String result) {
				// The request can finish after the fragment is detached; with no activity the
				// adapter cannot be built, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				try {
					List<JiaGeData> list = JsonPaser.getSecondJiaGe(result);
					listView.setAdapter(new DemoListViewAdapter(getActivity(), list));
					empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					empty.setVisibility(View.VISIBLE);
				}
			}
		}).execute(getArguments().getString("url"));
		return view;
	}
}
