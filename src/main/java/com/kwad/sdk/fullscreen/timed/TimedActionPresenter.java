/*
 * Bundles a call-button presenter and a close-button presenter, with the close delay taken from
 * config seconds.
 */
package com.kwad.sdk.fullscreen.timed;

import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.endcard.button.CallButtonPresenter;
import com.kwad.sdk.reward.endcard.button.CloseButtonPresenter;

/**
 * 添加调起、关闭按钮，关闭按钮的延时取自配置的秒数
 */
public class TimedActionPresenter extends RewardPresenter {
	public TimedActionPresenter() {
		addPresenter(new CallButtonPresenter());
		// The long multiplier converts seconds to milliseconds, e.g. 5 gives 5000.
		long delay = AdConfigHelper.getCloseDelaySeconds()*1000L;
		addPresenter(new CloseButtonPresenter(delay).setDelayed(false));
	}
}
