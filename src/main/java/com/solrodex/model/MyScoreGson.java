package com.solrodex.model;

import java.util.List;

/**
 * 积分记录：type "0" 收入，"1" 支出，"3" 充值赠送；create_at 是秒
 */
public class MyScoreGson extends HeigBase {

    /**
     * code : 1
     * response : [{"type":"0","score":"10","create_at":"1467786209"}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        String type;
        String score;
        String create_at;

        public String getType() {
            return type;
        }

        public String getScore() {
            return score;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
