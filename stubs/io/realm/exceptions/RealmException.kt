// Stand-in for Realm Java's RealmException (io.realm.exceptions; Realm's native library cannot load
// on the JVM).
package io.realm.exceptions

/**
 * Realm's RealmException also has a constructor taking a cause; this one takes only the message.
 */
class RealmException(detailMessage: String) : RuntimeException(detailMessage)
