// Stand-in for Realm Java's io.realm.RealmQuery over the in-memory store: conditions are ANDed; a field path such as
// "termin.id" or "tagi.id" follows links and lists, and a condition holds when any value reached passes it.
package io.realm;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm.Store store;
    private final Class<E> clazz;
    private Predicate<Object> filter = o -> true;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> !Objects.equals(v, value));
    }

    /** A null or empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, Integer[] values) {
        List<Integer> list = values == null ? Collections.<Integer>emptyList() : Arrays.asList(values);
        return add(fieldName, list::contains);
    }

    /** Long for integer fields, Double for floating ones; null when nothing matches. */
    public Number max(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        boolean floating = f.getType() == double.class || f.getType() == Double.class || f.getType() == float.class || f.getType() == Float.class;
        Number max = null;
        for (E o : findAll()) {
            Number v = (Number) Realm.get(f, o);
            if (v != null && (max == null || (floating ? v.doubleValue() > max.doubleValue() : v.longValue() > max.longValue()))) max = v;
        }
        if (max == null) return null;
        return floating ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz, filter);
    }

    public E findFirst() {
        for (RealmObject o : store.table(clazz).values()) if (filter.test(o)) return clazz.cast(o);
        return null;
    }

    /**
     * The path is only split here; names are looked up when the filter tests a stored object, so
     * an unknown field fails late and never on an empty table, whereas Realm Java throws
     * IllegalArgumentException as the condition is added.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Predicate<Object> previous = filter;
        String[] path = fieldName.split("\\.");
        filter = o -> previous.test(o) && any(o, path, 0, test);
        return this;
    }

    private static boolean any(Object o, String[] path, int i, Predicate<Object> test) {
        if (i == path.length) return test.test(o);
        if (o == null) return false;
        if (o instanceof List) {
            for (Object x : (List<?>) o) if (any(x, path, i, test)) return true;
            return false;
        }
        return any(Realm.get(Realm.field(o.getClass(), path[i]), o), path, i + 1, test);
    }
}
