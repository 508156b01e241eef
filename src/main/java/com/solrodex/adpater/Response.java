package com.solrodex.adpater;

import java.util.List;

/**
 * AddrGson 里的一个配送区域
 */
public class Response {
    String province;
    String city;
    List<Point> point;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<Point> getPoint() {
        return point;
    }
}
