/*
 * MVP contract for the account list: the presenter loads all accounts into the view, and calMoney
 * takes the expenditure and income TextViews directly instead of reporting through the view.
 */
package net.talnodor.accounting.app.contract

import android.widget.TextView

import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object AccountListContract{


    interface View : BaseView {

        fun loadAllAccount(list: List<AccountVO>)

    }

    interface Presenter : BasePresenter<View> {

        fun loadAllAccount()

        fun calMoney(month_expenditure_money: TextView, month_income_money: TextView, id: String)
    }
}
