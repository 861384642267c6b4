package com.pelmero.relaxed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import com.zentetec.common.service.bean.ActiveUploadBean;
import com.zentetec.common.service.bean.ClickUploadBean;
import com.zentetec.common.service.bean.DownloadUploadBean;
import com.zentetec.common.service.bean.FillUploadBean;
import com.zentetec.common.service.bean.InstallUploadBean;
import com.zentetec.common.service.bean.LogicRequestUploadBean;
import com.zentetec.common.service.bean.PageEventUploadBean;
import com.zentetec.common.service.bean.RequestUploadBean;
import com.zentetec.common.service.bean.ShowUploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告上报 SDK。
 *
 * <p>对外通过单例提供，核心能力包括初始化、活跃上报、请求/填充/展示/点击/下载/安装上报，
 * 以及通用页面事件与逻辑请求上报。</p>
 */
public class AdReporter {

    public static class InstanceHolder {
        public static AdReporter INSTANCE = new AdReporter();
    }

    public static AdReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** SDK 日志 TAG。 */
    public static final String TAG = StringDecoder.decode("");


    /** 上次活跃上报时间戳（毫秒）。 */
    public long lastActiveTime;
    /** SDK 初始化上下文。 */
    public Context appContext;
    /** SDK 是否已完成初始化。 */
    public boolean initialized = false;
    /** 是否输出debug日志 */
    public boolean debugEnabled = false;

    /**
     * 获取初始化后的 Context。
     *
     * @return 初始化上下文
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * 主动触发一次活跃上报。
     */
    public void startActiveReport() {
        refreshActive(false);
    }

    /**
     * 带防抖逻辑的活跃上报：
     * 首次进入只记录时间，不立即上报；
     * 后续需要间隔达到设定值才触发上报。
     */
    public void reportActiveIfDue() {
        if (lastActiveTime <= 0) {
            lastActiveTime = System.currentTimeMillis();
            return;
        }

        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastActiveTime;
        if (interval >= 60L * 1000) {
            lastActiveTime = currentTime;
            reportActive(true);
        }
    }

    /**
     * 上报广告“展示”事件。
     *
     * @param adScene 广告场景标签
     * @param adPlatform 广告平台标识
     * @param adId 广告位 ID；特定平台会被替换为固定 ID
     * @param adActionType 行为类型
     * @param thirdAdId 第三方广告 ID（可空）
     * @param priority 透传字段（可空）
     */
    public void reportShow(String adScene, String adPlatform, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adId)) {
            return;
        }

        ShowUploadBean showUploadBean = new ShowUploadBean();
        showUploadBean.adScene = adScene;
        showUploadBean.adSource = AdSourceResolver.resolveSource(adPlatform);
        showUploadBean.adType = AdSourceResolver.resolveType(adPlatform);
        showUploadBean.adActionType = adActionType;
        showUploadBean.thirdAdId = thirdAdId;
        showUploadBean.priority = priority;

        // 特定平台使用配置前缀拼接的固定 ID
        if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            showUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            showUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else {
            showUploadBean.adId = adId;
        }

        showUploadBean.adShowNum = 1;
        showUploadBean.adShowTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(showUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adId);
    }

    /**
     * 上报广告“下载”事件。
     */
    public void reportDownload(String adScene, String adPlatform, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adId)) {
            return;
        }

        DownloadUploadBean downloadUploadBean = new DownloadUploadBean();
        downloadUploadBean.adScene = adScene;
        downloadUploadBean.adSource = AdSourceResolver.resolveSource(adPlatform);
        downloadUploadBean.adType = AdSourceResolver.resolveType(adPlatform);
        downloadUploadBean.adActionType = adActionType;
        downloadUploadBean.thirdAdId = thirdAdId;
        downloadUploadBean.priority = priority;

        if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            downloadUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            downloadUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else {
            downloadUploadBean.adId = adId;
        }

        downloadUploadBean.adDownloadNum = 1;
        downloadUploadBean.adDownloadTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(downloadUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adId);
    }

    /**
     * 上报广告“填充”事件。
     */
    public void reportFill(String adScene, String adPlatform, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adId)) {
            return;
        }

        FillUploadBean fillUploadBean = new FillUploadBean();
        fillUploadBean.adScene = adScene;
        fillUploadBean.adSource = AdSourceResolver.resolveSource(adPlatform);
        fillUploadBean.adType = AdSourceResolver.resolveType(adPlatform);
        fillUploadBean.adActionType = adActionType;
        fillUploadBean.thirdAdId = thirdAdId;
        fillUploadBean.priority = priority;

        if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            fillUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            fillUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else {
            fillUploadBean.adId = adId;
        }

        fillUploadBean.adFillNum = 1;
        fillUploadBean.adFillTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(fillUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adId);
    }

    /**
     * 上报广告“安装”事件。
     */
    public void reportInstall(String adScene, String adPlatform, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adId)) {
            return;
        }

        InstallUploadBean installUploadBean = new InstallUploadBean();
        installUploadBean.adScene = adScene;
        installUploadBean.adSource = AdSourceResolver.resolveSource(adPlatform);
        installUploadBean.adType = AdSourceResolver.resolveType(adPlatform);
        installUploadBean.adActionType = adActionType;
        installUploadBean.thirdAdId = thirdAdId;
        installUploadBean.priority = priority;

        if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            installUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            installUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else {
            installUploadBean.adId = adId;
        }

        installUploadBean.adInstallNum = 1;
        installUploadBean.adInstallTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(installUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adId);
    }

    /**
     * 使用默认参数初始化（sandbox=false）。
     */
    public void init(Context context, String appId, String channelId, String userId, boolean isDebug) {
        initWithOptions(context, appId, channelId, userId, isDebug, false);
    }

    /**
     * 输出错误日志（仅 debug 开启时）。
     */
    public void logError(String message) {
        if (debugEnabled) {
            Log.e(TAG, message);
        }
    }

    /**
     * 上报活跃事件。
     *
     * @param force true 表示跳过配置校验，直接上报
     */
    public void reportActive(boolean force) {
        if (!initialized) {
            return;
        }

        if (!force) {
            if (TextUtils.isEmpty(ReportConfig.getAppId()) || !ReportConfig.isActiveEnabled()) {
                return;
            }
        }

        ActiveUploadBean activeUploadBean = new ActiveUploadBean();
        ReportConfig.fillActiveBean(activeUploadBean);
        new UploadTask<>(StringDecoder.decode(""), activeUploadBean).execute();
        logError(StringDecoder.decode(""));
    }

    /**
     * 上报广告“点击”事件。
     */
    public void reportClick(String adScene, String adPlatform, String adId, int adActionType, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adId)) {
            return;
        }

        ClickUploadBean clickUploadBean = new ClickUploadBean();
        clickUploadBean.adScene = adScene;
        clickUploadBean.adSource = AdSourceResolver.resolveSource(adPlatform);
        clickUploadBean.adType = AdSourceResolver.resolveType(adPlatform);
        clickUploadBean.adActionType = adActionType;
        clickUploadBean.thirdAdId = thirdAdId;
        clickUploadBean.priority = priority;

        if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            clickUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            clickUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else {
            clickUploadBean.adId = adId;
        }

        clickUploadBean.adClickNum = 1;
        clickUploadBean.adClickTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(clickUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adId);
    }

    /**
     * 刷新配置参数后触发活跃上报。
     */
    public void refreshActive(boolean force) {
        ReportConfig.refreshParams();
        reportActive(force);
    }

    /**
     * 上报逻辑请求轨迹。
     */
    public void reportLogicRequest(String adScene, String thirdAdId) {
        if (!initialized) {
            return;
        }
        reportActiveIfDue();

        if (TextUtils.isEmpty(thirdAdId)) {
            return;
        }

        LogicRequestUploadBean logicRequestUploadBean = new LogicRequestUploadBean();
        logicRequestUploadBean.adScene = adScene;
        logicRequestUploadBean.thirdAdId = thirdAdId;
        logicRequestUploadBean.adReqNum = 1;
        logicRequestUploadBean.adReqTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(logicRequestUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + thirdAdId);
    }

    /**
     * 多参数页面事件上报。
     * 将可变参数（key/value）收敛为 map 后写入队列。
     */
    public void reportPageEvent(String event, String... args) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(event) || args == null || args.length % 2 != 0) {
            logError(StringDecoder.decode(""));
            return;
        }

        List<Map<String, String>> pageEventList = new ArrayList<>();
        Map<String, String> pageEventMap = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            if (!TextUtils.isEmpty(args[i]) && !TextUtils.isEmpty(args[i + 1])) {
                pageEventMap.put(args[i], args[i + 1]);
            }
        }
        pageEventList.add(pageEventMap);

        PageEventUploadBean pageEventTask = new PageEventUploadBean();
        pageEventTask.time = String.valueOf(TimeSyncManager.getInstance().currentTime());
        pageEventTask.event = event;
        pageEventTask.data = new Gson().toJson(pageEventList);
        ReportQueue.getInstance().enqueue(pageEventTask);
        logError(StringDecoder.decode(""));
    }

    /**
     * 上报广告“请求”事件。
     */
    public void reportRequest(String adScene, String adPlatform, String adId, String thirdAdId, String priority) {
        if (!initialized) {
            return;
        }

        if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adId)) {
            return;
        }

        RequestUploadBean requestUploadBean = new RequestUploadBean();
        requestUploadBean.adScene = adScene;
        requestUploadBean.adSource = AdSourceResolver.resolveSource(adPlatform);
        requestUploadBean.adType = AdSourceResolver.resolveType(adPlatform);
        requestUploadBean.thirdAdId = thirdAdId;
        requestUploadBean.priority = priority;

        if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            requestUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else if (TextUtils.equals(adPlatform, StringDecoder.decode(""))
                || TextUtils.equals(adPlatform, StringDecoder.decode(""))) {
            requestUploadBean.adId = ReportConfig.getIdPrefix() + StringDecoder.decode("")
                    + StringDecoder.decode("");
        } else {
            requestUploadBean.adId = adId;
        }

        requestUploadBean.adReqNum = 1;
        requestUploadBean.adReqTime = TimeSyncManager.getInstance().currentTime();
        ReportQueue.getInstance().enqueue(requestUploadBean);
        logError(StringDecoder.decode("") + adScene
                + StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + adId);
    }

    /**
     * 带完整参数初始化：统一初始化上下文与配置。
     *
     * @param context 上下文
     * @param appId 业务侧应用 ID
     * @param channelId 渠道标识
     * @param userId 用户标识
     * @param isDebug 是否打印调试日志
     * @param sandbox 是否沙箱模式
     */
    public void initWithOptions(Context context, String appId, String channelId, String userId, boolean isDebug, boolean sandbox) {
        this.appContext = context;
        this.debugEnabled = isDebug;
        ReportConfig.setUserId(userId);
        ReportConfig.setAppId(appId);
        ReportConfig.setChannelId(channelId);
        ReportConfig.setSandbox(sandbox);
        SdkInitializer.getInstance().init(context, appId, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        initialized = true;
        logError(StringDecoder.decode(""));
    }

    /**
     * 时间回调，触发一次活跃上报。
     */
    public void onTick(long millis) {
        reportActive(false);
    }

    /**
     * 上报回调。
     */
    public interface UploadCallback {
        void uploadLogicRequests(List<LogicRequestUploadBean> list, LogCallback logCallback);
        void uploadPageEvents(List<PageEventUploadBean> list, LogCallback logCallback);
        void uploadInstalls(List<InstallUploadBean> list, LogCallback logCallback);
        void uploadShows(List<ShowUploadBean> list, LogCallback logCallback);
        void uploadActive(ActiveUploadBean bean, LogCallback logCallback);
        void uploadClicks(List<ClickUploadBean> list, LogCallback logCallback);
        void uploadDownloads(List<DownloadUploadBean> list, LogCallback logCallback);
        void uploadFills(List<FillUploadBean> list, LogCallback logCallback);
        void uploadRequests(List<RequestUploadBean> list, LogCallback logCallback);
    }

    /**
     * 日志消息回调接口。
     */
    public interface LogCallback {
        void onLogMessage(String message);
    }
}
