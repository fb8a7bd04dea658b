// Stand-in for Realm Java's RealmObject (io.realm; Realm's native library cannot load on the JVM):
// the superclass of the stored model classes. Their fields are read and written by reflection.
package io.realm

/**
 * Empty here, unlike Realm's RealmObject, which offers deleteFromRealm, isValid and isManaged.
 */
abstract class RealmObject
