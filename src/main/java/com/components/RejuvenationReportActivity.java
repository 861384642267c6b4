/*
 * Shows a photo re-rendered at ages 3, 10 and 20, on top of the report flow of
 * CommonUIReportActivity. start packs the result, scan info, source, statistics prefix and unlock
 * flag into an Intent. getEffectItems builds the tab list: the original photo plus three age
 * effects with female icons. It keeps that list in items so that initData or onFaceScanned can
 * swap in male icons when sex is 0. Picking an effect maps its id to an age and passes the image
 * path, gender, ethnicity and age to the AgeCardItem added in addPresenters. finish reports and
 * then clears any pending popup statistics stored in AppPrefs.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelmero.relaxed.AgeCardItem;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.CategoryItem;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.EffectItem;
import com.pelmero.relaxed.FaceBeanConverter;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.ReportCallback;
import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.pelmero.relaxed.bean.face.AgeCameraResultBean;
import com.pelmero.relaxed.bean.face.BaseFaceScanBean;
import com.pelmero.relaxed.bean.face.ScanInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 回到小时候报告界面
 */
public class RejuvenationReportActivity extends CommonUIReportActivity<AgeCameraResultBean> implements ReportCallback {
    /**
     * Created in addPresenters; renderItem and onFaceScanned call start on it, so they need
     * addPresenters to have run first.
     */
    public AgeCardItem ageCardView;
    /**
     * Set only by onFaceScanned; renderItem uses a local of the same name instead.
     */
    public String gender;
    /**
     * The list returned by getEffectItems, kept so icons can be swapped later by id.
     */
    public List<EffectItem> items;

    public static void start(Context context, AgeCameraResultBean resultBean, ScanInfo scanInfo, String from, String
            statisticPrefix, boolean needUnlock) {
        Intent intent = new Intent(context, RejuvenationReportActivity.class);
        intent.putExtra("EXTRA_KEY_RESULT", resultBean);
        intent.putExtra("EXTRA_KEY_SCAN_INFO", scanInfo);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
        // needUnlock travels under the EXTRA_LOCK_FUN key.
        intent.putExtra("EXTRA_LOCK_FUN", needUnlock);
        context.startActivity(intent);
    }

    @Override
    public void addPresenters(List<ComponentItem> components) {
        // The base components are added first, so the age card comes after them in the list.
        super.addPresenters(components);
        ageCardView = new AgeCardItem(this);
        components.add(ageCardView);
    }

    @Override
    public void initData() {
        super.initData();
        // resultBean is null when no result was passed in; the female icons then stay until
        // onFaceScanned. The loop assumes getEffectItems has already filled items.
        if (resultBean != null && resultBean.sex == 0) {
            for (EffectItem item : items) {
                // Ids 1 to 3 match the age effects built in getEffectItems; id 0, the original
                // photo, keeps its thumbnail.
                if (item.getId() == 1) {
                    item.setIconRes(R.drawable.effect_rejuvenation_3_man_icon);
                } else if (item.getId() == 2) {
                    item.setIconRes(R.drawable.effect_rejuvenation_10_man_icon);
                } else if (item.getId() == 3) {
                    item.setIconRes(R.drawable.effect_rejuvenation_20_man_icon);
                }
            }
            // Called once, after all three icons have been swapped.
            notifyTypeChanged();
        }
    }

    @Override
    public void finish() {
        // Statistics go out before super.finish, so every exit through finish reports them.
        reportPopupStats();
        super.finish();
    }

    @Override
    public String getReportTitle() {
        return getString(R.string.rejuvenation_title);
    }

    public final void reportPopupStats() {
        // 统计首页弹窗样式
        String dialogStyle = AppPrefs.getDialogStyle();
        // A non-empty style marks a pending popup result; it is logged with success false and then
        // cleared, so it is reported only once.
        if (!TextUtils.isEmpty(dialogStyle)) {
            Analytics.onEvent("HomePageKidPopupResult", new String[]{
                    "firstin", AppPrefs.isNewOpen() ? "firstin" : "UnFirstin",
                    "success", "false",
                    "dialogStyle", dialogStyle});
            AppPrefs.setDialogStyle("");
        }
        // 统计退出弹窗行为
        String retentionInfo = AppPrefs.getAppRetainInfo();
        if (!TextUtils.isEmpty(retentionInfo)) {
            // Expects a "count&item" pair, e.g. "2&Rejuvenation" logs PopupShowCount 2 and
            // RetentionfunctionItem Rejuvenation; any other shape is not logged but is still
            // cleared below.
            String[] info = retentionInfo.split("&");
            if (info != null && info.length == 2) {
                Analytics.onEvent("APPExitRetentionPopupResult", new String[]{
                        "PopupShowCount", info[0],
                        "RetentionfunctionItem", info[1],
                        "success", "false"});
            }
            AppPrefs.setAppRetainInfo("");
        }
    }

    @Override
    public List<CategoryItem> getCategories() {
        List<CategoryItem> categoryItems = new ArrayList<>();
        categoryItems.add(new CategoryItem("回到小时候", 0, 1));
        return categoryItems;
    }

    @Override
    public List<EffectItem> getEffectItems() {
        items = new ArrayList<>();
        // Id 0 shows the source file itself as a file URI, so imagePath must already be set when
        // this runs.
        items.add(new EffectItem(0, Uri.fromFile(new File(imagePath)).toString(), "原图", true));
        // Female icons are the default; sex 0 swaps them for male ones later.
        items.add(new EffectItem(1, R.drawable.effect_rejuvenation_3_woman_icon, "3岁的我"));
        items.add(new EffectItem(2, R.drawable.effect_rejuvenation_10_woman_icon, "10岁的我"));
        items.add(new EffectItem(3, R.drawable.effect_rejuvenation_20_woman_icon, "20岁的我"));
        return items;
    }

    @Override
    public String getEntranceTag() {
        return "FilterResultShow";
    }

    @Override
    public void renderItem(EffectItem item) {
        if (resultBean != null) {
            // Sex 0 maps to male, any other value to female.
            String gender = resultBean.sex == 0 ? "male" : "female";
            String ethnicity = resultBean.ethnicity;
            // 10 is the fallback for id 0 or an unknown id; e.g. id 3 goes through case 3 and
            // gives age 20.
            int age = 10;
            switch (item.getId()) {
                case 1:
                    age = 3;
                    break;
                case 2:
                    age = 10;
                    break;
                case 3:
                    age = 20;
                    break;
            }
            ageCardView.start(imagePath, gender, ethnicity, age);
        } else {
            // Without a face result there is nothing to age, so the plain image path is shown
            // instead.
            handleImagePath(imagePath);
        }
    }

    @Override
    public String getActionType() {
        return "youngface";
    }

    @Override
    public String getResultItemName() {
        return "Rejuvenation";
    }

    @Override
    public String getFunctionName() {
        return "FilterResultSave";
    }

    @Override
    public void onFaceScanned(BaseFaceScanBean data) {
        super.onFaceScanned(data);
        // Assumes the scan produced an AgeCameraFaceBean; each scan replaces resultBean and tags
        // it with type 9.
        resultBean = FaceBeanConverter.toAgeCameraResult((AgeCameraFaceBean) data, null);
        resultBean.setType(9);
        // Reset to female on every scan, so a male result from an earlier scan does not carry
        // over.
        gender = "female";
        if (resultBean.sex == 0) {
            gender = "male";
            for (EffectItem item : items) {
                if (item.getId() == 1) {
                    item.setIconRes(R.drawable.effect_rejuvenation_3_man_icon);
                } else if (item.getId() == 2) {
                    item.setIconRes(R.drawable.effect_rejuvenation_10_man_icon);
                } else if (item.getId() == 3) {
                    item.setIconRes(R.drawable.effect_rejuvenation_20_man_icon);
                }
            }
            notifyTypeChanged();
        }
        String ethnicity = resultBean.ethnicity;
        int age = 10;
        // The age comes from the currently selected type rather than from an item argument, using
        // the same id-to-age mapping as renderItem.
        switch (getCurrentTypeId()) {
            case 1:
                age = 3;
                break;
            case 2:
                age = 10;
                break;
            case 3:
                age = 20;
                break;
        }
        ageCardView.start(imagePath, gender, ethnicity, age);
    }

    @Override
    public void onStateChanged(boolean faceDetected, String imagePath) {
        // faceDetected is ignored; the given path is always loaded.
        loadEffectImage(imagePath);
    }

    @Override
    public void onReady() {

    }

    @Override
    public String getShareEntrance() {
        return "FilterResultShare";
    }

    @Override
    public String getCleanAction() {
        return "ACTION_REJUVENATION_SHUTTER";
    }

    @Override
    public int getInitialTypeIndex() {
        // Index 1 in the list from getEffectItems is the 3-year effect, so the original photo is
        // not the opening selection.
        return 1;
    }

    @Override
    public int getResultTypeName() {
        return 2;
    }

    @Override
    public boolean shouldShowProgress() {
        return true;
    }

}
