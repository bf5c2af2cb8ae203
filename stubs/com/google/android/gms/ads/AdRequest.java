// Stand-in for Google Mobile Ads' AdRequest: no ad network here, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        // Test devices matter only to a real ad network; the placeholder ads ignore them.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
