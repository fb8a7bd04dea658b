/*
 * MVP contract for picking pictures: firstInit gives the view the folder list and a starting
 * directory, which may be null, loadPictures refreshes picture names for a directory, and
 * myActivity exposes the host Activity.
 */
package net.talnodor.accounting.app.contract

import android.app.Activity

import java.io.File

import net.talnodor.accounting.model.vo.PictureFolder
import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object PictureChooseContract{


    interface View : BaseView {
        fun firstInit(mPictureFolderList: List<PictureFolder>, mImgDir: File?)
        fun refreshPictureList(pictures: List<String>)
        fun myActivity():Activity
    }

    interface Presenter : BasePresenter<View> {

        fun loadPictures(mImgDir: File?)
        fun firstInit()
    }
}
