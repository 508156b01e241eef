// Stands in for the AMap search SDK's Inputtips (its vendor's servers): answers later on the main
// thread, rCode 0, with the gazetteer names (standin.Gazetteer) that contain the typed text.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

import standin.Gazetteer;
import standin.MainThread;

public class Inputtips {

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		final List<Tip> tips = new ArrayList<>();
		// The city argument is ignored, unlike the SDK, which limits tips to that city.
		for (String name : Gazetteer.namesContaining(keyword)) {
			tips.add(new Tip(name));
		}
		MainThread.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetInputtips(tips, 0);
			}
		});
	}
}
