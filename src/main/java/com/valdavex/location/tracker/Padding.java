/*
 * An immutable set of four pixel insets, with NONE as the shared all-zero value.
 */
package com.valdavex.location.tracker;

/**
 * Space in pixels kept free at each edge of the map or the interface.
 */
public final class Padding {
    public static final Padding NONE = new Padding(0, 0, 0, 0);

    public final int top;
    public final int bottom;
    public final int left;
    public final int right;

    /**
     * The argument order is top, bottom, left, right, unlike the left, top, right, bottom order of
     * Android's own padding calls.
     */
    public Padding(int top, int bottom, int left, int right) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
    }
}
