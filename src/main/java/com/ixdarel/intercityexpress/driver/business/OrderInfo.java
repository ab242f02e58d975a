/*
 * Holds one order as a plain mutable bean: its id, a status code with its display text, the
 * passenger's name, phone and head count, the start, end and current coordinates with addresses,
 * the planned start time, a rating flag, a level with its text, and what the passengers bring
 * along. Every field has a getter and a setter that store and return the value as given, with no
 * checks. Because the accessors keep the underscored field names, the bean properties they expose
 * have the same snake_case names, such as order_id and start_lat.
 */
package com.ixdarel.intercityexpress.driver.business;

public class OrderInfo {

    /** 订单号 */
    private String order_id;
    /** 订单状态描述 */
    private String order_status;
    /** 订单状态 */
    private int order_status_key;
    /** 乘客姓名 */
    private String passenger_name;
    /** 乘客电话 */
    private String passenger_phone;
    /** 乘车人数量 */
    private int passenger_number;
    /** 预计几分钟到达 */
    private String reach_minutes;
    /** 出发地点纬度 */
    private Double start_lat = 0.0;
    /** 出发地点经度 */
    private Double start_lon = 0.0;
    /** 出发地点描述 */
    private String start_address;
    /** 目的地点纬度 */
    private Double end_lat = 0.0;
    /** 目的地点经度 */
    private Double end_lon = 0.0;
    /** 目的地点描述 */
    private String end_address;
    /** 当前地点纬度 */
    private Double curr_lat = 0.0;
    /** 当前地点经度 */
    private Double curr_lon = 0.0;
    /** 计划出发时间 */
    private String start_time;
    /** 订单是否已评价 */
    private boolean evaluated;

    /**  订单等级 **/
    private int order_level;
    /** 订单等级描述 **/
    private String order_level_text;
    /** 是否带行李 **/
    private boolean with_luggage = false;
    /** 是否带小孩 **/
    private boolean with_children = false;
    /** 是否带宠物 **/
    private boolean with_pets = false;
    /** 其他描述 **/
    private String comments;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Numeric form of the status; order_status holds its text, and the two are set separately, so
     * nothing here keeps them in step.
     */
    public int getOrder_status_key() {
        return order_status_key;
    }

    public void setOrder_status_key(int order_status_key) {
        this.order_status_key = order_status_key;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    /**
     * Defaults to 0 until set; the setter accepts any int, including zero or negative counts.
     */
    public int getPassenger_number() {
        return passenger_number;
    }

    public void setPassenger_number(int passenger_number) {
        this.passenger_number = passenger_number;
    }

    /**
     * Kept as a String rather than a number, so callers must parse it themselves before doing
     * arithmetic.
     */
    public String getReach_minutes() {
        return reach_minutes;
    }

    public void setReach_minutes(String reach_minutes) {
        this.reach_minutes = reach_minutes;
    }

    /**
     * All six coordinates start at 0.0 instead of null, so an unset location reads as 0.0. A
     * setter can still store null, and unboxing that result into a double would then throw
     * NullPointerException.
     */
    public Double getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(Double start_lat) {
        this.start_lat = start_lat;
    }

    public Double getStart_lon() {
        return start_lon;
    }

    public void setStart_lon(Double start_lon) {
        this.start_lon = start_lon;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public Double getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(Double end_lat) {
        this.end_lat = end_lat;
    }

    public Double getEnd_lon() {
        return end_lon;
    }

    public void setEnd_lon(Double end_lon) {
        this.end_lon = end_lon;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    /**
     * The current position is stored beside the start and end points, but nothing here updates it;
     * it changes only through this pair of accessors.
     */
    public Double getCurr_lat() {
        return curr_lat;
    }

    public void setCurr_lat(Double curr_lat) {
        this.curr_lat = curr_lat;
    }

    public Double getCurr_lon() {
        return curr_lon;
    }

    public void setCurr_lon(Double curr_lon) {
        this.curr_lon = curr_lon;
    }

    /**
     * Stored as the raw string it is set with; no date parsing or format check happens here.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Defaults to false until set, as do the three with_ flags below.
     */
    public boolean isEvaluated() {
        return evaluated;
    }

    public void setEvaluated(boolean evaluated) {
        this.evaluated = evaluated;
    }

    /**
     * Numeric level; order_level_text is its separate display string and is not derived from it.
     */
    public int getOrder_level() {
        return order_level;
    }

    public void setOrder_level(int order_level) {
        this.order_level = order_level;
    }

    public String getOrder_level_text() {
        return order_level_text;
    }

    public void setOrder_level_text(String order_level_text) {
        this.order_level_text = order_level_text;
    }

    /**
     * Boolean properties use is- getters, so their bean property names are with_luggage,
     * with_children and with_pets.
     */
    public boolean isWith_luggage() {
        return with_luggage;
    }

    public void setWith_luggage(boolean with_luggage) {
        this.with_luggage = with_luggage;
    }

    public boolean isWith_children() {
        return with_children;
    }

    public void setWith_children(boolean with_children) {
        this.with_children = with_children;
    }

    public boolean isWith_pets() {
        return with_pets;
    }

    public void setWith_pets(boolean with_pets) {
        this.with_pets = with_pets;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

}
