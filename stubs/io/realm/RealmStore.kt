// Stand-in for Realm Java's storage engine (io.realm; its native library cannot load on the JVM):
// objects of each model class are kept as field maps keyed by their @PrimaryKey and written to one
// file with Java serialization. A field holding another RealmObject is stored as a link to that
// object's primary key and read back from its table, so it is null once that object is gone.
package io.realm

import io.realm.annotations.PrimaryKey
import io.realm.exceptions.RealmException

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.locks.ReentrantLock

internal class RealmStore(val file: File) {

    val lock = ReentrantLock()
    var version = 0L
    private var tables = HashMap<String, HashMap<Any?, HashMap<String, Any?>>>()

    @Suppress("UNCHECKED_CAST")
    fun load() = ObjectInputStream(FileInputStream(file)).use {
        version = it.readLong()
        tables = it.readObject() as HashMap<String, HashMap<Any?, HashMap<String, Any?>>>
    }

    fun flush() = ObjectOutputStream(FileOutputStream(file)).use {
        it.writeLong(version)
        it.writeObject(tables)
    }

    /**
     * Inserts or replaces the object by its primary key, and its linked objects the same way.
     */
    fun put(obj: RealmObject): Any? {
        val record = HashMap<String, Any?>()
        for (field in fields(obj.javaClass)) {
            val value = field.get(obj)
            record[field.name] = if (value is RealmObject) Link(put(value)) else value
        }
        val key = record[primaryKey(obj.javaClass).name]
        tables.getOrPut(obj.javaClass.simpleName) { HashMap() }[key] = record
        return key
    }

    fun remove(obj: RealmObject) {
        tables[obj.javaClass.simpleName]?.remove(primaryKey(obj.javaClass).get(obj))
    }

    /**
     * Unmanaged copies of every stored object of the class.
     */
    fun <T> all(clazz: Class<T>): List<T> = tables[clazz.simpleName]?.values.orEmpty().map { read(clazz, it) }

    /**
     * Every read builds a fresh object, so changing a returned object changes nothing stored until
     * put is called again, unlike a managed Realm object, whose changes inside a transaction reach
     * the database.
     */
    private fun <T> read(clazz: Class<T>, record: Map<String, Any?>): T {
        val obj = clazz.getDeclaredConstructor().newInstance()
        for (field in fields(clazz)) {
            if (!record.containsKey(field.name)) continue
            val value = record[field.name]
            field.set(obj, if (value is Link) tables[field.type.simpleName]?.get(value.key)?.let { read(field.type, it) } else value)
        }
        return obj
    }

    /**
     * A field added by a migration starts as null in every stored object of the class.
     */
    fun addField(className: String, fieldName: String) {
        tables[className]?.values?.forEach { it.putIfAbsent(fieldName, null) }
    }

    private class Link(val key: Any?) : Serializable

    companion object {
        fun fields(clazz: Class<*>): List<Field> =
                clazz.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.onEach { it.isAccessible = true }

        fun primaryKey(clazz: Class<*>): Field = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
                ?: throw RealmException("${clazz.simpleName} has no @PrimaryKey field")

        /**
         * Follows a field path such as "account.id" through linked objects; null once a link is null.
         */
        fun valueAt(obj: Any?, path: String): Any? = path.split('.').fold(obj) { current, name ->
            current?.let { fields(it.javaClass).first { field -> field.name == name }.get(it) }
        }
    }
}
