// Plain stand-in of the ad SDK's internal ProfileHomeLauncher. The author's page is an activity of the
// SDK, not of this build: launch sends the intent for it with the author's data.
package com.kwad.sdk.contentalliance.profile.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kwad.sdk.core.log.Logger;

public class ProfileHomeLauncher {

	public static final String ACTION = "com.kwad.sdk.action.PROFILE_HOME";

	public static void launch(Context context, ProfileHomeParam param) {
		Intent intent = new Intent(ACTION)
				.putExtra("entryScene", param.mEntryScene)
				.putExtra("authorId", param.mAuthorId)
				.putExtra("authorIcon", param.mAuthorIcon)
				.putExtra("authorName", param.mAuthorName)
				.putExtra("photoId", param.mCurrentPhotoId)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.printStackTrace(e);
		}
	}
}
