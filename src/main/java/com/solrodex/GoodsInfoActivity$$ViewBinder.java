/*
 * Looks up the three views behind GoodsInfoActivity's @Bind fields in the given source, casts them
 * and assigns them, with findRequiredView failing when a view is missing. unbind clears the fields
 * again. The activity's onCreate runs this through ButterKnife.bind(this), so these fields are set
 * before the rest of onCreate uses them.
 */
package com.solrodex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GoodsInfoActivity$$ViewBinder<T extends GoodsInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.to_cart_ll, "field 'to_cart_ll'");
    target.to_cart_ll = (LinearLayout) finder.castView(view, R.id.to_cart_ll, "field 'to_cart_ll'");
    view = (View) finder.findRequiredView(source, R.id.to_cart_tv, "field 'to_cart_tv'");
    target.to_cart_tv = (TextView) finder.castView(view, R.id.to_cart_tv, "field 'to_cart_tv'");
    view = (View) finder.findRequiredView(source, R.id.oldprice_rl, "field 'oldprice_rl'");
    target.oldprice_rl = (RelativeLayout) finder.castView(view, R.id.oldprice_rl, "field 'oldprice_rl'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each bound field so the target stops holding the views; the fields are usable again
    // only after a new bind.
    target.to_cart_ll = null;
    target.to_cart_tv = null;
    target.oldprice_rl = null;
  }
}
