/*
 * Runs Robolectric tests over the settings screen's app list. The activity should show one shipped
 * app whose row opens its Play Store page. AppUtils.parseWebsitejson should stop at the first
 * entry missing a key and keep the entries before it. SettingAdapter should turn a rate string
 * into a row of stars.
 */
package com.om.meditation.calm.relax.android.test;

import static com.om.meditation.calm.relax.android.test.AppHost.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.om.meditation.calm.relax.adapter.SettingAdapter;
import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.alladnetwork.AppUtils;
import com.om.meditation.calm.relax.android.test.alladnetwork.Userbean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {
    /**
     * Gives each test a fresh directory, removed afterwards, to hold the zip built below.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsShippedAppsAndRowOpensStorePage() {
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listApp);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Om Meditation", ((TextView) row.findViewById(R.id.tvAppTitle)).getText().toString());
        // The click should start an activity; Robolectric records the intent instead of launching
        // it, and getNextStartedActivity takes that recorded intent off the queue.
        row.performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.om.meditation.calm.relax.android"),
                store.getData());
    }

    /**
     * Builds one app object as JSON text; for example, id "2" gives package "p2" and title "App
     * 2", and withRate false leaves out the "rate" key so the entry is incomplete.
     */
    private static String entry(String id, boolean withRate) {
        return "{\"ic\":\"icons/app.png\",\"packagname\":\"p" + id + "\",\"appdownloadnumber\":\"1\","
                + "\"apptitle\":\"App " + id + "\",\"size\":\"1 MB\",\"aboutapp\":\"a\",\"id\":\"" + id + "\""
                + (withRate ? ",\"rate\":\"5\"}" : "}");
    }

    @Test
    public void entryLackingAKeyEndsTheListAndKeepsThoseBefore() throws Exception {
        File zip = folder.newFile("apps.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The file sits under assets/ because an added asset path is read like an APK, whose
            // assets live in that folder.
            out.putNextEntry(new ZipEntry("assets/applist.json"));
            // Entry 2 lacks "rate", so only entry 1 should come back; entry 3 is dropped even
            // though it is complete.
            out.write(("[" + entry("1", true) + "," + entry("2", false) + "," + entry("3", true) + "]").getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(zip.getPath());
        // Overriding getAssets makes parseWebsitejson read the test zip rather than the app's own
        // assets.
        Context context = new ContextWrapper(app()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        ArrayList<Userbean> apps = AppUtils.parseWebsitejson(context);
        assertEquals(1, apps.size());
        assertEquals("p1", apps.get(0).getPackagname());
    }

    @Test
    public void starsFollowRateOneToFourAndFiveForAnyOther() {
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // Rates 1 to 4 give that many stars joined by spaces; 5 and the out-of-range 9 both give
        // five.
        String[] rates = {"1", "2", "3", "4", "5", "9"};
        String[] stars = {"*", "* *", "* * *", "* * * *", "* * * * *", "* * * * *"};
        ArrayList<Userbean> apps = new ArrayList<Userbean>();
        for (String rate : rates) {
            Userbean bean = new Userbean();
            bean.setApprate(rate);
            bean.setIc("icons/app.png");
            apps.add(bean);
        }
        SettingAdapter adapter = new SettingAdapter(activity, apps);
        for (int i = 0; i < rates.length; i++) {
            // A null convertView makes the adapter build a new row for each position.
            View row = adapter.getView(i, null, null);
            assertEquals(stars[i], ((TextView) row.findViewById(R.id.tvAppStar)).getText().toString());
        }
    }
}
