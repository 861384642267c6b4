package com.pelmero.relaxed;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even gaps in a staggered grid: the outer columns keep the full space at the edge and half of it
 * towards their neighbour, so every gap between two columns is one space wide.
 */
public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final StaggeredGridLayoutManager layoutManager;

    public StaggeredSpacingDecoration(int space, StaggeredGridLayoutManager layoutManager) {
        this.space = space;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = layoutManager.getSpanCount();
        // A full-span item counts as the first column, so it gets the full space on both sides.
        int spanIndex = params.isFullSpan() ? 0 : params.getSpanIndex();
        // Example: with space 16 and three columns, left offsets are 16, 8, 8 and right offsets 8,
        // 8, 16. An odd space rounds down, so 15 gives gaps of 7+7=14.
        outRect.left = spanIndex == 0 ? space : space / 2;
        outRect.right = params.isFullSpan() || spanIndex == spanCount - 1 ? space : space / 2;
        // The top space goes to the first spanCount adapter positions, which are taken as the
        // first row.
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
