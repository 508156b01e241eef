/*
 * Wires MyPostActivity's ok_bt, clear_bt and clear_rl fields for ButterKnife. bind looks up each
 * id as a required view and casts it to the field's type, so a missing view fails at bind time.
 * unbind sets all three fields back to null.
 */
package com.solrodex;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class MyPostActivity$$ViewBinder<T extends MyPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok_bt, "field 'ok_bt'");
    target.ok_bt = finder.castView(view, R.id.ok_bt, "field 'ok_bt'");
    view = finder.findRequiredView(source, R.id.clear_bt, "field 'clear_bt'");
    target.clear_bt = finder.castView(view, R.id.clear_bt, "field 'clear_bt'");
    view = finder.findRequiredView(source, R.id.clear_rl, "field 'clear_rl'");
    target.clear_rl = finder.castView(view, R.id.clear_rl, "field 'clear_rl'");
  }

  @Override public void unbind(T target) {
    target.ok_bt = null;
    target.clear_bt = null;
    target.clear_rl = null;
  }
}
