/*
 * Supplies a Gson that reads and writes only fields marked with the Expose annotation; unannotated
 * fields are ignored both ways.
 */
package com.valdavex.location.tracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class GsonFactory implements Lazy.Supplier<Gson> {

    static final Lazy.Supplier<Gson> INSTANCE = new GsonFactory();

    private GsonFactory() { }

    @Override
    public final Gson get() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
