// Stand-in for Realm Java's io.realm.RealmList: a plain list; the in-memory store keeps its own copy holding stored
// objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
