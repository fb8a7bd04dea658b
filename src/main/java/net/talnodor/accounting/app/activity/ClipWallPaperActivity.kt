/*
 * Lets the user crop a chosen image into a wallpaper and reports success to the calling screen.
 * The caller passes a file path under CLIP_WALL_CHOOSE_FILE_KEY. The image is decoded against the
 * screen size and shown in the clip view. The menu action crops it and hands the bitmap to the
 * presenter, which answers through saveWallPaper(). On success the incoming intent goes back as
 * RESULT_OK with CLIP_WALL_RESULT_KEY set to true.
 */
package net.talnodor.accounting.app.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import kotlinx.android.synthetic.main.activity_clip_wall_paper.*

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.ClipWallPaperContract
import net.talnodor.accounting.app.presenter.ClipWallPaperPresenter
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.BitmapUtil
import net.talnodor.accounting.utils.ext.screenHeight
import net.talnodor.accounting.utils.ext.screenWidth

class ClipWallPaperActivity : BaseMVPActivity<ClipWallPaperContract.View, ClipWallPaperContract.Presenter>(),ClipWallPaperContract.View {
    companion object {
        val CLIP_WALL_RESULT_KEY:String = "CLIP_WALL_RESULT_KEY"
        val CLIP_WALL_CHOOSE_FILE_KEY:String = "CLIP_WALL_CHOOSE_FILE_KEY"
    }

    override var mPresenter: ClipWallPaperContract.Presenter = ClipWallPaperPresenter()

    override fun contentLayout(): Int = R.layout.activity_clip_wall_paper

    /**
     * Swipe-back is turned off and the action bar stays visible, since the clip action is an
     * options menu item.
     */
    override fun beforeOnCreate() {
        setSwipeBack(false)
        setHideActionBar(false)
    }

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        val dataFilePath = intent.getStringExtra(CLIP_WALL_CHOOSE_FILE_KEY)
        // A null or empty path shows an error and finishes. The return stops the decode below from
        // running without a path.
        if (TextUtils.isEmpty(dataFilePath)) {
            Toasty.error(this,getString(R.string.wall_paper_message_argument_error))
            finish()
            return
        }
        val clipWallPaperTitle = getString(R.string.title_clip_wall_paper)
        setToolbarTitle(clipWallPaperTitle)

        val widthClipScreen = screenWidth(this)
        val heightClipScreen = screenHeight(this)
        // Screen width and height are passed as the target size, so the bitmap is sampled down
        // instead of loaded at full size.
        val sampledBitmap = BitmapUtil.bitmapZoomOutWithInSampleSize(dataFilePath, widthClipScreen,heightClipScreen)
        clipImage.setSrc(sampledBitmap)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_clip_wall,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the clip item is handled here, and every other item goes to the default handling.
        return if (item.itemId == R.id.menu_clip_wall) {
            val bitmap = clipImage.clip()
            mPresenter.clipAndSaveWallPaper(bitmap)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun saveWallPaper(flag: Boolean) {
        if (flag) {
            // The flag is put on the activity's own launching intent, which is returned as the
            // result. On failure the screen stays open, so the user can try again.
            intent.putExtra(CLIP_WALL_RESULT_KEY,true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            Toasty.error(this,getString(R.string.wall_paper_message_clip_error))
        }
    }

}
