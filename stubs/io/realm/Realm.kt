// Stand-in for Realm Java (io.realm, not usable here: its storage engine is a native Android library
// that cannot load on the JVM): the Realm handle over the store of the default configuration, kept
// in one file named by the configuration under Realm.init's context.filesDir.
package io.realm

import android.content.Context

import java.io.File

class Realm private constructor(private val store: RealmStore) {

    fun beginTransaction() = store.lock.lock()

    /**
     * Writes the store to its file and ends the transaction.
     */
    fun commitTransaction() {
        try {
            store.flush()
        } finally {
            store.lock.unlock()
        }
    }

    /**
     * Throws away the changes made since the last commit by reading the file back.
     */
    fun cancelTransaction() {
        try {
            store.load()
        } finally {
            store.lock.unlock()
        }
    }

    /**
     * Nothing to release: the store stays open for the process, as Realm's shared file does.
     */
    fun close() {}

    internal fun <R> write(block: (RealmStore) -> R): R {
        beginTransaction()
        val result = try {
            block(store)
        } catch (e: Throwable) {
            cancelTransaction()
            throw e
        }
        commitTransaction()
        return result
    }

    internal fun <R> read(block: (RealmStore) -> R): R {
        store.lock.lock()
        try {
            return block(store)
        } finally {
            store.lock.unlock()
        }
    }

    companion object {
        private var filesDir: File? = null
        private var configuration: RealmConfiguration? = null
        private var store: RealmStore? = null

        @JvmStatic
        fun init(context: Context) {
            filesDir = context.filesDir
        }

        @JvmStatic
        @Synchronized
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            this.configuration = configuration
            store = null
        }

        @JvmStatic
        @Synchronized
        fun getDefaultInstance(): Realm =
                Realm(store ?: open(configuration ?: RealmConfiguration.Builder().build()).also { store = it })

        /**
         * A stored schema version older than the configured one runs the migration first.
         */
        private fun open(config: RealmConfiguration): RealmStore {
            val dir = checkNotNull(filesDir) { "Call Realm.init(Context) first" }
            val store = RealmStore(File(dir, config.name))
            if (store.file.exists()) {
                store.load()
                // A stored version newer than the configured one is quietly overwritten below,
                // whereas Realm refuses to open the file in that case.
                if (store.version < config.schemaVersion) {
                    config.migration?.migrate(DynamicRealm(store), store.version, config.schemaVersion)
                }
            }
            store.version = config.schemaVersion
            store.flush()
            return store
        }
    }
}
