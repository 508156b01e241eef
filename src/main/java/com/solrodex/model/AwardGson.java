/*
 * Holds a reply whose response is a list of Response entries, each carrying pid, orderno, name,
 * stage and part as public strings keyed as in the sample below.
 */
package com.solrodex.model;

import java.util.List;

public class AwardGson {

    /**
     * code : 200
     * msg : success
     * response : [{"pid":"2","orderno":"1464764046831","name":"iPhone7","stage":"1","part":1}]
     */

        public int code;
        public String msg;
        public List<Response> response;

        public class Response {
            /**
             * pid : 2
             * orderno : 1464764046831
             * name : iPhone7
             * stage : 1
             * part : 1
             */

            public String pid;
            public String orderno;
            public String name;
            public String stage;
            /**
             * part is a String here, so a numeric use needs parsing first.
             */
            public String part;
        }
}
