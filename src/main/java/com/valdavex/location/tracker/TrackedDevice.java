/*
 * Mutable model of one tracked device, keyed by a final key. It holds the name, location, colour,
 * address and history, plus a photo kept both as a Bitmap and as PNG bytes. DeviceNameParser turns
 * the display name into a ContactLabel through a Lazy holder on getParsedName. The two photo forms
 * are kept in step by the constructor and by setPhoto.
 */
package com.valdavex.location.tracker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class TrackedDevice {

    public Bitmap photo;
    public String displayName;
    public boolean removing;
    public GeoFix location;
    public byte[] photoBytes;
    public LocationPath history;
    public final String key;
    public int color;
    public String address;
    final Lazy<ContactLabel> parsedName = Lazy.of(new DeviceNameParser(this));
    public TrackedDevice(String key, String deviceName, GeoFix fix) {

        // Uses a random color other than 0, with no address and no photo.
        this(key, deviceName, fix, RandomColors.nextColorExcept(0), null, null);

    }

    public TrackedDevice(String key, String deviceName, GeoFix fix, int color, String address, byte[] photoBytes)
    {
        this.key = key;
        this.displayName = deviceName;
        this.location = fix;
        this.address = address;
        this.color = color;
        this.removing = false;
        this.photoBytes = photoBytes;
        // The bitmap is decoded from the bytes, so both forms start in step; null bytes give a
        // null photo.
        this.photo = photoBytes == null ? null : BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);

    }

    // get the parsed name
    public final ContactLabel getParsedName() {
         return parsedName.get();
    }

    // set the photo
    public final void setPhoto(Bitmap photo) {
        byte[] bytes = null;

        this.photo = photo;

        if(photo!=null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 0 here.
            photo.compress(Bitmap.CompressFormat.PNG, 0, baos);
            bytes = baos.toByteArray();
        }
        
        // Passing a null photo also sets photoBytes to null, so both forms stay in step.
        this.photoBytes = bytes;
    }

    public String toString() {
        return this.displayName;
    }
}
