/*
 * Fetches JSON text over HTTP and turns it into the app's entity objects and lists.
 * getCOONJsonString wraps getOriginalJSON, which returns the response body only when the server
 * answers 200, and the other static methods parse such text with org.json. Most parsers return
 * null for null input. Every list parser except getJiaGe and getSecondJiaGe also returns null on
 * any JSONException, dropping items already built. getTianQi, getIMGNewsLists and
 * getVersionContent instead return the object they built, whatever was filled before the error.
 * The static field code is shared by all calls of getShengDate.
 */
package com.gallavik.ynt.utils;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.entity.JiaGeData;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.entity.NewsListInfo;
import com.gallavik.ynt.entity.PICItem;
import com.gallavik.ynt.entity.QuestionAndAnswer;
import com.gallavik.ynt.entity.RTSPURL;
import com.gallavik.ynt.entity.TianQiInfo;
import com.gallavik.ynt.entity.TitleEntity;
import com.gallavik.ynt.gongqiu.util.GQDatas;
import com.gallavik.ynt.gongqiu.util.Huifu;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPaser {
	/**
	 * Holds the last value read by getShengDate and lives across calls, so a call whose lookup
	 * fails returns the value stored by an earlier successful call, or null if none has succeeded.
	 */
	private static String code;

	/**
	 * Returns the body from getOriginalJSON, but maps a null URL, a failed fetch, any exception
	 * and a body of exactly two double-quote characters (an empty JSON string literal) to null, so
	 * callers need only one null check.
	 */
	public static String getCOONJsonString(String urlPath) {
		String jsonString = null;
		if (urlPath == null) {
			jsonString = null;
		} else {
			try {
				jsonString = getOriginalJSON(urlPath);
				if (jsonString == null) {
					jsonString = null;
				} else {
					if (jsonString.equals("\"\"")) {
						jsonString = null;
					}

				}
			} catch (Exception e) {
				jsonString = null;
			}

		}
		return jsonString;
	}

	/**
	 * Reads the member named by the second argument from the JSON object in result, so key "x" on
	 * {"x":"1"} gives "1"; any error is printed and swallowed here, so the throws clause is never
	 * used by this body.
	 */
	public static String getShengDate(String result, String string)
			throws Exception {
		try {
			JSONObject job = new JSONObject(result);
			code = job.getString(string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Builds a TianQiInfo from the object under "weatherinfo", filling three numbered sets of
	 * weather, icon title, temperature and wind, where only the first set also carries date,
	 * date_y and index_d. A missing key stops the fill at that point, and the partly filled object
	 * is still returned.
	 */
	public static TianQiInfo getTianQi(String result) {
		TianQiInfo tianQiInfo = new TianQiInfo();
		try {
			JSONObject job = new JSONObject(result);
			JSONObject j = job.getJSONObject("weatherinfo");
			// date_y and week are joined as date_y(week), so "A" and "B" give "A(B)".
			tianQiInfo.setDate_y(j.getString("date_y") + "(" + j.getString("week") + ")");
			tianQiInfo.setDate(j.getString("date"));
			
			tianQiInfo.setTemp1(j.getString("temp1"));
			tianQiInfo.setWeather1(j.getString("weather1"));
			tianQiInfo.setImg_title1(j.getString("img_title1"));
			tianQiInfo.setWind1(j.getString("wind1"));
			tianQiInfo.setIndex_d(j.getString("index_d"));
			
			tianQiInfo.setWeather2(j.getString("weather2"));
			tianQiInfo.setImg_title2(j.getString("img_title2"));
			tianQiInfo.setTemp2(j.getString("temp2"));
			tianQiInfo.setWind2(j.getString("wind2"));
			
			tianQiInfo.setWeather3(j.getString("weather3"));
			tianQiInfo.setImg_title3(j.getString("img_title3"));
			tianQiInfo.setTemp3(j.getString("temp3"));
			tianQiInfo.setWind3(j.getString("wind3"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tianQiInfo;
	}
	/**
	 * Opens a connection with a 6000 ms connect timeout and a 5000 ms read timeout and returns the
	 * body decoded with the platform default charset, or null for a null URL, a status other than
	 * 200, or any exception.
	 */
	public static String getOriginalJSON(String urlPath) {
		String jsonString = null;
		if (urlPath == null) {
			jsonString = null;
		} else {
			try {
				URL url = new URL(urlPath);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(6000);
				conn.setReadTimeout(5000);
				conn.connect();
				// getInputStream runs before the status check; for error statuses
				// HttpURLConnection throws here, and the catch turns that into null, so the 200
				// test below only filters out other success codes such as 201.
				InputStream inStream = conn.getInputStream();
				int code = conn.getResponseCode();
				if (code != 200) {
					jsonString = null;
				} else {
					byte[] data = StreamTool.read(inStream);
					jsonString = new String(data);
				}

			} catch (Exception e) {
				jsonString = null;
			}
		}
		return jsonString;
	}

	/**
	 * Reads the "focusimg" member as a string holding a JSON array and hands it to getPicItem, so
	 * the result is null if the outer object or any array item fails to parse.
	 */
	public static List<PICItem> getJsonTopStr(String jsonStr) {
		List<PICItem> mPicItems = null;
		if (jsonStr == null) {
			mPicItems = null;
		} else {
			
				JSONObject parentJson;
				try {
					parentJson = new JSONObject(jsonStr);
					String focusimg_json = parentJson.getString("focusimg");
					mPicItems = new ArrayList<PICItem>();
					mPicItems = getPicItem(focusimg_json);
					
				} catch (JSONException e) {
					e.printStackTrace();
					mPicItems = null;
				}
		}
		return mPicItems;
	}

	/**
	 * Each array element must be an object with title, imgsrc, Srcurl (capital S) and vid; one
	 * missing key makes the whole result null. An element that is not an object makes the cast
	 * throw ClassCastException, which this catch does not handle.
	 */
	public static List<PICItem> getPicItem(String jsonString) {
		List<PICItem> mPicItems = null;
		if (jsonString == null) {
			mPicItems = null;
		} else {
			mPicItems = new ArrayList<PICItem>();
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					PICItem mPicItem = new PICItem();
					JSONObject jb = (JSONObject) jsonArray.get(i);
					String title = jb.getString("title");
					String imgsrc = jb.getString("imgsrc");
					String srcurl = jb.getString("Srcurl");
					String vid = jb.getString("vid");
					
					mPicItem.setTitle(title);
					mPicItem.setImgsrc(imgsrc);
					mPicItem.setSrcurl(srcurl);
					mPicItem.setVid(vid);
					mPicItems.add(mPicItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mPicItems = null;
			}
		}
		return mPicItems;
	}

	/**
	 * Parses the same item shape as getNewsListItem, but every item must also carry catid and
	 * catname or the whole list becomes null.
	 */
	public static List<NewsInfo> getXXTNewsListItem(String jsonString) {
		List<NewsInfo> mNewsInfos = null;
		if (jsonString == null) {
			mNewsInfos = null;
		} else {
			mNewsInfos = new ArrayList<NewsInfo>();
			String zlid = null;
			String zlname = null;
			String imgextra = null;
			try {
				JSONArray jsonArray = new JSONArray(jsonString);

				for (int i = 0; i < jsonArray.length(); i++) {
					NewsInfo mNewsInfo = new NewsInfo();
					JSONObject jb = (JSONObject) jsonArray.get(i);
					String title = jb.getString("title");
					String digest = jb.getString("digest");
					String imgsrc = jb.getString("imgsrc");
					String srcurl = jb.getString("Srcurl");
					String vid = jb.getString("vid");
					String type = jb.getString("type");
					String catid = jb.getString("catid");
					String catname = jb.getString("catname");
					// Extra keys depend on type: zlid is read for "zhuanlan" and "lianbo", zlname
					// only for "zhuanlan", and imgextra only for "imgextra"; an item of one of
					// these types that lacks its key fails the whole list.
					if ("zhuanlan".equals(type)) {
						zlid = jb.getString("zlid");
						zlname = jb.getString("zlname");
					}
					if ("lianbo".equals(type)) {
						zlid = jb.getString("zlid");
					}
					if ("imgextra".equals(type)) {
						imgextra = jb.getString("imgextra");
					}
					mNewsInfo.setTitle(title);
					mNewsInfo.setDigest(digest);
					mNewsInfo.setImgsrc(imgsrc);
					mNewsInfo.setSrcurl(srcurl);
					mNewsInfo.setType(type);
					mNewsInfo.setZlid(zlid);
					mNewsInfo.setZlname(zlname);
					mNewsInfo.setVid(vid);
					mNewsInfo.setImgextra(imgextra);
					mNewsInfo.setCatid(catid);
					mNewsInfo.setCatname(catname);
					mNewsInfos.add(mNewsInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mNewsInfos = null;
			}
		}
		return mNewsInfos;
	}

	/**
	 * Every item needs title, digest, imgsrc, Srcurl, vid and type; zlid, zlname and imgextra are
	 * read only for the types tested below.
	 */
	public static List<NewsInfo> getNewsListItem(String jsonString) {
		List<NewsInfo> mNewsInfos = null;
		if (jsonString == null) {
			mNewsInfos = null;
		} else {
			mNewsInfos = new ArrayList<NewsInfo>();
			String zlid = null;
			String zlname = null;
			String imgextra = null;
			try {
				JSONArray jsonArray = new JSONArray(jsonString);

				for (int i = 0; i < jsonArray.length(); i++) {
					NewsInfo mNewsInfo = new NewsInfo();
					JSONObject jb = (JSONObject) jsonArray.get(i);
					String title = jb.getString("title");
					String digest = jb.getString("digest");
					String imgsrc = jb.getString("imgsrc");
					String srcurl = jb.getString("Srcurl");
					String vid = jb.getString("vid");
					String type = jb.getString("type");
					if ("zhuanlan".equals(type)) {
						zlid = jb.getString("zlid");
						zlname = jb.getString("zlname");
					}
					if ("lianbo".equals(type)) {
						zlid = jb.getString("zlid");
					}
					if ("imgextra".equals(type)) {
						imgextra = jb.getString("imgextra");
					}
					mNewsInfo.setTitle(title);
					mNewsInfo.setDigest(digest);
					mNewsInfo.setImgsrc(imgsrc);
					mNewsInfo.setSrcurl(srcurl);
					mNewsInfo.setType(type);
					mNewsInfo.setZlid(zlid);
					mNewsInfo.setZlname(zlname);
					mNewsInfo.setVid(vid);
					mNewsInfo.setImgextra(imgextra);
					mNewsInfos.add(mNewsInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mNewsInfos = null;
			}
		}
		return mNewsInfos;
	}

	/**
	 * The three members are kept as raw strings for later parsing. All three reads happen before
	 * any setter, so if one key is missing none is set, yet the empty NewsListInfo is still
	 * returned rather than null.
	 */
	public static NewsListInfo getIMGNewsLists(String jsonString) {
		NewsListInfo mNewsListInfo = null;
		if (jsonString == null) {
			mNewsListInfo = null;
		} else {
			mNewsListInfo = new NewsListInfo();
			try {
				JSONObject job = new JSONObject(jsonString);
				String focusimg = job.getString("focusimg");
				String recnums = job.getString("recnums");
				String news = job.getString("news");
				mNewsListInfo.setFocusimg(focusimg);
				mNewsListInfo.setNews(news);
				mNewsListInfo.setRecnums(recnums);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return mNewsListInfo;
	}

	/**
	 * Every item needs title, digest, imgsrc, Srcurl, recnums and type.
	 */
	public static List<NewsInfo> getGongQiuListItem(String jsonString) {
		List<NewsInfo> mNewsInfos = null;
		if (jsonString == null) {
			mNewsInfos = null;
		} else {
			mNewsInfos = new ArrayList<NewsInfo>();
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					NewsInfo mNewsInfo = new NewsInfo();
					JSONObject jb = (JSONObject) jsonArray.get(i);
					String title = jb.getString("title");
					String digest = jb.getString("digest");
					String imgsrc = jb.getString("imgsrc");
					String srcurl = jb.getString("Srcurl");
					String recnums = jb.getString("recnums");
					String type = jb.getString("type");
					mNewsInfo.setTitle(title);
					mNewsInfo.setDigest(digest);
					mNewsInfo.setImgsrc(imgsrc);
					mNewsInfo.setSrcurl(srcurl);
					mNewsInfo.setRecnums(recnums);
					mNewsInfo.setType(type);
					mNewsInfos.add(mNewsInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mNewsInfos = null;
			}
		}
		return mNewsInfos;
	}

	/**
	 * Expects an object whose "news" member holds an array of records. Each field is checked with
	 * has, so a missing one just leaves its setter uncalled instead of failing the list.
	 */
	public static List<GQDatas> getDatas(String jsonString) {
		List<GQDatas> gqDatas = null;
		if (jsonString == null) {
			gqDatas = null;
		} else {
			gqDatas = new ArrayList<GQDatas>();
			try {
				JSONObject jb = new JSONObject(jsonString);
				String l_jsondata = jb.getString("news");

				JSONArray jsonArray = new JSONArray(l_jsondata);
				for (int i = 0; i < jsonArray.length(); i++) {
					GQDatas data = new GQDatas();
					JSONObject job = (JSONObject) jsonArray.get(i);
					if(job.has("pubtime")){
						String pubtime = job.getString("pubtime");
						data.setPubtime(pubtime);
					}
					if(job.has("address")){
						String address = job.getString("address");
						data.setAddress(address);
					}
					
					if (job.has("lat")) {
						String lat = job.getString("lat");
						data.setLat(lat);
					}
					if(job.has("lng")){
						String lng = job.getString("lng");
						data.setLng(lng);
					}

					if(job.has("tel")){
						String tel_phone = job.getString("tel");
						data.setTel(tel_phone);
					}
					if(job.has("contacts")){
						String contacts = job.getString("contacts");
						data.setContacts(contacts);
					}
					if(job.has("id")){
						String id = job.getString("id");
						data.setId(id);
					}
					if(job.has("pics")){
						// The "pics" member is stored as the image source text without further
						// parsing.
						String imagesrc = job.getString("pics");
						data.setImage_src(imagesrc);
					}
					if(job.has("buyorsell")){
						String buyorsell = job.getString("buyorsell");
						data.setBuyorsell(buyorsell);
					}
					if(job.has("content")){
						String content = job.getString("content");
						data.setContent(content);
					}
					// Replies come from the "comment" member parsed by getPinglunDatas; if that
					// parse fails, the record keeps a null reply list but is still added.
					if(job.has("comment")){
						String comment = job.getString("comment");
						List<Huifu> huifus = getPinglunDatas(comment);
						data.setHuifus(huifus);
					}
					LogUtil.syso("data:"+data);
					gqDatas.add(data);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				gqDatas = null;
			}
		}

		return gqDatas;
	}

	/**
	 * Parses an array of reply objects whose id, critics and content are each optional; critics
	 * becomes the commenter name.
	 */
	public static List<Huifu> getPinglunDatas(String jsonString) {

		List<Huifu> huifus = null;
		if (jsonString == null) {
			huifus = null;
		} else {
			huifus = new ArrayList<Huifu>();
			try {
				JSONArray jsonArray = new JSONArray(jsonString);

				for (int i = 0; i < jsonArray.length(); i++) {
					Huifu huifu = new Huifu();

					JSONObject job = (JSONObject) jsonArray.get(i);
					if(job.has("id")){
						String id = job.getString("id");
						huifu.setId(id);
					}
					
					if(job.has("critics")){
						String nick = job.getString("critics");
						huifu.setPinglunren(nick);
					}
					
					if(job.has("content")){
						String content = job.getString("content");
						huifu.setContent(content);
					}
					
					huifus.add(huifu);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				huifus = null;
			}
		}

		return huifus;
	}

	/**
	 * Expects an object with nums, noid and a datas array. nums and noid are copied into every
	 * item, and each title is built from the item's date, so date "123" yields "河南科技报123期".
	 */
	public static List<NewsInfo> getBaoZhiDateListItem(String jsonBaoZhi) {
		List<NewsInfo> mNewsInfos = null;
		if (jsonBaoZhi == null) {
			mNewsInfos = null;
		} else {
			mNewsInfos = new ArrayList<NewsInfo>();
			try {
				JSONObject job = new JSONObject(jsonBaoZhi);
				String recnums = job.getString("nums");
				String noid = job.getString("noid");
				String datas = job.getString("datas");
				JSONArray jay = new JSONArray(datas);
				for (int i = 0; i < jay.length(); i++) {
					JSONObject jo = (JSONObject) jay.get(i);
					String tdate = jo.getString("date");
					NewsInfo ni = new NewsInfo();
					ni.setRecnums(recnums);
					ni.setNoid(noid);
					ni.setTdate(tdate);
					ni.setTitle("河南科技报" + tdate + "期");
					mNewsInfos.add(ni);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mNewsInfos = null;
			}

		}
		return mNewsInfos;
	}

	/**
	 * Every item needs title, digest, imgsrc, Srcurl and recnums.
	 */
	public static List<NewsInfo> getHenanListItem(String jsonString) {
		List<NewsInfo> mNewsInfos = null;
		if (jsonString == null) {
			mNewsInfos = null;
		} else {
			mNewsInfos = new ArrayList<NewsInfo>();
			try {
				JSONArray jsonArray = new JSONArray(jsonString);

				for (int i = 0; i < jsonArray.length(); i++) {
					NewsInfo mNewsInfo = new NewsInfo();
					JSONObject jb = (JSONObject) jsonArray.get(i);
					String title = jb.getString("title");
					String digest = jb.getString("digest");
					String imgsrc = jb.getString("imgsrc");
					String srcurl = jb.getString("Srcurl");
					String recnums = jb.getString("recnums");
					mNewsInfo.setTitle(title);
					mNewsInfo.setDigest(digest);
					mNewsInfo.setImgsrc(imgsrc);
					mNewsInfo.setSrcurl(srcurl);
					mNewsInfo.setRecnums(recnums);
					mNewsInfos.add(mNewsInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mNewsInfos = null;
			}
		}
		return mNewsInfos;
	}

	public static List<QuestionAndAnswer> getQuestionAndAnswer(String jsonString) {
		List<QuestionAndAnswer> questionAndAnswers = null;
		if (jsonString == null) {
			questionAndAnswers = null;
		} else {
			questionAndAnswers = new ArrayList<QuestionAndAnswer>();
			try {
				JSONArray jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					QuestionAndAnswer questionAndAnswer = new QuestionAndAnswer();
					JSONObject jb = (JSONObject) jsonArray.get(i);
					String problemtitle = jb.getString("problemtitle");
					String problemcomment = jb.getString("problemcomment");
					// The problemlist member is kept as the item's urlpath.
					String urlpath = jb.getString("problemlist");
					questionAndAnswer.setProblemtitle(problemtitle);
					questionAndAnswer.setProblemcomment(problemcomment);
					questionAndAnswer.setUrlpath(urlpath);
					questionAndAnswers.add(questionAndAnswer);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				questionAndAnswers = null;
			}
		}
		return questionAndAnswers;
	}

	/**
	 * Unlike the other parsers, nothing is caught here: a JSONException or ClassCastException from
	 * any item reaches the caller through the throws clause. Each item needs total and date.
	 */
	public static List<JiaGeData> getJiaGe(String result) throws Exception {
		List<JiaGeData> list = new ArrayList<JiaGeData>();
		JSONArray jsonArray = new JSONArray(result);
		if (result == null) {
			list = null;
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jb = (JSONObject) jsonArray.get(i);
				String total = jb.getString("total");
				String date = jb.getString("date");
				JiaGeData jiaGeData = new JiaGeData();
				jiaGeData.setTotal(total);
				jiaGeData.setDate(date);
				list.add(jiaGeData);
			}
		}
		return list;
	}

	/**
	 * Handles errors the same way as getJiaGe; each item needs total, name, price, aname, cid, bid
	 * and time.
	 */
	public static List<JiaGeData> getSecondJiaGe(String result) throws Exception {
		List<JiaGeData> list = new ArrayList<JiaGeData>();
		JSONArray jsonArray = new JSONArray(result);
		if (result == null) {
			list = null;
		} else {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jb = (JSONObject) jsonArray.get(i);
				String total = jb.getString("total");
				String name = jb.getString("name");
				String price = jb.getString("price");
				String aname = jb.getString("aname");
				String cid = jb.getString("cid");
				String bid = jb.getString("bid");
				String time = jb.getString("time");
				JiaGeData jiaGeData = new JiaGeData();
				jiaGeData.setTotal(total);
				jiaGeData.setCid(cid);
				jiaGeData.setBid(bid);
				jiaGeData.setName(name);
				jiaGeData.setPrice(price);
				jiaGeData.setAname(aname);
				jiaGeData.setTime(time);
				list.add(jiaGeData);
			}
		}
		return list;
	}


	/**
	 * Every item needs title, digest, imgsrc, Srcurl, recnums and cname.
	 */
	public static List<NewsInfo> getCommenList(String json) {
		List<NewsInfo> mCommonEntitys = null;
		if (json == null) {
			mCommonEntitys = null;
		} else {
			mCommonEntitys = new ArrayList<NewsInfo>();
			if (json == null) {
				mCommonEntitys = null;
			} else {
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(json);

					for (int i = 0; i < jsonArray.length(); i++) {
						NewsInfo mNewsInfo = new NewsInfo();
						JSONObject jb = (JSONObject) jsonArray.get(i);
						String title = jb.getString("title");
						String digest = jb.getString("digest");
						String imgsrc = jb.getString("imgsrc");
						String srcurl = jb.getString("Srcurl");
						String recnums = jb.getString("recnums");
						String cname = jb.getString("cname");
						mNewsInfo.setTitle(title);
						mNewsInfo.setDigest(digest);
						mNewsInfo.setImgsrc(imgsrc);
						mNewsInfo.setSrcurl(srcurl);
						mNewsInfo.setRecnums(recnums);
						mNewsInfo.setCname(cname);
						mCommonEntitys.add(mNewsInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCommonEntitys = null;
				}
			}
		}

		return mCommonEntitys;
	}

	/**
	 * Parses tid and tname pairs; an empty array gives an empty list, not null.
	 */
	public static List<TitleEntity> getTitleList(String json) {
		List<TitleEntity> list = null;
		if (json == null) {
			list = null;

		} else {
			try {

				if (json != null) {
					list = new ArrayList<TitleEntity>();
					JSONArray ja = new JSONArray(json);
					for (int i = 0; i < ja.length(); i++) {
						TitleEntity tey = new TitleEntity();
						JSONObject job = (JSONObject) ja.get(i);
						tey.setTid(job.getString("tid"));
						tey.setTname(job.getString("tname"));
						list.add(tey);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}

	/**
	 * Returns null only for null input. Both keys are read before either setter runs, so if
	 * versioncode or updatecontent is missing, a Version with neither field set is returned.
	 */
	public static com.gallavik.ynt.entity.Version getVersionContent(String versionString) {
		com.gallavik.ynt.entity.Version vs = null;
		if (versionString == null) {
			vs = null;
		} else {
			vs = new com.gallavik.ynt.entity.Version();

			try {
				JSONObject job = new JSONObject(versionString);
				String versioncode = job.getString("versioncode");
				String updatecontent = job.getString("updatecontent");
				vs.setVersioncode(versioncode);
				vs.setUpdatecontent(updatecontent);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return vs;
	}
	
	/**
	 * Parses title and url pairs, with the same null rules as getTitleList.
	 */
	public static List<RTSPURL> getRTSPURList(String json){
		List<RTSPURL> list = null;
		if (json == null) {
			list = null;

		} else {
			try {

				if (json != null) {
					list = new ArrayList<RTSPURL>();
					JSONArray ja = new JSONArray(json);
					for (int i = 0; i < ja.length(); i++) {
						RTSPURL rtsp = new RTSPURL();
						JSONObject job = (JSONObject) ja.get(i);
						rtsp.setTitle(job.getString("title"));
						rtsp.setUrl(job.getString("url"));
						list.add(rtsp);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		}

		return list;
	}
}
