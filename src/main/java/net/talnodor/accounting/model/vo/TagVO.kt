/*
 * Carries a tag's id, name, icon, type and count as a Parcelable and converts them to a RealmTag;
 * the parcel constructor and writeToParcel must keep the same field order.
 */
package net.talnodor.accounting.model.vo

import android.os.Parcel
import android.os.Parcelable

import net.talnodor.accounting.model.RealmTag

data class TagVO(
    var id: String = "",
    var name: String = "",
    var icon: String = "",
    var type: String = "",
    var totalNumber : Long = 0L
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them; a null string fails the non-null
     * assertion.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(icon)
        writeString(type)
        writeLong(totalNumber)
    }

    /**
     * totalNumber is left out of the RealmTag constructor call.
     */
    fun copyToRealm(): RealmTag {
        return RealmTag(id, name, icon, type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagVO> = object : Parcelable.Creator<TagVO> {
            override fun createFromParcel(source: Parcel): TagVO = TagVO(source)
            override fun newArray(size: Int): Array<TagVO?> = arrayOfNulls(size)
        }
    }
}
