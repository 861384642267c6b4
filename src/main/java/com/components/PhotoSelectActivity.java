/*
 * Lets the user pick a photo for an editing function and returns it to the caller. The screen has
 * a gallery tab and, unless the model tab is disabled, a model tab, plus an auto-select text
 * offering a random gallery photo and two camera entries. A picked photo is decoded, saved to a
 * file, and its path returned with RESULT_OK. When launched from the homepage it also opens the
 * matching edit screen. Callers launch it through start(), whose extras initData reads back.
 * pageState is shared by the page listener and onPhotoSelectEvent so the auto-select text is never
 * re-shown on the model tab.
 */
package com.components;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.base.framework.BaseMvpFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.NameGenerator;
import com.pelmero.relaxed.BitmapUtils;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.PhotoSelectEvent;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.BitmapEncoder;
import com.pelmero.relaxed.PhotoSelectPresenter;
import com.pelmero.relaxed.FileUtils;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.GalleryScanner;
import com.pelmero.relaxed.EventSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PhotoSelectActivity extends BaseMvpActivity {
  @BindView(R.id.tv_title) public TextView mTvTitle;
  @BindView(R.id.tableLayout) public TabLayout mTabLayout;
  @BindView(R.id.viewpager) public ViewPager mViewPager;
  @BindView(R.id.tv_auto_select) public TextView mTvAutoSelect;

  /**
   * Keys shared by start(), initData and the result intent. The caller reads EXTRA_PATH_KEY and
   * EXTRA_IS_MODEL_KEY from the returned data.
   */
  public static String EXTRA_IS_MODEL_KEY = "EXTRA_IS_MODEL";
  public static String EXTRA_PATH_KEY = "EXTRA_PATH";
  public static String EXTRA_INDEX_KEY = "EXTRA_INDEX";
  public static String EXTRA_FROM_HOMEPAGE_KEY = "EXTRA_FROM_HOMEPAGE";
  public static String EXTRA_FROM_KEY = "EXTRA_FROM";
  public static String EXTRA_STATISTIC_FUN_KEY = "EXTRA_STATISTIC_FUN";
  public static String EXTRA_UNLOCK_FUN_KEY = "EXTRA_UNLOCK_FUN";

  public PhotoSelectPresenter pageHelper;

  /**
   * Refreshed in initData and onPhotoSelectEvent. The auto-select text is made visible only when
   * this is non-empty.
   */
  public String autoSelectPath;
  public int pageIndexExtra;
  public String functionName;
  public String fromSource;
  public boolean unlockFun;
  public List<String> tabTitles;
  public List<BaseMvpFragment> pageFragments;
  /**
   * Mirrors the ViewPager position: 0 is the gallery tab, 1 the model tab. Updated only in
   * onPageSelected.
   */
  public int pageState = 0;//页面切换状态
  /**
   * When true, the model fragment is not created and the tab strip is hidden, so the pager holds
   * the gallery page alone.
   */
  public boolean notSupportModel;

  @Override
  public void addPresenters(List<ComponentItem> presenters) {
    pageHelper = new PhotoSelectPresenter(this);
    presenters.add(pageHelper);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_photo_select;
  }

  @Override
  public void initStatusBar() {
    ImmersionBar.with(this)
        .statusBarView(R.id.status_bar_view)
        .statusBarDarkFont(true)
        .init();
  }

  @Override
  public void initData() {
    autoSelectPath = GalleryScanner.getInstance().pickRandomPath();
    if (!TextUtils.isEmpty(autoSelectPath)) {
      mTvAutoSelect.setVisibility(View.VISIBLE);
    }
    // Callers must pass a non-null statisticFun to start(), because initData, onTakePhoto and
    // saveSelectedPhoto all call equals on functionName.
    this.functionName = getIntent().getStringExtra(EXTRA_STATISTIC_FUN_KEY);
    this.fromSource = getIntent().getStringExtra(EXTRA_FROM_KEY);
    this.unlockFun = getIntent().getBooleanExtra(EXTRA_UNLOCK_FUN_KEY, false);
    this.pageIndexExtra = getIntent().getIntExtra(EXTRA_INDEX_KEY, 0);
    String statisticPrefix = getIntent().getStringExtra("EXTRA_STATISTIC_PREFIX");

    mTvTitle.setText(R.string.photo_select_title);
    notSupportModel = getIntent().getBooleanExtra("extra_not_support_model", false);

    //ViewPager
    tabTitles = new ArrayList<>();
    // Both titles are always added, but the adapter's count follows pageFragments. With
    // notSupportModel the count is 1, so only the first title is ever requested.
    tabTitles.add(getString(R.string.my_photos_str));
    tabTitles.add(getString(R.string.model_str));
    pageFragments = new ArrayList<>();
    pageFragments.add(GallerySelectFragment.newInstance());
    if (notSupportModel) {
      findViewById(R.id.rl_table_layout).setVisibility(View.GONE);
      findViewById(R.id.view_line).setVisibility(View.VISIBLE);
    } else {
      pageFragments.add(ModelSelectFragment.newInstance());
    }
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Recorded before the calls below so that onPhotoSelectEvent sees the new tab.
        pageState = position;
        //如果选中模板tab，清除隐私权限弹窗标识
        if (position == 1 && AppPrefs.shouldShowPrivacyRationale()) {
          AppPrefs.clearShowPrivacyRationale();
        }
        if (position == 0) {
          // pageState is already 0 here, so the call passes its guard and picks a fresh random
          // path. The null event is safe because the handler never reads its argument.
          onPhotoSelectEvent(null);//第一个tab，刷新自动选择文字
          Analytics.onEvent("CommonAlbumMyShow", "functionItem", getFunctionName(PhotoSelectActivity.this));
        } else if (position == 1) {
          Analytics.onEvent("CommonAlbumModelShow", "functionItem", getFunctionName(PhotoSelectActivity.this));
          // Hidden on the model tab. Switching back re-shows it through onPhotoSelectEvent, but
          // only if a path is found.
          if (mTvAutoSelect != null) mTvAutoSelect.setVisibility(View.GONE);
        }
      }
    });
    mTabLayout.setupWithViewPager(mViewPager);
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        // Either 1 or 2 depending on notSupportModel. getItem and getPageTitle are only asked for
        // positions below this count.
        return pageFragments.size();
      }

      @Override
      public Fragment getItem(int position) {
        return pageFragments.get(position);
      }

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
      }
    });

    //统计
    Analytics.onEvent("CommonAlbumShow", "functionItem", functionName);
    Analytics.onEvent("CommonAlbumMyShow", "functionItem", functionName);
    if (functionName.equals("Filter")) {
      Analytics.onEvent("FilterChoosePhoto", "FunctionEntrance", fromSource);
    } else if (functionName.equals("PS")) {
      Analytics.onEvent("PSChoosePhoto", "FunctionEntrance", fromSource);
    }

    AdReporter.getInstance().reportPageEvent("page", "page", "page_photo", "function", statisticPrefix);
  }

  /**
   * Static accessor used by the page listener to read the current functionName at the moment an
   * event is logged.
   */
  public static String getFunctionName(PhotoSelectActivity activity) {
    return activity.functionName;
  }

  @OnClick(R.id.tv_auto_select)
  public void onAutoSelect() {
    // An empty path makes the tap do nothing except log the event. Passing resource 0 sends the
    // file through the path-based branch of saveSelectedPhoto, which reloads it and applies EXIF
    // rotation.
    if (!TextUtils.isEmpty(autoSelectPath)) {
      saveSelectedPhoto(Uri.fromFile(new File(autoSelectPath)), 0, 0);
    }
    Analytics.onEvent("CommonAlbumChooseSys", "functionItem", functionName);
  }

  @OnClick(R.id.tv_back)
  public void onBackClick() {
    // Marks the pick as cancelled, so the caller receives no path.
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Routes the system back key through the same path as the on-screen back button.
    onBackClick();
  }

  @OnClick({R.id.ll_take_photo, R.id.layout_take_photo})
  public void onTakePhoto(View v) {
    // Both camera views arrive here, but only ll_take_photo logs CommonAlbumTakePic. Only "PS" and
    // "Emotion" open the camera screen. For any other functionName the activity just finishes.
    if (R.id.ll_take_photo == v.getId()) {
      Analytics.onEvent("CommonAlbumTakePic", "functionItem", functionName);
    }
    if (functionName.equals("PS")) {
      TakePhotoActivity.startWithMaterial(this, pageIndexExtra, fromSource, unlockFun, false);
      Analytics.onEvent("PSChoosePhotoTakePhoto", "FunctionEntrance", fromSource);
    } else if (functionName.equals("Emotion")) {
      TakePhotoActivity.startWithEmotion(this, pageIndexExtra, fromSource, unlockFun, false);
    }
    // No result is set on this path, so the caller receives Android's default RESULT_CANCELED.
    finish();
  }

  /**
   * Runs on the main thread because of ThreadMode.MAIN. It is also called directly with null from
   * the page listener.
   */
  @EventSubscribe(threadMode = ThreadMode.MAIN)
  public void onPhotoSelectEvent(PhotoSelectEvent event) {
    // On the model tab the auto-select text stays hidden, so no new path is picked.
    if (pageState == 1) return;
    autoSelectPath = GalleryScanner.getInstance().pickRandomPath();
    // The method only ever shows the text. If no path is found, the text keeps whatever visibility
    // it already had.
    if (!TextUtils.isEmpty(autoSelectPath) && mTvAutoSelect != null) {
      mTvAutoSelect.setVisibility(View.VISIBLE);
    }
  }

  /**
   * When resource > 0 the bitmap decoded from the URI is saved under NameGenerator's name.
   * Otherwise the image is reloaded from its path, turned upright using its EXIF rotation, and
   * saved as a millisecond-timestamped .jpg in the cache folder (FileUtils.CACHE_DIR).
   */
  public void saveSelectedPhoto(Uri resultUri, int resource, int position) {
    try {
      // Throws IOException when the URI cannot be read, which jumps to the catch block: toast,
      // then cancel.
      Bitmap inputBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
      // Gallery photos (resource 0 or less) discard the MediaStore bitmap and reload from the
      // resolved file path, so EXIF rotation can be applied.
      if (resource <= 0) {
        String path = BitmapEncoder.getRealPath(this, resultUri);
        inputBitmap = BitmapUtils.loadBitmapFromPath(path, 400, 1500);

        // Rotation is skipped when the path cannot be resolved or the EXIF value is 0.
        if (!TextUtils.isEmpty(path)) {
          int rotation = BitmapEncoder.readExifRotation(path);
          if (rotation != 0) {
            inputBitmap = BitmapUtils.rotateBitmap(inputBitmap, rotation);
          }
        }
      }

      String path;
      // Example: resource 5 saves under NameGenerator.generateName(5), while resource 0 saves to
      // CACHE_DIR/<current millis>.jpg.
      if (resource > 0) {
        path = NameGenerator.generateName(resource);
      } else {
        path = FileUtils.CACHE_DIR + File.separator + System.currentTimeMillis() + ".jpg";
      }
      BitmapUtils.saveBitmapToFile(path, inputBitmap);

      //图片添加成功，清除隐私权限弹窗标记
      AppPrefs.clearShowPrivacyRationale();

      Intent intent = new Intent();
      intent.putExtra(EXTRA_PATH_KEY, path);
      // True only for model images, letting the caller tell a model pick from a gallery or
      // auto-selected photo.
      intent.putExtra(EXTRA_IS_MODEL_KEY, resource > 0);
      setResult(RESULT_OK, intent);
      if (resource > 0) {
        // position is zero-based and logged one-based. Picking the model at position 2 logs PSItem
        // "3".
        Analytics.onEvent("CommonAlbumModelChoosePhoto", "functionItem", functionName, "PSItem", (position + 1) + "");
      } else {
        Analytics.onEvent("CommonAlbumMyChoosePhoto", "functionItem", functionName);
      }

      //从首页进入，打开编辑界面
      if (getIntent().getBooleanExtra(EXTRA_FROM_HOMEPAGE_KEY, false)) {
        if (functionName.equals("PS")) {
          MattingEditActivity.launchWithEntrance(this, path, pageIndexExtra, fromSource, unlockFun);
          Analytics.onEvent("PSChoosePhotoChoosePhoto", "FunctionEntrance", fromSource);
        } else if (functionName.equals("Emotion")) {
          EmotionEditActivity.launch(this, path, pageIndexExtra, fromSource, unlockFun);
        }
      }

      // setResult ran before this, so the caller gets the path even when an edit screen was also
      // launched.
      finish();
    } catch (IOException e) {
      e.printStackTrace();
      ToastUtil.show("获取图片失败");
      onBackClick();
    }
  }

  /**
   * Opens the picker for a result; requestCode comes back in the caller's onActivityResult. Every
   * argument becomes an extra that initData or saveSelectedPhoto reads back.
   */
  public static void start(Activity activity, int requestCode,
                           boolean notSupportModel,
                           String statisticFun,
                           String from,
                           boolean unlockFun,
                           boolean fromHomepage,
                           int pageIndex,
                           String statisticPrefix) {
    Intent intent = new Intent(activity, PhotoSelectActivity.class);
    // The literal key must match the one initData reads, because there is no constant for it.
    intent.putExtra("extra_not_support_model", notSupportModel);
    intent.putExtra(EXTRA_STATISTIC_FUN_KEY, statisticFun);
    intent.putExtra(EXTRA_FROM_KEY, from);
    intent.putExtra(EXTRA_UNLOCK_FUN_KEY, unlockFun);
    intent.putExtra(EXTRA_FROM_HOMEPAGE_KEY, fromHomepage);
    intent.putExtra(EXTRA_INDEX_KEY, pageIndex);
    intent.putExtra("EXTRA_STATISTIC_PREFIX", statisticPrefix);
    activity.startActivityForResult(intent, requestCode);
  }

}
