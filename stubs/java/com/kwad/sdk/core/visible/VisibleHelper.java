// Plain stand-in of the ad SDK's internal helper (never named by its callers) that tells a page's
// VisibleListeners when the page comes into or out of sight; the hosting page calls setVisible.
package com.kwad.sdk.core.visible;

import java.util.ArrayList;
import java.util.List;

public class VisibleHelper {

	private final List<VisibleListener> listeners = new ArrayList<>();

	public void registerListener(VisibleListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(VisibleListener listener) {
		listeners.remove(listener);
	}

	public void setVisible(boolean visible) {
		for (VisibleListener l : new ArrayList<>(listeners)) {
			if (visible) {
				l.onPageVisible();
			} else {
				l.onPageInvisible();
			}
		}
	}
}
