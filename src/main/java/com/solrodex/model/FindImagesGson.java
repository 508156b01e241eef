/*
 * Image list reply with a numeric code, a result string and a body list. Each Body holds an id, a
 * title and two image addresses, src and pic, as public strings shaped like the sample below.
 */
package com.solrodex.model;

import java.util.List;

public class FindImagesGson {

    /**
     * code : 100
     * result : success
     * body : [{"id":"9","title":"fbb","src":"http://shop.example/storage/Downloads/10.png","pic":"http://shop.example/storage/Downloads/b1.png"},{"id":"8","title":"fbb4","src":"http://shop.example/storage/Downloads/9.png","pic":"http://shop.example/storage/Downloads/zzmc6.jpg"},{"id":"7","title":"f1","src":"http://shop.example/storage/Downloads/8.jpg","pic":"http://shop.example/storage/Downloads/zzmc8.png"},{"id":"6","title":"f2","src":"http://shop.example/storage/Downloads/7.png","pic":"http://shop.example/storage/Downloads/zzmc7.jpg"},{"id":"5","title":"f3","src":"http://shop.example/storage/Downloads/6.png","pic":"http://shop.example/storage/Downloads/zzmc4.jpg"},{"id":"4","title":"23","src":"http://shop.example/storage/Downloads/5.png","pic":"http://shop.example/storage/Downloads/zzmc3.jpg"},{"id":"3","title":"7","src":"http://shop.example/storage/Downloads/4.png","pic":"http://shop.example/storage/Downloads/zzmc2.jpg"},{"id":"2","title":"4","src":"http://shop.example/storage/Downloads/2.png","pic":"http://shop.example/storage/Downloads/zzmc1.jpg"},{"id":"1","title":"4","src":"http://shop.example/storage/Downloads/3.png","pic":"http://shop.example/storage/Downloads/2.png"}]
     */

        public int code;
        public String result;
        /**
         * Here the status text is named result and the list is named body. The other reply classes
         * in this package use msg and response instead.
         */
        public List<Body> body;

        public class Body {
            /**
             * id : 9
             * title : fbb
             * src : http://shop.example/storage/Downloads/10.png
             * pic : http://shop.example/storage/Downloads/b1.png
             */

            public String id;
            public String title;
            /**
             * src and pic are two separate addresses per entry, and in the sample each entry
             * points them at different files.
             */
            public String src;
            public String pic;
        }
}
