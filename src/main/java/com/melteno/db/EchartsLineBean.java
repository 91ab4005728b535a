/*
 * Data holder that Gson turns into chart JSON. Its public fields hold the chart type, title, value
 * bounds and an image URL, plus parallel arrays of time labels and values. The setters keep the
 * array references they are given, and toString prints the arrays element by element.
 */
package com.melteno.db;

import java.util.Arrays;

/**
 * 用于绑定json格式的数据
 */
public class EchartsLineBean {
    public String type;
    public String title;
    public int maxValue;
    public int minValue;

    public String imageUrl;
    public String[] times;
    public Integer[] steps;

    public void setTimes(String[] times) {
        this.times = times;
    }

    public void setSteps(Integer[] steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "EchartsLineBean{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", imageUrl='" + imageUrl + '\'' +
                ", times=" + Arrays.toString(times) +
                ", steps=" + Arrays.toString(steps) +
                '}';
    }
}
