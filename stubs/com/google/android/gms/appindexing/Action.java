// Stand-in for Google App Indexing (not served): a user action; nothing is sent anywhere.
package com.google.android.gms.appindexing;

public class Action {
    public static class Builder {
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
