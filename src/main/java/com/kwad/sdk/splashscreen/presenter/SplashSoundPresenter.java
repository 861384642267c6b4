/*
 * Drives the sound toggle and the playback callbacks of a splash-screen video ad. onBind reads the
 * shared SplashScreenContext and picks the starting sound state from the ad's mute setting and the
 * device silent mode. It pushes that state to the SplashPlayer and wires the speaker icon, whose
 * click flips it. The video and audio-focus listeners keep the player and icon in step with
 * soundEnabled, while the visible listener and the play-start callback report the impression and
 * play start at most once each. onUnbind removes what onBind registered, and onDestroy marks the
 * presenter detached so later play errors are not forwarded.
 */
package com.kwad.sdk.splashscreen.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.visible.VisibleListener;
import com.kwad.sdk.mvp.Presenter;
import com.kwad.sdk.splashscreen.SplashScreenContext;
import com.kwad.sdk.splashscreen.player.SplashPlayer;
import com.kwad.sdk.utils.AudioFocusHelper;
import com.kwad.sdk.utils.AudioUtils;
import com.kwad.sdk.utils.SoundModeHelper;

import org.json.JSONObject;

public class SplashSoundPresenter extends Presenter implements VisibleListener {
    public SplashScreenContext splashContext;
    /**
     * Shared by the click handler, the audio-focus callback and the video callbacks; the focus
     * callback writes it and a posted runnable reads it later, hence volatile.
     */
    public volatile boolean soundEnabled = false;
    /**
     * Guards onVideoPlayStart so play-start reporting and onAdShowStart happen only for the first
     * start, even if playback starts again.
     */
    public boolean adShowStarted = false;
    /**
     * Set on the first onPageVisible so the impression is reported once per presenter instance.
     */
    public boolean reported = false;
    /**
     * Set in onDestroy; onVideoPlayError checks it so no error callback reaches the listener after
     * destruction.
     */
    public boolean detached = false;
    public ImageView soundIcon;

    /**
     * Losing audio focus forces sound off; regaining it does nothing, so sound comes back only
     * through a tap on the icon.
     */
    public AudioFocusHelper.AudioFocusListener foregroundListener = new AudioFocusHelper.AudioFocusListener() {
        @Override
        public void onAudioFocusLost() {
            SplashSoundPresenter.this.soundEnabled = false;
            if (SplashSoundPresenter.this.soundIcon != null) {
                // The flag changes at once, but the player and icon updates are posted to the
                // icon's view queue so they run on that view's thread.
                SplashSoundPresenter.this.soundIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SplashSoundPresenter.this.splashContext.splashPlayer != null) {
                            SplashSoundPresenter.this.splashContext.splashPlayer.setAudioEnabled(SplashSoundPresenter.this.soundEnabled, false);
                        }
                        if (SplashSoundPresenter.this.splashContext != null) {
                            AdInfo adInfo = AdInfoHelper.getAdInfo(SplashSoundPresenter.this.splashContext.adTemplate);
                            // soundEnabled was just set to false, so this resolves to the mute
                            // icon URL unless a click flipped the flag before the runnable ran.
                            String iconUrl = ((SplashSoundPresenter.this.soundEnabled ? adInfo.adSplashInfo.speakerIconUrl : adInfo.adSplashInfo.speakerMuteIconUrl));
                            if (!TextUtils.isEmpty(iconUrl)) {
                                KSImageLoader.loadImage(SplashSoundPresenter.this.soundIcon, iconUrl, SplashSoundPresenter.this.splashContext.adTemplate);
                            } else {
                                SplashSoundPresenter.this.soundIcon.setImageDrawable(SplashSoundPresenter.this.getContext().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
                            }
                            // Deselects the icon so the bundled selector drawable, when it is
                            // used, shows its unselected state.
                            SplashSoundPresenter.this.soundIcon.setSelected(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onAudioFocusGained() {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        this.splashContext = (SplashScreenContext) getCallerContext();
        DetailVideoView detailVideoView = (DetailVideoView) this.splashContext.rootView.findViewById(R.id.ksad_splash_video_player);
        detailVideoView.setVisibility(0);
        VdsAgent.onSetViewVisibility(detailVideoView, 0);
        // Registering here pairs with the unregister in onUnbind; both are skipped when the
        // context holds no player.
        SplashPlayer player = this.splashContext.splashPlayer;
        if (player != null) {
            player.registerVideoListener(this.videoPlayListener);
        }
        this.splashContext.visibleHelper.registerListener(this);
        final AdInfo adInfo = AdInfoHelper.getAdInfo(this.splashContext.adTemplate);
        int mute = adInfo.adSplashInfo.mute;
        // mute mode 2 always plays sound, 3 follows the current system volume
        if (mute != 2) {
            if (mute != 3) {
                this.soundEnabled = false;
            } else {
                this.soundEnabled = AudioUtils.getMusicVolume(this.splashContext.rootView.getContext()) > 0;
            }
        } else {
            this.soundEnabled = true;
        }
        // Silent mode overrides every mute setting, so even mute 2 starts muted.
        if (SoundModeHelper.getInstance(getContext()).isSilentMode()) {
            this.soundEnabled = false;
        }
        SplashPlayer player2 = this.splashContext.splashPlayer;
        if (player2 != null) {
            // Applies the starting state before the icon is set up; the focus listener is
            // registered only when a player exists, matching the check in onUnbind.
            player2.setAudioEnabled(this.soundEnabled, false);
            this.splashContext.splashPlayer.registerAudioFocusListener(this.foregroundListener);
        }
        this.soundIcon = (ImageView) this.splashContext.rootView.findViewById(R.id.ksad_splash_sound);
        this.soundIcon.setVisibility(0);
        // A non-empty remote URL for the current state is loaded, otherwise the bundled selector
        // drawable is used and setSelected picks its state; e.g. soundEnabled true with an empty
        // speakerIconUrl shows the selector in its selected state.
        String iconUrl = ((this.soundEnabled ? adInfo.adSplashInfo.speakerIconUrl : adInfo.adSplashInfo.speakerMuteIconUrl));
        if (!TextUtils.isEmpty(iconUrl)) {
            KSImageLoader.loadImage(this.soundIcon, iconUrl, this.splashContext.adTemplate);
        } else {
            this.soundIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
        }
        this.soundIcon.setSelected(this.soundEnabled);
        this.soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                SplashSoundPresenter splashSoundPresenter = SplashSoundPresenter.this;
                // The flag is toggled first so the icon choice and the player call below both read
                // the new value.
                splashSoundPresenter.soundEnabled = !splashSoundPresenter.soundEnabled;
                String iconUrl = ((SplashSoundPresenter.this.soundEnabled ? adInfo.adSplashInfo.speakerIconUrl : adInfo.adSplashInfo.speakerMuteIconUrl));
                if (!TextUtils.isEmpty(iconUrl)) {
                    KSImageLoader.loadImage(SplashSoundPresenter.this.soundIcon, iconUrl, SplashSoundPresenter.this.splashContext.adTemplate);
                } else {
                    SplashSoundPresenter.this.soundIcon.setImageDrawable(SplashSoundPresenter.this.getContext().getResources().getDrawable(R.drawable.ksad_splash_sound_selector));
                }
                SplashSoundPresenter.this.soundIcon.setSelected(SplashSoundPresenter.this.soundEnabled);
                SplashPlayer player = SplashSoundPresenter.this.splashContext.splashPlayer;
                if (player != null) {
                    // Passes true as the second argument, as onVideoPlayStart does, while the
                    // bind, focus-loss and onVideoPlaying paths pass false.
                    player.setAudioEnabled(SplashSoundPresenter.this.soundEnabled, true);
                }
            }
        });
    }

    @Override
    public void onPageInvisible() {
        // Pauses playback when the page turns invisible; onPageVisible does not resume it, it only
        // reports the impression.
        SplashPlayer player = this.splashContext.splashPlayer;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        SplashPlayer player = this.splashContext.splashPlayer;
        if (player != null) {
            player.unregisterVideoListener(this.videoPlayListener);
            this.splashContext.splashPlayer.unregisterAudioFocusListener(this.foregroundListener);
        }
        this.splashContext.visibleHelper.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.detached = true;
    }

    @Override
    public void onPageVisible() {
        if (!this.reported) {
            this.reported = true;
            ClickReporter.reportImpression(this.splashContext.adTemplate, (JSONObject) null);
        }
    }

    public VideoPlayerListener videoPlayListener = new VideoPlayerListener() {
        @Override
        public void onVideoPlayPreparing() {
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            // Forwards a play error as onAdShowError with code 0, only while a listener exists and
            // the presenter has not been destroyed.
            if (!(SplashSoundPresenter.this.splashContext.interactionListener == null || SplashSoundPresenter.this.detached)) {
                SplashSoundPresenter.this.splashContext.interactionListener.onAdShowError(0, "onVideoPlayError");
            }
        }

        @Override
        public void onVideoPlayCompleted() {
            KsSplashScreenAd.SplashScreenAdInteractionListener listener = SplashSoundPresenter.this.splashContext.interactionListener;
            if (listener != null) {
                // onAdShowEnd is sent on every completion, with no once-only guard like the one on
                // play start.
                listener.onAdShowEnd();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (!SplashSoundPresenter.this.adShowStarted) {
                SplashSoundPresenter.this.reportAdShow();
                KsSplashScreenAd.SplashScreenAdInteractionListener listener = SplashSoundPresenter.this.splashContext.interactionListener;
                if (listener != null) {
                    listener.onAdShowStart();
                    SplashPlayer player = SplashSoundPresenter.this.splashContext.splashPlayer;
                    if (player != null) {
                        // Marking the video started and reapplying audio happen only when an
                        // interaction listener is set, yet adShowStarted is set either way, so
                        // without a listener they never happen for this instance.
                        player.setVideoStarted(true);
                        SplashSoundPresenter.this.splashContext.splashPlayer.setAudioEnabled(SplashSoundPresenter.this.soundEnabled, true);
                    }
                }
                SplashSoundPresenter.this.adShowStarted = true;
            }
        }

        @Override
        public void onVideoPlaying() {
            SplashPlayer player = SplashSoundPresenter.this.splashContext.splashPlayer;
            if (player != null) {
                // Reapplies the current sound state each time playback reports playing, so the
                // player follows changes made by clicks or focus loss.
                player.setAudioEnabled(SplashSoundPresenter.this.soundEnabled, false);
            }
        }

        @Override
        public void onVideoPlayPaused() {
        }

        @Override
        public void onVideoPlayBufferingPaused() {
        }

        @Override
        public void onVideoPlayBufferingPlaying() {
        }

        @Override
        public void onVideoPrepared() {
        }
    };

    private void reportAdShow() {
        // Reached only from the first onVideoPlayStart, through the adShowStarted guard.
        ClickReporter.reportPlayStart(this.splashContext.adTemplate);
    }
}
