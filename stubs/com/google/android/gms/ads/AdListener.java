// Stand-in for the outside ads SDK (com.google.android.gms.ads), written for this project; not the real SDK. No ad is ever requested or shown.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
