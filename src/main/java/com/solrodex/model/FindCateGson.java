package com.solrodex.model;

import java.util.List;

/**
 * 发现页的帖子分类
 */
public class FindCateGson extends HeigBase {

    /**
     * code : 1
     * response : [{"id":"3","catename":"招聘","thumb":"storage/discuz/cate3_300x300.png"}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        String id;
        String catename;
        String thumb;

        public String getId() {
            return id;
        }

        public String getCatename() {
            return catename;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
