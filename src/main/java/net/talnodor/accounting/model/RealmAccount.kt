/*
 * Realm model for an account; the defaults on every parameter give the no-argument constructor
 * Realm needs.
 */
package net.talnodor.accounting.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * RealmAccount
 */
open class RealmAccount (
        @PrimaryKey var id : String? = "",
        var accountName : String? = "",
        var accountType : String? = "",
        var accountColor : Int? = 0
) : RealmObject() {

    companion object {
        const val ACCOUNT_ID = "id"
        const val ACCOUNT_NAME = "accountName"
    }
}
