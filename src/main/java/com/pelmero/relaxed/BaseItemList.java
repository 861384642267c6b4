package com.pelmero.relaxed;

import java.util.List;

/**
 * Specialisation of {@link ItemListBase} with both type arguments set to {@code T}.
 */
public abstract class BaseItemList<T> extends ItemListBase<T, T> {

    /**
     * The list is passed unchanged to ItemListBase.
     */
    public BaseItemList(List<? extends ListItem<T>> items) {
        super(items);
    }
}
