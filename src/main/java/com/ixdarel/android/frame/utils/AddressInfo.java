package com.ixdarel.android.frame.utils;

/**
 * An address picked on the address search or suggestion screen, posted under the caller's tag.
 */
public class AddressInfo {
	private String address;
	private String city;
	private double lat;
	private double lon;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
