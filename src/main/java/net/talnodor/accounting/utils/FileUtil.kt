/*
 * Locates the app's documents folder and hands files to other apps through a share chooser.
 * shareFile needs the file to lie under a path served by the FileProvider with authority
 * Mouse.MOUSE_FILE_PROVIDER_AUTHORITIES; otherwise getUriForFile throws IllegalArgumentException.
 */
package net.talnodor.accounting.utils

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.webkit.MimeTypeMap
import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import java.io.File

/**
 * 文件工具
 */
object FileUtil {

    /**
     * The "documents" folder in the app's external files dir, created if absent; null when
     * external storage is unavailable.
     */
    fun documentsDir(): File? {
        return MouseApplication.instance.getExternalFilesDir(Mouse.ROOT_DOCUMENTS_DIR)
    }

    /**
     * Offers the file to other apps through the FileProvider, with read permission on its uri.
     */
    fun shareFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, Mouse.MOUSE_FILE_PROVIDER_AUTHORITIES, file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read through the content uri without any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_file)))
    }
}
