package com.components;

/**
 * The ids of R under the name ButterKnife's annotations use in library-style code (R2.id.x is R.id.x).
 */
public final class R2 {
    public static final class id {
        /**
         * Only these ids are mirrored; any other id used through R2 needs its own line here.
         */
        public static final int mRecyclerView = R.id.mRecyclerView;
        public static final int mRbStatic = R.id.mRbStatic;
        public static final int mRbDynamic = R.id.mRbDynamic;
        public static final int mLoadingView = R.id.mLoadingView;
        public static final int mIVLeft = R.id.mIVLeft;
    }
}
