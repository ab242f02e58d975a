/*
 * Holds the logged-in driver's profile as private fields with a plain getter and setter for each,
 * and no other logic. PersonalActivity takes it from the application to fill the profile screen,
 * using driver_icon for the avatar, driver_name for the name and driver_sex for the sex choice.
 * Every String field starts as null, so readers have to null-check them. The two int fields start
 * at sign_status 2 and vehicle_seats 0.
 */
package com.ixdarel.intercityexpress.driver.user;

public class UserInfo {

    private String              access_token                    ;  //用户登录后获取的accesstoken
    private String              driver_uid                      ;  //司机id
    private String              driver_phone                    ;  //司机手机号
    private String              driver_name                     ;  //司机姓名
    /**
     * Gender is held twice, here and in driver_sex; the profile screen in this package reads and
     * shows only driver_sex.
     */
    private String              driver_gender                   ;  //司机性别
    private String              driver_status                   ;  //司机状态
    private String              driver_icon                     ;  //司机头像
    private String              driver_idcard_front             ;  //身份证正面
    private String              driver_idcard                   ;  //身份证反面
    private String              plate_mask                      ;  //牌照图片
    private String              home_address                    ;  //家庭地址
    private String              driver_sex                      ;  //司机性别
    /**
     * Being an int it can never be null; a fresh instance reports 2 until setSign_status is
     * called.
     */
    private int                 sign_status                     = 2  ; //司机签到状态 默认2
    private String              work_status                     ;   
    private String              cid                             ;  //司机cid
    private String              vehicle_name                    ;  //车型
    private String              vehicle_color                   ;  //颜色
    /**
     * Reads as 0 until set, which callers can't tell apart from a real zero.
     */
    private int                 vehicle_seats                   = 0  ;  //座位
    private String              route_id                        ;
    private String              route_group                     ;
    private String              route                           ;
    private String              end_location                    ;
    private String              start_location                  ;
    private String              company                         ;
    

    /**
     * Getters return the stored value as is and setters overwrite it without checks, so null or
     * empty values pass straight through.
     */
    public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getDriver_uid() {
		return driver_uid;
	}

	public void setDriver_uid(String driver_uid) {
		this.driver_uid = driver_uid;
	}

	public String getDriver_phone() {
		return driver_phone;
	}

	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}

	/**
	 * Read by showUserInfo for both the displayed name and the edit field; a null name leaves both
	 * untouched.
	 */
	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_gender() {
		return driver_gender;
	}

	public void setDriver_gender(String driver_gender) {
		this.driver_gender = driver_gender;
	}

	public String getDriver_status() {
		return driver_status;
	}

	public void setDriver_status(String driver_status) {
		this.driver_status = driver_status;
	}

	/**
	 * Read by showUserInfo as the avatar URL; a null or empty value skips image loading.
	 */
	public String getDriver_icon() {
		return driver_icon;
	}

	public void setDriver_icon(String driver_icon) {
		this.driver_icon = driver_icon;
	}

	public String getDriver_idcard_front() {
		return driver_idcard_front;
	}

	public void setDriver_idcard_front(String driver_idcard_front) {
		this.driver_idcard_front = driver_idcard_front;
	}

	public String getDriver_idcard() {
		return driver_idcard;
	}

	public void setDriver_idcard(String driver_idcard) {
		this.driver_idcard = driver_idcard;
	}

	public String getPlate_mask() {
		return plate_mask;
	}

	public void setPlate_mask(String plate_mask) {
		this.plate_mask = plate_mask;
	}

	public String getHome_address() {
		return home_address;
	}

	public void setHome_address(String home_address) {
		this.home_address = home_address;
	}

	/**
	 * Read by showUserInfo: a value containing 男 selects the man radio button, and any other
	 * non-empty value selects the woman one.
	 */
	public String getDriver_sex() {
		return driver_sex;
	}

	public void setDriver_sex(String driver_sex) {
		this.driver_sex = driver_sex;
	}

	/**
	 * Returns 2 on a fresh instance.
	 */
	public int getSign_status() {
		return sign_status;
	}

	public void setSign_status(int sign_status) {
		this.sign_status = sign_status;
	}

	public String getWork_status() {
		return work_status;
	}

	public void setWork_status(String work_status) {
		this.work_status = work_status;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getVehicle_name() {
		return vehicle_name;
	}

	public void setVehicle_name(String vehicle_name) {
		this.vehicle_name = vehicle_name;
	}

	public String getVehicle_color() {
		return vehicle_color;
	}

	public void setVehicle_color(String vehicle_color) {
		this.vehicle_color = vehicle_color;
	}

	public int getVehicle_seats() {
		return vehicle_seats;
	}

	public void setVehicle_seats(int vehicle_seats) {
		this.vehicle_seats = vehicle_seats;
	}

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getRoute_group() {
		return route_group;
	}

	public void setRoute_group(String route_group) {
		this.route_group = route_group;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getEnd_location() {
		return end_location;
	}

	public void setEnd_location(String end_location) {
		this.end_location = end_location;
	}

	public String getStart_location() {
		return start_location;
	}

	public void setStart_location(String start_location) {
		this.start_location = start_location;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
