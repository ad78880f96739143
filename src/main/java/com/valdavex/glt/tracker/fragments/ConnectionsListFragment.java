/*
 * Shows the user's contacts in a scrolling list, lets them give a contact an avatar from a picked
 * photo, and fetches a shareable connection link from the server. onCreateView wires it all up.
 * The shared ContactTracker's contactList stream feeds both the adapter's subscriber and the
 * empty-list toggle, row selections go to the host activity, and the activity's error-strip
 * changes are followed. Avatar picking is split in two: pickImage remembers the contact key and
 * opens the gallery with request code 1, and onActivityResult decodes, crops and masks the image
 * before handing it to the tracker. The key survives recreation through the saved state,
 * subscriptions opened in onCreateView are released in onDestroyView, and the 30-second refresh
 * runs only between onStart and onStop.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdavex.location.tracker.LauncherActivity;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.AccountApi;
import com.valdavex.location.tracker.ContactClickAction;
import com.valdavex.location.tracker.ConnectionsListSubscriber;
import com.valdavex.location.tracker.MenuToggleAction;
import com.valdavex.location.tracker.RefreshAction;
import com.valdavex.location.tracker.ContactListAdapter;
import com.valdavex.location.tracker.ImagePicker;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.AppComponent;
import com.valdavex.location.tracker.TrackedDevice;
import com.valdavex.location.tracker.ContactTracker;
import com.valdavex.locationshare.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class ConnectionsListFragment extends Fragment implements ImagePicker {
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.empty_text)
    protected View emptyListText;
    @BindView(R.id.loading_link_progress)
    protected View loadingLinkProgress;
    @BindView(R.id.button_share_link)
    protected Button shareLinkButton;

    /**
     * Each subscription starts as an already-unsubscribed placeholder, so onStop and onDestroyView
     * can call unsubscribe on it even when the matching subscribe never ran.
     */
    private Subscription refreshSubscription = Subscriptions.unsubscribed();
    private Subscription recordClickSubscription = Subscriptions.unsubscribed();
    private Subscription errorStripSubscription = Subscriptions.unsubscribed();
    private Subscription contactsSubscription = Subscriptions.unsubscribed();
    /**
     * Public and writable from outside the class; whatever is stored in these three is
     * unsubscribed in onDestroyView.
     */
    public Subscription contactAddedSubscription = Subscriptions.unsubscribed();
    public Subscription contactRemovedSubscription = Subscriptions.unsubscribed();
    public Subscription contactChangedSubscription = Subscriptions.unsubscribed();

    private Unbinder unbinder;
    private AccountApi connectionLinkService;
    public ContactTracker contactRepository;
    public ContactListAdapter contactListAdapter;
    /**
     * Edge length in pixels of a finished avatar, read from resources in onCreateView and also
     * used to choose the decode sample size.
     */
    private int avatarSize;
    /**
     * Key of the contact whose avatar is being picked; set by pickImage, saved under "contact_key"
     * across recreation, and cleared once a result for request code 1 arrives.
     */
    private String selectedContactKey;

    /**
     * The host activity must implement this, because onCreateView casts getActivity() to it and a
     * host that does not will throw ClassCastException.
     */
    public interface ContactRecordClickListener {
        void onContactRecordClicked(TrackedDevice device);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        ContactRecordClickListener contactRecordClickListener = (ContactRecordClickListener)getActivity();
        avatarSize = getResources().getDimensionPixelSize(R.dimen.icon_lg_size);
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
        AppComponent appComponent = TrackerApp.getAppComponent();
        connectionLinkService = appComponent.getApi().accountApi();
        contactRepository = appComponent.getContactTracker();
        // The fragment is passed as the adapter's ImagePicker, so list rows can start the avatar
        // flow through pickImage.
        contactListAdapter = new ContactListAdapter(getActivity(), font, this);
        // Catch clicks on each contact record
        recordClickSubscription = contactListAdapter.observeSelections().subscribe(ContactClickAction.create(contactRecordClickListener));
        // First of two subscriptions to the same contact list stream; observeContactListVisibility
        // adds the second one for the empty-state toggle.
        contactsSubscription = contactRepository.contactList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionsListSubscriber(this));
        // The host must also be a LauncherActivity, since its error-strip stream is read here.
        errorStripSubscription = ((LauncherActivity)getActivity()).getErrorStripStateChanges()
                .subscribe(new MenuToggleAction(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(contactListAdapter);
        observeContactListVisibility();
        return view;
    }

    /**
     * When the emitted list has zero devices, the empty text is shown and the list is hidden, and
     * the reverse otherwise. isAdded skips emissions that arrive after the fragment has left its
     * activity, and errors are only logged, leaving visibility as it was.
     */
    public final void observeContactListVisibility() {
        contactRepository.contactList.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        devices -> {
                            if (isAdded()) {
                                emptyListText.setVisibility(devices.size() > 0 ? View.GONE : View.VISIBLE);
                                recyclerView.setVisibility(devices.size() == 0 ? View.GONE : View.VISIBLE);
                            }
                        }, (error) -> Logger.error(error, "Failed to load contact list")
                );
    }

    @Override
    public void pickImage(String key) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // Request code 1 must match the case handled in onActivityResult.
        startActivityForResult(photoPickerIntent, 1);
        // Stored so that onActivityResult, which runs later, knows which contact the picked image
        // belongs to.
        selectedContactKey = key;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the key saved in onSaveInstanceState, so a result that arrives after the
        // fragment was recreated still reaches the right contact.
        if (savedInstanceState != null) {
            selectedContactKey = savedInstanceState.getString("contact_key");
        }
    }

    @Override
    public void onActivityResult(final int reqCode, final int resultCode, final Intent result) {
        super.onActivityResult(reqCode, resultCode, result);
        Logger.log("OnActivityResult");
        switch (reqCode) {
            case 1:
                // A cancelled pick, a missing intent or a lost contact key sets no avatar, but the
                // key is still cleared below.
                if (resultCode == Activity.RESULT_OK && result != null && selectedContactKey != null) {
                    try {
                        Logger.log("Selected image URI is %s", result.getData().toString());
                        Uri selectedImage = result.getData();
                        ContentResolver resolver = getActivity().getContentResolver();
                        Bitmap circularBitmap = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first pass reads only the dimensions without allocating pixels; the
                        // stream is closed and reopened for the real decode because the first read
                        // consumed it.
                        options.inJustDecodeBounds = true;
                        try (InputStream bounds = resolver.openInputStream(selectedImage)) {
                            BitmapFactory.decodeStream(bounds, null, options);
                        }
                        // BitmapFactory reports -1 for both sizes when it cannot decode the
                        // stream; circularBitmap then stays null and no avatar is saved.
                        if (options.outWidth != -1 && options.outHeight != -1) {
                            // The shorter side of the image, which bounds the largest centered
                            // square.
                            int originalSize = (options.outHeight > options.outWidth) ? options.outWidth : options.outHeight;
                            options.inJustDecodeBounds = false;
                            // Downsamples by shorter side divided by avatar size using integer
                            // division: a 3000x2000 photo with a 200-pixel avatar gives 2000 / 200
                            // = 10. The decoder may round this down to a power of two, and a
                            // result of 0 or 1 decodes at full size.
                            options.inSampleSize = originalSize / avatarSize;
                            Bitmap source;
                            try (InputStream image = resolver.openInputStream(selectedImage)) {
                                source = BitmapFactory.decodeStream(image, null, options);
                            }
                            // Crop the centered square, then scale it to the avatar size
                            int squareSize = Math.min(source.getWidth(), source.getHeight());
                            int cropTop;
                            int cropLeft;
                            // For a 600x800 portrait image squareSize is 600 and cropTop is (800 -
                            // 600) / 2 = 100, so 100 rows are dropped at top and bottom; a
                            // landscape or square image is trimmed at the sides instead.
                            if (source.getHeight() > source.getWidth()) {
                                cropTop = (source.getHeight() - squareSize) / 2;
                                cropLeft = 0;
                            } else {
                                cropLeft = (source.getWidth() - squareSize) / 2;
                                cropTop = 0;
                            }
                            // Filtered scaling brings the square to exactly avatarSize on each
                            // side, whatever size the sampled decode produced.
                            Bitmap croppedBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(source, cropLeft, cropTop, squareSize, squareSize),
                                    avatarSize, avatarSize, true);
                            // ARGB_8888 carries an alpha channel, so the corners outside the
                            // circle can be transparent.
                            circularBitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(circularBitmap);
                            final Paint paint = new Paint();
                            final Rect rect = new Rect(0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight());
                            paint.setAntiAlias(true);
                            // The canvas is cleared to fully transparent, then an opaque circle
                            // inscribed in the square is drawn.
                            canvas.drawARGB(0, 0, 0, 0);
                            canvas.drawCircle(croppedBitmap.getWidth() / 2, croppedBitmap.getHeight() / 2, croppedBitmap.getWidth() / 2, paint);
                            // SRC_IN keeps the photo's pixels only where the circle was drawn,
                            // which gives a round avatar with transparent corners.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            canvas.drawBitmap(croppedBitmap, rect, rect, paint);
                        }
                        if (circularBitmap != null) {
                            Logger.log("Image selected for %s", selectedContactKey);
                            // Hands the finished bitmap to the shared tracker under the remembered
                            // contact key.
                            contactRepository.updateAvatar(selectedContactKey, circularBitmap);
                        }
                    } catch (IOException ex) {
                        Logger.error(ex, "Unable to decode selected image");
                    }
                }
                // Cleared after every request-code-1 result, successful or not, so a later result
                // cannot be applied to a stale contact.
                selectedContactKey = null;
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.overlay_button_back)
    protected void onBackButtonClick() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved so a pick in progress survives recreation; the value is null when no pick is
        // pending.
        outState.putString("contact_key", selectedContactKey);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.button_share_link)
    protected void onShareButtonClick() {
        TrackerApp.getAnalyticsLogger().logEvent("share_link_click", null);
        // Flow summary: Show loading indicator, call server for URL, start activity with result URL. At the end, reset button and remove loading indicator
        final String chooserTitle = getString(R.string.share_window_title);
        final String shareTitle = getString(R.string.share_title);
        // Disabled while the request is in flight, so a second tap cannot start a parallel
        // request.
        shareLinkButton.setEnabled(false);
        loadingLinkProgress.setVisibility(View.VISIBLE);
        shareLinkButton.setText(R.string.init_progress);
        // The network call runs on the io scheduler and its result is delivered on the main
        // thread, where views and startActivity can be used.
        connectionLinkService.getConnectionLink()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectLinkUrl ->
                {
                    // Skips the response if the fragment was detached meanwhile, since getString
                    // and startActivity need an attached fragment.
                    if (isAdded()) {
                        String shareMessage = getString(R.string.share_text, connectLinkUrl);
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(sendIntent, chooserTitle));
                        // The button comes back 3 seconds after the chooser opens rather than at
                        // once; the delayed action checks isAdded again because the fragment may
                        // be gone by then.
                        loadingLinkProgress.postDelayed(() -> { if (isAdded()) { resetShareButton(); }}, 3000);
                    }
                },
                error -> {
                    // On failure the button is restored at once and a long toast reports the
                    // error.
                    if (isAdded()) {
                        Logger.error(error, "Failed to get connection link from server");
                        resetShareButton();
                        String errorMessage = getString(R.string.generate_link_error);
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void resetShareButton() {
        loadingLinkProgress.setVisibility(View.INVISIBLE);
        shareLinkButton.setText(R.string.share_connection_link);
        shareLinkButton.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, which clears the bound fields; the subscriptions are released
        // next, so no further emissions reach this fragment's view code.
        unbinder.unbind();
        recordClickSubscription.unsubscribe();
        errorStripSubscription.unsubscribe();
        contactsSubscription.unsubscribe();
        contactAddedSubscription.unsubscribe();
        contactRemovedSubscription.unsubscribe();
        contactChangedSubscription.unsubscribe();
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackerApp.getAnalyticsLogger().trackScreen(getActivity(), getClass().getSimpleName());
        // Ticks every 30 seconds, the first after 30 seconds, and runs RefreshAction on the main
        // thread. Started here and stopped in onStop, so refreshing happens only while the
        // fragment is started.
        refreshSubscription = Observable.interval(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RefreshAction(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        refreshSubscription.unsubscribe();
    }
}
