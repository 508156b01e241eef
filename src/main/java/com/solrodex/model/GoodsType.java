package com.solrodex.model;

import java.util.List;

/**
 * 首页分类（根分类）
 */
public class GoodsType extends HeigBase {

    /**
     * code : 1
     * response : [{"id":"3","name":"水果","description":"新鲜水果","img":"upload/a_500x500.jpg"}]
     */

    List<GoodsTypedata> response;

    public List<GoodsTypedata> getResponse() {
        return response;
    }

    public class GoodsTypedata {
        String id;
        String name;
        String description;
        String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }
    }
}
