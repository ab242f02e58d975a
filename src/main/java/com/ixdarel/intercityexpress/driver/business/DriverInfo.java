/*
 * Holds one driver's profile and position as plain fields, with matching getters and setters and
 * no logic.
 */
package com.ixdarel.intercityexpress.driver.business;

/**
 * Fields are package-private, so classes in this package can also set them directly.
 */
public class DriverInfo {
	String driver_uid; // 司机id
	String driver_name; // 司机姓名
	String plate_mask; // 车牌号码
	/**
	 * A primitive int, so an unset capacity reads as 0.
	 */
	int capacity; // 司机的载客容量
	String route_id; // 班次id
	String route; // 路线名称
	/**
	 * Distance is kept as text, not as a number.
	 */
	String distance; // 司机距乘客距离
	/**
	 * Boxed Double, so latitude and longitude can be null when no position is set.
	 */
	Double driver_lat; // 纬度
	Double driver_lon; // 经度

	public String getDriver_uid() {
		return driver_uid;
	}

	public void setDriver_uid(String driver_uid) {
		this.driver_uid = driver_uid;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getPlate_mask() {
		return plate_mask;
	}

	public void setPlate_mask(String plate_mask) {
		this.plate_mask = plate_mask;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public Double getDriver_lat() {
		return driver_lat;
	}

	public void setDriver_lat(Double driver_lat) {
		this.driver_lat = driver_lat;
	}

	public Double getDriver_lon() {
		return driver_lon;
	}

	public void setDriver_lon(Double driver_lon) {
		this.driver_lon = driver_lon;
	}
}
