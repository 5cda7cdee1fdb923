package com.gallavik.nxtapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.nxtapp.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.common.Util;

/**
 * 对表进行增删改查操作的类
 * 
 */
public class DBUtilSafe {
	/**
	 * These handles are static, so every DBUtilSafe shares whichever database the most recent
	 * constructor opened.
	 */
	private static BaseDBHelperNormal helperNormal;
	private static SQLiteDatabase dbNormal;
	private static BaseDBHelperSafe helperSafe;
	private static net.sqlcipher.database.SQLiteDatabase dbSafe;
	public static final String DATABASE_NAME = "xnb.db";
    public static final int DATABASE_VERSION = 12;
    public static final String TAG="DBUtilSafe";
	private Context context;
	private String className;
	private Object bean;
	private String encryptFlag;
	
	public DBUtilSafe(Context context,String className,Object bean){
		this.context=context;
		this.className=className;
		this.bean=bean;		
		encryptFlag=context.getResources().getString(R.string.ifDatabaseSee);
		
		Util util=new Util(context);
		// A value of "no" selects the SQLCipher database, and any other value selects the plain
		// one; "sql_pd" records which was used.
		if(encryptFlag.equals("no")){
			util.saveToSp("sql_pd", "no");
			// The encrypted helper is rebuilt and reopened only when no open handle exists, while
			// the plain helper is a singleton.
			if(dbSafe==null||!dbSafe.isOpen()){
				helperSafe=new BaseDBHelperSafe(context, DATABASE_NAME, DATABASE_VERSION,this);
				dbSafe=helperSafe.open();
			}
			dbSafe.acquireReference();
		}else{
			util.saveToSp("sql_pd", "yes");
			helperNormal=BaseDBHelperNormal.getInstance(context,DATABASE_NAME, DATABASE_VERSION,this);
			dbNormal=helperNormal.getWritableDatabase();	
			dbNormal.acquireReference();
		}
		
	}
	
    /**
     * 执行SQL
     * 
     * @param sql
     */
    public void execSQL(String sql) {
    	// Every operation branches on the same flag the constructor used, so it always reaches the
    	// database that was opened.
    	if(encryptFlag.equals("no")){
    		dbSafe.execSQL(sql);
		}else{
			dbNormal.execSQL(sql);		
		} 
        
    }

    
	/**
	 * The returned cursor belongs to the caller, who must close it.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor;
    	if(encryptFlag.equals("no")){
    		cursor= dbSafe.rawQuery(sql, selectionArgs);
		}else{
			LogUtil.LogI(TAG, "rawQuery====不加密");
			cursor=dbNormal.rawQuery(sql, selectionArgs);
		}
		return cursor;
	}

    
	/**
	 * 插入一列数据
	 * 
	 * @param table 表名
	 * @param nullColumnHack 
	 * @param values 插入的数据
	 * @return
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
        
    	return (encryptFlag.equals("no"))?dbSafe.insert(table, nullColumnHack, values):dbNormal.insert(table, nullColumnHack, values);

	}

	/**
	 * 删除数据
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {

		return (encryptFlag.equals("no"))?dbSafe.delete(table, whereClause, whereArgs):dbNormal.delete(table, whereClause, whereArgs);
	
	}

	/**
	 * 更新数据
	 * @param table
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return (encryptFlag.equals("no"))?dbSafe.update(table, values, whereClause, whereArgs):dbNormal.update(table, values, whereClause, whereArgs);
		
	}

	/**
	 * 查询数据
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return (encryptFlag.equals("no"))?dbSafe.query(table, columns, selection, selectionArgs, groupBy, having, orderBy):
			dbNormal.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Each instance holds one reference to the shared handle, and closing releases only that
		// one, so other DBUtilSafe instances keep it open.
		if(encryptFlag.equals("no")){
			dbSafe.close();
		}else{
			dbNormal.close();
		}

	}

	
	/**
	 * Called from the helpers on a version change; with DATABASE_VERSION at 12, moving from 11
	 * gives oldVersion 11 and newVersion 12.
	 */
	public void onUpgrade(int oldVersion, int newVersion) {
	}
}
