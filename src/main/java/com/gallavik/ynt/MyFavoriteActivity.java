/*
 * Lists the favorites saved in the local database, read through one cursor from dbutil.select().
 * If the cursor is empty, a tips view is shown. Otherwise the adapter and both click listeners
 * share that same cursor and each moves it to the row it needs. A tap opens SCDetailActivity with
 * column 2 as "webviewpath" and column 6 as "title". A long press offers a confirm dialog that
 * deletes the row and redraws the list. onDestroy closes the cursor and then the database helper.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.ynt.database.SCDButil;
import com.gallavik.ynt.utils.TimeTools;

public class MyFavoriteActivity extends Activity implements View.OnClickListener {

	private SCDButil dbutil;
	/**
	 * Static so the static SCBianji dialog can redraw the list after a delete without holding an
	 * activity reference.
	 */
	private static ListView listview;
	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myfavorite);

		dbutil = new SCDButil(this);
		cursor = dbutil.select();
		// With no rows the list gets no adapter or listeners; only the tips text is made visible.
		if (cursor.getCount() < 1) {
			((TextView) findViewById(R.id.tips)).setVisibility(TextView.VISIBLE);
		} else {
			listview = (ListView) findViewById(R.id.listView_paper);
			SCListAdapter adapter = new SCListAdapter(this, cursor);
			listview.setAdapter(adapter);
			// Adapter and listeners hold the same cursor, so any moveToPosition in one moves it
			// for all; each of them repositions before reading a column.
			listview.setOnItemClickListener(new setItemListListener(cursor));
			listview.setOnItemLongClickListener(new setLongListListener(cursor));
		}
	}

	/**
	 * Returns an unshown builder; the caller calls show(). Confirming moves the cursor to the
	 * pressed row, deletes by its column 0 id, then requeries so the count and rows reflect the
	 * delete. invalidateViews then redraws the rows, which the adapter reads straight from the
	 * cursor.
	 */
	public static AlertDialog.Builder SCBianji(final Context context, final Cursor cursor, final int position,
			final SCDButil mBooksDB) {
		return new AlertDialog.Builder(context).setTitle("收藏编辑").setMessage("是否删除收藏？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						cursor.moveToPosition(position);
						int SC_ID = cursor.getInt(0);
						mBooksDB.delete(SC_ID);
						cursor.requery();
						listview.invalidateViews();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the helper that produced it.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		dbutil.close();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.news_view_back) {
			finish();
		}
	}

	public class SCListAdapter extends BaseAdapter {
		private Context mContext;
		private Cursor mCursor;

		ListView listView;
		private ViewHolder vh;

		public SCListAdapter(Context context, Cursor cursor) {
			mContext = context;
			mCursor = cursor;
		}

		/**
		 * Row count comes live from the cursor, so after a requery in SCBianji one row fewer is
		 * reported.
		 */
		public int getCount() {
			return mCursor.getCount();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int id) {

			return 0;
		}

		/**
		 * A recycled row reuses the ViewHolder stored in its tag. Otherwise the row is inflated
		 * and its holder is attached. Each call reads column 1 as the name and column 6 as the
		 * source. Column 3 is parsed to a timestamp and formatted through TimeTools.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.paper_item, null);
				vh = new ViewHolder();
				vh.name = (TextView) convertView.findViewById(R.id.paper_name);
				vh.time = (TextView) convertView.findViewById(R.id.public_time);
				vh.user = (TextView) convertView.findViewById(R.id.public_user);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder)convertView.getTag();
			}
			mCursor.moveToPosition(position);
			vh.name.setText(mCursor.getString(1));
			long when = TimeTools.getTimestamp(mCursor.getString(3));
			String timestr = TimeTools.formatTimeStampString(MyFavoriteActivity.this, when, false);
			vh.time.setText(timestr);
			vh.user.setText("来自：" + mCursor.getString(6));
			
			return convertView;
		}


		class ViewHolder {
			TextView name;
			TextView time;
			TextView user;
		}

		public void onActionsButtonClick() {
			MyFavoriteActivity.this.finish();
		}
	}

	public class setItemListListener implements AdapterView.OnItemClickListener {
		private Cursor mCursor;

		public setItemListListener(Cursor cursor) {
			mCursor = cursor;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Position arg2 matches the cursor row because the adapter maps rows by position one
			// to one.
			mCursor.moveToPosition(arg2);
			Intent intent = new Intent(MyFavoriteActivity.this, SCDetailActivity.class);
			intent.putExtra("webviewpath", mCursor.getString(2));
			intent.putExtra("title", mCursor.getString(6));
			startActivity(intent);
		}
	}

	public class setLongListListener implements AdapterView.OnItemLongClickListener {
		private Cursor mCursor;

		public setLongListListener(Cursor cursor) {
			mCursor = cursor;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Passes the activity's own dbutil, so the delete goes through the helper that
			// onDestroy later closes.
			SCBianji(MyFavoriteActivity.this, mCursor, arg2, dbutil).show();
			// Returning true consumes the long press.
			return true;
		}
	}
}
