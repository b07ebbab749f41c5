// Stand-in for Realm's io.realm.Sort (no served Realm runs on the JVM): order for
// RealmQuery.findAllSorted in the in-memory store.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
