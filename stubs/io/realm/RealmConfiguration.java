// Stand-in for Realm's io.realm.RealmConfiguration (no served Realm runs on the JVM): the
// in-memory store has nothing to configure; the app's start-up sets one as the default.
package io.realm;

public class RealmConfiguration {

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
