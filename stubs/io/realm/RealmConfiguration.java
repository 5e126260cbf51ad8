// Stand-in for Realm Java 4.x io.realm.RealmConfiguration (the Realm SDK is not served).
// The path (directory + file name) selects the in-memory store the Realm instances share.
package io.realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmDirectory;
    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;
    private final boolean inMemory;
    private final List<Object> modules;

    private RealmConfiguration(Builder builder) {
        this.realmDirectory = builder.directory;
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.inMemory = builder.inMemory;
        this.modules = Collections.unmodifiableList(new ArrayList<Object>(builder.modules));
    }

    public File getRealmDirectory() {
        return realmDirectory;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public String getPath() {
        return new File(realmDirectory, realmFileName).getAbsolutePath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    public boolean isInMemory() {
        return inMemory;
    }

    public List<Object> getModules() {
        return modules;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RealmConfiguration)) {
            return false;
        }
        RealmConfiguration that = (RealmConfiguration) o;
        return getPath().equals(that.getPath()) && schemaVersion == that.schemaVersion
                && deleteRealmIfMigrationNeeded == that.deleteRealmIfMigrationNeeded && inMemory == that.inMemory
                && (migration == null ? that.migration == null : migration.equals(that.migration));
    }

    @Override
    public int hashCode() {
        return getPath().hashCode() * 31 + (int) (schemaVersion ^ (schemaVersion >>> 32));
    }

    public static class Builder {
        private File directory;
        private String fileName = DEFAULT_REALM_NAME;
        private long schemaVersion = 0;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private boolean inMemory;
        private final List<Object> modules = new ArrayList<Object>();

        public Builder() {
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = BaseRealm.applicationContext.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.fileName = filename;
            return this;
        }

        /**
         * Only null is rejected here. Realm also creates a missing directory, and it throws
         * IllegalArgumentException when the path is a file or cannot be written.
         */
        public Builder directory(File directory) {
            if (directory == null) {
                throw new IllegalArgumentException("Non-null 'dir' required.");
            }
            this.directory = directory;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * Only recorded, since every store in this stub lives in memory, whereas Realm writes to a
         * file on disk unless this is set.
         */
        public Builder inMemory() {
            this.inMemory = true;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules.clear();
            if (baseModule != null) {
                modules.add(baseModule);
            }
            if (additionalModules != null) {
                Collections.addAll(modules, additionalModules);
            }
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
