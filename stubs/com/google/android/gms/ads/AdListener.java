// Plain ad stand-in (no ad service is rebuilt here): the callbacks that an ad hands to its listener.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has failure and open callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
