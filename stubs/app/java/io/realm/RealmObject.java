// Stand-in for Realm Java's io.realm.RealmObject: base class of the models; an object handed out by the in-memory
// store (Realm) is the stored instance itself and knows its store.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        store.checkInTransaction();
        store.remove(this);
    }
}
