/*
 * A RelativeLayout that inflates a fixed icon-and-label layout into itself and exposes both child
 * views through getters. It also carries a ShareImageItem.ItemData that callers set and read, but
 * it never draws that data itself.
 */
package com.pelmero.relaxed.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmero.relaxed.R;

public class ShareImageLittleItem extends RelativeLayout {
    private ImageView mIcon;
    private TextView mLabel;
    /**
     * Null until setItemData is called, and the getter returns whatever was last set.
     */
    private ShareImageItem.ItemData itemData;

    /**
     * Both constructors take attributes and run initView, so the children exist as soon as
     * construction ends.
     */
    public ShareImageLittleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareImageLittleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ShareImageItem.ItemData getItemData() {
        return itemData;
    }

    public void setItemData(final ShareImageItem.ItemData itemData) {
        this.itemData = itemData;
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout under this view, so the lookups below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_little_item_detail, this, true);
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        mLabel = (TextView) findViewById(R.id.tv_label);
    }

    /**
     * Returns the view found in initView, or null if the layout has no view with that id.
     */
    public ImageView getmIcon() {
        return mIcon;
    }

    public TextView getmLabel() {
        return mLabel;
    }

}
