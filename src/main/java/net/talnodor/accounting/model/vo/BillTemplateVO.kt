/*
 * Holds one bill template's fields and lets Android pass it between components as a Parcelable.
 * writeToParcel writes all eight fields in a fixed order, and CREATOR rebuilds the object by
 * reading them back through the Parcel constructor in that same order.
 */
package net.talnodor.accounting.model.vo

import android.os.Parcel
import android.os.Parcelable

data class BillTemplateVO(
     var id: String,
     var name: String,
     var tag: TagVO,
     var account: AccountVO,
     var type: String,
     var amount: Double,
     var createTime: String,
     var remarks: String
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, since any mismatch misreads
     * every later field. A null string or nested object fails here at the !! check.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readParcelable(TagVO::class.java.classLoader)!!,
        source.readParcelable(AccountVO::class.java.classLoader)!!,
        source.readString()!!,
        source.readDouble(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeParcelable(tag, 0)
        writeParcelable(account, 0)
        writeString(type)
        writeDouble(amount)
        writeString(createTime)
        writeString(remarks)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BillTemplateVO> = object : Parcelable.Creator<BillTemplateVO> {
            override fun createFromParcel(source: Parcel): BillTemplateVO = BillTemplateVO(source)
            override fun newArray(size: Int): Array<BillTemplateVO?> = arrayOfNulls(size)
        }
    }
}
