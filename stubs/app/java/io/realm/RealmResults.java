// Stand-in for Realm Java's io.realm.RealmResults: a live, read-only list of the stored objects that match a query
// (or point at an object, for @LinkingObjects); it looks again after every change to the store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm.Store store;
    private final Class<?> clazz;
    private final Predicate<Object> filter;
    private List<E> rows;
    private long version;

    RealmResults(Realm.Store store, Class<?> clazz, Predicate<Object> filter) {
        this.store = store;
        this.clazz = clazz;
        this.filter = filter;
    }

    @SuppressWarnings("unchecked")
    private List<E> rows() {
        if (rows == null || version != store.version) {
            List<E> found = new ArrayList<>();
            for (RealmObject o : store.table(clazz).values()) if (filter.test(o)) found.add((E) o);
            rows = found;
            version = store.version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        List<E> all = new ArrayList<>(rows());
        for (E o : all) store.remove((RealmObject) o);
        return !all.isEmpty();
    }
}
