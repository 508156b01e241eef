package com.solrodex.model;

/**
 * 上传帖子图片的回应
 */
public class UpImgGson extends HeigBase {

    /**
     * code : 1
     * response : {"attch_id":"12","thum_image":"storage/discuz/x_thumb.jpg"}
     */

    Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        String attch_id;

        public String getAttch_id() {
            return attch_id;
        }
    }
}
