/*
 * Holds one row of a list as three strings, a total, a breed id and a breed name, each read and
 * written through plain accessors with no checks or conversion.
 */
package com.gallavik.ynt.entity;

//渔场列表	
public class AreaData {
	private String total;// 养殖总面积
	private String breed_id;// 品种id
	private String breed_name;// 养殖品种
	public String getBreed_name() {
		return breed_name;
	}
	public void setBreed_name(String breed_name) {
		this.breed_name = breed_name;
	}
	public String getBreed_id() {
		return breed_id;
	}
	public void setBreed_id(String breed_id) {
		this.breed_id = breed_id;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

}
