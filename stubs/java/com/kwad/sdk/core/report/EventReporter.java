// Plain stand-in of the ad SDK's internal EventReporter: kept with ClickReporter's reports.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

public class EventReporter {

	public static void reportAction(AdTemplate adTemplate, int type) {
		ClickReporter.report("event", type);
	}
}
