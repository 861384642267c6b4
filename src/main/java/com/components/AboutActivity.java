/*
 * About screen that shows the app's version and links to two privacy pages. initData fills the
 * version label, and click handling dispatches on the view id. The screen registers no presenters,
 * so addPresenters leaves the list unchanged.
 */
package com.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.selvenia.base.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.pelmero.relaxed.ComponentItem;
import com.pelmero.relaxed.VersionUtils;

import java.util.List;

public class AboutActivity extends BaseMvpActivity {


    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // statusBarDarkFont(true) makes the status-bar text and icons dark, and status_bar_view is
        // used as the placeholder under the bar.
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).statusBarDarkFont(true).init();

    }

    @Override
    public void initData() {
        TextView mVersionText = findViewById(R.id.tv_version);
        // current_version is a format string whose single argument is the version name.
        mVersionText.setText(getString(R.string.current_version, VersionUtils.getVersionName(this)));

    }

    @OnClick({R.id.img_back, R.id.container_security_privacy, R.id.container_user_privacy})
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is handled, and ids other than the three
        // listed do nothing.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.container_security_privacy) {
            SecurityPrivacyActivity.launch(this);
        } else if (v.getId() == R.id.container_user_privacy) {
            UserPrivacyActivity.start(this);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void addPresenters(List<ComponentItem> mComponents) {

    }
}
