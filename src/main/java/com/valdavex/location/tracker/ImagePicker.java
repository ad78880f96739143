/*
 * A callback through which a screen asks for an image to be picked for a contact key.
 */
package com.valdavex.location.tracker;

/**
 * Starts picking a picture for the contact with the given key.
 */
public interface ImagePicker {
    void pickImage(String key);
}
