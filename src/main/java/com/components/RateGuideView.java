/*
 * Shows a rating prompt overlay in a caller's container once the user has used enough distinct
 * features. showIfNeeded records each feature name in a dash-separated preference string and
 * compares the count with a configured threshold. The first time the threshold is reached, it adds
 * a single shared overlay and clears a preference flag so the prompt is not offered again. The
 * overlay steps through four stacked panels, bg1 to bg4, with exactly one visible at a time. The
 * first asks about satisfaction, then leads either to a praise panel that can open a store page or
 * to a panel that leads to a feedback list. The static instance and container fields link these
 * steps, and hideGuide removes the overlay and clears instance.
 */
package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.BroadcastRegistry;
import com.pelmero.relaxed.DensityUtils;
import com.pelmero.relaxed.FeatureConfigProvider;
import com.pelmero.relaxed.PrefsHelper;
import com.pelmero.relaxed.ToastUtil;

/**
 * 给用户看的去好评引导
 */

public class RateGuideView extends ConstraintLayout implements View.OnClickListener {
    public View rootView;
    public Context context;
    /**
     * The overlay currently attached, or null; showIfNeeded creates one only while this is null,
     * and hideGuide resets it.
     */
    public static RateGuideView instance;
    public static ViewGroup container;
    /**
     * Display name of the triggering feature, sent with every analytics event; showIfNeeded sets
     * it before any overlay is built.
     */
    public static String featureName;

    public RateGuideView(Context context) {
        super(context);
        initView(context);
    }

    public RateGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RateGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // With attachToRoot set to true, inflate returns the parent, so rootView is this view
        // itself and the listener below covers the whole overlay.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_rate_guide, this, true);
        // The four panels use this class's onClick, which does nothing; it takes clicks on a panel
        // so they do not fall through to the root listener and hide the guide.
        rootView.findViewById(R.id.bg1).setOnClickListener(this);
        rootView.findViewById(R.id.bg2).setOnClickListener(this);
        rootView.findViewById(R.id.bg3).setOnClickListener(this);
        rootView.findViewById(R.id.bg4).setOnClickListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
            }
        });
        rootView.findViewById(R.id.cl_request_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPraise();
                Analytics.onEvent("ScoreSatisfiedSatisfied", new String[]{"functionItem", featureName});
            }
        });
        rootView.findViewById(R.id.cl_reject_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSatisfiedPanel();
                Analytics.onEvent("ScoreSatisfiedUnSatisfied", new String[]{"functionItem", featureName});
            }
        });
    }

    /**
     * Shows only bg3; its button listeners are set each time the panel is shown, replacing earlier
     * ones.
     */
    public final void showSatisfiedPanel() {
        rootView.findViewById(R.id.bg1).setVisibility(GONE);
        rootView.findViewById(R.id.bg2).setVisibility(GONE);
        rootView.findViewById(R.id.bg3).setVisibility(VISIBLE);
        rootView.findViewById(R.id.bg4).setVisibility(GONE);
        rootView.findViewById(R.id.useless).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestPanel();
            }
        });
        rootView.findViewById(R.id.close_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
            }
        });
    }

    /**
     * Shows only bg2 and logs that the praise popup appeared.
     */
    public final void showPraise() {
        rootView.findViewById(R.id.bg1).setVisibility(GONE);
        rootView.findViewById(R.id.bg2).setVisibility(VISIBLE);
        rootView.findViewById(R.id.bg3).setVisibility(GONE);
        rootView.findViewById(R.id.bg4).setVisibility(GONE);
        rootView.findViewById(R.id.btn_not_tap_thumb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
                Analytics.onEvent("ScorePraiseRefused", new String[]{"functionItem", featureName});
            }
        });
        rootView.findViewById(R.id.btn_tap_thumb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launchMarket catches its own failures, so the overlay is still removed and the
                // event logged even if the store cannot open.
                launchMarket();
                hideGuide();
                Analytics.onEvent("ScorePraisePraise", new String[]{"functionItem", featureName});
            }
        });
        Analytics.onEvent("ScorePraisePopup", new String[]{"functionItem", featureName});
    }

    /**
     * Shows only bg4 and gives the list a new adapter, so selections made on an earlier visit
     * start cleared.
     */
    public final void showRequestPanel() {
        rootView.findViewById(R.id.bg1).setVisibility(GONE);
        rootView.findViewById(R.id.bg2).setVisibility(GONE);
        rootView.findViewById(R.id.bg3).setVisibility(GONE);
        rootView.findViewById(R.id.bg4).setVisibility(VISIBLE);
        rootView.findViewById(R.id.send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissGuide();
            }
        });
        setupFeedbackList();
    }

    public final void dismissGuide() {
        // Submitting only shows a confirmation toast and removes the overlay; the selected reasons
        // are not read here.
        ToastUtil.show(context.getResources().getString(R.string.feedback_submitted));
        hideGuide();
    }

    public final void setupFeedbackList() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_feedback);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new FeedbackAdapter());
    }

    public final void launchMarket() {
        try {
            // Opens the store details page for a fixed package id, limited to one store app by
            // setPackage. If that app is missing, startActivity throws and the catch shows a toast
            // instead. FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity context.
            Uri uri = Uri.parse("market://details?id=" + "com.face.camera");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty("com.huawei.appmarket")) {
                intent.setPackage("com.huawei.appmarket");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Only while HAS_SHOW_MARKET_GUIDE is false or unset, a broadcast whose action is the
            // app package name plus ACTION_START_MARKET is sent two seconds later. It runs on the
            // looper of the thread that calls this, here the UI thread of the click.
            if (!PrefsHelper.getInstance().get("HAS_SHOW_MARKET_GUIDE", false)) {
                // 延迟通知应用已跳转到应用市场
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.sendBroadcast(new Intent(context.getPackageName() + ".ACTION_START_MARKET"));
                    }
                }, 2000L);
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, "您的手机没有安装华为应用市场", Toast.LENGTH_SHORT);
            toast.show();
            e.printStackTrace();
        }
    }

    public static boolean showIfNeeded(Activity activity, ViewGroup container, String featureName) {
        // The static field gets the mapped display name. The parameter of the same name shadows it
        // inside this method, so the raw parameter is what goes into the preference string below.
        RateGuideView.featureName = TakePhotoActivity.getFunctionItemName(featureName);
        RateGuideView.container = container;
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        FeatureConfigProvider.RateConfig rateConfig = (FeatureConfigProvider.RateConfig) BroadcastRegistry.getInstance().getService(142, FeatureConfigProvider.class);
        // Returns false without touching any preference when the config is missing or disabled.
        if (rateConfig == null || !rateConfig.isEnabled()) {
            return false;
        }
        boolean needGuide = prefsHelper.get("NEED_SHOW_RATE_GUIDE", true);
        if (needGuide) {
            // Example: with nothing stored, a call for "beauty" stores "beauty". A later call for
            // "filter" stores "beauty-filter", which splits into two entries, so with a threshold
            // of 2 the guide appears on that second feature. A name already in the string is not
            // added again.
            String functionCountStr = prefsHelper.get("HOT_FUNCTION_COUNT", "");
            if (TextUtils.isEmpty(functionCountStr)) {
                prefsHelper.put("HOT_FUNCTION_COUNT", featureName);
            } else if (!functionCountStr.contains(featureName)) {
                prefsHelper.put("HOT_FUNCTION_COUNT", functionCountStr + '-' + featureName);
            }
            functionCountStr = prefsHelper.get("HOT_FUNCTION_COUNT", "");
            String[] functions = functionCountStr.split("-");
            int threshold = 2;
            if (rateConfig != null) {
                threshold = rateConfig.getThreshold();
            }
            // Once the count reaches the threshold, the flag is cleared and true is returned even
            // if an overlay already exists. Later calls then fail the needGuide check and return
            // false.
            if (functions.length >= threshold) {
                if (instance == null) {
                    instance = new RateGuideView(activity);

                    // Width is the screen width; height is the status bar height plus the action
                    // bar height converted from dp, so the overlay spans only that top strip.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(),
                            DensityUtils.getStatusBarHeight() + DensityUtils.dpToPx(activity, DensityUtils.getActionBarHeight()));
                    instance.setLayoutParams(params);
                    container.addView(instance);

                    Analytics.onEvent("ScoreSatisfiedPopup", new String[]{"functionItem", RateGuideView.featureName});
                }
                prefsHelper.put("NEED_SHOW_RATE_GUIDE", false);

                return true;
            }
        }
        return false;
    }

    public static void hideGuide() {
        // Does nothing when no overlay is attached, so repeated calls are harmless. Clearing
        // instance lets a later showIfNeeded build a new overlay.
        if (container == null || instance == null) {
            return;
        }
        container.removeView(instance);
        instance = null;
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }

    /**
     * Lists fixed feedback reasons; reasons and selected are parallel arrays of equal length,
     * indexed by adapter position.
     */
    public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

        public String[] reasons = new String[]{"对热门功能不满意", "不能正常使用", "小视频不符合口味", "壁纸不好看", "不喜欢广告"};

        public boolean[] selected = new boolean[]{false, false, false, false, false};

        @NonNull
        @Override
        public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
            return new FeedbackViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final FeedbackViewHolder holder, final int position) {
            // Hides the separator indicator on the last row only.
            if (position == reasons.length - 1) {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
            holder.titleView.setText(reasons[position]);
            holder.checkView.setVisibility(selected[position] ? VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the stored choice for this row and sets the check mark to
                    // match it.
                    selected[position] = !selected[position];
                    holder.checkView.setVisibility(selected[position] ? VISIBLE : View.INVISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return reasons.length;
        }

        public class FeedbackViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView checkView;
            public View indicator;

            public FeedbackViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                checkView = itemView.findViewById(R.id.check);
                indicator = itemView.findViewById(R.id.indicator);
            }
        }
    }
}
