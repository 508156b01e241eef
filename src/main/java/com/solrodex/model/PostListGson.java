package com.solrodex.model;

import java.util.List;

/**
 * 帖子列表，create_at 是秒，img 是相对路径
 */
public class PostListGson extends HeigBase {

    /**
     * code : 1
     * response : [{"id":"12","title":"招聘","author":"演示用户","create_at":"1500000000","img":"storage/discuz/x_thumb.jpg"}]
     */

    List<Response> response;

    public List<Response> getResponse() {
        return response;
    }

    public class Response {
        String id;
        String title;
        String author;
        String create_at;
        String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getImg() {
            return img;
        }
    }
}
