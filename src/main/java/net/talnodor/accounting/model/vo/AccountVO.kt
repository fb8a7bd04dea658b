/*
 * Carries one account between Android components as a Parcelable, and converts it into a
 * RealmAccount for storage. The Parcel constructor and writeToParcel must handle the same five
 * fields in the same order.
 */
package net.talnodor.accounting.model.vo

import android.os.Parcel
import android.os.Parcelable
import net.talnodor.accounting.model.RealmAccount

/**
 * 账户
 */
data class AccountVO(var id: String = "",
                     var accountName: String = "",
                     var accountType: String = "",
                     var accountColor: Int = -1,
                     var totalNumber:Long=0) : Parcelable {

    /**
     * Reads id, name, type, color and total in the order writeToParcel writes them. Reordering
     * either side would put values into the wrong fields.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(accountName)
        writeString(accountType)
        writeInt(accountColor)
        writeLong(totalNumber)
    }

    /**
     * Passes only four fields, so totalNumber is not carried into the RealmAccount.
     */
    fun copyToRealm(): RealmAccount {
        return RealmAccount(id, accountName, accountType, accountColor)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up by name when it rebuilds the
         * object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AccountVO> = object : Parcelable.Creator<AccountVO> {
            override fun createFromParcel(source: Parcel): AccountVO = AccountVO(source)

            override fun newArray(size: Int): Array<AccountVO?> = arrayOfNulls(size)
        }
    }
}
