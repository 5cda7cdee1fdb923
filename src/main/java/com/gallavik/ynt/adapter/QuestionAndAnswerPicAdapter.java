/*
 * Shows question/answer pairs in layout_zj_lv_item rows. When there are more than nine entries,
 * the count adds one last row. That row is the zjmore_items footer while Constans.moreFlag is set,
 * and a hidden more_items_gone view otherwise. getItem returns null for that extra position.
 */
package com.gallavik.ynt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.ynt.R;
import com.gallavik.ynt.entity.QuestionAndAnswer;
import com.gallavik.ynt.widget.Constans;

import java.util.List;

public class QuestionAndAnswerPicAdapter extends BaseAdapter{
	
	Context context;	
	List<QuestionAndAnswer> qanda_result;
	
	public QuestionAndAnswerPicAdapter(Context context, List<QuestionAndAnswer>  qanda_result) {
		this.context = context;
		this.qanda_result = qanda_result;
	}
	
	@Override
	public int getCount() {		
		// For example, 12 entries give 13 rows, with index 12 as the footer; 9 entries give 9 rows
		// and no footer.
		return qanda_result.size()>9?qanda_result.size()+1:qanda_result.size();
	}

	@Override
	public Object getItem(int position) {		
		return position<qanda_result.size()?qanda_result.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// For 12 entries: positions 0–9 give -1, positions 10 and 11 give 12, and position 12
		// gives -2. An empty list gives -2 for every position.
		long itemview = -2;
		if(position <= 9 ){
			if(Integer.valueOf(qanda_result.size())!=0){
				itemview = -1;
			}
		}else if(position > 9 && position >0 && position < getCount() - 1){
			itemview = qanda_result.size();
		}
		return itemview;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Constans.moreFlag is read at bind time, so the footer switches layouts on the next bind
		// after the flag changes.
		if (position == getCount()-1 && getCount()>9 && Constans.moreFlag ) {			
			convertView = inflater.inflate(R.layout.zjmore_items, null);
		}else if(position == getCount()-1 && getCount()>9){
			convertView = inflater.inflate(R.layout.more_items_gone, null);
			convertView.setVisibility(View.GONE);
		}else{		
		
		ViewHolder vh;
		// A recycled view that contains R.id.linemore is replaced by a fresh item layout instead
		// of being reused.
		if(convertView == null||convertView.findViewById(R.id.linemore)!=null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_zj_lv_item, null);
			vh.zj_wen = (TextView) convertView.findViewById(R.id.zj_lv_item_question);
			vh.zj_da = (TextView) convertView.findViewById(R.id.zj_lv_item_answer);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();			
		}
		
		// position is below the list size here, because the only extra position is handled by the
		// branches above.
		QuestionAndAnswer newsInfo = qanda_result.get(position); 		
		vh.zj_wen.setText(newsInfo.getProblemtitle());				
		vh.zj_da.setText(newsInfo.getProblemcomment());		
	}
		return convertView;
	}
	class ViewHolder {		
		TextView zj_wen,zj_da;
	} 
}
