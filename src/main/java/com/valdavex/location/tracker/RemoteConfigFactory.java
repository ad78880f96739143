/*
 * Supplies the shared Firebase remote config instance after setting its in-app defaults from the
 * remote_config_defaults XML resource, so keys read before any fetch still have values.
 */
package com.valdavex.location.tracker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.valdavex.locationshare.R;

final class RemoteConfigFactory implements Lazy.Supplier<FirebaseRemoteConfig> {

    static final Lazy.Supplier<FirebaseRemoteConfig> INSTANCE = new RemoteConfigFactory();

    private RemoteConfigFactory() { }

    @Override
    public final FirebaseRemoteConfig get() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(R.xml.remote_config_defaults);
        return config;
    }
}
