package net.talnodor.accounting.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Defaults give Realm its no-argument constructor; id is the primary key for each icon.
 */
open class RealmTagIcon(
    /**
     * iconID
     */
    @PrimaryKey
    var id: String? = "",
    /**
     * 颜色
     */
    var color: String? = "") : RealmObject() {
    companion object {
        // There is no name field: a tag's icon value is the icon's id.
        const val ICON_NAME = "id"
    }
}
