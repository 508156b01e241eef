/*
 * Product detail reply made of HeigBase plus a single GoodsDataItem. The item holds the name, an
 * image list, a short description, several time windows, stock, listing status, prices,
 * recommended items, a seller id, a favourite flag and a nested Activity_description. ImgItem and
 * RecommentItem type the two lists. Every value except isFavourite is a String or a list, so
 * callers parse stock, prices and times before using them as numbers or dates.
 */
package com.solrodex.model;

import java.util.List;

public class GoodsInfo extends HeigBase {

    /**
     * Unlike CartGson and CouponlistGson, response here is one object rather than a list.
     */
    GoodsDataItem response;

    public GoodsDataItem getResponse() {
        return response;
    }

    public void setResponse(GoodsDataItem response) {
        this.response = response;
    }

    public class GoodsDataItem{

        String name ;
        /**
         * Each ImgItem carries a title and an oldimage string, unlike the single img string used
         * by the cart and favourites models.
         */
        List<ImgItem> img ;
        String short_description ;
        String endtime ;
        String starttime ;
        /**
         * stock and the status below are text. stock needs parsing before any numeric check, and
         * status is compared as the strings "0" and "1" that its comment names.
         */
        String stock ;
        /**
         * 上架状态;0  上架;1  下架
         */
        String status ;
        String price ;
        String oldprice ;
        List<RecommentItem> recomments ;

        /**
         * shop_start, shop_end, third_start_apply and third_end_apply are four more time strings
         * next to starttime and endtime. None of them is parsed or compared here.
         */
        String shop_start;

        String shop_end;

        String third_start_apply;

        String third_end_apply;

        String seller_id;

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        /**
         * This is the Activity_description nested below, with only a start, an end and a price. It
         * is not the seven-field class in CartGson.
         */
        Activity_description activity_description;

        /**
         * isFavourite is an int that reads as 0 until set. The class gives no meaning to any
         * particular value.
         */
        int isFavourite;

        public Activity_description getActivity_description() {
            return activity_description;
        }

        public void setActivity_description(Activity_description activity_description) {
            this.activity_description = activity_description;
        }

        public String getShop_start() {
            return shop_start;
        }

        public void setShop_start(String shop_start) {
            this.shop_start = shop_start;
        }

        public String getThird_start_apply() {
            return third_start_apply;
        }

        public void setThird_start_apply(String third_start_apply) {
            this.third_start_apply = third_start_apply;
        }

        public String getThird_end_apply() {
            return third_end_apply;
        }

        public void setThird_end_apply(String third_end_apply) {
            this.third_end_apply = third_end_apply;
        }

        public String getShop_end() {
            return shop_end;
        }

        public void setShop_end(String shop_end) {
            this.shop_end = shop_end;
        }

        public int getIsFavourite() {
            return isFavourite;
        }

        public void setIsFavourite(int isFavourite) {
            this.isFavourite = isFavourite;
        }

        public String getEndtime() {
            return endtime;
        }

        public List<ImgItem> getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getOldprice() {
            return oldprice;
        }

        public String getPrice() {
            return price;
        }

        public List<RecommentItem> getRecomments() {
            return recomments;
        }

        public String getShort_description() {
            return short_description;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getStatus() {
            return status;
        }

        public String getStock() {
            return stock;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setImg(List<ImgItem> img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRecomments(List<RecommentItem> recomments) {
            this.recomments = recomments;
        }

        public void setShort_description(String short_description) {
            this.short_description = short_description;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        /**
         * An inner class of an inner class, so each instance is tied to a GoodsDataItem and,
         * through that item, to a GoodsInfo. The explicit no-argument constructor does nothing
         * beyond the default.
         */
        public class Activity_description{
            String starttime;
            String endtime;
            String price;

            public Activity_description() {
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }

    /**
     * Holds only a title and an oldimage string, so oldimage is the one image value kept per
     * entry.
     */
    public class ImgItem{

        String title;
        String oldimage;

        public String getOldimage() {
            return oldimage;
        }

        public String getTitle() {
            return title;
        }

        public void setOldimage(String oldimage) {
            this.oldimage = oldimage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * A lighter product record for the recommendation list, with an id, a name, two prices, a
     * short description and a single img string, each settable.
     */
    public class RecommentItem{

        String id ;
        String name;
        String price ;
        String oldprice ;
        String short_description ;
        String img ;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getOldprice() {
            return oldprice;
        }

        public String getPrice() {
            return price;
        }

        public String getShort_description() {
            return short_description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOldprice(String oldprice) {
            this.oldprice = oldprice;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setShort_description(String short_description) {
            this.short_description = short_description;
        }
    }

}
