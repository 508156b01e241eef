/*
 * Connects RechargeActivity's amount field to its EditText by id, and unbind clears that field
 * again.
 */
package com.solrodex;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money_et, "field 'money_et'");
    // findRequiredView makes binding fail if the layout has no money_et.
    target.money_et = finder.castView(view, R.id.money_et, "field 'money_et'");
  }

  @Override public void unbind(T target) {
    target.money_et = null;
  }
}
