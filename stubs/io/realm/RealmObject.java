// Stand-in for Realm's io.realm.RealmObject (no served Realm runs on the JVM): base class of the
// app's models; the in-memory store reads and copies their fields by reflection.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
