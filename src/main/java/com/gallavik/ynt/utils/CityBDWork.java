/*
 * Reads city rows from two prebuilt SQLite files whose directory comes from the static DB_PATH
 * fields set by the DBManager and DBManagerCity constructors, so those must be constructed first.
 * getCityNames loads the whole province table into CityModel objects. getid and getPid reload it
 * and search it by exact name, getChildNames filters the child-city file by Pid, and getcitylist
 * filters a given list by pinyin initials. Query errors are printed, and whatever was read so far
 * is returned.
 */
package com.gallavik.ynt.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
* 从本地数据库读取城市列表
*/
public class CityBDWork {

	/**
	 * Holds the list most recently loaded by getid or getPid; each call replaces it.
	 */
	private ArrayList<CityModel> mCityNames;

	

   // 读取数据库文件
	public ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			// openOrCreateDatabase creates an empty file when none exists; the query then fails
			// for lack of city_table, and an empty list is returned.
			database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH +"/"+ DBManager.DB_SHENG_NAME, null);
			cursor = database.rawQuery(
				"SELECT * FROM city_table ORDER BY First", null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				CityModel cityModel = new CityModel();
				cityModel.setCityName(cursor.getString(cursor.getColumnIndex("CityName")));
				cityModel.setNameSort(cursor.getString(cursor.getColumnIndex("First")));
				cityModel.setCid(cursor.getString(cursor.getColumnIndex("Aid")));
				cityModel.setPid(cursor.getString(cursor.getColumnIndex("Pid")));
				cityModel.setSecond(cursor.getString(cursor.getColumnIndex("Second")));
				
				names.add(cityModel);
			}
         } catch(Exception e){
        	 e.printStackTrace();
         } finally {
    		if (cursor != null)
    			cursor.close();
    		if (database != null)
    			database.close();
    	  }
		// After an exception this holds only the rows read before it.
		return names;
	}
	
/**
 * 子城市数据库
 * @param id
 * @return
 */
	private List<String> list_city;
	private List<String> list_cid;
	/**
	 * Returns a map whose "city" and "cid" lists are parallel, in sc_id order, with one entry per
	 * row whose Pid equals id. If an exception comes before the puts, the map is empty and
	 * get("city") yields null. The lists are also kept in the two fields above and are replaced on
	 * each call.
	 */
	public HashMap<String, List<String>> getChildNames(final String id) {
		HashMap<String, List<String>> map_city = new HashMap<String, List<String>>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = SQLiteDatabase.openOrCreateDatabase(DBManagerCity.DB_PATH +"/"+ DBManagerCity.DB_CITY_NAME, null);
			list_city = new ArrayList<String>();
			list_cid = new ArrayList<String>();
			cursor = database.rawQuery(
				"SELECT * FROM city_table ORDER BY sc_id", null);
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// A null id throws here; the catch below then leaves the map empty.
				if(id.equals(cursor.getString(cursor.getColumnIndex("Pid")))){
					list_city.add(cursor.getString(cursor.getColumnIndex("CityName")));
					list_cid.add(cursor.getString(cursor.getColumnIndex("Aid")));
				}
			}
			map_city.put("city", list_city);
			map_city.put("cid", list_cid);

        } catch(Exception e){
        	e.printStackTrace();
        } finally {
	   		if (cursor != null)
	   			cursor.close();
			if (database != null)
				database.close();
		}
		return map_city;
	}
	
	
	
	/**
	 * Reloads the whole table on every call. When several names match, the last one wins, and "2"
	 * is returned when none does.
	 */
	public String getid(String cityStr) {	
		this.mCityNames = getCityNames();
		String cid="2";
		for(int i=0;i<mCityNames.size();i++){
		CityModel cityModel = mCityNames.get(i);
		String ct =cityModel.getCityName();
		// A null cityStr throws here, and nothing in this method catches it.
		if(cityStr.equals(ct)){
			cid=cityModel.getCid();
			
		}
		}
		return cid;
	}
	
	/**
	 * Works the same way as getid, but the default is "4" and the value returned is the city's Pid.
	 */
	public String getPid(String cityStr) {	
		this.mCityNames = getCityNames();
		String pid="4";
		for(int i=0;i<mCityNames.size();i++){
		CityModel cityModel = mCityNames.get(i);
		String ct =cityModel.getCityName();
		if(cityStr.equals(ct)){
			pid=cityModel.getPid();
			
		}
		}
		return pid;
	}
	// 按拼音首字母匹配城市名(大小写均可)
	public ArrayList<CityModel> getcitylist(ArrayList<CityModel> mCityNames,
											String editStr) {// 获取填写名字
		ArrayList<CityModel> names = new ArrayList<CityModel>();
		// The match is exact against First, or First+Second, either
		// as stored or lowercased. First and Second must not be null.
		for (int i = 0; i < mCityNames.size(); i++) {
			CityModel cityModel = mCityNames.get(i);
			// The new model carries only the name and cid, not Pid, First or Second.
			CityModel cityModel_new=new CityModel();
			String ct = cityModel.getCityName();
			String cid= cityModel.getCid();
			String first = cityModel.getNameSort();
			String second = cityModel.getSecond();
			String Lower_first=first.toLowerCase();
			String Lower_second=second.toLowerCase();
			// With First "B" and Second "J", the inputs "B", "b", "BJ" and "bj" match, but "Bj"
			// and "bJ" do not.
			if (editStr.equals(first)||editStr.equals(Lower_first)
					||editStr.equals(first + second)||editStr.equals(Lower_first+Lower_second)) {
				cityModel_new.setCityName(ct);
				cityModel_new.setCid(cid);
				names.add(cityModel_new);
			}
		}
		return names;
	}
}
