/*
 * A class with no members, so its instances carry no state.
 */
package com.valdavex.location.tracker;

public final class EmptyHolder {}
