// Stand-in for the Mobile Ads AdView (com.google.android.gms.ads), an ad service that is not rebuilt: a plain empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
