// Stand-in for AdColony's banner view: a plain placeholder banner.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows fixed placeholder text instead of a fetched AdColony ad.
 */
public class AdColonyAdView extends TextView {
    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
        setText("Ad · AdColony");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFB74D);
    }

    public boolean destroy() {
        return true;
    }
}
