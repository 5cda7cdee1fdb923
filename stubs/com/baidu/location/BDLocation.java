/* Stand-in for the Baidu location SDK (not rebuilt here): one location fix. */
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	String province, city, district, street, streetNumber;

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }
	public String getAddrStr() { return province + city + district + street + streetNumber; }
}
