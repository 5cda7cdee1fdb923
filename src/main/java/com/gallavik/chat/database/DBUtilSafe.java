/*
 * Puts either a SQLCipher database or a plain Android SQLite database behind one set of query and
 * update methods. The choice comes from the string resource ifDatabaseSee: "no" opens the
 * SQLCipher helper, and any other value opens the plain helper. Every method checks that string
 * again and forwards to the matching handle. Helpers and handles are static, so building another
 * instance replaces the database used by all existing instances. The onUpgrade overloads are
 * callbacks from those helpers and change the schema only for className "ChatDbHelper".
 */
package com.gallavik.chat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.chat.R;
import com.gallavik.nxtapp.common.LogUtil;

public class DBUtilSafe {

	private static BaseDBHelperSafe helperSafe;
	private static BaseDBHelperNormal helperNormal;

	private Context context;

	private static SQLiteDatabase dbNormal;
	private static net.sqlcipher.database.SQLiteDatabase dbSafe;

	
	private String className;
    /**
     * Stored but not read in the shown methods.
     */
    private Object bean;
    private String pd;
	
	private static final String TAG = "Chat.DBUtilSafe"; 
	
	public DBUtilSafe(Context context,String DB_NAME,int DB_VERSION,String className,Object bean) {
		LogUtil.LogI(TAG ,"chat*******DBUtilSafe");
		this.context = context;
		// className must be set before the helper opens the database, because opening can call
		// onUpgrade, which reads it.
		this.className=className;
		this.bean=bean;
		// Read once per instance. Each later call compares it with "no" to pick the backend.
		pd=context.getResources().getString(R.string.ifDatabaseSee);
		 if(pd.equals("no")){
	           helperSafe = new BaseDBHelperSafe(context, DB_NAME, DB_VERSION, this);
	           dbSafe = helperSafe.open();
	         }else{
	        	 LogUtil.LogI(TAG , "dbNormal");
	        	 helperNormal = new BaseDBHelperNormal(context, DB_NAME, DB_VERSION, this);
	             // getWritableDatabase creates or upgrades the file if needed, which can call back
	             // into onUpgrade before the constructor returns.
	             dbNormal = helperNormal.getWritableDatabase();
	         }
		
	}
	
	public void execSQL(String sql){
	    if(pd.equals("no")){
	        dbSafe.execSQL(sql);
	      }else{
	        dbNormal.execSQL(sql);
	      }

	}
	
	public Cursor rawQuery(String sql,String[] selectionArgs){
	    Cursor cursor;
	    if(pd.equals("no")){
	        cursor=dbSafe.rawQuery(sql, selectionArgs);
	      }else{
	        LogUtil.LogI(TAG , "rawQuery====不加密");
	        cursor=dbNormal.rawQuery(sql, selectionArgs);
	      }
	    return cursor;
	}

	public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy){
	    return pd.equals("no")?dbSafe.query(table, columns, selection, selectionArgs, groupBy, having, orderBy):
	      dbNormal.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	    
	}

	public long insert(String arg0, String arg1,ContentValues arg2){
	    return pd.equals("no")?dbSafe.insert(arg0, arg1,arg2):dbNormal.insert(arg0, arg1,arg2);
	}

	public int delete(String arg0, String arg1,String[] arg2){
	    return pd.equals("no")?dbSafe.delete(arg0, arg1,arg2):dbNormal.delete(arg0, arg1,arg2);
	}

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
        return pd.equals("no")?dbSafe.update(table, values, whereClause, whereArgs):
          dbNormal.update(table, values, whereClause, whereArgs);
    }

    /**
     * Closes the static handle, which is shared with every other instance built for the same
     * backend.
     */
    public void close(){
        if(pd.equals("no")){
            dbSafe.close();
        }else{
            dbNormal.close();
        }
    }
	
	/**
	 * For example, going from version 1 to 3 adds all four columns, and going from 2 to 3 changes
	 * nothing.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	    if(className.equals("ChatDbHelper")){
	        LogUtil.LogI(TAG , "升级:"+ oldVersion + "-->" + newVersion);
			// Runs only when coming from a version below 2, adding four text columns to
			// chatRecord1.
			if(oldVersion<2){
                LogUtil.LogE(TAG, "数据库升级，版本小于2");
                db.execSQL("alter table chatRecord1 add msgType text");
                db.execSQL("alter table chatRecord1 add fileType text");
                db.execSQL("alter table chatRecord1 add reserve3 text");
                db.execSQL("alter table chatRecord1 add reserve4 text");
            }
	    }
	}
	
	/**
	 * Same steps as the plain overload, but through SQLCipher's database type, so both backends
	 * end up with the same chatRecord1 schema.
	 */
	public void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion){
        if(className.equals("ChatDbHelper")){
            LogUtil.LogI(TAG , "升级:"+ oldVersion + "-->" + newVersion);
            if(oldVersion<2){
                LogUtil.LogE(TAG, "数据库升级，版本小于2");
                db.execSQL("alter table chatRecord1 add msgType text");
                db.execSQL("alter table chatRecord1 add fileType text");
                db.execSQL("alter table chatRecord1 add reserve3 text");
                db.execSQL("alter table chatRecord1 add reserve4 text");
            }
        }
    }
    
}
