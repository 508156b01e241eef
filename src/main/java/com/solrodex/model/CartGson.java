/*
 * Models a cart reply: HeigBase plus a Response holding a list of Shop entries. Each Shop carries
 * ids, a name, an image, a quantity, an old and a current price, an activity text, start and end
 * times and an Activity_description object. All values are strings except isSelected. That flag
 * starts true for each Shop constructed, and within this class only setSelected changes it.
 */
package com.solrodex.model;

import java.util.List;

public class CartGson extends HeigBase {

    Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public class Response{

        /**
         * Null until set, so an unset Response has no list to iterate.
         */
        List<Shop> shops ;

        public List<Shop> getShops() {
            return shops;
        }

        public void setShops(List<Shop> shops) {
            this.shops = shops;
        }
    }

    public class Shop{

        String id;

        String name;

        String img;
        /**
         * 用户id
         */
        String uid;
        /**
         * 购物车id
         */
        String cartid;
        /**
         * 商品数量
         */
        String num;
        /**
         * 原价
         */
        String oldprice;

        /**
         * price, like num and oldprice above it, is plain text. The setters store whatever string
         * they get, with no check on the quantity or on how price relates to oldprice.
         */
        String price;
        /**
         * 活动说明 json格式
         */
        String activity;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * activity holds its JSON as raw text, while activity_description holds a separate object.
         * This class never derives one from the other, so the two can differ. The type is the
         * Activity_description declared at the bottom of this file, not the one nested in
         * GoodsInfo.
         */
        Activity_description activity_description ;

        /**
         * starttime and endtime are plain text, and no comparison with the current time happens
         * here.
         */
        String starttime;

        String endtime;

        /**
         * Defaults to true, so every Shop built starts selected. isSelected() and
         * setSelected(boolean) follow the JavaBean naming for a boolean property called selected.
         */
        boolean isSelected = true;

        public String getActivity() {
            return activity;
        }

        public Activity_description getActivity_description() {
            return activity_description;
        }

        public String getCartid() {
            return cartid;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getOldprice() {
            return oldprice;
        }

        public String getPrice() {
            return price;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getUid() {
            return uid;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setActivity_description(Activity_description activity_description) {
            this.activity_description = activity_description;
        }

        public void setCartid(String cartid) {
            this.cartid = cartid;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Seven text fields, each with a getter and a setter and with no parsing or checks. Its
     * starttime, endtime, price and oldprice are separate from the fields of the same names on
     * Shop.
     */
    public class Activity_description{

        String minus ;
        String max;
        String activity;
        String price ;
        String oldprice ;
        String starttime ;
        String endtime ;

        public String getActivity() {
            return activity;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getMax() {
            return max;
        }

        public String getMinus() {
            return minus;
        }

        public String getOldprice() {
            return oldprice;
        }

        public String getPrice() {
            return price;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setMinus(String minus) {
            this.minus = minus;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
    }
}
