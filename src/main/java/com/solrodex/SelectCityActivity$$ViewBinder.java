/*
 * Wires SelectCityActivity's city_tv. bind looks up the required view in source, casts it to
 * TextView and stores it on the target, and unbind clears the field again.
 */
package com.solrodex;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectCityActivity$$ViewBinder<T extends SelectCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.city_tv, "field 'city_tv'");
    target.city_tv = (TextView) finder.castView(view, R.id.city_tv, "field 'city_tv'");
  }

  @Override public void unbind(T target) {
    target.city_tv = null;
  }
}
