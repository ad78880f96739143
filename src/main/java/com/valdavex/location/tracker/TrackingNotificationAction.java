/*
 * Rebuilds the tracking service's foreground notification each time a new list of tracked contacts
 * arrives. It keeps only the pending contact keys found in that list and maps them to names. It
 * then picks one of four messages in priority order: sharing off, location off, permission
 * missing, or actively observed. Each branch opens a different screen when tapped, and all
 * branches reuse foreground id 999, so each call replaces the previous notification.
 */
package com.valdavex.location.tracker;

import android.app.Notification;

import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;
import com.valdavex.locationshare.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import rx.functions.Action1;

public final class TrackingNotificationAction implements Action1<TrackedDeviceList> {

	private final RealTimeLocationTrackingService service;

	public TrackingNotificationAction(RealTimeLocationTrackingService service) {
		this.service = service;
	}

	@Override
	public final void call(TrackedDeviceList contacts) {

		// Raw types are used here, and keys must hold Strings because the name lookup casts each
		// key.
		final List keys = service.pendingContactKeys;
		// A pending key survives only if the received contact list contains it.
		final Condition<String> isTracked = contacts::containsKey;
		FilteredCollections.Filtered filtered;

		// an already filtered collection gets both conditions combined instead of being wrapped again
		if ((Object) keys instanceof FilteredCollections.Filtered) {

			// Reuses the earlier source and requires both the earlier condition and the new
			// tracked check.
			final FilteredCollections.Filtered previous = (FilteredCollections.Filtered) (Object) keys;
			final Collection source = previous.source;
			final List conditions = Arrays.asList(new Condition[]{Checks.notNull(previous.condition), Checks.notNull(isTracked)});
			final Conditions.AllOf combined = new Conditions.AllOf<>(conditions, (byte) 0);
			filtered = new FilteredCollections.Filtered<>(source, combined);
		} else {

			final Collection source = Checks.notNull(keys);
			final Condition condition = Checks.notNull(isTracked);
			filtered = new FilteredCollections.Filtered<>(source, condition);
		}

		// Each surviving key becomes a display name looked up in the received contacts.
		final List contactNames = ListCopier.map(ListCopier.copy(filtered), key -> RealTimeLocationTrackingService.getContactName(contacts, (String) key));

		// Because the checks run in priority order, a user with sharing off is told only to turn
		// sharing on, even if location is also off.
		if (!service.sharingState.isEnabled()) {

			// The joined names come first, followed by a space and the hint to turn on sharing.
			final String plural = service.joinContactNames(contactNames, R.string.real_time_location_request_by_one, R.string.real_time_location_request_by_many) + " " + service.getString(R.string.turn_on_sharing);

			// All four builders share the same icon and the live_tracking argument. Only the
			// title, text and tap target differ between branches.
			final Notifications.Builder builder = new Notifications.Builder(service, "live_tracking")
					.setSmallIcon(R.drawable.ic_sharing_enabled)
					.setContentTitle(service.getString(R.string.real_time_location_request))
					.setContentText(plural)
					.setStyle(new Notifications.ExpandedText().bigText(plural));

			// A tap opens the preferences screen.
			builder.contentIntent = service.pendingIntents.preferencesIntent();

			final Notification notification = builder.build();
			// Posting under the same id 999 replaces any earlier foreground notification instead
			// of adding another one.
			service.startForeground(999, notification);
		} else if (!service.isLocationEnabled()) {

			final String plural = service.joinContactNames(contactNames, R.string.real_time_location_request_by_one, R.string.real_time_location_request_by_many) + " " + service.getString(R.string.turn_on_location);

			final Notifications.Builder builder = new Notifications.Builder(service, "live_tracking")
					.setSmallIcon(R.drawable.ic_sharing_enabled)
					.setContentTitle(service.getString(R.string.real_time_location_request))
					.setContentText(plural)
					.setStyle(new Notifications.ExpandedText().bigText(plural));

			// A tap opens the system location settings.
			builder.contentIntent = service.pendingIntents.locationSettingsIntent();

			final Notification notification = builder.build();
			service.startForeground(999, notification);
		} else if (!SetupItemsProvider.hasLocationPermission(service)) {

			// Reached only when both sharing and location are on, so the permission message never
			// hides the earlier two messages.
			final String plural = service.joinContactNames(contactNames, R.string.real_time_location_request_by_one, R.string.real_time_location_request_by_many) + " " + service.getString(R.string.location_permission_required);

			// In this branch the title itself names the missing permission.
			final Notifications.Builder builder = new Notifications.Builder(service, "live_tracking")
					.setSmallIcon(R.drawable.ic_sharing_enabled)
					.setContentTitle(service.getString(R.string.location_permission_required))
					.setContentText(plural)
					.setStyle(new Notifications.ExpandedText().bigText(plural));

			// A tap opens the app's system settings page.
			builder.contentIntent = service.pendingIntents.appSettingsIntent();

			final Notification notification = builder.build();
			service.startForeground(999, notification);
		} else {

			// No hint is appended here, and the text only names who is observing.
			final String plural = service.joinContactNames(contactNames, R.string.real_time_location_is_observed_by_one, R.string.real_time_location_is_observed_by_many);

			final Notifications.Builder builder = new Notifications.Builder(service, "live_tracking")
					.setSmallIcon(R.drawable.ic_sharing_enabled)
					.setContentTitle(service.getString(R.string.real_time_location_is_observed))
					.setContentText(plural)
					.setStyle(new Notifications.ExpandedText().bigText(plural));

			// A tap launches the app.
			builder.contentIntent = service.pendingIntents.launchIntent();

			final Notification notification = builder.build();
			service.startForeground(999, notification);
		}
	}
}
