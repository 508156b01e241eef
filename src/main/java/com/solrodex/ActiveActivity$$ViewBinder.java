/*
 * Fills the three bound fields of an ActiveActivity from its layout by id, casting each view to
 * the field's type. unbind nulls the same fields so the views are not held afterwards.
 */
package com.solrodex;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActiveActivity$$ViewBinder<T extends ActiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.goods_cate_gv, "field 'goods_cate_gv'");
    target.goods_cate_gv = finder.<GridView>castView(view, R.id.goods_cate_gv, "field 'goods_cate_gv'");
    view = finder.findRequiredView(source, R.id.back_rl, "field 'back_rl'");
    target.back_rl = finder.<RelativeLayout>castView(view, R.id.back_rl, "field 'back_rl'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.<TextView>castView(view, R.id.title_tv, "field 'title_tv'");
  }

  @Override public void unbind(T target) {
    target.goods_cate_gv = null;
    target.back_rl = null;
    target.title_tv = null;
  }
}
