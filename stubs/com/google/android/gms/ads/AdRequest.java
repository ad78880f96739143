// Stand-in for the Mobile Ads SDK's AdRequest: carries nothing, since no ad server is asked.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
