/*
 * Stores saved favorites in the SQLite database nxsc.db, table mlsn_table, through
 * SQLiteOpenHelper. The helper opens the file on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate or onUpgrade as needed. Callers add rows with insert,
 * remove them by sc_id with delete, and read them either as a raw Cursor from select or as
 * ShouCang objects from getShouCang. Both reads sort by the time column in descending order.
 */
package com.gallavik.ynt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallavik.ynt.entity.ShouCang;

import java.util.ArrayList;
import java.util.List;

public class SCDButil extends SQLiteOpenHelper{
	//数据库名称
	private static final String DATABASE_NAME="nxsc.db";
    //数据版本
	private static final int DATABASE_VERSION=2;
	//表名称
	private static final String TABLE_NAME="mlsn_table";
	
	public  static final String BOOK_ID="sc_id";
	public  static final String TITLE="title";
	public  static final String CONTENT="content";
	public  static final String TIME="time";
	public  static final String MODE="mode";
	public  static final String URL_STR="url_str";
	public  static final String BOOK_NAME="book_name";
	public  static final String BOOK_AUTHOR="book_author";
	
	
	public SCDButil(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// sc_id is assigned by SQLite on insert, and every other column is text, so time sorts by
		// string comparison.
		String sql="CREATE TABLE "+TABLE_NAME+" ("+BOOK_ID+" INTEGER primary key autoincrement, "+TITLE+" text, "
				+CONTENT+" text, "+TIME+" text, "+MODE+" text, "+URL_STR+" text, "+BOOK_NAME+" text);";
		
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with all its rows, then recreates it empty.
		String sql="DROP TABLE IF EXISTS "+TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
	
	/**
	 * 
	 * 查询表中所有收藏信息，按时间倒序
	 *  
	 * */
	public Cursor select(){
		// The returned cursor stays open, and the caller must close it.
		SQLiteDatabase db=this.getReadableDatabase();
		//第一个参数，String:表示表名
        //第二个参数，string array:表示要查询的列名
        //第三个参数，string:表示where的约束条件
        //第四个参数，string array：表示where中占位符提供具体的值
        //第五个参数，string，表示分组列的约束
        //第六个参数，string，表示分组条件的约束
        //第七个参数，string ，表示排序列的约束
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, TIME + " desc");

		return cursor;
	}
	/**
	 * 添加收藏信息
	 * @param title 书籍标题 
	 * @param content 书籍的内容
	 * @param time 收藏的时间
	 * @param mode 收藏哪个模块的书籍
	 * @return 新插入行的id
	 */
	public long insert(String title,String content,String url_str,String time,String mode,String book_str){
		// book_str is stored in book_name. SQLiteDatabase.insert returns the new sc_id, or -1 if
		// the insert fails.
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put(TITLE, title);
		cv.put(CONTENT, content);
		cv.put(URL_STR, url_str);
		cv.put(TIME, time);
		cv.put(MODE, mode);
		cv.put(BOOK_NAME, book_str);

		long row=db.insert(TABLE_NAME, null, cv);
		return row;
	}
	/**
	 * 删除id为参数id的项目
	 * 根据id删除收藏信息
	 * @param id
	 * */
	public void delete(int id){
		SQLiteDatabase db=this.getWritableDatabase();
		// The id is bound to the placeholder as text; if no row matches, nothing is deleted.
		String where=BOOK_ID+" = ?";
		String[] whereValue={Integer.toString(id)};
		db.delete(TABLE_NAME, where, whereValue);
	}
	//根据id修改收藏信息
	  public void update(int id,String bookname,String author)
	  {
		  SQLiteDatabase db=this.getWritableDatabase();
		  String where=BOOK_ID+" = ?";
		  String[] whereValue={Integer.toString(id)};
		  ContentValues cv=new ContentValues();
		  cv.put(BOOK_NAME, bookname);
		  cv.put(BOOK_AUTHOR, author);
		  db.update(TABLE_NAME, cv, where, whereValue);
	  } 
	/**
	 * 查询收藏：key 为空时全部，否则 key 列等于 value 的行
	 */
	public List<ShouCang> getShouCang(String key, String value) {
		SQLiteDatabase db = this.getReadableDatabase();
		// key is joined into the SQL as a column name while value is bound as a parameter; for
		// example, key mode with value 1 selects the rows whose mode is 1.
		Cursor cursor = key == null ? db.query(TABLE_NAME, null, null, null, null, null, TIME + " desc")
				: db.query(TABLE_NAME, null, key + " = ?", new String[] { value }, null, null, TIME + " desc");
		List<ShouCang> list = new ArrayList<ShouCang>();
		while (cursor.moveToNext()) {
			ShouCang sc = new ShouCang();
			// Only the content column is copied, so the other fields of each ShouCang stay unset.
			sc.setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
			list.add(sc);
		}
		cursor.close();
		return list;
	}
}
