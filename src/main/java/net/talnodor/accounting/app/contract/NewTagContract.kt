/*
 * MVP contract for creating or editing a tag: the presenter loads selectable icons, saves a new
 * tag from name, icon and type key, or updates an existing TagVO, and the view has a single
 * save-or-update callback.
 */
package net.talnodor.accounting.app.contract

import net.talnodor.accounting.model.vo.TagIconVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

/**
 * 新建标签

 */
object NewTagContract{


    interface View : BaseView {

        fun showIcons(refreshData: List<TagIconVO>)
        fun callbackSaveOrUpdateTag(flag: Boolean)
    }

    interface Presenter : BasePresenter<View> {


        fun updateTag(editTag: TagVO)

        fun loadIcons()

        fun saveTag(tagName: String, tagIcon: String, typeKey: String)
    }
}
