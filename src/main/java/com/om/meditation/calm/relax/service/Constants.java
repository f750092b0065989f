package com.om.meditation.calm.relax.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.om.meditation.calm.relax.android.R;

public class Constants {

    /**
     * The album art of the expanded notification: the app's icon.
     */
    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
    }
}
