package com.solrodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What the browsing tests share: the app's main screen after sign-in, and reading what a list shows. */
public abstract class BrowseBase extends ShopTestBase {

	/** MainActivity as LoginActivity opens it for the demo user, once home has its goods. */
	protected MainActivity main() {
		loginDemo();
		MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
		AdapterView<?> hot = page(a, 0).findViewById(R.id.goods_hot_gv);
		waitFor(() -> hot.getChildCount() > 0);
		return a;
	}

	/** The view of a tab's fragment: ids repeat across tabs, so look them up here. */
	protected View page(MainActivity a, int tab) {
		return a.mainFragments.get(tab).getView();
	}

	/** The texts of view id in each row the list shows. */
	protected List<String> texts(AdapterView<?> list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** Waits until the list shows rows, then gives their texts of view id. */
	protected List<String> shown(AdapterView<?> list, int id) {
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
		return texts(list, id);
	}

	/** The screen the activity started last; fails unless it is of class cls. */
	protected Intent started(Activity a, Class<?> cls) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	protected void click(ViewGroup parent, int id) {
		parent.findViewById(id).performClick();
	}
}
