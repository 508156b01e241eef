/*
 * Holds one order as read from the server: every field is a string except the numeric status, plus
 * the goods it contains as Shop entries.
 */
package com.solrodex.adpater;

import com.solrodex.Util.UrlUtil;

import java.util.List;

public class OrderItem {
    public String id = "";
    public String counts = "";
    public String paytype = "";
    public String paynumber = "";

    public String ordertotalamount = "";

    public String money = "";



    public String orderno = "";

    public String coupon_code = "";
    public String coupon_price = "";
    public String createtime = "";
    public String tradetime = "";


    public String postmode = "";
    /**
     * Stays -1 until set; OderOKAdapter shows codes 0 to 7 as labels and any other value as
     * unknown.
     */
    public int status = -1;
    public String feeamount = "";
    public String productname = "";
    public String short_descripition = "";
    public String oldimage = "";
    public String unitprice = "";
    public String num = "";


    /**
     * Joins UrlUtil.ROOT and oldimage into a full image address.
     */
    public String getProductImage(){
        return UrlUtil.ROOT + oldimage;
    }



    public List<Shop> shop;

    public class Shop {
        public String name;
        public String num;
        public String oldimage;
        public String short_description;
        public String unitprice;

    }
}
