package com.solrodex.model;

import java.util.List;

/**
 * 分类树：大类 → sons（小类）→ gsons（商品分类）。最里层的类名就叫 Gson，所以这里不引入 com.google.gson.Gson。
 */
public class CategoryGson extends HeigBase {

    /**
     * code : 1
     * response : [{"id":"1","name":"生鲜","sons":[{"name":"水果","gsons":[{"id":"12","name":"苹果","img":"upload/a_500x500.jpg"}]}]}]
     */

    List<Data> response;

    public List<Data> getResponse() {
        return response;
    }

    public class Data {
        String name;
        List<Son> sons;

        public String getName() {
            return name;
        }

        public List<Son> getSons() {
            return sons;
        }
    }

    public class Son {
        String name;
        List<Gson> gsons;

        public String getName() {
            return name;
        }

        public List<Gson> getGsons() {
            return gsons;
        }
    }

    public class Gson {
        String id;
        String name;
        String img;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
