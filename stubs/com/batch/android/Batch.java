// Stand-in for the Batch push SDK (a push service, not served): a push intent is one that carries
// the "msg" extra.
package com.batch.android;

import android.content.Context;
import android.content.Intent;

public class Batch {
    public static class Push {
        public static boolean shouldDisplayPush(Context context, Intent intent) {
            return intent != null && intent.getStringExtra("msg") != null;
        }
    }
}
