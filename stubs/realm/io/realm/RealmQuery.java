/*
 * Stand-in for Realm's RealmQuery (see Realm.java in this folder): filters a table by field
 * values.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    /**
     * Filled once from the table when the query is made, so unlike Realm's live results it misses
     * later writes.
     */
    private final RealmResults<E> results = new RealmResults<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Collection<RealmObject> table) {
        for (RealmObject object : table) {
            results.add((E) object);
        }
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        results.removeIf(object -> !Objects.equals(value(object, fieldName), value));
        return this;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    public RealmResults<E> findAll() {
        return results;
    }

    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName(), e);
        }
    }
}
