// Stand-in for com.kwad.sdk.api.KsContentPage of the Kuaishou ad SDK (not served), the short-video content
// feed. Its fragment shows one plain placeholder item at a time in place of the videos; a tap moves to the
// next item. Page and video events are reported as the SDK documents them: enter/leave per item,
// resume/pause with the fragment, play start on enter, play completed on leaving an item.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsContentPage {
    private final long posId;
    private PageListener pageListener;
    private VideoListener videoListener;
    private ContentFragment fragment;

    KsContentPage(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new ContentFragment();
            fragment.page = this;
        }
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public static class ContentItem {
        public int position;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        /**
         * This stub never calls onVideoPlayError, since no video is played; the SDK reports play
         * failures through it.
         */
        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public static class ContentFragment extends Fragment {
        KsContentPage page;
        private ContentItem current;
        private TextView itemView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            itemView = new TextView(inflater.getContext());
            itemView.setBackgroundColor(Color.BLACK);
            itemView.setTextColor(Color.WHITE);
            itemView.setGravity(Gravity.CENTER);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
            return itemView;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) {
                return;
            }
            if (current == null) {
                enter(0);
            } else {
                if (page.pageListener != null) {
                    page.pageListener.onPageResume(current);
                }
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayResume(current);
                }
            }
        }

        @Override
        public void onPause() {
            if (page != null && current != null) {
                if (page.videoListener != null) {
                    page.videoListener.onVideoPlayPaused(current);
                }
                if (page.pageListener != null) {
                    page.pageListener.onPagePause(current);
                }
            }
            super.onPause();
        }

        private void next() {
            if (page == null || current == null) {
                return;
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayCompleted(current);
            }
            if (page.pageListener != null) {
                page.pageListener.onPageLeave(current);
            }
            enter(current.position + 1);
        }

        private void enter(int position) {
            current = new ContentItem();
            current.position = position;
            itemView.setText("内容 " + page.posId + " · " + (position + 1));
            if (page.pageListener != null) {
                page.pageListener.onPageEnter(current);
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayStart(current);
            }
        }
    }
}
