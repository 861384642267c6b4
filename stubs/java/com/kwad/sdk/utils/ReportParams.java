// Plain stand-in of the ad SDK's internal ReportParams: its Extra, the optional extra of a report.
package com.kwad.sdk.utils;

public class ReportParams {

	public static class Extra {
	}
}
