/*
 * Central state holder for tracked contacts: it builds one cached, lazily loaded contact list from
 * the device repository, with each contact's stored history attached. Its mutating methods edit
 * that shared list and its contacts in place, persist changes on a single storage thread and
 * publish an event on one of five subjects. A location change starts reverse geocoding on a
 * dedicated thread, and the result comes back on the main thread as an address update. The helper
 * callbacks in this package receive the cached list and call back into these methods.
 */
package com.valdavex.location.tracker;

import android.graphics.Bitmap;

import java.util.Locale;
import java.util.concurrent.Executors;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public final class ContactTracker {

    /**
     * A single-thread executor makes geocoding requests run one at a time, off the main thread.
     */
    private final Scheduler geocodeScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * A shared single-thread scheduler, so repository and history writes are applied in the order
     * they are submitted.
     */
    final Scheduler storageScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Network and geocoding results are observed here before they touch the shared list and its
     * contacts.
     */
    public final Scheduler mainScheduler = AndroidSchedulers.mainThread();

    /**
     * Subjects are hot, so only subscribers already present when onNext runs get an event; each
     * item carries the contact and its list position.
     */
    public final PublishSubject<SimpleTrackedItem> addedEvents = PublishSubject.create();
    public final PublishSubject<DeviceItem> removedEvents = PublishSubject.create();
    public final PublishSubject<IndexedTrackedItem> changeEvents = PublishSubject.create();
    public final PublishSubject<MarkedTrackedItem> locationEvents = PublishSubject.create();
    public final PublishSubject<TimedTrackedItem> lookupEvents = PublishSubject.create();

    final HistoryDao historySource;
    private final GeocoderHolder geocoder;
    private final DeviceDao repository;
    public final Observable<TrackedDeviceList> contactList;
    public final ContactApi apiClient;
    final LocationHistoryApi historyApi;
    final AppPreferences authStore;

    public ContactTracker(DeviceDao repository, HistoryDao historySource, GeocoderHolder geocoder, AppPreferences authStore, ContactApi apiClient, LocationHistoryApi historyApi) {
        this.historySource = historySource;
        this.geocoder = geocoder;
        this.repository = repository;
        this.apiClient = apiClient;
        this.historyApi = historyApi;
        this.authStore = authStore;

        // Built once: cache() runs the repository read and history loading on the first
        // subscription only, and every later subscriber, including each notify and lookup, gets
        // the same TrackedDeviceList instance, which the methods below mutate. toList emits only
        // after the repository stream completes, and an empty repository gives an empty list.
        contactList = this.repository.getAll()
                .subscribeOn(storageScheduler)
                .doOnNext(ContactsCountLogger.INSTANCE)
                .flatMap(Observable::from)
                .flatMap(new ContactHistoryMapper(this))
                .toList()
                .map(TrackedDeviceList::new)
                .cache();
    }

    /**
     * Subscribes ContactsLoadSubscriber on each subscription; items are dropped and only
     * completion or error is reported, while BUFFER holds items that arrive before downstream
     * requests them.
     */
    public final Completable loadContacts() {
        return Observable
                .create(new ContactsLoadSubscriber(this), Emitter.BackpressureMode.BUFFER)
                .toCompletable();
    }

    /**
     * Reverse-geocodes the contact's current location and stores the first address line; an unset
     * location does nothing. If the lookup fails, or returns no address so that first() signals an
     * error, the error handler sets the address to null.
     */
    private void geocodeAddress(final TrackedDevice contact) {
        final GeoFix location = contact.location;
        if (!location.isUnset()) {
            // subscribeOn puts the lookup on the geocode thread, and observeOn brings the result
            // back to the main thread before updateAddress changes the contact.
            AddressLookup.getAddresses(geocoder.locator.context, Locale.getDefault(), location.latitude, location.longitude)
                    .flatMap(Observable::from)
                    .map(AddressLineFunction.INSTANCE)
                    .first()
                    .subscribeOn(geocodeScheduler)
                    .doOnNext(new AddressLoadedLogger(contact))
                    .doOnError(AddressLoadFailureLogger.INSTANCE)
                    .observeOn(mainScheduler)
                    .subscribe(adr -> updateAddress(contact, (String) adr), new AddressClearAction(this, contact));
        }
    }

    /**
     * The returned observable is cold: each subscription runs LocationBatchSubscriber again, which
     * converts incoming contacts and pairs them with the cached list.
     */
    public final Observable<TrackedDevice> trackLocations(final Observable<Contact> contacts) {
        return Observable
                .create(new LocationBatchSubscriber(this, contacts), Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Fire-and-forget write on the storage thread; callers go on without waiting for it.
     */
    final void saveContact(TrackedDevice contact) {
        repository
                .update(contact)
                .subscribeOn(storageScheduler)
                .subscribe();
    }

    /**
     * changeCode is carried in the event: 1 title, 2 location, 3 address, 6 history, 7
     * visibility. The position comes from the cached list when the event is sent.
     */
    final void notifyChanged(TrackedDevice contact, int changeCode) {
        // If the list has not loaded yet, this subscription starts the load, and the event is sent
        // once the list arrives.
        contactList.subscribe(new ContactStateAction(this, contact, changeCode), ContactChangeErrorLogger.INSTANCE);
    }

    /**
     * Skips null contacts and fixes that isSameAs reports as equal. Otherwise it stores the fix,
     * persists the contact, publishes code 2 and then starts geocoding, so the address change
     * arrives later as a separate code 3 event.
     */
    final void updateLocation(TrackedDevice contact, GeoFix loc) {
        if (contact == null) {
            Logger.warn("Attempted to change location for non existent contact");
            return;
        }

        if (contact.location.isSameAs(loc)) {
            Logger.info("Contact location has not changed for %s, is it because of real time tracking?", contact.getParsedName().name);
            return;
        }

        contact.location = loc;
        saveContact(contact);
        notifyChanged(contact, 2);

        geocodeAddress(contact);
    }

    /**
     * A stored null with new non-null text, or the reverse, counts as a change; two non-null
     * values are compared with equals.
     */
    final void updateAddress(TrackedDevice contact, String addressText) {
        if (contact == null) {
            Logger.warn("Trying to set address for non existent contact");
            return;
        }

        // && binds tighter than ||, so the first clause is the case where both values are null.
        if (contact.address == null && addressText == null || (contact.address != null && contact.address.equals(addressText))) {
            Logger.debug("Contact address has not changed");
            return;
        }

        contact.address = addressText;
        saveContact(contact);
        notifyChanged(contact, 3);
    }

    /**
     * The removing flag is only changed in memory, with no storage write, and is announced with
     * code 7.
     */
    final void updateVisibility(TrackedDevice contact, boolean hidden) {
        if (contact == null) {
            Logger.warn("Attempted to change color for non existent contact");
            return;
        }

        if (contact.removing == hidden) {
            Logger.warn("Contact being removed has not changed");
            return;
        }

        contact.removing = hidden;
        notifyChanged(contact, 7);
    }

    /**
     * Rejects a duplicate key before changing anything. The device is added to both the ordered
     * list and the key map, which must stay in step, and it gets a new empty history that replaces
     * any history it had.
     */
    final void addContact(TrackedDeviceList currentList, TrackedDevice entity) {
        if (currentList.containsKey(entity.key)) {
            Logger.warn("Can't add. Contact is already in the list");
            return;
        }

        currentList.devices.add(entity);
        currentList.devicesByKey.put(entity.key, entity);
        entity.history = new LocationPath();

        repository
                .insert(entity)
                .subscribeOn(storageScheduler)
                .subscribe();

        // The new device is last, so its position is size minus one; for example, a list of 3
        // after insertion gives index 2.
        addedEvents.onNext(new SimpleTrackedItem(entity, currentList.size() - 1));

        geocodeAddress(entity);
    }

    /**
     * Loads or reuses the cached list and, on the main thread, applies the image to the contact
     * with this key through ContactImageUpdater.
     */
    public final void updateAvatar(final String key, final Bitmap image) {
        contactList
                .observeOn(mainScheduler)
                .subscribe(new ContactImageUpdater(this, key, image), ContactListErrorAction.INSTANCE);
    }

    final void removeContact(TrackedDeviceList currentContacts, TrackedDevice contact) {
        if (contact == null) {
            Logger.warn("Can't remove. Contact is not in the list");
            return;
        }

        // The index is captured before removal so the event reports where the contact was; once
        // the contact is removed, indexOf can no longer find it.
        final int index = currentContacts.indexOf(contact);
        // The list and the key map are both updated so they stay consistent.
        currentContacts.devices.remove(contact);
        currentContacts.devicesByKey.remove(contact.key);

        repository
                .delete(contact)
                .subscribeOn(storageScheduler)
                .subscribe();

        removedEvents.onNext(new DeviceItem(contact, index));
    }

    /**
     * Unchecked exception that carries the contact it concerns.
     */
    public static final class ContactException extends RuntimeException {
        public final TrackedDevice contact;

        ContactException(TrackedDevice device) {
            this.contact = device;
        }
    }
}
