/*
 * Connects the seven view fields of a PostInfoActivity to views found by id in a source, and
 * clears them again. bind looks each view up and casts it to its field's type, and unbind nulls
 * every field that bind set.
 */
package com.solrodex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrodex.open.NoScrollGridView;

public class PostInfoActivity$$ViewBinder<T extends PostInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView finds the view by id, which ButterKnife requires
   * to exist, and castView converts it to the field's declared type. The quoted string names the
   * field in ButterKnife's error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mobile_ll, "field 'mobile_ll'");
    target.mobile_ll = finder.castView(view, R.id.mobile_ll, "field 'mobile_ll'");
    view = finder.findRequiredView(source, R.id.create_at_tv, "field 'create_at_tv'");
    target.create_at_tv = finder.castView(view, R.id.create_at_tv, "field 'create_at_tv'");
    view = finder.findRequiredView(source, R.id.photo_gv, "field 'photo_gv'");
    target.photo_gv = finder.castView(view, R.id.photo_gv, "field 'photo_gv'");
    view = finder.findRequiredView(source, R.id.author_tv, "field 'author_tv'");
    target.author_tv = finder.castView(view, R.id.author_tv, "field 'author_tv'");
    view = finder.findRequiredView(source, R.id.mobile_tv, "field 'mobile_tv'");
    target.mobile_tv = finder.castView(view, R.id.mobile_tv, "field 'mobile_tv'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'content_tv'");
    target.content_tv = finder.castView(view, R.id.content_tv, "field 'content_tv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
  }

  /**
   * Setting every bound field back to null means the activity holds no view references after
   * unbinding, so the fields must not be used after this call.
   */
  @Override public void unbind(T target) {
    target.mobile_ll = null;
    target.create_at_tv = null;
    target.photo_gv = null;
    target.author_tv = null;
    target.mobile_tv = null;
    target.content_tv = null;
    target.title_tv = null;
  }
}
