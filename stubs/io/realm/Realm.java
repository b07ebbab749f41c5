// Stand-in for Realm's io.realm.Realm, pre-4 API (no served Realm runs on the JVM): one in-memory
// store per process, shared by every instance getDefaultInstance() gives and safe to use from any
// thread. Writes happen inside a transaction, one thread at a time: copyToRealmOrUpdate keeps a
// copy of the object (without its @Ignore fields) under its @PrimaryKey value, replacing the row
// with that key; the copies reach the store on commitTransaction, and cancelTransaction drops them.
// Queries give the stored objects themselves, so setters called on them inside a transaction change
// the store directly. After each commit the adapters made with automaticUpdate are refreshed on the
// main thread.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    /** Guards STORE, version and ADAPTERS. */
    static final Object LOCK = new Object();
    /** Rows of each model class by primary key, in the order they were first written. */
    private static final Map<Class<?>, Map<Object, RealmModel>> STORE = new HashMap<>();
    /** Raised on each change of the store, so RealmResults know to run their query again. */
    static long version;
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    private static final Set<RealmBasedRecyclerViewAdapter<?, ?>> ADAPTERS = Collections.newSetFromMap(
            new WeakHashMap<RealmBasedRecyclerViewAdapter<?, ?>, Boolean>());
    private static RealmConfiguration defaultConfiguration;

    /** Copies written in the open transaction of this instance; null when none is open. */
    private List<RealmModel> pending;

    private Realm() {
    }

    /** The store lives as long as the process, so it starts empty when the app starts. */
    public static void init(Context context) {
        synchronized (LOCK) {
            // Realm keeps its data on disk across init and restarts; this stub empties the store
            // on every init.
            STORE.clear();
            version++;
            defaultConfiguration = new RealmConfiguration();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
            }
        }
        // Each call gives a new instance here; Realm reuses a cached instance per thread and
        // counts references until close.
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        if (pending != null) {
            throw new IllegalStateException("Nested transactions are not allowed.");
        }
        WRITE_LOCK.lock();
        pending = new ArrayList<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (LOCK) {
            for (RealmModel row : pending) {
                Map<Object, RealmModel> rows = STORE.get(row.getClass());
                if (rows == null) {
                    rows = new LinkedHashMap<>();
                    STORE.put(row.getClass(), rows);
                }
                rows.put(get(primaryKey(row.getClass()), row), row);
            }
            version++;
        }
        pending = null;
        WRITE_LOCK.unlock();
        notifyAdapters();
    }

    public void cancelTransaction() {
        checkInTransaction();
        // Only the pending copies are dropped here. Setters already called on stored objects stay,
        // unlike Realm, which rolls them back.
        pending = null;
        WRITE_LOCK.unlock();
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        primaryKey(object.getClass());
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            // Realm's queries see a write inside the same transaction; here the copy is invisible
            // to queries until commitTransaction.
            pending.add(copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass() + " needs a public no-arg constructor", e);
        }
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public void close() {
        if (pending != null) {
            cancelTransaction();
        }
    }

    private void checkInTransaction() {
        if (pending == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The stored rows of a class; call while holding LOCK. */
    static Collection<RealmModel> rows(Class<?> clazz) {
        Map<Object, RealmModel> rows = STORE.get(clazz);
        return rows == null ? Collections.<RealmModel>emptyList() : rows.values();
    }

    /** The stored fields of a model class: all but static and @Ignore ones. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addAdapter(RealmBasedRecyclerViewAdapter<?, ?> adapter) {
        synchronized (LOCK) {
            ADAPTERS.add(adapter);
        }
    }

    private static void notifyAdapters() {
        final List<RealmBasedRecyclerViewAdapter<?, ?>> adapters;
        synchronized (LOCK) {
            adapters = new ArrayList<>(ADAPTERS);
        }
        if (adapters.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (RealmBasedRecyclerViewAdapter<?, ?> adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
