// Stand-in for Realm Java's RealmQuery (io.realm; Realm's native library cannot load on the JVM):
// conditions on a field or a link path such as "account.id". Conditions are joined by and unless
// or() stands between them, and and binds tighter than or.
package io.realm

import java.util.Date

class RealmQuery<E> internal constructor(private val clazz: Class<E>) {

    private val groups = mutableListOf(mutableListOf<(Any?) -> Boolean>())
    private var sortField: String? = null
    private var sortOrder = Sort.ASCENDING

    private fun add(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        groups.last().add { test(RealmStore.valueAt(it, fieldName)) }
        return this
    }

    /**
     * Only String values are taken here; Realm's equalTo and notEqualTo also take numbers,
     * booleans and dates.
     */
    fun equalTo(fieldName: String, value: String?) = add(fieldName) { it == value }

    fun notEqualTo(fieldName: String, value: String?) = add(fieldName) { it != value }

    fun beginsWith(fieldName: String, value: String) = add(fieldName) { it is String && it.startsWith(value) }

    /**
     * Both ends are included.
     */
    fun between(fieldName: String, from: Date, to: Date) = add(fieldName) { it is Date && it >= from && it <= to }

    fun and() = this

    fun or(): RealmQuery<E> {
        groups.add(mutableListOf())
        return this
    }

    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<E> {
        sortField = fieldName
        this.sortOrder = sortOrder
        return this
    }

    /**
     * Unlike Realm's findAll(), which takes no argument and returns live RealmResults, this
     * returns a fixed list of copies.
     */
    internal fun findAll(realm: Realm): List<E> {
        val found = realm.read { it.all(clazz) }.filter { obj -> groups.any { group -> group.all { it(obj) } } }
        val field = sortField ?: return found
        val sorted = found.sortedWith(compareBy { RealmStore.valueAt(it, field) as Comparable<*>? })
        return if (sortOrder == Sort.DESCENDING) sorted.reversed() else sorted
    }
}
