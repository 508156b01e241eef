/*
 * Holds three integer-coded enums; each constant stores its code in a public, non-final int value
 * set by the constructor, so callers read the code from value rather than from ordinal().
 */
package com.pribelix.rcb.utils;

/**
 * 全局枚举定义
 */
public class EnumDefine {
    /**
     * 订单状态
     */
    public enum OrderStatus {
        全部(0), 已完成(1), 待支付(2), 待收货(3);

        public int value;

        OrderStatus(int value) {
            this.value = value;
        }
    }

    /**
     * 我的收藏
     */
    public enum MyCollection {
        /**
         * Codes start at 1, so value here is always one more than ordinal().
         */
        商品(1), 帖子(2);

        public int value;

        MyCollection(int value) {
            this.value = value;
        }
    }

    /**
     * 订单支付状态 0等待付款 1等待发货 2支付失败 3客户取消 4已经发货 5已经收货 6 订单完成  7退款 8未知
     */
    public enum OrderPayStatus {
        等待付款(0), 等待发货(1), 支付失败(2), 客户取消(3), 已经发货(4), 已经收货(5), 订单完成(6), 退款(7), 未知(8);

        public int value;

        OrderPayStatus(int value) {
            this.value = value;
        }
    }
}
