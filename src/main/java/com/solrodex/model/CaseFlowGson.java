package com.solrodex.model;

import java.util.List;

/**
 * 钱包流水：type "0" 收入，其他支出；time 是秒
 */
public class CaseFlowGson extends HeigBase {

    /**
     * code : 1
     * response : [{"type":"0","money":"100.00","time":"1467786209"}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        String type;
        String money;
        String time;

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getTime() {
            return time;
        }
    }
}
