// Plain stand-in of the ad SDK's internal ProfileHomeParam: which author's page to open.
package com.kwad.sdk.contentalliance.profile.home;

public class ProfileHomeParam {

	public int mEntryScene;
	public long mAuthorId;
	public String mAuthorIcon;
	public String mAuthorName;
	public long mCurrentPhotoId;
}
