/*
 * Connects LoginActivity's two annotated view fields to the inflated layout. bind looks up each
 * required view by id and casts it into its field. unbind sets both fields back to null.
 */
package com.solrodex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_tv, "field 'user_tv'");
    target.user_tv = finder.castView(view, R.id.user_tv, "field 'user_tv'");
    view = finder.findRequiredView(source, R.id.logding_iv, "field 'logding_iv'");
    target.logding_iv = finder.castView(view, R.id.logding_iv, "field 'logding_iv'");
  }

  @Override public void unbind(T target) {
    target.user_tv = null;
    target.logding_iv = null;
  }
}
