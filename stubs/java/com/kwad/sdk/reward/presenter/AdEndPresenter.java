// Plain stand-in of the ad SDK's internal AdEndPresenter, the end card's first part. The end page it
// shows is not part of this build, so it binds nothing of its own.
package com.kwad.sdk.reward.presenter;

import com.kwad.sdk.reward.Presenter;

public class AdEndPresenter extends Presenter {
}
