/*
 * Carries no settings.
 */
package com.avocarrot.sdk.nativead;

/**
 * Plain stand-in for Avocarrot's native-ad row layout; no ad is ever drawn with it.
 */
public final class ListNativeAdView {

    public static final ListNativeAdView BUILDER = new ListNativeAdView();

    private ListNativeAdView() {
    }
}
