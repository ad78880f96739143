/*
 * Zip combiner that returns the zipped emissions as the array it receives, in source order.
 */
package com.valdavex.location.tracker;

import rx.functions.FuncN;

final class ObjectArrayFunc implements FuncN<Object[]> {

    static final FuncN<Object[]> INSTANCE = new ObjectArrayFunc();

    private ObjectArrayFunc() { }

    @Override
    public final Object[] call(Object... emissions) {
        return emissions;
    }
}
