/*
 * Wraps the runtime permission request in an Observable. On each subscription it finds the
 * permissions still missing. If any are missing, it asks for them through one view-less fragment
 * that it adds or reuses under a fixed tag. That fragment keeps a single pending callback and
 * folds the grant results into one boolean, which the emitter delivers before completing.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Asks for runtime permissions as an Rx chain. request(...) emits true once every permission is
 * granted, false when one is denied; it asks, when subscribed, through a view-less fragment added
 * to the activity, which receives the answer.
 */
public class PermissionRequester {
    public static final String FRAGMENT_TAG = "PermissionRequester";
    public static final int REQUEST_CODE = 42;

    public final FragmentActivity activity;

    public PermissionRequester(Activity activity) {
        // The cast throws ClassCastException for an activity that is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public RxChainBuilder<Boolean> request(final String... permissions) {
        // Observable.create defers the work, so nothing is checked or asked until someone
        // subscribes, and each subscription does it again.
        return new RxChainBuilder<>(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // Example: asking for camera and storage when both are already granted emits true
                // and completes without showing any dialog.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                requestFragment().request(missing.toArray(new String[0]), new RequestFragment.Callback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(granted);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }));
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow adds the fragment at once, so the next lookup by tag finds it. Allowing
            // state loss lets this run even after the activity has saved its state.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Holds the pending request and hands the activity's answer to its callback.
     */
    public static class RequestFragment extends Fragment {
        public interface Callback {
            void onResult(boolean granted);
        }

        public Callback callback;

        public void request(String[] permissions, Callback callback) {
            // A second request made before the answer arrives replaces the callback, so only the
            // latest subscriber hears the result.
            this.callback = callback;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Answers under another request code, or with no pending callback, are ignored.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // An empty result array, as for a cancelled request, counts as denied. Otherwise a
            // single denial makes the result false; for example, granted plus denied gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The callback is cleared before it is called, so a repeated answer cannot reach the
            // same subscriber twice.
            Callback pending = callback;
            callback = null;
            pending.onResult(granted);
        }
    }
}
