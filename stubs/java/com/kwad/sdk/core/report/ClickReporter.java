// Plain stand-in of the ad SDK's internal ClickReporter. The SDK sends these reports to its server,
// which this build can't reach: the last 100 reports are kept in the list below as "kind type",
// newest last.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.utils.ReportParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ClickReporter {

	public static final List<String> REPORTS = new ArrayList<>();

	static void report(String kind, int type) {
		if (REPORTS.size() == 100) {
			REPORTS.remove(0);
		}
		REPORTS.add(kind + " " + type);
	}

	public static void reportClick(AdTemplate adTemplate, int type, AdBaseFrameLayout.TouchCoords coords) {
		report("click", type);
	}

	public static void reportClick(AdTemplate adTemplate, int type, AdBaseFrameLayout.TouchCoords coords,
			JSONObject source) {
		report("click", type);
	}

	public static void reportClick(AdTemplate adTemplate, JSONObject params, String extra) {
		report("click", 1);
	}

	public static void reportShow(AdTemplate adTemplate, int type, JSONObject source) {
		report("show", type);
	}

	public static void reportClose(AdTemplate adTemplate, JSONObject source) {
		report("close", 0);
	}

	public static void reportAdPv(AdTemplate adTemplate, JSONObject params) {
		adTemplate.mPvReported = true;
		report("pv", 0);
	}

	public static void reportAdAction(AdTemplate adTemplate, int type, ReportParams.Extra extra) {
		report("action", type);
	}

	public static void reportImpression(AdTemplate adTemplate, JSONObject params) {
		report("impression", 0);
	}

	public static void reportPlayStart(AdTemplate adTemplate) {
		report("play", 0);
	}
}
