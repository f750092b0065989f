/*
 * Binds a list of promoted-app records to rows of a list adapter. Each row shows the app's title,
 * download count, size and description, an icon decoded from the app's assets, and a star string,
 * and tapping the row opens the store page for the record's package. The constructor keeps the
 * caller's list by reference rather than copying it. getCount, getItem and getView therefore read
 * that list at call time, so changes to it appear once the adapter is notified.
 */
package com.om.meditation.calm.relax.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.alladnetwork.Userbean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter {

    private List<Userbean> appList;
    private LayoutInflater mLayoutInflater = null;
    private Activity mContext;

    /**
     * The activity is the source of the inflater, the assets and the resources, and it launches
     * the store intent when a row is tapped.
     */
    public SettingAdapter(Activity context,
            ArrayList<Userbean> appList) {
        this.mContext = context;
        this.appList = appList;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // This reads the size of the live list, so the list passed to the constructor must not be
        // null.
        return this.appList.size();
    }

    @Override
    public Object getItem(int pos) {
        return appList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the list's order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        CompleteListViewHolder viewHolder;
        // A recycled row arrives with its holder in the tag, so the findViewById lookups in the
        // holder run only when a row is first inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.adapter_setting, null);
            viewHolder = new CompleteListViewHolder(v);
            v.setTag(viewHolder);

        } else
            viewHolder = (CompleteListViewHolder) v.getTag();

        //================ Set OnClickListener ========================
        viewHolder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached again on every bind because a recycled row may have
                // shown another position. The captured position picks the package name that is
                // appended to the store details URL.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appList.get(position).getPackagname())));
            }
        });

        viewHolder.tvAppTitle.setText(appList.get(position).getApptitle());
        viewHolder.tvDownloadNumber.setText(appList.get(position).getAppdownloadnumber());
        viewHolder.tvSizeApp.setText(appList.get(position).getSize());
        viewHolder.tvAboutApp.setText(appList.get(position).getAboutapp());
        // When getAssetsDrawable returns null because the asset is missing or unreadable, the
        // image view is cleared rather than keeping the recycled row's old icon.
        viewHolder.ivAppIcon.setImageDrawable(getAssetsDrawable(mContext, appList.get(position).getIc()));

        // Rates "1" to "4" map to that many asterisks, and any other value, "5" or not, falls
        // through to five. For example, "3" gives "* * *".
        if (appList.get(position).getApprate().equals("1")) {
            viewHolder.tvAppStar.setText("*");
        } else if (appList.get(position).getApprate().equals("2")) {
            viewHolder.tvAppStar.setText("* *");
        } else if (appList.get(position).getApprate().equals("3")) {
            viewHolder.tvAppStar.setText("* * *");
        } else if (appList.get(position).getApprate().equals("4")) {
            viewHolder.tvAppStar.setText("* * * *");
        } else
            viewHolder.tvAppStar.setText("* * * * *");

        return v;
    }

    /**
     * Opens the path relative to the assets folder, decodes it, and wraps the bitmap with the
     * context's resources. Any failure is reported to FirebaseCrash and yields null, and the
     * stream is closed in finally on both paths.
     */
    public Drawable getAssetsDrawable(Context context, String path) {
        InputStream ims = null;
        BitmapDrawable drawable = null;
        try {
            Bitmap mBitmap;
            ims = context.getAssets().open(path);
            mBitmap = BitmapFactory.decodeStream(ims);
            drawable = new BitmapDrawable(context.getResources(), mBitmap);
            return drawable;
        } catch (Exception e) {
            FirebaseCrash.report(e);
        } finally {
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    FirebaseCrash.report(e);
                }
            }
        }
        return null;
    }

    /**
     * Caches a row's child views so each is looked up once per inflated row. Every id it looks up
     * must exist in adapter_setting.
     */
    class CompleteListViewHolder {
        public TextView tvAppTitle, tvAppStar, tvDownloadNumber, tvSizeApp, tvAboutApp;
        RelativeLayout relMain;
        ImageView ivAppIcon;

        public CompleteListViewHolder(View base) {
            this.relMain = (RelativeLayout) base.findViewById(R.id.relMain);
            this.tvAppTitle = (TextView) base.findViewById(R.id.tvAppTitle);
            this.tvAppStar = (TextView) base.findViewById(R.id.tvAppStar);
            this.tvDownloadNumber = (TextView) base.findViewById(R.id.tvDownloadNumber);
            this.tvSizeApp = (TextView) base.findViewById(R.id.tvSizeApp);
            this.tvAboutApp = (TextView) base.findViewById(R.id.tvAboutApp);
            this.ivAppIcon = (ImageView) base.findViewById(R.id.ivApp);
        }
    }
}
