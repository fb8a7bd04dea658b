// Stand-in for Realm Java's RealmConfiguration (io.realm; Realm's native library cannot load on the
// JVM): the file name, schema version and migration of a Realm.
package io.realm

class RealmConfiguration private constructor(
        internal val name: String,
        internal val schemaVersion: Long,
        internal val migration: RealmMigration?
) {

    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun name(filename: String) = apply { name = filename }

        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }

        fun migration(migration: RealmMigration) = apply { this.migration = migration }

        fun build() = RealmConfiguration(name, schemaVersion, migration)
    }
}
