/*
 * Holds the second-level category labels for a two-level list, one public String array per
 * top-level group such as shopping, lodging, sports, cars and medical care. The no-argument
 * constructor keeps the built-in labels, while the other replaces every array at once with the
 * caller's arrays. Being Serializable lets an instance be written and read back whole.
 */
package com.gallavik.ynt.utils;

import java.io.Serializable;

/**
 * 二级列表的数据源
 */
public class Listdata implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after the class changes; altering it makes
	 * previously stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = 4125035141360695411L;

	// 消费
	public String[] titles = { "超市", "便利店", "水果店", "鲜花店", "蛋糕店", "食品" };

	// 住宿
	public String[] homestay = { "五星级酒店", "四星级酒店", "三星级酒店", "快捷酒店", "旅馆", "民宿客栈", "旅游度假村" };

	// 村镇旅游
	public String[] Township = { "农家院", "景点" };

	// 运动
	public String[] sports = { "健身房", "舞蹈瑜伽", "游泳场馆", "羽毛球馆" };

	// 汽车
	public String[] car = { "汽车保养", "汽车维修", "洗车", "停车场", "加油站" };

	// 金融
	public String[] bank = { "保险", "银行" };

	// 快递
	public String[] kuaidi = { "快递", "物流" };

	// 娱乐
	public String[] spots = { "公园", "动植物园", "亲子", "展览馆" };

	// 游乐园
	public String[] youleyuan = { "游乐园" };

	// 养生保健
	public String[] regimen = { "养生", "保健" };

	// 亲子
	public String[] parent = { "幼儿教育", "亲子游乐", "亲子购物", "儿童摄影" };

	// 休闲
	public String[] Leisure = { "咖啡厅", "电影院", "KTV", "网吧", "电玩城", "图书馆", "茶馆",
			"棋牌室" };

	// 公交
	public String[] bus = { "公交" };

	// 停车位
	public String[] parking = { "停车位" };

	// 村歌村舞
	public String[] village_song = { "村歌伴舞" };

	// 通信
	public String[] phone = { "移动", "联通", "电信" };

	// 医疗保健
	public String[] medical = { "药店", "医院", "诊所", "医疗器械" };

	// 其他
	public String[] other = { "五金店", "文体用品", "数码电器", "印刷" };

	public Listdata() {

	}

	/**
	 * Assigns the 18 arrays in parameter order without copying, so later changes to a passed array
	 * show through, and a null argument leaves that group null.
	 */
	public Listdata(String[] titles, String[] homestay, String[] township,
			String[] sports, String[] car, String[] bank, String[] kuaidi,
			String[] spots, String[] youleyuan, String[] regimen,
			String[] parent, String[] leisure, String[] bus, String[] parking,
			String[] village_song, String[] phone, String[] medical,
			String[] other) {
		super();
		this.titles = titles;
		this.homestay = homestay;
		Township = township;
		this.sports = sports;
		this.car = car;
		this.bank = bank;
		this.kuaidi = kuaidi;
		this.spots = spots;
		this.youleyuan = youleyuan;
		this.regimen = regimen;
		this.parent = parent;
		Leisure = leisure;
		this.bus = bus;
		this.parking = parking;
		this.village_song = village_song;
		this.phone = phone;
		this.medical = medical;
		this.other = other;
	}

}
