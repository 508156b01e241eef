package com.solrodex.model;

import java.util.List;

/**
 * 分类商品列表。时段字段以半小时为单位（35 即 17:30），third_* 为 "0" 时不限时段。
 */
public class CateGoodsGson extends HeigBase {

    /**
     * code : 1
     * response : [{"id":"5","name":"苹果","img":"upload/a.jpg","price":"5.00","oldprice":"0","srcprice":"","third_start":"0","third_end":"0","shop_start":"16","shop_end":"44"}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        String id;
        String name;
        String img;
        String price;
        String oldprice;
        String srcprice;
        String third_start;
        String third_end;
        String shop_start;
        String shop_end;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getOldprice() {
            return oldprice;
        }

        public String getSrcprice() {
            return srcprice;
        }

        public String getThird_start() {
            return third_start;
        }

        public String getThird_end() {
            return third_end;
        }

        public String getShop_start() {
            return shop_start;
        }

        public String getShop_end() {
            return shop_end;
        }
    }
}
