// Stand-in for Realm Java's io.realm.Realm (the real one needs its native library, which the JVM cannot load): an
// in-memory object store, one per configuration path, kept for the life of the process. Objects handed out are the
// stored instances themselves, so changes made to them stay. Tables keep insertion order; objects with a @PrimaryKey
// are kept by key. A failed executeTransaction ends the transaction but does not roll changes back.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        Store store = STORES.get(defaultConfiguration.path);
        if (store == null) STORES.put(defaultConfiguration.path, store = new Store());
        // Each call gives a new instance over the shared store that can be used from any thread.
        // Realm itself throws IllegalStateException when an instance is used off the thread that
        // opened it.
        return new Realm(store);
    }

    public void beginTransaction() {
        // The flag lives in the shared store, so a second instance on another thread fails here at
        // once. Realm would instead block until the other write transaction ends.
        if (store.inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        store.inTransaction = true;
    }

    public void commitTransaction() {
        store.checkInTransaction();
        store.inTransaction = false;
        store.version++;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.inTransaction = false;
            store.version++;
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Takes a JSON array of objects whose keys are the model's field names; rows are created or updated by primary key. */
    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        // A class without a @PrimaryKey gets a new row for every JSON object here. Realm rejects
        // such a class in createOrUpdateAllFromJson with IllegalArgumentException.
        store.checkInTransaction();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) fromJson(clazz, e.getAsJsonObject());
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        store.checkInTransaction();
        return copy(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        store.checkInTransaction();
        return copy(object, true);
    }

    public void insertOrUpdate(RealmObject object) {
        store.checkInTransaction();
        copy(object, true);
    }

    public void deleteAll() {
        store.checkInTransaction();
        for (LinkedHashMap<Object, RealmObject> table : store.tables.values()) {
            for (RealmObject o : table.values()) o.store = null;
            table.clear();
        }
        store.version++;
    }

    // Keys absent from the JSON leave the stored value as it is; nested objects go into their own tables.
    private RealmObject fromJson(Class<?> clazz, JsonObject json) {
        Field pk = primaryKey(clazz);
        RealmObject target = null;
        Object key = null;
        if (pk != null) {
            if (!json.has(pk.getName())) throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + pk.getName() + "'.");
            key = GSON.fromJson(json.get(pk.getName()), pk.getGenericType());
            target = store.table(clazz).get(key);
        }
        if (target == null) target = store.create(clazz, key);
        for (Field f : fields(clazz).values()) {
            if (f.equals(pk) || f.isAnnotationPresent(LinkingObjects.class) || !json.has(f.getName())) continue;
            JsonElement e = json.get(f.getName());
            Object value;
            if (e.isJsonNull()) {
                value = f.getType() == RealmList.class ? new RealmList<>() : null;
            } else if (RealmObject.class.isAssignableFrom(f.getType())) {
                value = fromJson(f.getType(), e.getAsJsonObject());
            } else if (f.getType() == RealmList.class) {
                Class<?> elementClass = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                RealmList<Object> list = new RealmList<>();
                for (JsonElement x : e.getAsJsonArray()) list.add(fromJson(elementClass, x.getAsJsonObject()));
                value = list;
            } else {
                value = GSON.fromJson(e, f.getGenericType());
            }
            set(f, target, value);
        }
        store.version++;
        return target;
    }

    // Objects already in this store are kept as they are; others are copied in, their links and lists too.
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        // A null object passed to copyToRealm, copyToRealmOrUpdate or insertOrUpdate is returned
        // or skipped here, while Realm throws IllegalArgumentException for it.
        if (object == null || object.store == store) return object;
        Class<?> clazz = object.getClass();
        Field pk = primaryKey(clazz);
        Object key = pk == null ? null : get(pk, object);
        RealmObject target = pk == null ? null : store.table(clazz).get(key);
        if (target != null && !update) throw new IllegalArgumentException("Primary key value already exists: " + key + " .");
        if (target == null) target = store.create(clazz, key);
        for (Field f : fields(clazz).values()) {
            if (f.equals(pk) || f.isAnnotationPresent(LinkingObjects.class)) continue;
            Object value = get(f, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update);
            } else if (f.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) for (Object x : (List<?>) value) list.add(copy((RealmObject) x, update));
                value = list;
            }
            set(f, target, value);
        }
        store.version++;
        return (E) target;
    }

    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Field f : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                fields.put(f.getName(), f);
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        Field f = fields(clazz).get(name);
        if (f == null) throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
        return f;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz).values()) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The tables of one configuration, shared by all its Realm instances. */
    static final class Store {
        final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        boolean inTransaction;
        long version; // bumped on every change, so RealmResults know when to look again

        LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            if (table == null) tables.put(clazz, table = new LinkedHashMap<>());
            return table;
        }

        void checkInTransaction() {
            if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }

        // A new stored object: primary key set, lists empty, backlinks live.
        RealmObject create(Class<?> clazz, Object key) {
            RealmObject o;
            try {
                o = (RealmObject) clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            o.store = this;
            for (Field f : fields(clazz).values()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) set(f, o, key);
                else if (f.getType() == RealmList.class) set(f, o, new RealmList<>());
                else if (f.isAnnotationPresent(LinkingObjects.class)) set(f, o, backlinks(o, f));
            }
            table(clazz).put(keyOf(o), o);
            version++;
            return o;
        }

        void remove(RealmObject o) {
            table(o.getClass()).remove(keyOf(o));
            o.store = null;
            version++;
        }

        private Object keyOf(RealmObject o) {
            Field pk = primaryKey(o.getClass());
            return pk == null ? o : get(pk, o);
        }

        private RealmResults<Object> backlinks(RealmObject target, Field f) {
            Class<?> source = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            Field link = field(source, f.getAnnotation(LinkingObjects.class).value());
            return new RealmResults<>(this, source, o -> {
                Object value = get(link, o);
                return value == target || (value instanceof List && ((List<?>) value).contains(target));
            });
        }
    }
}
