package com.valdavex.location.tracker;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class GsonFactory implements Lazy.Supplier<Gson> {

    static final Lazy.Supplier<Gson> INSTANCE = new GsonFactory();

    private GsonFactory() { }

    @Override
    public final Gson get() {
        GsonBuilder builder = new GsonBuilder();
        // The result is changed and stored back on the builder, which the constructor reads later.
        pk excluder = builder.a.a();
        excluder.e = true;
        builder.a = excluder;
        // Three extra slots hold the date adapters added below.
        List<pb> factories = new ArrayList<>(builder.e.size() + builder.f.size() + 3);
        factories.addAll(builder.e);
        Collections.reverse(factories);
        // This reverses builder.f in place, so the builder itself keeps the reversed order.
        Collections.reverse(builder.f);
        factories.addAll(builder.f);
        String datePattern = builder.h;
        int dateStyle = builder.i;
        int timeStyle = builder.j;
        oh dateAdapter;
        oh timestampAdapter;
        oh sqlDateAdapter;
        // A non-blank pattern wins over the styles; a blank or whitespace-only one falls to the
        // style branch.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateAdapter = new oh(Date.class, datePattern);
            timestampAdapter = new oh(Timestamp.class, datePattern);
            sqlDateAdapter = new oh(java.sql.Date.class, datePattern);
            factories.add(qf.a(Date.class, dateAdapter));
            factories.add(qf.a(Timestamp.class, timestampAdapter));
            factories.add(qf.a(java.sql.Date.class, sqlDateAdapter));
        } else if (dateStyle != 2 && timeStyle != 2) {
            dateAdapter = new oh(Date.class, dateStyle, timeStyle);
            timestampAdapter = new oh(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new oh(java.sql.Date.class, dateStyle, timeStyle);
            factories.add(qf.a(Date.class, dateAdapter));
            factories.add(qf.a(Timestamp.class, timestampAdapter));
            factories.add(qf.a(java.sql.Date.class, sqlDateAdapter));
        }
        return new Gson(builder.a, builder.c, builder.d, builder.g, builder.k, builder.o, builder.m, builder.n,
                builder.p, builder.l, builder.b, factories);
    }
}
