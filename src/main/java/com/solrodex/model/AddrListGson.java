package com.solrodex.model;

import java.util.List;

/**
 * 我的收货地址，host 为 "1" 的是默认地址
 */
public class AddrListGson extends HeigBase {

    /**
     * code : 1
     * response : [{"id":"3","name":"张三","address":"浙江省湖州市安吉县递铺街道","telephone":"13800000000","u_telephone":"13800000000","host":"1"}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        String id;
        String name;
        String address;
        String telephone;
        String u_telephone;
        String host;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getU_telephone() {
            return u_telephone;
        }

        public String getHost() {
            return host;
        }
    }
}
