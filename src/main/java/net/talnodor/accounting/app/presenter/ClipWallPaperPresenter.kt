/*
 * Scales a bitmap to half the screen width and height on a background thread and writes it as a
 * PNG to the custom wallpaper path. It then reports success or failure to the view on the UI
 * thread.
 */
package net.talnodor.accounting.app.presenter

import android.graphics.Bitmap
import com.orhanobut.logger.Logger
import net.talnodor.accounting.Mouse
import net.talnodor.accounting.app.contract.ClipWallPaperContract
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.utils.BitmapUtil
import net.talnodor.accounting.utils.ext.screenHeight
import net.talnodor.accounting.utils.ext.screenWidth
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ClipWallPaperPresenter : BasePresenterImpl<ClipWallPaperContract.View>(),
        ClipWallPaperContract.Presenter {

    override fun clipAndSaveWallPaper(bitmap: Bitmap) {
        doAsync {
            // Stays false if an exception is thrown, including the !! on a missing view context,
            // or if either screen size is null. Those failures still reach the view as false.
            var flag = false
            try {
                val wallPath = Mouse.customWallPaperPath(mView?.context!!)
                // Each dimension is halved; for example, a 1080 by 1920 screen gives a 540 by 960
                // target.
                val width = mView?.context?.screenWidth()?.div(2)
                val height = mView?.context?.screenHeight()?.div(2)
                if (width != null && height != null) {
                    val newBit = BitmapUtil.bitmapZoom(bitmap, width, height)
                    BitmapUtil.bitmapToFile(newBit, Bitmap.CompressFormat.PNG, wallPath)
                    flag = true
                } else {
                    Logger.e("屏幕高宽计算出错！！！")
                }
            } catch (e: Exception) {
                Logger.e(e, "", null)
            }

            uiThread { mView?.saveWallPaper(flag) }
        }
    }
}
