package com.pelmero.relaxed;

import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class FragmentTransactionWrapper extends FragmentTransaction{
    public final FragmentTransaction transaction;

    public FragmentTransactionWrapper(FragmentManager fragmentManager){
        this.transaction = fragmentManager.beginTransaction();
    }

    @Override
    public FragmentTransaction add(@IdRes int i, Fragment fragment) {
        addTracked(i, fragment);
        return this;
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String str) {
        addTracked(fragment, str);
        return this;
    }

    @Override
    public FragmentTransaction add(@IdRes int i, Fragment fragment, @Nullable String str) {
        addTracked(i, fragment, str);
        return this;
    }

    @Override
    public FragmentTransaction addSharedElement(View view, String str) {
        addSharedElementTracked(view, str);
        return this;
    }

    @Override
    public FragmentTransactionWrapper addToBackStack(@Nullable String str) {
        transaction.addToBackStack(str);
        return this;
    }

    @Override
    public FragmentTransaction attach(Fragment fragment) {
        attachTracked(fragment);
        return this;
    }

    @Override
    public int commit() {
        return transaction.commit();
    }

    @Override
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }

    @Override
    @Deprecated
    public void commitNow() {
    }

    @Override
    @Deprecated
    public void commitNowAllowingStateLoss() {
    }

    @Override
    public FragmentTransaction detach(Fragment fragment) {
        detachTracked(fragment);
        return this;
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        disallowAddToBackStackTracked();
        return this;
    }

    @Override
    public FragmentTransactionWrapper hide(Fragment fragment) {
        if(null != fragment){
            transaction.hide(fragment);
        }
        return this;
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return transaction.isAddToBackStackAllowed();
    }

    @Override
    public boolean isEmpty() {
        return transaction.isEmpty();
    }

    @Override
    public FragmentTransaction remove(Fragment fragment) {
        removeTracked(fragment);
        return this;
    }

    @Override
    public FragmentTransaction replace(@IdRes int i, Fragment fragment) {
        replaceTracked(i, fragment);
        return this;
    }

    @Override
    public FragmentTransaction replace(@IdRes int i, Fragment fragment, @Nullable String str) {
        replaceTracked(i, fragment, str);
        return this;
    }

    @Override
    public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
        return null;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(@StringRes int i) {
        setBreadCrumbShortTitleTracked(i);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence charSequence) {
        setBreadCrumbShortTitleTracked(charSequence);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(@StringRes int i) {
        setBreadCrumbTitleTracked(i);
        return this;
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence charSequence) {
        setBreadCrumbTitleTracked(charSequence);
        return this;
    }

    @Override
    public FragmentTransaction setCustomAnimations(@AnimRes int i, @AnimRes int i2) {
        setCustomAnimationsTracked(i, i2);
        return this;
    }

    @Override
    public FragmentTransaction setCustomAnimations(@AnimRes int i, @AnimRes int i2, @AnimRes int i3, @AnimRes int i4) {
        setCustomAnimationsTracked(i, i2, i3, i4);
        return this;
    }

    @Override
    @NonNull
    public FragmentTransaction setPrimaryNavigationFragment(@Nullable Fragment fragment) {
        return null;
    }

    @Override
    @NonNull
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return null;
    }

    @Override
    public FragmentTransaction setTransition(int i) {
        setTransitionTracked(i);
        return this;
    }

    @Override
    public FragmentTransaction setTransitionStyle(@StyleRes int i) {
        setTransitionStyleTracked(i);
        return this;
    }

    @Override
    public FragmentTransactionWrapper show(Fragment fragment) {
        VdsAgent.onFragmentShow(transaction, fragment, transaction.show(fragment));
        return this;
    }

    @Override
    @NonNull
    public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
        return null;
    }

    /**
     * fragment 尚未添加时 add，否则 show
     */
    public FragmentTransactionWrapper showOrAdd(@IdRes int containerViewId, @NonNull Fragment fragment){
        if(!fragment.isAdded()){
            addTracked(containerViewId, fragment);
        } else {
            show(fragment);
        }

        return this;
    }

    public FragmentTransactionWrapper addTracked(@IdRes int i, Fragment fragment) {
        VdsAgent.onFragmentTransactionAdd(transaction, i, fragment, transaction.add(i, fragment));
        return this;
    }

    public FragmentTransactionWrapper addTracked(Fragment fragment, String str) {
        VdsAgent.onFragmentTransactionAdd(transaction, fragment, str, transaction.add(fragment, str));
        return this;
    }

    public FragmentTransactionWrapper addTracked(@IdRes int i, Fragment fragment, @Nullable String str) {
        VdsAgent.onFragmentTransactionAdd(transaction, i, fragment, str, transaction.add(i, fragment, str));
        return this;
    }

    public FragmentTransactionWrapper addSharedElementTracked(View view, String str) {
        transaction.addSharedElement(view, str);
        return this;
    }

    public FragmentTransactionWrapper attachTracked(Fragment fragment) {
        VdsAgent.onFragmentAttach(transaction, fragment, transaction.attach(fragment));
        return this;
    }

    public FragmentTransactionWrapper detachTracked(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    public FragmentTransactionWrapper disallowAddToBackStackTracked() {
        transaction.disallowAddToBackStack();
        return this;
    }

    public FragmentTransactionWrapper removeTracked(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    public FragmentTransactionWrapper replaceTracked(@IdRes int i, Fragment fragment) {
        VdsAgent.onFragmentTransactionReplace(transaction, i, fragment, transaction.replace(i, fragment));
        return this;
    }

    public FragmentTransactionWrapper replaceTracked(@IdRes int i, Fragment fragment, @Nullable String str) {
        VdsAgent.onFragmentTransactionReplace(transaction, i, fragment, str, transaction.replace(i, fragment, str));
        return this;
    }

    public FragmentTransactionWrapper setBreadCrumbShortTitleTracked(@StringRes int i) {
        transaction.setBreadCrumbShortTitle(i);
        return this;
    }

    public FragmentTransactionWrapper setBreadCrumbShortTitleTracked(CharSequence charSequence) {
        transaction.setBreadCrumbShortTitle(charSequence);
        return this;
    }

    public FragmentTransactionWrapper setBreadCrumbTitleTracked(@StringRes int i) {
        transaction.setBreadCrumbTitle(i);
        return this;
    }

    public FragmentTransactionWrapper setBreadCrumbTitleTracked(CharSequence charSequence) {
        transaction.setBreadCrumbTitle(charSequence);
        return this;
    }

    public FragmentTransactionWrapper setCustomAnimationsTracked(@AnimRes int i, @AnimRes int i2) {
        transaction.setCustomAnimations(i, i2);
        return this;
    }

    public FragmentTransactionWrapper setCustomAnimationsTracked(@AnimRes int i, @AnimRes int i2, @AnimRes int i3, @AnimRes int i4) {
        transaction.setCustomAnimations(i, i2, i3, i4);
        return this;
    }

    public FragmentTransactionWrapper setTransitionTracked(int i) {
        transaction.setTransition(i);
        return this;
    }

    public FragmentTransactionWrapper setTransitionStyleTracked(@StyleRes int i) {
        transaction.setTransitionStyle(i);
        return this;
    }

    public void commitWithOptionalBackStack() {
        if (isAddToBackStackAllowed()) {
            addToBackStack(null);
            commit();
        } else {
            commit();
        }
    }
}
