package com.solrodex.adpater;

import com.solrodex.model.HeigBase;

import java.util.List;

/**
 * 配送区域：每个城市一个多边形（百度坐标）
 */
public class AddrGson extends HeigBase {

    /**
     * code : 1
     * response : [{"province":"浙江省","city":"湖州市","point":[{"lat":"30.63","lng":"119.68"}]}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }
}
