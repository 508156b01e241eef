package com.solrodex.adpater;

/**
 * 多边形的一个顶点，百度坐标，字符串
 */
public class Point {
    String lat;
    String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
