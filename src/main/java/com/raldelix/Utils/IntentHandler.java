/*
 * Starts the activity of the given class from the given context with a plain explicit intent.
 */
package com.raldelix.Utils;

import android.content.Context;
import android.content.Intent;

public class IntentHandler {

    public static void startActivity(Context mContext, Class<?> mClass) {
        mContext.startActivity(new Intent(mContext, mClass));
    }
}
