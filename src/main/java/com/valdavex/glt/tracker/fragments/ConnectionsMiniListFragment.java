/*
 * Shows the contacts as a compact vertical column of icons. onCreateView builds a
 * MiniContactAdapter over the shared ContactTracker, forwards icon selections to the host
 * activity, and subscribes a ConnectionsMiniListSubscriber to the tracker's contact list on the
 * main thread. onDestroyView releases those subscriptions, together with three public ones that
 * can be assigned from outside the class.
 */
package com.valdavex.glt.tracker.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdavex.location.tracker.FixedSizeVerticalLayoutManager;
import com.valdavex.location.tracker.TrackerApp;
import com.valdavex.location.tracker.ContactIconClickAction;
import com.valdavex.location.tracker.ConnectionsMiniListSubscriber;
import com.valdavex.location.tracker.MiniContactAdapter;
import com.valdavex.location.tracker.TrackedDevice;
import com.valdavex.location.tracker.ContactTracker;
import com.valdavex.locationshare.R;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class ConnectionsMiniListFragment extends Fragment {

    /**
     * Public placeholders created already unsubscribed, so onDestroyView can call unsubscribe
     * without a null check whether or not anything was assigned.
     */
    public Subscription contactAddedSubscription = Subscriptions.unsubscribed();
    public Subscription contactRemovedSubscription = Subscriptions.unsubscribed();
    public Subscription contactChangedSubscription = Subscriptions.unsubscribed();
    private Subscription recordClickSubscription = Subscriptions.unsubscribed();
    private Subscription contactsSubscription = Subscriptions.unsubscribed();

    /**
     * The host activity must implement this, because onCreateView casts getActivity() to it and
     * throws ClassCastException otherwise.
     */
    public interface ContactIconClickListener {
        void onContactIconClicked(TrackedDevice device);
    }

    public ContactTracker contactRepository;
    public MiniContactAdapter miniContactListAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mini_list, container, false);
        // This fragment has no view binding; the list is looked up directly and must exist in
        // fragment_mini_list.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.miniListView);
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");
        contactRepository = TrackerApp.getAppComponent().getContactTracker();
        miniContactListAdapter = new MiniContactAdapter(getActivity(), contactRepository, font);
        // Catch clicks on each contact icon
        recordClickSubscription = miniContactListAdapter.observeSelections()
                .subscribe(ContactIconClickAction.create((ContactIconClickListener) getActivity()));
        contactsSubscription = contactRepository.contactList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectionsMiniListSubscriber(this));
        // Lay out the items with a fixed icon size
        int iconPixelSize = getResources().getDimensionPixelSize(R.dimen.button_icon_size);
        // The same pixel size is passed as both size arguments.
        recyclerView.setLayoutManager(new FixedSizeVerticalLayoutManager(getActivity(), iconPixelSize, iconPixelSize));
        recyclerView.setAdapter(miniContactListAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops adapter clicks and list updates from reaching a fragment whose view
        // is gone.
        super.onDestroyView();
        recordClickSubscription.unsubscribe();
        contactsSubscription.unsubscribe();
        contactAddedSubscription.unsubscribe();
        contactRemovedSubscription.unsubscribe();
        contactChangedSubscription.unsubscribe();
    }
}
