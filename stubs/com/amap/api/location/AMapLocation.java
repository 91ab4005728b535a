// Stand-in for AMap's com.amap.api.location.AMapLocation (AMap location SDK, not served by any registry):
// an Android Location with an error code and the address parts Android's Geocoder found for it
// ("" when none was asked for or found).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

	public static final int LOCATION_SUCCESS = 0;
	/** No location permission was granted. */
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	/** No location provider is on. */
	public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

	public static final int LOCATION_TYPE_GPS = 1;
	public static final int LOCATION_TYPE_CELL = 6;

	private int errorCode = LOCATION_SUCCESS;
	private String country = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private String streetNum = "";
	private String cityCode = "";
	private String adCode = "";
	private String address = "";

	AMapLocation(Location location) {
		super(location);
	}

	AMapLocation(int errorCode) {
		super("");
		this.errorCode = errorCode;
	}

	void setAddress(Address a) {
		country = orEmpty(a.getCountryName());
		province = orEmpty(a.getAdminArea());
		city = orEmpty(a.getLocality());
		district = orEmpty(a.getSubLocality());
		street = orEmpty(a.getThoroughfare());
		streetNum = orEmpty(a.getSubThoroughfare());
		adCode = orEmpty(a.getPostalCode());
		address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0))
				: country + province + city + district + street + streetNum;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getLocationType() {
		return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_CELL;
	}

	public String getAddress() {
		return address;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
