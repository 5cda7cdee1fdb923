/*
 * Reads one contact, by name, from a per-user contacts table. The table name is "XNBCONTARCT" plus
 * the "name" value stored through Util.getFromSp. A stored name of u1 gives table XNBCONTARCTu1,
 * and an empty stored name leaves plain XNBCONTARCT.
 */
package com.gallavik.chat.database;

import android.content.Context;
import android.database.Cursor;

import com.gallavik.chat.model.Contracts;
import com.gallavik.chat.util.Util;

public class FriendDao {

    /**
     * This is the nxtapp DBUtilSafe, not the class of the same name in this package.
     */
    private com.gallavik.nxtapp.database.DBUtilSafe db;
    
    private Util util;
    
    public FriendDao(Context context){
        this.db=new com.gallavik.nxtapp.database.DBUtilSafe(context, null, null);
        util=new Util(context);
    }
    
    public Contracts getFriendDetail(String uname){
        Contracts contracts=null;
        // The user name is passed as a bound argument. The table suffix is joined into the SQL
        // text.
        Cursor c=db.rawQuery("select * from XNBCONTARCT" + util.getFromSp("name", "") + " where name=?", new String[]{uname});
        if(c!=null){
            // Each matching row replaces contracts, so the last row wins. With no match, null is
            // returned.
            while(c.moveToNext()){
            	contracts=new Contracts();
            	contracts.setUid(c.getString(c.getColumnIndex("cid")));
            	contracts.setUname(c.getString(c.getColumnIndex("name")));
            	contracts.setPhone(c.getString(c.getColumnIndex("phone")));
            	contracts.setArea(c.getString(c.getColumnIndex("address")));
            	 contracts.setNick(c.getString(c.getColumnIndex("nick")));
                 contracts.setDyflag(c.getString(c.getColumnIndex("dyflag")));
                 contracts.setReserve1(c.getString(c.getColumnIndex("reserve1")));
                 contracts.setReserve2(c.getString(c.getColumnIndex("reserve2")));
                 contracts.setUpic(c.getString(c.getColumnIndex("upic")));
                 contracts.setStatus(c.getString(c.getColumnIndex("status")));
                 contracts.setSex(c.getString(c.getColumnIndex("sex")));
            }
            // The cursor is closed before returning, so callers get only the filled Contracts
            // object.
            c.close();
            return contracts;
        }
        return contracts;
        
    }
}
