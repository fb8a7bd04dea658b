/*
 * MVP contract for loading, saving and deleting one account; each presenter call has a matching
 * view callback, and loadAccountInfoFail covers a load that yields no account.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object AccountEditContract{


    interface View : BaseView {
        fun saveOrUpdateAccount(success: Boolean)
        fun loadAccountInfo(accountinfo: AccountVO)

        fun deleteAccount(success: Boolean, message: String)

        fun loadAccountInfoFail()

    }

    interface Presenter : BasePresenter<View> {

        fun loadAccountInfo(id: String)

        fun saveOrUpdateAccount(accountId: String?, name: String, accountType: String,color:Int)

        fun deleteAccount(id: String)

    }
}
