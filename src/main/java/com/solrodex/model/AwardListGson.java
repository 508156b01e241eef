/*
 * Holds a reply whose response lists award records. Each record carries an award name, a creation
 * time, a username, a telephone number, an address, a handle value, a handle time and a uid, all
 * as public strings shaped like the sample below.
 */
package com.solrodex.model;

import java.util.List;

public class AwardListGson {

    /**
     * code : 200
     * msg : success
     * response : [{"id":"3","award_name":"袜子","create_at":"2016-06-22 17:59:13","username":"demo_user","telephone":"13800000000","address":"示例市示例路1号","handle":"0","handle_at":"0000-00-00 00:00:00","uid":"353"}]
     */

        public int code;
        public String msg;
        public List<Response> response;

        public class Response {
            /**
             * id : 3
             * award_name : 袜子
             * create_at : 2016-06-22 17:59:13
             * username : demo_user
             * telephone : 13800000000
             * address : 示例市示例路1号
             * handle : 0
             * handle_at : 0000-00-00 00:00:00
             * uid : 353
             */

            public String id;
            public String award_name;
            public String create_at;
            public String username;
            public String telephone;
            public String address;
            /**
             * handle and handle_at stay as raw text, and nothing in this class turns them into a
             * flag or a date.
             */
            public String handle;
            public String handle_at;
            public String uid;
        }
}
