package com.pelmero.relaxed;

import java.util.List;

/**
 * Runs over a list of items of type K and gives values of type A.
 */
public abstract class ItemListBase<K, A> {

    public final List<? extends ListItem<K>> items;

    public ItemListBase(List<? extends ListItem<K>> items) {
        // Held as given, not copied; later changes to the list show here.
        this.items = items;
    }
}
