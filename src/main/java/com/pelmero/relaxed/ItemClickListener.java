package com.pelmero.relaxed;

/**
 * Told which template the user picked.
 */
public interface ItemClickListener {
    void onItemSelected(MaterialItem item);
}
