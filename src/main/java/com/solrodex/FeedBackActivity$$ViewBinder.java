/*
 * Binds a FeedBackActivity by finding the email_et and content_et views in the layout and
 * assigning them to the target's fields, and unbinds by setting both fields back to null.
 */
package com.solrodex;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message if the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.email_et, "field 'email_et'");
    target.email_et = finder.castView(view, R.id.email_et, "field 'email_et'");
    view = finder.findRequiredView(source, R.id.content_et, "field 'content_et'");
    target.content_et = finder.castView(view, R.id.content_et, "field 'content_et'");
  }

  @Override public void unbind(T target) {
    target.email_et = null;
    target.content_et = null;
  }
}
