/*
 * Adds a top ad banner to the main screen and keeps the map and interface padding in step with it.
 * Two BehaviorSubjects, created in the init padding-provider overrides, publish the banner's
 * current offsets. They start at Padding.NONE and are re-emitted when the banner is shown or
 * hidden and when the configuration changes. onCreateView puts an AdView into the banner
 * container. Once the tutorial is complete, the banner follows the activity's error strip: a
 * visible strip hides the banner, and a hidden strip shows it and requests an ad.
 */
package com.valdavex.glt.tracker.fragments;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.valdavex.location.tracker.LauncherActivity;
import com.valdavex.location.tracker.Padding;
import com.valdavex.locationshare.R;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.Subscriptions;

public class MainFragmentFree extends MainFragment {

    @BindView(R.id.ad_banner_container)
    protected FrameLayout adsContainer;

    private BehaviorSubject<Padding> bannerMapPaddingSubject;
    private BehaviorSubject<Padding> bannerInterfacePaddingSubject;

    private AdView adView;

    private Subscription errorStripSubscription = Subscriptions.unsubscribed();

    /**
     * Padding reserved for the banner: none while the container is GONE, otherwise a dimension
     * resource in the first field and zeros elsewhere. The result depends on the current
     * visibility, so callers must set visibility first.
     */
    private Padding bannerMapPadding() {
        return adsContainer.getVisibility() == View.GONE ? Padding.NONE :
                new Padding(getActivity().getResources().getDimensionPixelOffset(R.dimen.map_top_padding_for_banner), 0, 0, 0);
    }

    private Padding bannerInterfacePadding() {
        return adsContainer.getVisibility() == View.GONE ? Padding.NONE :
                new Padding(getActivity().getResources().getDimensionPixelOffset(R.dimen.interface_top_padding_for_banner), 0, 0, 0);
    }

    /**
     * The banner and the error strip are never shown together. A new ad is requested each time the
     * strip hides, except in a layout editor, where isInEditMode is true.
     */
    private void followErrorStrip() {
        errorStripSubscription = ((LauncherActivity) getActivity()).getErrorStripStateChanges().subscribe((visible) -> {
            adsContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
            if (!visible && !adView.isInEditMode()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
            // Paddings are re-emitted after the visibility change so that subscribers see the
            // banner's new state; the subjects from the init overrides must already exist.
            bannerMapPaddingSubject.onNext(bannerMapPadding());
            bannerInterfacePaddingSubject.onNext(bannerInterfacePadding());
        });

    }

    @Override
    protected void initInterfacePaddingProviders(List<Observable<Padding>> providers) {
        super.initInterfacePaddingProviders(providers);
        // A BehaviorSubject replays its latest value to each new subscriber, so a consumer that
        // joins later still gets the current banner padding, starting from Padding.NONE.
        bannerInterfacePaddingSubject = BehaviorSubject.create(Padding.NONE);
        providers.add(bannerInterfacePaddingSubject.asObservable());
    }

    @Override
    protected void initMapPaddingProviders(List<Observable<Padding>> providers) {
        super.initMapPaddingProviders(providers);
        bannerMapPaddingSubject = BehaviorSubject.create(Padding.NONE);
        providers.add(bannerMapPaddingSubject.asObservable());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-emitted because the padding dimensions may resolve to different values in the new
        // configuration.
        bannerMapPaddingSubject.onNext(bannerMapPadding());
        bannerInterfacePaddingSubject.onNext(bannerInterfacePadding());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout)super.onCreateView(inflater, container, savedInstanceState);

        // The AdView is built only when the base class returned a layout; adsContainer must
        // already be bound here.
        if (null != layout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The status bar height is added only from KitKat on; for example, a 24-pixel status
            // bar with an 8-pixel ad margin gives a top margin of 32.
            int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    getResources().getDimensionPixelOffset(R.dimen.status_bar_height) : 0;
            params.topMargin = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.ad_top_margin);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            adView = new AdView(getActivity());
            adView.setLayoutParams(params);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            adsContainer.addView(adView);
            // Once the tutorial is completed, the banner is shown whenever the error strip is hidden.
            if (isTutorialCompleted()) {
                followErrorStrip();
            }
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        errorStripSubscription.unsubscribe();
        // Destroys the AdView so it stops its work once the view hierarchy is gone.
        adView.destroy();
    }

    @Override
    public void onTutorialCompleted() {
        super.onTutorialCompleted();
        followErrorStrip();
    }
}
