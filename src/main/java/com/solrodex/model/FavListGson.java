/*
 * Favourites reply with a private code, a message and a list of Response entries. Each entry
 * carries a favourite time, id, image, name, old and current price and pid, read and written only
 * through getters and setters. Every field is private, so other classes must go through the
 * accessors.
 */
package com.solrodex.model;

import java.util.List;

public class FavListGson {


    /**
     * code : 200
     * msg : success
     * response : [{"favorite_time":"2016-06-25 09:14:31","id":"3","img":"http://shop.example/seller/6o8rrr28e","name":"浪琴 惊艳系列 刻度手表 黑色机械 香港正品 特价","oldprice":"50000","pid":"1","price":"650"},{"favorite_time":"2016-06-24 09:14:31","id":"2","img":"http://shop.example/seller/6o8rrr28e","name":"浪琴 惊艳系列 刻度手表 黑色机械 香港正品 特价","oldprice":"50000","pid":"1","price":"650"}]
     */

    private int code;
    private String msg;
    /**
     * Null until setResponse runs, so callers check it before iterating.
     */
    private List<Response> response;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        /**
         * favorite_time : 2016-06-25 09:14:31
         * id : 3
         * img : http://shop.example/seller/6o8rrr28e
         * name : 浪琴 惊艳系列 刻度手表 黑色机械 香港正品 特价
         * oldprice : 50000
         * pid : 1
         * price : 650
         */

        private String favorite_time;
        /**
         * id and pid are distinct fields. The sample shows two entries with ids 3 and 2 but the
         * same pid 1, so id tells entries apart while pid can repeat.
         */
        private String id;
        private String img;
        private String name;
        /**
         * oldprice and price are strings, for example 50000 and 650 in the sample. Compare them
         * only after parsing, because as text "650" sorts after "50000".
         */
        private String oldprice;
        private String pid;
        private String price;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setFavorite_time(String favorite_time) {
            this.favorite_time = favorite_time;
        }

        public String getFavorite_time() {
            return favorite_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * short_description has accessors, but its field is declared further down and does not
         * appear in the sample, so it stays null until setShort_description is called.
         */
        public void setShort_description(String short_description) {
            this.short_description = short_description;
        }

        public String getShort_description() {
            return short_description;
        }

        private String short_description;


        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPid() {
            return pid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public String getOldprice() {
            return oldprice;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }
    }
}
