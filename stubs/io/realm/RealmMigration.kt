// Stand-in for Realm Java's migration API (io.realm; Realm's native library cannot load on the JVM):
// RealmMigration, run by Realm when the stored schema version is older than the configured one, and
// the DynamicRealm / RealmSchema / RealmObjectSchema it is given.
package io.realm

fun interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

class DynamicRealm internal constructor(store: RealmStore) {
    val schema = RealmSchema(store)
}

class RealmSchema internal constructor(private val store: RealmStore) {
    /**
     * This never returns null, even for a class that was never stored, whereas Realm's schema
     * gives null for an unknown class.
     */
    fun get(className: String): RealmObjectSchema? = RealmObjectSchema(store, className)
}

class RealmObjectSchema internal constructor(private val store: RealmStore, private val className: String) {

    /**
     * Stored objects get the new field as null (the type is not kept: fields are read by reflection).
     */
    fun addField(fieldName: String, @Suppress("UNUSED_PARAMETER") fieldType: Class<*>): RealmObjectSchema {
        store.addField(className, fieldName)
        return this
    }
}
