/*
 * Loads the promoted-app list from the bundled asset applist.json. getStringFromAssets reads the
 * file into one string, and parseWebsitejson turns its top-level JSON array into Userbean records,
 * which SettingAdapter displays. Failures are reported to FirebaseCrash and are not thrown to the
 * caller.
 */
package com.om.meditation.calm.relax.android.test.alladnetwork;

import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Lines are joined with no separator, so line breaks disappear; that is harmless for JSON, but
     * it would merge text whose meaning depends on newlines. Returns null if the asset cannot be
     * opened or read. The reader and the buffered reader are each closed in finally when they were
     * created.
     */
    public static String getStringFromAssets(Context context, String fileName) {
        InputStreamReader inputreader = null;
        BufferedReader buffreader = null;
        String line_json = "";
        try {

            InputStream inputstream = context.getAssets().open(fileName);
            inputreader = new InputStreamReader(inputstream);
            buffreader = new BufferedReader(inputreader);
            String text_json = "";

            while ((text_json = buffreader.readLine()) != null) {
                line_json += text_json;
            }

            return line_json;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        } finally {
            if (inputreader != null) {
                try {
                    inputreader.close();
                } catch (IOException e) {
                    FirebaseCrash.report(e);
                }
            }
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                    FirebaseCrash.report(e);
                }
            }
        }
        return null;
    }

    /**
     * Every object must carry all eight keys. A missing key or malformed JSON throws
     * JSONException, which ends the loop and returns only the records parsed before it; for
     * example, a bad third object yields two records. The JSON key rate fills apprate, and
     * appdownloadsize is left unset.
     */
    public static ArrayList<Userbean> parseWebsitejson(Context context) {

        ArrayList<Userbean> datalist = new ArrayList<Userbean>();
        String jresult = getStringFromAssets(context, "applist.json");
        try {
            JSONArray json = new JSONArray(jresult);
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                Userbean bean = new Userbean();
                bean.setIc(object.getString("ic"));
                bean.setPackagname(object.getString("packagname"));
                bean.setAppdownloadnumber(object.getString("appdownloadnumber"));
                bean.setApptitle(object.getString("apptitle"));
                bean.setSize(object.getString("size"));
                bean.setAboutapp(object.getString("aboutapp"));
                bean.setApprate(object.getString("rate"));
                bean.setId(object.getString("id"));
                datalist.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return datalist;
    }

}
