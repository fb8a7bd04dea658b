// Stand-in for Realm Java's @PrimaryKey (io.realm.annotations; Realm's native library cannot load on
// the JVM): marks the field that stored objects are keyed by.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
