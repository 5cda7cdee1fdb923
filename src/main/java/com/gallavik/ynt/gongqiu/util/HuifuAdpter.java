/*
 * Lists Huifu records, inflating one row per record from huifui_item1 and filling its four
 * TextViews from the record's fields. The backing list is held by reference and can be swapped
 * with setHuifus. The adapter itself never calls notifyDataSetChanged, so the caller must trigger
 * the refresh after a change.
 */
package com.gallavik.ynt.gongqiu.util;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.R;

import java.util.ArrayList;
import java.util.List;

public class HuifuAdpter extends BaseAdapter {
	List<Huifu> huifus=new ArrayList<Huifu>();
	private Context context;
	public HuifuAdpter(Context context,List<Huifu> huifus){
		this.context=context;
		// A null list keeps the empty default, so getCount returns 0 rather than throwing.
		if(huifus!=null){
		this.huifus=huifus;
		}
	}
	
	
	public List<Huifu> getHuifus() {
		return huifus;
	}


	/**
	 * Unlike the constructor, this has no null check, so callers must pass a list.
	 */
	public void setHuifus(List<Huifu> huifus) {
		this.huifus = huifus;
	}


	@Override
	public int getCount() {
		
		return huifus.size();
	}

	@Override
	public Object getItem(int i) {
		return huifus.get(i);
	}

	@Override
	public long getItemId(int i) {
		return huifus.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		// Both specs are UNSPECIFIED with size 0, letting the content view report its natural size
		// without a width limit.
		int intw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);   
		int inth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		 ViewHolder vh;
		
		
		 // A fresh row is inflated on every call, and the passed-in view is not reused.
		 vh = new ViewHolder();   
	       LayoutInflater inflater = LayoutInflater.from(context);   
	       view = inflater.inflate(R.layout.huifui_item1, null);   
	     vh.content=(TextView) view.findViewById(R.id.content);
	       vh.huifu=(TextView) view.findViewById(R.id.huifu);
	       vh.huifuzhe=(TextView) view.findViewById(R.id.huifuzhe);
	       vh.pinglunzhe=(TextView) view.findViewById(R.id.pinglunzhe);
	      
	       // This first measurement happens before any text is set and, like the second one below,
	       // only feeds the log.
	       vh.content.measure(intw, inth);
			int intwidth1 = vh.content.getMeasuredWidth();
			int intheight1 = vh.content.getMeasuredHeight();
			LogUtil.LogI("ITEM", "  宽->   " + intwidth1 + "高-》" + intheight1
					+ "neirong:"+huifus.get(position).getContent()+" 行数："+vh.content.getLineCount());
	       vh.content.setText(huifus.get(position).getContent());
	       vh.huifuzhe.setText(huifus.get(position).getHuifuzhe());
	       vh.huifu.setText(huifus.get(position).getHuifu());
	       vh.pinglunzhe.setText(huifus.get(position).getPinglunren());
	       
	         view.setTag(vh);
			vh.content.measure(intw, inth);
			int intwidth = vh.content.getMeasuredWidth();
			int intheight = vh.content.getMeasuredHeight();
			TextPaint paint = vh.content.getPaint();
			// measureText gives the pixel width of the content drawn on a single line, for
			// comparison with the measured view width in the log.
			int len = (int) paint.measureText(huifus.get(position).getContent());
			LogUtil.LogI("ITEM", len+"  宽->   " + intwidth + "高-》" + intheight
					+ "neirong:"+huifus.get(position).getContent()+" 行数："+vh.content.getLineCount());
			
		return view;
	}

	/** View提供器 */  
	  
	  public class ViewHolder   
	  {  
	    public TextView pinglunzhe;  
	    public TextView huifuzhe;  
	    public TextView huifu;  
	    public TextView content;  
	  } 

}
