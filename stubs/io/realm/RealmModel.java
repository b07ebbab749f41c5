// Stand-in for Realm's io.realm.RealmModel (no served Realm runs on the JVM): the type of every
// object the in-memory store of stubs/io/realm holds.
package io.realm;

public interface RealmModel {
}
