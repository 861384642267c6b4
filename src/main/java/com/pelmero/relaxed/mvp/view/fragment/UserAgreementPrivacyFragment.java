/*
 * Shows a consent dialog that the user can leave only by ticking the checkbox and then tapping
 * agree, or by pressing back, which closes the host activity. The binding class fills the view
 * fields and sends all four text-view clicks to onViewClicked, and initListeners keeps the agreed
 * flag and the agree button's look in step with the checkbox. Agreeing stores the choice, posts a
 * true UserAgreeEvent and dismisses the dialog. Disagreeing warns and posts a false event, but the
 * dialog stays open. Every action logs an analytics event tagged "firstin" or "UnFirstin".
 */
package com.pelmero.relaxed.mvp.view.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.components.SecurityPrivacyActivity;
import com.components.UserPrivacyActivity;
import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.UserAgreeEvent;

public class UserAgreementPrivacyFragment extends BaseDialogFragment {
    @BindView(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_disagreement)
    TextView tvDisAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.cb_check)
    CheckBox mCbCheck;
    /**
     * Mirrors the checkbox state and starts false, so tapping agree before ticking the box only
     * shows the prompt toast.
     */
    private boolean agreed;

    /**
     * Returns a new fragment with no arguments set.
     */
    public static UserAgreementPrivacyFragment newInstance(final boolean onlyRead) {
        return new UserAgreementPrivacyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_agreement_privacy;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The tag is chosen by isFirstShowClass(): true gives "firstin", false gives "UnFirstin".
        Analytics.onEvent("UAPPShow", new String[]{"ifFirst", isFirstShowClass() ? "firstin" : "UnFirstin"});
        // Touching outside and the cancel path are both turned off, so the dialog does not close
        // on its own.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning true consumes the back key, so the non-cancelable dialog never handles it and
        // the host activity finishes instead; returning false passes every other key through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.tv_user_agreement, R.id.tv_privacy, R.id.tv_disagreement, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                // Opens the agreement page on top and leaves this dialog in place, so the user
                // returns to it afterwards.
                UserPrivacyActivity.start(getActivity());
                Analytics.onEvent("UAPPUserAgreement", new String[]{"ifFirst", isFirstShow(R.id.tv_user_agreement) ? "firstin" : "UnFirstin"});
                break;
            case R.id.tv_privacy:
                SecurityPrivacyActivity.launch(getActivity());
                Analytics.onEvent("UAPPPrivacyPolicy", new String[]{"ifFirst", isFirstShow(R.id.tv_privacy) ? "firstin" : "UnFirstin"});
                break;
            case R.id.tv_disagreement: {
                Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.warn_user_agreement), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                // Posts a refusal while the dialog stays open, so the user can still tick the box
                // and agree later.
                ActionDispatcher.getInstance().post(new UserAgreeEvent(false));
                Analytics.onEvent("UAPPDisagree", new String[]{"ifFirst", isFirstShow(R.id.tv_disagreement) ? "firstin" : "UnFirstin"});
                break;
            }
            case R.id.tv_agreement:
                if (agreed) {
                    // The choice is stored first, then the event is posted, then the dialog is
                    // dismissed.
                    AppPrefs.setAgreePrivacyAgreement("Agree");
                    ActionDispatcher.getInstance().post(new UserAgreeEvent(true));
                    Analytics.onEvent("UAPPConfirm", new String[]{"ifFirst", isFirstShow(R.id.tv_agreement) ? "firstin" : "UnFirstin"});
                    // Unlike dismiss(), this does not throw if the host's state has already been
                    // saved.
                    dismissAllowingStateLoss();
                } else {
                    // Shows a fixed prompt and leaves the dialog open; nothing is stored or
                    // posted.
                    Toast toast = Toast.makeText(getContext(), "请确认已阅读《用户协议》及《隐私政策》", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners(View view) {
        mCbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the change to the GrowingIO SDK's click tracking before the fragment
                // handles it.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                agreed = isChecked;
                // Checked gives white text on the checked shape, and unchecked gives grey text on
                // the grey shape, so the agree button looks enabled only when it will act.
                tvAgreement.setTextColor(Color.parseColor(isChecked ? "#FFFFFF" : "#c1c1c1"));
                tvAgreement.setBackground(getActivity().getResources().getDrawable(isChecked ? R.drawable.shape_rect_check : R.drawable.shape_rect_little_gray));
            }
        });
    }

}
