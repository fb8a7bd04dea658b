/*
 * Holds app-wide constants and helpers that locate the custom wallpaper image in the app's
 * external files storage. customWallPaperPath builds the full file path, and
 * checkCustomWallPaperExist uses that path to test whether the file is on disk.
 */
package net.talnodor.accounting

import android.content.Context

import java.io.File

/**
 * APP App's Constants
 */
object Mouse{

    val NEW_ACCOUNT_BUTTON_ID = "-1"

    val NEW_TAG_ICON_ID = "-1"

    val DEFAULT_TAG_NAME = "一般"

    val DEFAULT_TAG_ID = "-1"

    val MOUSE_PATH = "mouse"

    val IMAGE_SUFFIX_PNG = ".png"

    val MY_EMAIL = "contact@mail.example"

    val ACCOUNT_BILL_TYPE_TRANSFER = "转账"

    val WALL_PAPER_CUSTOM_ID = -1

    val UNKNOWN_ERROR = "Server error!"

    val WALL_PAPER_CUSTOM_PICTURE = "mouse_wall_paper"+ IMAGE_SUFFIX_PNG

    val WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG = "WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG"

    val MOUSE_FILE_PROVIDER_AUTHORITIES = "net.talnodor.accounting.fileProvider"

    val ROOT_DOCUMENTS_DIR = "documents"

    /**
     * 返回自定义主题图片在设备中的存储地址
     */
    fun customWallPaperPath(context: Context) : String{
        // The result is the "mouse" subdirectory of the app's external files directory, plus a
        // separator and "mouse_wall_paper.png", e.g. "<external files
        // dir>/mouse/mouse_wall_paper.png".
        return context.getExternalFilesDir(MOUSE_PATH).absolutePath + File.separator + WALL_PAPER_CUSTOM_PICTURE
    }

    /**
     * 检查自定义主题图片是否存在
     */
    fun checkCustomWallPaperExist(context: Context) : Boolean{
        // Any exception thrown while resolving the path or checking the file is swallowed, so the
        // method returns false instead of failing.
        try {
            val path = customWallPaperPath(context)
            val file = File(path)
            if (file.exists())
                return true
        }catch (e: Exception){}
        return false
    }

    val MOUSE_LOCK_PASSWORD_KEY = "MOUSE_LOCK_PASSWORD_KEY"
}
