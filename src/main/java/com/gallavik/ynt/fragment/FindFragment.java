/*
 * Shows a grid of entry tiles and turns a tap on each into the launch of another screen.
 * onCreateView inflates the layout, looks up each tile by id and registers this fragment as the
 * single click listener for all of them. onClick then switches on the tapped view's id to build
 * the matching Intent. Three tiles open the same web detail screen with different paths and
 * titles, and the publish tile passes a fixed list of category names.
 */
package com.gallavik.ynt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gallavik.ynt.AddFriendsActivity;
import com.gallavik.ynt.FX_FaBuActivity;
import com.gallavik.ynt.FuJinActivity;
import com.gallavik.ynt.NJLDetails;
import com.gallavik.ynt.R;
import com.gallavik.ynt.ShakeActivity;
import com.gallavik.ynt.XNBMSGActivity;
import com.gallavik.ynt.capture.CaptureActivity;
import com.gallavik.ynt.faxian.dingzhi.DingzhiActivity;
import com.gallavik.ynt.gongqiu.util.Constans;

/**
 * 发现界面的fragment
 */
public class FindFragment extends Fragment implements View.OnClickListener {
	// 定制的展示界面
	LinearLayout ll_dz;
	// 通讯录
	private LinearLayout ll_txl;
	// 购物
	private RelativeLayout ll_gouwu;
	// 添加好友
	private LinearLayout ll_jhy;
	// 摇一摇
	private LinearLayout ll_yyy;
	// 周边
	private LinearLayout ll_fj;
	// 发布
	private LinearLayout ll_fabu;
	// 扫一扫
	private LinearLayout ll_sys;
	// 香油网
	private LinearLayout ll_xyw;

	private LinearLayout ll_jnb;
	int width;
	int id;
	// 畜牧我查查
	private LinearLayout ll_xmwcc;
	private Intent intent;

	/**
	 * Factory that writes id and width directly into the new instance's fields rather than through
	 * an arguments Bundle.
	 */
	public static FindFragment newInstance(int id, int width) {
		FindFragment fragment = new FindFragment();
		fragment.id = id;
		fragment.width = width;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 通过填充器获取view
		View view = inflater.inflate(R.layout.fragment_find, null);
		// 定制展示
		ll_dz = (LinearLayout) view.findViewById(R.id.ll_dingzhi);
		// 通讯录
		ll_txl = (LinearLayout) view.findViewById(R.id.ll_tongxunlu);
		ll_jhy = (LinearLayout) view.findViewById(R.id.ll_jiahaoyou);
		// 扫一扫
		ll_sys = (LinearLayout) view.findViewById(R.id.ll_saoyisao);
		// 摇一摇
		ll_yyy = (LinearLayout) view.findViewById(R.id.ll_yaoyiyao);
		// 周边
		ll_fj = (LinearLayout) view.findViewById(R.id.ll_fujin);
		// 香油网
		ll_xyw = (LinearLayout) view.findViewById(R.id.ll_xiangyouwang);
		ll_xmwcc = (LinearLayout)view.findViewById(R.id.ll_xmwcc);
		ll_jnb = (LinearLayout)view.findViewById(R.id.ll_jnb);
		ll_fabu = (LinearLayout)view.findViewById(R.id.ll_fabu);
		ll_gouwu = (RelativeLayout) view.findViewById(R.id.ll_gouwu);
		// Every tile shares this fragment as its listener, so onClick must tell them apart by view
		// id. A new tile needs both a lookup here and a case there. If an id is absent from
		// fragment_find, findViewById returns null and this call throws a NullPointerException.
		ll_dz.setOnClickListener(this);
		ll_txl.setOnClickListener(this);
		ll_jhy.setOnClickListener(this);
		ll_sys.setOnClickListener(this);
		ll_yyy.setOnClickListener(this);
		ll_fj.setOnClickListener(this);
		ll_xmwcc.setOnClickListener(this);
		ll_xyw.setOnClickListener(this);
		ll_jnb.setOnClickListener(this);
		ll_gouwu.setOnClickListener(this);
		
		ll_fabu.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Dispatch relies on the R.id values matching those looked up in onCreateView; any id
		// without a case falls to default and does nothing.
		switch (v.getId()) {
		case R.id.ll_dingzhi:
			startActivity(new Intent(getActivity(),DingzhiActivity.class));
			break;
		// Opens the message screen in its contacts mode: "params" selects the mode and "title"
		// sets the heading text.
		case R.id.ll_tongxunlu:
			Intent intent = new Intent(getActivity(), XNBMSGActivity.class);
			intent.putExtra("params", "TONGXULU");
			intent.putExtra("title", "通讯录");
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.ll_jiahaoyou:
			Intent jiahaoyou = new Intent(getActivity(),
					AddFriendsActivity.class);
			startActivity(jiahaoyou);
			break;
		case R.id.ll_saoyisao:
			Intent sao = new Intent(getActivity(), CaptureActivity.class);
			startActivity(sao);
			break;
		case R.id.ll_yaoyiyao:
			Intent yao = new Intent(getActivity(), ShakeActivity.class);
			startActivity(yao);
			break;
		case R.id.ll_fujin:
			Intent fujin = new Intent(getActivity(), FuJinActivity.class);
			startActivity(fujin);
			break;
		// This case and the next two differ only in the URL constant and the title; each passes
		// "flag" as "gone" to the web detail screen.
		case R.id.ll_xiangyouwang:
			Intent xmwcc = new Intent(getActivity(), NJLDetails.class);
			xmwcc.putExtra("webviewpath", Constans.XYW);
			xmwcc.putExtra("title", "香油网");
			xmwcc.putExtra("flag", "gone");
			startActivity(xmwcc);
			break;
		case R.id.ll_xmwcc:
			this.intent = new Intent(getActivity(),NJLDetails.class);
			this.intent.putExtra("webviewpath", Constans.XMWCC);
			this.intent.putExtra("title", "畜牧我查查");
			this.intent.putExtra("flag", "gone");
			startActivity(this.intent);
			break;
		case R.id.ll_jnb:
			Intent xmwcc1 = new Intent(getActivity(),NJLDetails.class);
			xmwcc1.putExtra("webviewpath", Constans.FX_JNB);
			xmwcc1.putExtra("title", "聚农宝");
			xmwcc1.putExtra("flag", "gone");
			startActivity(xmwcc1);
			break;
		case R.id.ll_gouwu:
			break;
		case R.id.ll_fabu:
			// The five labels are sent as a String array under "girdname", while the title comes
			// from a string resource rather than a literal.
			String girdname[] = new String[] { "动态", "供求", "农情",
					"专家问答", "农机交易" };
			Intent njzs = new Intent(getActivity(), FX_FaBuActivity.class);
			njzs.putExtra("girdname", girdname);
			njzs.putExtra("title",getResources().getString(R.string.xnb_fabu));
			startActivity(njzs);
			break;
		default:
			break;
		}

	}

}
