/*
 * Stand-in for Realm (io.realm): the served library carries only Android native libraries, which
 * do not load on the JVM. This keeps the app's objects in memory for the process, one table a class
 * keyed by the @PrimaryKey field, with only the members that the app calls.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<Class<?>, Map<Object, RealmObject>> TABLES = new HashMap<>();
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    /** Nothing to open: the store lives in memory for as long as the process. */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Nothing to release: the instance holds no resources of its own. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (TABLES) {
            return new RealmQuery<>(table(clazz).values());
        }
    }

    /** Write transactions of all threads run one at a time. */
    public void beginTransaction() {
        WRITE_LOCK.lock();
    }

    public void commitTransaction() {
        WRITE_LOCK.unlock();
    }

    /** Stores the object under its primary key, replacing any object stored with the same key. */
    public void insertOrUpdate(RealmObject object) {
        // This works outside a transaction and keeps this very object, unlike Realm, which throws
        // outside a transaction and stores a copy of an unmanaged object.
        synchronized (TABLES) {
            table(object.getClass()).put(primaryKey(object), object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (TABLES) {
            TABLES.remove(clazz);
        }
    }

    public void deleteAll() {
        synchronized (TABLES) {
            TABLES.clear();
        }
    }

    static void remove(RealmObject object) {
        synchronized (TABLES) {
            table(object.getClass()).remove(primaryKey(object));
        }
    }

    private static Map<Object, RealmObject> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return RealmQuery.value(object, field.getName());
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
    }
}
