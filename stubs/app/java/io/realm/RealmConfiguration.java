// Stand-in for Realm Java's io.realm.RealmConfiguration: names the in-memory store (files dir of Realm.init's
// context + default.realm); configurations with the same path share one store.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;

    RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        private final File directory;

        public Builder() {
            if (Realm.filesDir == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            directory = Realm.filesDir;
        }

        // Nothing to migrate: the in-memory store has no schema versions.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(directory, "default.realm").getAbsolutePath());
        }
    }
}
