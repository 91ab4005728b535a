/*
 * Holds one store item's display and price data. Its three constructors fill different subsets of
 * the fields, and the rest stay at their defaults until a setter runs. origCost is set by no
 * constructor, only by setOrigCost.
 */
package com.melteno.bean;

public class UteamsStoreBean {
    private  String id;
    private String goodsPoster;
    private String goodsName;
    private String costCash;
    private String goodsTitle;
    private String counts;
    private  String costPoints;
    private  String origCost;//原始价格
    /**
     * Declared as int, so it is 0 rather than null when the first constructor is used.
     */
    private  int content;

    /**
     * Leaves content at 0 and costPoints and origCost at null.
     */
    public UteamsStoreBean(String id, String goodsPoster, String goodsName, String costCash, String goodsTitle, String counts) {
        this.id = id;
        this.goodsPoster = goodsPoster;
        this.goodsName = goodsName;
        this.costCash = costCash;
        this.goodsTitle = goodsTitle;
        this.counts = counts;
    }

    /**
     * Told apart from the first constructor by its leading int. The fifth argument goes to
     * costPoints, not costCash: new UteamsStoreBean(1, "7", "p", "n", "200", "3") gives costPoints
     * "200", while costCash and goodsTitle stay null.
     */
    public UteamsStoreBean(int content,String id, String goodsPoster, String goodsName, String costPoints, String counts) {
        this.content = content;
        this.id = id;
        this.goodsPoster = goodsPoster;
        this.goodsName = goodsName;
        this.costPoints = costPoints;
        this.counts = counts;
    }

    /**
     * Sets every field except origCost; all seven String parameters share one type, so swapped
     * arguments compile without error.
     */
    public UteamsStoreBean(int content,String id, String goodsPoster, String goodsName, String costCash, String goodsTitle, String counts, String costPoints) {
        this.content = content;
        this.id = id;
        this.goodsPoster = goodsPoster;
        this.goodsName = goodsName;
        this.costCash = costCash;
        this.goodsTitle = goodsTitle;
        this.counts = counts;
        this.costPoints = costPoints;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsPoster() {
        return goodsPoster;
    }

    public void setGoodsPoster(String goodsPoster) {
        this.goodsPoster = goodsPoster;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCostCash() {
        return costCash;
    }

    public void setCostCash(String costCash) {
        this.costCash = costCash;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getCostPoints() {
        return costPoints;
    }

    public void setCostPoints(String costPoints) {
        this.costPoints = costPoints;
    }

    public String getOrigCost() {
        return origCost;
    }

    public void setOrigCost(String origCost) {
        this.origCost = origCost;
    }
}
