// Stand-in for the outside Google sign-in SDK (com.google.android.gms.auth), written for this project; not the real SDK.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public GoogleApiClient(Context context) {
    }
}
