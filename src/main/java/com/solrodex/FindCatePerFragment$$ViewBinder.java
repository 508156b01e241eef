/*
 * Binds a FindCatePerFragment by finding the cate_lv list in the layout and assigning it to the
 * target's field, and clears that field on unbind.
 */
package com.solrodex;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class FindCatePerFragment$$ViewBinder<T extends FindCatePerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cate_lv, "field 'cate_lv'");
    target.cate_lv = finder.castView(view, R.id.cate_lv, "field 'cate_lv'");
  }

  @Override public void unbind(T target) {
    target.cate_lv = null;
  }
}
