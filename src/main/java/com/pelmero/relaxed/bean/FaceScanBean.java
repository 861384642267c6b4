/*
 * Describes one entry in a list of face-scan functions, either a regular item (mItemType 1) or a
 * header banner (mItemType 2, set only by the three-argument constructor). getName turns the
 * mTitle resource ID into text through the application context, and getAction maps mItemId to an
 * action string. Equality rests on mItemId alone, so two beans with different titles or icons but
 * the same item id are equal.
 */
package com.pelmero.relaxed.bean;

import com.selvenia.base.framework.BaseEntity;
import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.FunctionItem;
import com.pelmero.relaxed.ItemMarker;

public class FaceScanBean extends BaseEntity implements ItemMarker, FunctionItem {

    /**
     * getName passes mTitle to Context.getString, so it must be a valid string resource ID by the
     * time getName is called.
     */
    public int mTitle;
    public int mDescription;
    public int mIconResId;
    public int mIconOriginal; // 功能项原图
    public int mIconEffect; // 效果图
    public int mIconBackground; // 背景图
    public int mLayoutType;
    public int mItemType = 1; // 1为item项，2为首部banner
    public int mItemId; // item项的id号
    public boolean mShowMore; // 是否展示更多按钮
    public int mTitleResId;
    public boolean fromRecommend; // 是否从专家推荐中来

    /**
     * Each constructor sets only some fields; the rest keep Java defaults (0 or false), except
     * mItemType, which stays 1 unless the banner constructor sets it to 2.
     */
    public FaceScanBean(int title, int description, int itemId, int iconResId) {
        mTitle = title;
        mDescription = description;
        mItemId = itemId;
        mIconResId = iconResId;
    }

    public FaceScanBean(int title, int description, int itemId, int iconResId, int layoutType, int titleResId) {
        mTitle = title;
        mDescription = description;
        mItemId = itemId;
        mIconResId = iconResId;
        mLayoutType = layoutType;
        mTitleResId = titleResId;
    }

    public FaceScanBean(int title, int description, int itemId,
                        int iconResId, int iconOriginal, int iconEffect,
                        int iconBackground, int layoutType) {
        mTitle = title;
        mDescription = description;
        mItemId = itemId;
        mIconResId = iconResId;
        mLayoutType = layoutType;
        mIconOriginal = iconOriginal;
        mIconEffect = iconEffect;
        mIconBackground = iconBackground;
    }

    /**
     * The only constructor that makes a banner: it sets mItemType to 2 and records whether a
     * "more" button is shown, leaving description and icon at 0.
     */
    public FaceScanBean(int title, int itemId, boolean showMore) {
        mTitle = title;
        mItemId = itemId;
        mShowMore = showMore;
        mItemType = 2;
    }

    /**
     * Only mItemId is set, which is enough for equals; for example new FaceScanBean(3) equals any
     * bean with item id 3.
     */
    public FaceScanBean(int itemId) {
        mItemId = itemId;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }


    public int getLayoutType() {
        return mLayoutType;
    }

    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setTitle(int title) {
        mTitle = title;
    }

    public int getDescription() {
        return mDescription;
    }

    public void setDescription(int description) {
        mDescription = description;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    /**
     * There is no setter, so the item type is fixed by whichever constructor was used.
     */
    public int getItemType() {
        return mItemType;
    }

    public boolean isShowMore() {
        return mShowMore;
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        mTitleResId = titleResId;
    }

    public int getIconOriginal() {
        return mIconOriginal;
    }

    public void setIconOriginal(int iconOriginal) {
        mIconOriginal = iconOriginal;
    }

    public int getIconEffect() {
        return mIconEffect;
    }

    public void setIconEffect(int iconEffect) {
        mIconEffect = iconEffect;
    }

    public int getIconBackground() {
        return mIconBackground;
    }

    public void setIconBackground(int iconBackground) {
        mIconBackground = iconBackground;
    }

    public boolean isFromRecommend() {
        return fromRecommend;
    }

    public void setFromRecommend(boolean fromRecommend) {
        this.fromRecommend = fromRecommend;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any FaceScanBean with the same mItemId and ignores every other field; null or
        // another type gives false.
        return obj != null && (obj instanceof FaceScanBean)
                && ((FaceScanBean) obj).mItemId == this.mItemId;
    }


    @Override
    public int getIconRes() {
        return mIconResId;
    }

    @Override
    public String getName() {
        // Looks up the title text on each call instead of caching it.
        return AppContext.getContext().getString(mTitle);
    }

    /**
     * The action that runs this function: 1 rejuvenation, 2 emoji, 3 animal prediction, 4 cut-out.
     */
    @Override
    public String getAction() {
        // Any item id outside 1 to 4 gives null, so callers must handle a null action.
        switch (mItemId) {
            case 1:
                return "ACTION_REJUVENATION_SHUTTER";
            case 2:
                return "ACTION_EMOTION";
            case 3:
                return "ACTION_ANIMAL_PREDICT";
            case 4:
                return "ACTION_MATTING";
            default:
                return null;
        }
    }
}
