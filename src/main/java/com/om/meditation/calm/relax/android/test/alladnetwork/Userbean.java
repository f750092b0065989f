/*
 * Plain holder for one promoted-app record in which every value is a String. parseWebsitejson
 * fills it from applist.json, and SettingAdapter reads it to draw a row and link it to the store.
 */
package com.om.meditation.calm.relax.android.test.alladnetwork;

public class Userbean {
    /**
     * Fields are package-private and stay null until set. appdownloadsize has accessors, but
     * parseWebsitejson does not fill it.
     */
    String ic, packagname, appdownloadnumber, appdownloadsize, apptitle, size, aboutapp, apprate, id;

    /**
     * A path inside the assets folder, which SettingAdapter.getAssetsDrawable opens.
     */
    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    /**
     * SettingAdapter compares this value with "1" to "4" to pick the star string, and anything
     * else shows five stars.
     */
    public String getApprate() {
        return apprate;
    }

    public void setApprate(String apprate) {
        this.apprate = apprate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    /**
     * Appended to the store details URL when the row is tapped.
     */
    public String getPackagname() {
        return packagname;
    }

    public void setPackagname(String packagname) {
        this.packagname = packagname;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAppdownloadnumber() {
        return appdownloadnumber;
    }

    public void setAppdownloadnumber(String appdownloadnumber) {
        this.appdownloadnumber = appdownloadnumber;
    }

    public String getAppdownloadsize() {
        return appdownloadsize;
    }

    public void setAppdownloadsize(String appdownloadsize) {
        this.appdownloadsize = appdownloadsize;
    }

    public String getApptitle() {
        return apptitle;
    }

    public void setApptitle(String apptitle) {
        this.apptitle = apptitle;
    }

    public String getAboutapp() {
        return aboutapp;
    }

    public void setAboutapp(String aboutapp) {
        this.aboutapp = aboutapp;
    }
}
