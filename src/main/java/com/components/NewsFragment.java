/*
 * Shows a horizontal strip of news channel tabs above a CpuAdView for the selected channel. It
 * also reports viewing time through Analytics. initView makes sure a persistent user id exists,
 * builds the tabs and loads the first one; each tab tap reloads the ad view. Pause, resume and
 * destroy are forwarded to the current ad view. Show time runs between visibility changes, and
 * read time runs from trackReadStart to trackReadEnd, with statisticsStarted keeping those calls
 * paired.
 */
package com.components;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.selvenia.base.framework.BaseMvpFragment;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.BaseRecyclerAdapter;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.TabAdapter;
import com.pelmero.relaxed.TabItem;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewsFragment extends BaseMvpFragment {
	@BindView(R.id.rv_type)
	public RecyclerView rvType;
	@BindView(R.id.container_news)
	public RelativeLayout containerNews;

	public TabAdapter tabAdapter;
	public CpuAdView adView;
	/**
	 * Stays 0 until initView finishes; while it is 0, setUserVisibleHint reports no show time.
	 */
	public long showStartTime;
	public boolean userVisible;
	public long readStartTime;
	public long readEndTime;
	/**
	 * True only between trackReadStart and trackReadEnd, so repeated starts or ends are ignored.
	 */
	public boolean statisticsStarted;
	/**
	 * Makes the first onResume after creation do nothing.
	 */
	public boolean skipResume = true;
	public String userId;

	public static NewsFragment newInstance() {
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_news;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners(View rootView) {

	}

	@Override
	public void addPresenters(List<ComponentItem> presenters) {

	}

	@Override
	public void initView(View rootView) {
		userId = AppPrefs.getOuterId();
		if (TextUtils.isEmpty(userId)) {
			// Removing the four dashes from a 36-character UUID leaves 32 hex characters, and the
			// first 16 are kept. The id is stored so later launches reuse it.
			userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			AppPrefs.setOuterId(userId);
		}
		List<TabItem> tabItems = new ArrayList<>();
		// The number is the channel id passed to CpuAdView for this tab.
		tabItems.add(new TabItem(1022, "推荐"));
		tabItems.add(new TabItem(1001, "娱乐"));
		tabItems.add(new TabItem(1057, "视频"));
		tabItems.add(new TabItem(1081, "热讯"));
		tabItems.add(new TabItem(1043, "健康"));
		tabItems.add(new TabItem(1025, "搞笑"));
		tabItems.add(new TabItem(1062, "小品"));
		tabAdapter = new TabAdapter(R.layout.item_news_tab, tabItems);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
		rvType.setLayoutManager(layoutManager);
		tabAdapter.attachToRecyclerView(rvType);
		tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
				loadTabAd(tabAdapter.getItem(position));
			}
		});

		// The first tab is selected and loaded before any tap.
		TabItem tabItem = tabItems.get(0);
		loadTabAd(tabItem);

		// Set last, so show-time tracking starts only once the view is built.
		showStartTime = System.currentTimeMillis();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without an activity, the ad view is not destroyed here.
		if (getActivity() == null) {
			return;
		}
		if (adView != null) {
			adView.onDestroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() == null) {
			return;
		}
		if (adView != null) {
			adView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// On the first resume neither the ad view nor read tracking is resumed, so read timing
		// starts only on a later resume while visible.
		if (skipResume) {
			skipResume = false;
			return;
		}
		if (adView != null) {
			adView.onResume();
		}

		if (userVisible){
			trackReadStart();
		}
	}

	@Override
	public void onStop() {
		// Closes any open read span before the fragment stops.
		trackReadEnd();
		super.onStop();

	}

	public final void trackReadEnd() {
		if (statisticsStarted) {
			readEndTime = System.currentTimeMillis();
			// Durations are whole seconds by integer division; for example, 2999 ms is sent as
			// "2".
			Analytics.onEvent("BaiduReadTime", new String[]{"FunctionEntrance", "tab",
					"BaiduReadTime", String.valueOf((readEndTime - readStartTime) / 1000)});
		}
		statisticsStarted = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// Becoming visible restarts the show clock, and becoming hidden reports time since the
		// last start. For example, 61500 ms is sent as "61".
		if (showStartTime > 0) {
			if (userVisible) {
				showStartTime = System.currentTimeMillis();
			} else {
				long showTime = System.currentTimeMillis() - showStartTime;
				Analytics.onEvent("NewsShowTime", new String[]{"functionEntrance", "Tab",
						"NewsShowTime", String.valueOf(showTime / 1000)});
			}
		}
		// Hiding also ends any read span, and showing calls applyStatusBarView.
		if (!isVisibleToUser){
			trackReadEnd();
		}else {
			applyStatusBarView();
		}
	}

	public void trackReadStart() {
		// A second start without an end is ignored, so the start time is not reset.
		if (!statisticsStarted) {
			readStartTime = System.currentTimeMillis();
			statisticsStarted = true;
			Analytics.onEvent("BaiduRead", new String[]{"FunctionEntrance", "tab"});
		}
	}

	/**
	 * Each call creates and adds a new CpuAdView; the previous one is removed from the container and
	 * destroyed, and only the latest receives lifecycle calls.
	 */
	public final void loadTabAd(TabItem tabItem) {
		// The tab is marked selected before the ad view is rebuilt.
		tabAdapter.setSelectedItem(tabItem);
		CPUWebAdRequestParam.Builder builder = new CPUWebAdRequestParam.Builder();
		CPUWebAdRequestParam requestParam = builder.setLpFontSize(CpuLpFontSize.LARGE)
												.setLpDarkMode(false)
												.setCustomUserId(userId)
												.build();
		// The old view is removed and destroyed first, so the container holds one ad view at a
		// time.
		if (adView != null) {
			containerNews.removeView(adView);
			adView.onDestroy();
		}
		// 创建CpuAdView
		adView = new CpuAdView(getContext(), "-1", tabItem.getChannelId(), requestParam);

		// 为CpuAdView设置LayoutParams
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The wrap-content ad view is centered in the container.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerNews.addView(adView, layoutParams);
	}

}
