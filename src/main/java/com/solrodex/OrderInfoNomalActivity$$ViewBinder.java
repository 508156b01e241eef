/*
 * Copies each of the order screen's nineteen bound views from the inflated layout into the
 * matching field of the activity, and sets those fields back to null on unbind. ButterKnife finds
 * this class by the target's class name plus "$$ViewBinder", so its name and package must match
 * the activity, whose fields are package-private. bind only works once the layout is in place,
 * since every lookup goes through the finder on the source.
 */
package com.solrodex;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type bound lets a subclass of the activity use this binder too, with every field written on
 * the one target instance.
 */
public class OrderInfoNomalActivity$$ViewBinder<T extends com.solrodex.OrderInfoNomalActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one ID and then assigns it. findRequiredView throws an exception
   * whose message names the quoted field when the ID is absent, so a layout missing any of these
   * views stops binding at that point. castView converts to the field's declared type and likewise
   * throws on a mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consigneeaddress_tv, "field 'consigneeaddress_tv'");
    target.consigneeaddress_tv = finder.castView(view, R.id.consigneeaddress_tv, "field 'consigneeaddress_tv'");
    view = finder.findRequiredView(source, R.id.l2_v, "field 'l2_v'");
    // The four l*_v fields are declared as plain View, so the found view is stored directly with
    // no cast.
    target.l2_v = view;
    view = finder.findRequiredView(source, R.id.l4_v, "field 'l4_v'");
    target.l4_v = view;
    view = finder.findRequiredView(source, R.id.delivergoods_iv, "field 'delivergoods_iv'");
    target.delivergoods_iv = finder.castView(view, R.id.delivergoods_iv, "field 'delivergoods_iv'");
    view = finder.findRequiredView(source, R.id.ordertotalamount_tv, "field 'ordertotalamount_tv'");
    target.ordertotalamount_tv = finder.castView(view, R.id.ordertotalamount_tv, "field 'ordertotalamount_tv'");
    view = finder.findRequiredView(source, R.id.cancelOrder_bt, "field 'cancelOrder_bt'");
    target.cancelOrder_bt = finder.castView(view, R.id.cancelOrder_bt, "field 'cancelOrder_bt'");
    view = finder.findRequiredView(source, R.id.payment_iv, "field 'payment_iv'");
    target.payment_iv = finder.castView(view, R.id.payment_iv, "field 'payment_iv'");
    view = finder.findRequiredView(source, R.id.l1_v, "field 'l1_v'");
    target.l1_v = view;
    view = finder.findRequiredView(source, R.id.p3_tv, "field 'p3_tv'");
    target.p3_tv = finder.castView(view, R.id.p3_tv, "field 'p3_tv'");
    view = finder.findRequiredView(source, R.id.p2_tv, "field 'p2_tv'");
    target.p2_tv = finder.castView(view, R.id.p2_tv, "field 'p2_tv'");
    view = finder.findRequiredView(source, R.id.pay_bt, "field 'pay_bt'");
    target.pay_bt = finder.castView(view, R.id.pay_bt, "field 'pay_bt'");
    view = finder.findRequiredView(source, R.id.goodsreceipt_iv, "field 'goodsreceipt_iv'");
    target.goodsreceipt_iv = finder.castView(view, R.id.goodsreceipt_iv, "field 'goodsreceipt_iv'");
    view = finder.findRequiredView(source, R.id.consignee_tv, "field 'consignee_tv'");
    target.consignee_tv = finder.castView(view, R.id.consignee_tv, "field 'consignee_tv'");
    view = finder.findRequiredView(source, R.id.p1_tv, "field 'p1_tv'");
    target.p1_tv = finder.castView(view, R.id.p1_tv, "field 'p1_tv'");
    view = finder.findRequiredView(source, R.id.consigneetel_tv, "field 'consigneetel_tv'");
    target.consigneetel_tv = finder.castView(view, R.id.consigneetel_tv, "field 'consigneetel_tv'");
    view = finder.findRequiredView(source, R.id.order_lv, "field 'order_lv'");
    target.order_lv = finder.castView(view, R.id.order_lv, "field 'order_lv'");
    view = finder.findRequiredView(source, R.id.pay_ll, "field 'pay_ll'");
    target.pay_ll = finder.castView(view, R.id.pay_ll, "field 'pay_ll'");
    view = finder.findRequiredView(source, R.id.l3_v, "field 'l3_v'");
    target.l3_v = view;
    view = finder.findRequiredView(source, R.id.orderno_tv, "field 'orderno_tv'");
    target.orderno_tv = finder.castView(view, R.id.orderno_tv, "field 'orderno_tv'");
  }

  /**
   * Clears the same nineteen fields that bind set, so the target no longer holds the layout's
   * views; any use of them after this meets null.
   */
  @Override public void unbind(T target) {
    target.consigneeaddress_tv = null;
    target.l2_v = null;
    target.l4_v = null;
    target.delivergoods_iv = null;
    target.ordertotalamount_tv = null;
    target.cancelOrder_bt = null;
    target.payment_iv = null;
    target.l1_v = null;
    target.p3_tv = null;
    target.p2_tv = null;
    target.pay_bt = null;
    target.goodsreceipt_iv = null;
    target.consignee_tv = null;
    target.p1_tv = null;
    target.consigneetel_tv = null;
    target.order_lv = null;
    target.pay_ll = null;
    target.l3_v = null;
    target.orderno_tv = null;
  }
}
