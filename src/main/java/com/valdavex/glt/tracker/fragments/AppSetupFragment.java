/*
 * Shows progress for a setup task chosen from the app update state, then a success view, or an
 * error view with retry. onCreateView binds the views and picks the task: re-registration when no
 * version is stored or it is not above the threshold, otherwise device setup when the version is
 * not current. When neither applies, there is no task and it completes at once. onActivityCreated
 * starts the task on the io scheduler and shows its progress on the main thread. A failure sets
 * setupFailed so a tap can restart it, and onDestroyView unbinds the views and cancels the
 * subscription.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdavex.location.tracker.AppInfo;
import com.valdavex.location.tracker.AppUpdateNotifier;
import com.valdavex.location.tracker.DeviceSetupTask;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.ReRegistrationSetupTask;
import com.valdavex.location.tracker.SetupCompleteRunnable;
import com.valdavex.location.tracker.SetupTask;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.locationshare.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class AppSetupFragment extends Fragment {
    private Unbinder unbinder;

    @BindView(R.id.error_layout)
    protected View errorLayout;
    @BindView(R.id.progress_layout)
    protected View progressLayout;
    @BindView(R.id.progress_text)
    protected TextView progressText;
    @BindView(R.id.success_text)
    protected View completedLayout;
    @BindView(R.id.error_text)
    protected TextView errorTextView;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;

    private SetupTask setupTask;
    private boolean setupFailed;
    /**
     * Starts unsubscribed so onDestroyView can call unsubscribe even when setup never ran.
     */
    private Subscription progressSubscription = Subscriptions.unsubscribed();


    private void showProgress(int progress, boolean animate) {
        Logger.verbose("Showing progress value %d", progress);
        // Delayed emissions can arrive after the fragment is detached, when the views may already
        // be unbound.
        if (!isAdded()) {
            return;
        }
        // The animated setProgress overload exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, animate);
        } else {
            progressBar.setProgress(progress);
        }
    }

    private void startSetup() {
        if (setupTask != null) {
            showProgress(0, false);
            // concatMap delays each progress value by 150 ms while keeping their order. A final 1f
            // is appended after another 150 ms so the bar reaches 100 before the completed layout
            // shows. Values are fractions, so 0.42 becomes 42.
            progressSubscription = setupTask.run(Schedulers.io()).concatMap(progress ->
                    Observable.just(progress).delay(150, TimeUnit.MILLISECONDS)
            ).concatWith(Observable.just(1f).delay(150, TimeUnit.MILLISECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progress -> {
                        showProgress((int) (progress * 100), true);
                    }, error -> {
                        if (!isAdded()) {
                            return;
                        }
                        progressLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTextView.setText(R.string.operation_failed);
                        setupFailed = true;
                        Logger.warn(error, "Error during setup");
                    }, () -> {
                        showCompletedLayout();
                    });
        }
    }

    private void showCompletedLayout() {
        if (!isAdded()) {
            return;
        }
        progressLayout.setVisibility(View.GONE);
        completedLayout.setVisibility(View.VISIBLE);
        // The success view stays visible for 300 ms before SetupCompleteRunnable runs with this
        // fragment.
        completedLayout.postDelayed(new SetupCompleteRunnable(this), 300);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startSetup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        AppUpdateNotifier updateNotifier = TrackerApp.getAppComponent().getAppUpdateNotifier();
        // A missing version or one not above the threshold takes precedence; the current-version
        // check is only reached otherwise.
        if (updateNotifier.hasNoVersion() || !updateNotifier.isAboveThreshold()) {
            setupTask = new ReRegistrationSetupTask(updateNotifier.component,
                    AppInfo.fromContext(updateNotifier.context));
        } else if (!updateNotifier.isCurrentVersion()) {
            setupTask = new DeviceSetupTask(updateNotifier.component,
                    updateNotifier.user.getUuid(),
                    AppInfo.fromContext(updateNotifier.context));
        }
        if (setupTask != null) {
            progressText.setText(setupTask.getTitleRes());
        } else {
            // With no task, the progress text keeps its layout default and the success view shows
            // right away; startSetup later does nothing because setupTask is null.
            Logger.warn("Setup fragment launched without a reason");
            TrackerApp.getAnalyticsLogger().logEvent("setup_launched_needlessly",
                    null);
            showCompletedLayout();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancels pending delayed emissions so no callback touches views after they are unbound.
        progressSubscription.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackerApp.getAnalyticsLogger().trackScreen(getActivity(),
                getClass().getSimpleName());
    }

    @OnClick(R.id.upgrade_content)
    protected void retrySetup() {
        // Acts only after a failure; taps at other times are ignored.
        if (setupFailed) {
            errorLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            startSetup();
            setupFailed = false;
        }
    }

    /**
     * Callback contract with a single method for being told that setup has finished.
     */
    public interface OnSetupCompleteListener {
        void onSetupComplete();
    }
}
