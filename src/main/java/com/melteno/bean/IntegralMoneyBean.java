/*
 * Holds one goods entry (id, poster, name, cash cost, title and count) as six String fields that
 * are set by a positional constructor and exposed through getters and setters.
 */
package com.melteno.bean;

public class IntegralMoneyBean {
    private String id;
    private String goods_poster;
    private String goods_name;
    /**
     * The cash cost and the count are kept as strings, so callers parse them before doing any
     * arithmetic.
     */
    private String cost_cash;
    private String goods_title;
    private String count;

    /**
     * All six arguments are Strings assigned by position, so a wrong argument order still
     * compiles.
     */
    public IntegralMoneyBean(String id, String goods_poster, String goods_name, String cost_cash, String goods_title, String count) {
        this.id = id;
        this.goods_poster = goods_poster;
        this.goods_name = goods_name;
        this.cost_cash = cost_cash;
        this.goods_title = goods_title;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_poster() {
        return goods_poster;
    }

    public void setGoods_poster(String goods_poster) {
        this.goods_poster = goods_poster;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getCost_cash() {
        return cost_cash;
    }

    public void setCost_cash(String cost_cash) {
        this.cost_cash = cost_cash;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
