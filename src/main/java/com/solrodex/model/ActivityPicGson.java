/*
 * Holds a reply with a numeric code, a message and a nested Response whose four public string
 * fields mirror the keys of the response object in the sample below.
 */
package com.solrodex.model;

public class ActivityPicGson {

    /**
     * code : 200
     * msg : success
     * response : {"skill":"","sprice":"","award":"http://203.0.113.10/storage/seller/58f02201d0a10","joinshop":"http://203.0.113.10/storage/seller/3fd1db11d7e11"}
     */

    public int code;
    public String msg;
    public Response response;

    /**
     * All four Response fields are plain strings, and nothing here checks whether they hold links
     * or are empty.
     */
    public class Response {
        /**
         * skill :
         * sprice :
         * award : http://203.0.113.10/storage/seller/58f02201d0a10
         * joinshop : http://203.0.113.10/storage/seller/3fd1db11d7e11
         */


        public String skill;
        public String sprice;
        public String award;
        public String joinshop;
    }
}
