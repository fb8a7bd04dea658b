package net.talnodor.accounting.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * RealmBillTemplate - the Template of the billing operation
 * RealmBillTemplate - 账单模板
 */
open class RealmBillTemplate(
    @PrimaryKey var id: String? = "",
    var name : String? = "",
    var tag: RealmTag? = RealmTag(),
    var account: RealmAccount? = RealmAccount(),
    var type: String? = "",
    var amount: Double? = 0.0,
    var createTime: String? = "",
    var remarks: String? = ""
) : RealmObject() {

}
