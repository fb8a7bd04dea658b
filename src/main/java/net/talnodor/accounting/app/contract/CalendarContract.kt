/*
 * Empty MVP contract for the calendar screen, whose view and presenter add nothing to their bases.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

/**
 * 日历

 */
object CalendarContract {


    interface View : BaseView 



    interface Presenter : BasePresenter<View>
}
