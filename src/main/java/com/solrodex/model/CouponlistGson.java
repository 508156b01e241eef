/*
 * Coupon list reply made of HeigBase plus a response that is a list of Coupon entries. Each Coupon
 * carries an id, a uid, a coupon number, start and end times, type, value, times, max and display,
 * all as strings reached through getters and setters.
 */
package com.solrodex.model;

import java.util.List;

public class CouponlistGson extends HeigBase {
    /**
     * Unlike CartGson, the list sits directly under response with no wrapper object. It is null
     * until set.
     */
    List<Coupon> response;

    public List<Coupon> getResponse() {
        return response;
    }

    public void setResponse(List<Coupon> response) {
        this.response = response;
    }

    public class Coupon{

        /**
         * id : 1
         * uid : 353
         * couponno : 16542320
         * starttime : 2016-07-06 06:23:29
         * endtime : 2016-07-06 06:33:29
         * type : 2
         * value : 10
         * times : 3000
         * display : open
         */

        String id;
        String uid;
        String couponno;
        /**
         * starttime and endtime are text in the sample's year-month-day hour:minute:second form,
         * and nothing here compares them.
         */
        String starttime;
        String endtime;
        String type;
        String value;
        String times;
        /**
         * max has no key in the sample above, so it stays null until setMax is called or the reply
         * supplies it.
         */
        String max;
        /**
         * display is kept as text, such as the open shown in the sample, and nothing here turns it
         * into a flag.
         */
        String display;

        public String getCouponno() {
            return couponno;
        }

        public String getDisplay() {
            return display;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getId() {
            return id;
        }

        public String getMax() {
            return max;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTimes() {
            return times;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getValue() {
            return value;
        }

        public void setCouponno(String couponno) {
            this.couponno = couponno;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
