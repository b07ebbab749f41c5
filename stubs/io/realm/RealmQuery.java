// Stand-in for Realm's io.realm.RealmQuery, pre-4 API (no served Realm runs on the JVM): the
// conditions are checked against the fields of the rows in the in-memory store of Realm.java, by
// reflection; an unknown field name is refused when the condition is added, as Realm does.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    /** For each condition: true for greaterThan, false for equalTo. */
    private final List<Boolean> greater = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Only a Long value is taken here; Realm also has equalTo overloads for String, Integer,
     * Boolean and other types.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(fieldName, value, true);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, Realm.field(clazz, fieldName), sortOrder);
    }

    public E findFirst() {
        List<E> rows = find(null, Sort.ASCENDING);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean greaterThan) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        greater.add(greaterThan);
        return this;
    }

    /** Runs the query on the store as it is now. */
    List<E> find(final Field sortField, final Sort sortOrder) {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.LOCK) {
            for (RealmModel row : Realm.rows(clazz)) {
                if (matches(row)) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        if (sortField != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    int order = RealmQuery.compare(Realm.get(sortField, a), Realm.get(sortField, b));
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return rows;
    }

    private boolean matches(RealmModel row) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = Realm.get(fields.get(i), row);
            int order = compare(value, values.get(i));
            if (greater.get(i) ? value == null || order <= 0 : order != 0) {
                return false;
            }
        }
        return true;
    }

    /** Orders nulls first, whole numbers by value whatever their boxed type, the rest naturally. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
