// Stand-in for Realm's io.realm.RealmResults (no served Realm runs on the JVM): a live, read-only
// list of a query's rows in the in-memory store of Realm.java; it runs its query again whenever the
// store has changed since it last looked, so it shows later writes from any thread.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private long version;

    RealmResults(RealmQuery<E> query, Field sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Walks the rows as they were when the walk began. */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    private List<E> rows() {
        // Any thread may read here; Realm throws when results leave their own thread.
        synchronized (Realm.LOCK) {
            if (rows == null || version != Realm.version) {
                version = Realm.version;
                rows = query.find(sortField, sortOrder);
            }
            return rows;
        }
    }
}
