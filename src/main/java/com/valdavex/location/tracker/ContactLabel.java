/*
 * Holds a contact's display name plus a one-letter initial, and prints as the name.
 */
package com.valdavex.location.tracker;

public final class ContactLabel {
    public final String initial;
    public final String name;

    private final String label;

    ContactLabel(String label) {
        // Takes the first character in upper case, so "alice" gives "A"; an empty label gives a
        // null initial.
        this.initial = label.length() > 0 ? label.substring(0, 1).toUpperCase() : null;
        this.name = label;
        this.label = label;
    }

    ContactLabel(String initial, String label) {
        this.initial = initial;
        this.name = label;
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
