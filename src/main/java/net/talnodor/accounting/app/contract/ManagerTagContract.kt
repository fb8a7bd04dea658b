/*
 * MVP contract for tag management: the presenter lists tags of one type and deletes a set of ids,
 * and the view shows the list or a delete flag.
 */
package net.talnodor.accounting.app.contract

import java.util.HashSet

import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

/**
 * 设置标签管理

 */
object ManagerTagContract{

    interface View : BaseView {

        fun showTagList(tags: List<TagVO>)
        fun callbackDeleteTags(flag: Boolean)
    }

    interface Presenter : BasePresenter<View> {

        fun loadTagListByType(typeKey: String)

        /**
         * Being a HashSet, repeated ids collapse to one before the presenter sees them.
         */
        fun deleteTags(ids: HashSet<String>)


    }
}
