/*
 * MVP contract for the home account tab; it matches the account list contract, except that the
 * account list may hold nulls and both TextViews may be null.
 */
package net.talnodor.accounting.app.contract

import android.widget.TextView

import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object HomeAccountFragmentContract{


    interface View : BaseView {

        fun loadAllAccount(list: List<AccountVO?>)

    }

    interface Presenter : BasePresenter<View> {

        fun loadAllAccount()

        fun calMoney(month_expenditure_money: TextView?, month_income_money: TextView?, id: String)
    }
}
