package com.pelmero.relaxed;

import com.google.android.gms.internal.clearcut.zzcw;
import com.google.android.gms.internal.clearcut.zzcx;
import com.google.android.gms.internal.clearcut.zzfa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldMerger extends FieldMerger {

    public static final Class<?> UNMODIFIABLE_LIST_CLASS =
            Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldMerger() {
        super();
    }

    public static <E> List<E> getList(Object message, long offset) {
        return (List<E>) UnsafeUtil.getObject(message, offset);
    }

    @Override
    public final void makeImmutable(Object message, long offset) {
        List<?> list = (List<?>) UnsafeUtil.getObject(message, offset);
        List<?> value;

        if (list instanceof zzcx) {
            value = ((zzcx) list).zzbu();
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            return;
        } else {
            value = Collections.unmodifiableList(list);
        }

        UnsafeUtil.putObject(message, offset, value);
    }

    @Override
    public final <E> void mergeList(Object _this, Object _other, long offset) {
        List<E> other = getList(_other, offset);
        int otherSize = other.size();
        List _this_ = getList(_this, offset);
        if (_this_.isEmpty()) {
            if (_this_ instanceof zzcx) {
                _this_ = new zzcw(otherSize);
            } else {
                _this_ = new ArrayList<E>(otherSize);
            }
            UnsafeUtil.putObject(_this, offset, _this_);
        } else if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(_this_.getClass())) {
            ArrayList<E> newList = new ArrayList<E>(_this_.size() + otherSize);
            newList.addAll(_this_);
            _this_ = newList;
            UnsafeUtil.putObject(_this, offset, _this_);
        } else if (_this_ instanceof zzfa) {
            zzcw newList = new zzcw(_this_.size() + otherSize);
            newList.addAll((zzfa) _this_);
            _this_ = newList;
            UnsafeUtil.putObject(_this, offset, _this_);
        }

        int _thisSize = _this_.size();
        int _otherSize = other.size();
        if (_thisSize > 0 && _otherSize > 0) {
            _this_.addAll(other);
        }
        _this_ = (_thisSize > 0 ? _this_ : other);
        UnsafeUtil.putObject(_this, offset, _this_);
    }
}
