/*
 * MVP contract for wallpaper clipping: the presenter clips and saves a given Bitmap, and the view
 * hears success or failure.
 */
package net.talnodor.accounting.app.contract

import android.graphics.Bitmap

import net.talnodor.accounting.mvp.BasePresenter
import net.talnodor.accounting.mvp.BaseView

object ClipWallPaperContract{


    interface View : BaseView {
        fun saveWallPaper(success: Boolean)
    }

    interface Presenter : BasePresenter<View> {

        fun clipAndSaveWallPaper(src: Bitmap)
    }
}
