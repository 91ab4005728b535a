/*
 * Holds one mall-goods order record as seventeen String fields covering the goods, the recipient,
 * the delivery and the payment. A single positional constructor fills every field, and getters and
 * setters read or replace each one with no validation.
 */
package com.melteno.bean;

public class MallGoodsBean {
    private String goods_id;
    private String mail_state;
    /**
     * Kept alongside mail_state as a separate status string; nothing here relates or checks the
     * two.
     */
    private String state;
    private String goods_name;
    private String name;
    /**
     * Contact details are stored as plain strings with no format checks.
     */
    private String phone;
    private String goods_poster;
    private String goods_title;
    /**
     * The points cost and the cash cost are separate fields, and either may be null; nothing here
     * requires that at least one of them is set.
     */
    private String cost_points;
    private String cost_cash;
    private String company_name;
    /**
     * Dates and times are kept as raw strings in whatever format was supplied.
     */
    private String receive_time;
    private String on_date;
    private String get_address;
    /**
     * The transport, integral and payment counts are strings and must be parsed before any
     * arithmetic.
     */
    private String transport_nums;
    private String integral_nums;
    private String payment_nums;

    /**
     * All seventeen arguments are Strings assigned by position in the declared order, so swapping
     * two of them still compiles and silently stores each value in the wrong field.
     */
    public MallGoodsBean(String goods_id, String mail_state, String state, String goods_name, String name, String phone, String goods_poster, String goods_title, String cost_points, String cost_cash, String company_name, String receive_time, String on_date, String get_address, String transport_nums, String integral_nums, String payment_nums) {
        this.goods_id = goods_id;
        this.mail_state = mail_state;
        this.state = state;
        this.goods_name = goods_name;
        this.name = name;
        this.phone = phone;
        this.goods_poster = goods_poster;
        this.goods_title = goods_title;
        this.cost_points = cost_points;
        this.cost_cash = cost_cash;
        this.company_name = company_name;
        this.receive_time = receive_time;
        this.on_date = on_date;
        this.get_address = get_address;
        this.transport_nums = transport_nums;
        this.integral_nums = integral_nums;
        // Nulls are stored as given for any argument.
        this.payment_nums = payment_nums;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMail_state() {
        return mail_state;
    }

    public void setMail_state(String mail_state) {
        this.mail_state = mail_state;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGoods_poster() {
        return goods_poster;
    }

    public void setGoods_poster(String goods_poster) {
        this.goods_poster = goods_poster;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getCost_points() {
        return cost_points;
    }

    public void setCost_points(String cost_points) {
        this.cost_points = cost_points;
    }

    public String getCost_cash() {
        return cost_cash;
    }

    public void setCost_cash(String cost_cash) {
        this.cost_cash = cost_cash;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getOn_date() {
        return on_date;
    }

    public void setOn_date(String on_date) {
        this.on_date = on_date;
    }

    public String getGet_address() {
        return get_address;
    }

    public void setGet_address(String get_address) {
        this.get_address = get_address;
    }

    public String getTransport_nums() {
        return transport_nums;
    }

    public void setTransport_nums(String transport_nums) {
        this.transport_nums = transport_nums;
    }

    public String getIntegral_nums() {
        return integral_nums;
    }

    public void setIntegral_nums(String integral_nums) {
        this.integral_nums = integral_nums;
    }

    public String getPayment_nums() {
        return payment_nums;
    }

    /**
     * The setters replace values one at a time without any validation.
     */
    public void setPayment_nums(String payment_nums) {
        this.payment_nums = payment_nums;
    }
}
