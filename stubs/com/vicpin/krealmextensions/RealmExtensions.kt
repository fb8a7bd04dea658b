// Stand-in for krealmextensions (com.vicpin.krealmextensions, not served on Maven Central): the
// extension functions on a model instance that store, query and delete objects of its class in the
// default Realm. Results are unmanaged copies: changing one changes nothing stored until it is saved.
package com.vicpin.krealmextensions

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.Sort

private fun <T : RealmObject> T.find(query: RealmQuery<T>.() -> Unit): List<T> =
        RealmQuery(javaClass).apply(query).findAll(Realm.getDefaultInstance())

/**
 * Inserts the object, or replaces the stored one with the same primary key; linked objects too.
 */
fun <T : RealmObject> T.save() {
    Realm.getDefaultInstance().write { it.put(this) }
}

fun <T : RealmObject> T.createOrUpdate() = save()

fun <T : RealmObject> T.query(query: RealmQuery<T>.() -> Unit): List<T> = find(query)

fun <T : RealmObject> T.queryFirst(query: RealmQuery<T>.() -> Unit): T? = find(query).firstOrNull()

fun <T : RealmObject> T.queryAll(): List<T> = find {}

fun <T : RealmObject> T.querySorted(fieldName: String, order: Sort): List<T> = find { sort(fieldName, order) }

fun <T : RealmObject> T.querySorted(fieldName: String, order: Sort, query: RealmQuery<T>.() -> Unit): List<T> =
        find { query(this); sort(fieldName, order) }

fun <T : RealmObject> T.delete(myQuery: RealmQuery<T>.() -> Unit) {
    Realm.getDefaultInstance().write { store -> find(myQuery).forEach { store.remove(it) } }
}
