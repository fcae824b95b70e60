/*
 * Stand-in for Realm's RealmConfiguration (database, not served here): it keeps the settings;
 * nothing is stored.
 */
package io.realm;

public class RealmConfiguration {

    private final String name;
    private final boolean deleteIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return name;
    }

    /**
     * Unlike Realm's, this Builder needs no prior Realm.init call.
     */
    public static class Builder {
        private String name = "default.realm";
        private boolean deleteIfMigrationNeeded;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
