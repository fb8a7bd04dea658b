/*
 * Serializable pairing of an icon id with a colour string, convertible into a RealmTagIcon.
 */
package net.talnodor.accounting.model.vo

import java.io.Serializable

import net.talnodor.accounting.model.RealmTagIcon

data class TagIconColorVO(
    var id:String = "",
    var color:String = ""
):Serializable {
    fun copyToRealm(): RealmTagIcon {
        return RealmTagIcon(id, color)
    }
}
