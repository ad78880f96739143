/*
 * Builds an ApiProvider whose base URL is read from the remote config key api_url at get time,
 * together with the component's credentials and Gson.
 */
package com.valdavex.location.tracker;

final class ApiFactory implements Lazy.Supplier<ApiProvider> {

    private final AppComponent component;

    ApiFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final ApiProvider get() {
        String apiUrl = component.getRemoteConfig().remoteConfig.getString("api_url");
        return new ApiProvider(apiUrl, component.credentials.get(), component.gson.get());
    }
}
