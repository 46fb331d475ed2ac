package com.keyboard.app;

import android.view.ViewTreeObserver;

import com.cytelor.wireless_keyboard.MainWifiActivity;

/**
 * Keeps the numpad's text sizes right when the soft keyboard shows or hides, which changes the
 * visible part of the window.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final MainWifiActivity activity;

	public LayoutListener(MainWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// The numpad page has buttons only once its view is created.
		if (activity.numpadFragment != null && activity.numpadFragment.numpadButtons != null) {
			activity.numpadFragment.updateTextSizes();
		}
	}
}
