// Stand-in for Realm Java's Sort (io.realm; Realm's native library cannot load on the JVM).
package io.realm

/**
 * Realm's Sort also carries a boolean getValue(); this one has none.
 */
enum class Sort {
    ASCENDING,
    DESCENDING
}
