/*
 * Setup screen that lists what is still needed and requests location access. onCreateView builds
 * the SetupItemsProvider and the list adapter, and onActivityCreated and onResume rely on both;
 * Android's fragment lifecycle runs onCreateView first. Each resume rebuilds the list from
 * buildItems. Once the list comes back empty, the host activity is told the check is complete, so
 * the host must implement SystemCheckListener.
 */
package com.valdavex.location.tracker;

import android.Manifest;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavex.locationshare.R;

import java.util.ArrayList;

public final class PermissionsFragment extends Fragment {
    private PermissionAdapter adapter;
    private SetupItemsProvider permissionChecker;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Ask only for the permissions that are not granted yet
        ArrayList<String> missingPermissions = new ArrayList<>();
        // Only fine location is checked. requestPermissions runs only when something is missing,
        // on the activity, so the result goes to the activity's callback with request code 1.
        if (!SetupItemsProvider.hasLocationPermission(permissionChecker.activity)) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(permissionChecker.activity,
                    missingPermissions.toArray(new String[missingPermissions.size()]), 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_permissions, container, false);

        RecyclerView permissions = (RecyclerView) v.findViewById(R.id.permissions_view);
        permissionChecker = new SetupItemsProvider(getActivity());
        adapter = new PermissionAdapter();

        permissions.setAdapter(adapter);
        permissions.setLayoutManager(new LinearLayoutManager(getActivity()));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so after the user comes back, for example from a permission
        // prompt, the list shows only what is still pending.
        ArrayList<ViewItem> pendingItems = permissionChecker.buildItems();
        adapter.items = pendingItems;
        adapter.notifyDataSetChanged();

        // An empty list ends setup; the cast throws ClassCastException if the activity does not
        // implement SystemCheckListener.
        if (pendingItems.isEmpty()) {
            ((SystemCheckListener) getActivity()).onSystemCheckComplete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackerApp.getAnalyticsLogger().trackScreen(getActivity(), getClass().getSimpleName());
    }

    /**
     * Implemented by the host activity; onResume calls it when no setup items remain.
     */
    public interface SystemCheckListener {
        void onSystemCheckComplete();
    }

    /**
     * An inner class of this fragment. items is null until the first onResume, and getItemCount
     * reports 0 until then.
     */
    final class PermissionAdapter extends RecyclerView.Adapter<PermissionViewHolder> {
        ArrayList<ViewItem> items;

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_permission_view, parent, false);
            return new PermissionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder viewHolder, int position) {
            ViewItem viewItem = items.get(position);
            viewHolder.icon.setImageResource(viewItem.icon);
            viewHolder.description.setText(viewItem.description);
            viewHolder.title.setText(viewItem.title);
            // Each item supplies its own click listener as action. It is set again on every bind,
            // so a recycled row never keeps an earlier item's handler.
            viewHolder.itemView.setOnClickListener(viewItem.action);
        }
    }

    public static final class PermissionViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView description;

        PermissionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
