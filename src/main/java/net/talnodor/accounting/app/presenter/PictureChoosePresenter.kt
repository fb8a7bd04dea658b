/*
 * Finds folders of JPEG or PNG images through the media store and lists one folder's images,
 * working on a background thread and handing results to the view on the UI thread. firstInit reads
 * image rows newest-modified first, keeps one PictureFolder per parent directory and picks the
 * folder with the most matching files. loadPictures takes such a folder and returns its image file
 * names.
 */
package net.talnodor.accounting.app.presenter

import android.provider.MediaStore
import net.talnodor.accounting.app.contract.PictureChooseContract
import net.talnodor.accounting.model.vo.PictureFolder
import net.talnodor.accounting.mvp.BasePresenterImpl
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FilenameFilter

class PictureChoosePresenter : BasePresenterImpl<PictureChooseContract.View>(), PictureChooseContract.Presenter {

    override fun firstInit() {
        doAsync {
            var maxCount = 0
            var mCurrentDir:File? = null
            val list = ArrayList<PictureFolder>()
            val set = HashSet<String>()

            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val selectStr = "mime_type = ? or mime_type = ? or mime_type = ?"
            val array = arrayOf<String>("image/jpeg", "image/jpg","image/png")
            // Without a view or activity no query runs, and the view gets an empty list and a null
            // folder.
            mView?.myActivity()?.let{
                val query = it.contentResolver.query(uri, null,
                        selectStr, array, "date_modified DESC ")
                while (query.moveToNext()) {
                    val filePath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA))
                    val parentFile = File(filePath).parentFile
                    if(!parentFile.exists()) continue
                    val parentDir = parentFile.absolutePath
                    // Rows arrive newest first, so the first row seen for a folder supplies its
                    // cover path and later rows are skipped.
                    if(set.contains(parentDir)) continue
                    set.add(parentDir)
                    // Counts the folder's files on disk, not media-store rows, and 0 for a folder
                    // that cannot be listed. The match is case-sensitive, so ".JPG" is not counted.
                    val picSize = parentFile.list(FilenameFilter { _, filename ->
                        filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png")
                    })?.size ?: 0
                    // Keeps the text after the last slash, so "/sdcard/DCIM/Camera" gives
                    // "Camera".
                    val folderName =parentDir.substring(parentDir.lastIndexOf("/") + 1)
                    val pictureFolder = PictureFolder(folderName, parentDir, filePath, picSize)
                    list.add(pictureFolder)
                    // the folder holding the most pictures becomes the current one
                    if(picSize > maxCount){
                        maxCount = picSize
                        mCurrentDir = parentFile
                    }
                }
                query.close()
            }
            uiThread {
                mView?.firstInit(list,mCurrentDir)
            }

        }
    }

    override fun loadPictures(mCurrentDir:File?) {
        doAsync {
            val pictures = ArrayList<String>()
            mCurrentDir?.let {
                val files = it.listFiles(FilenameFilter { _, filename ->
                    filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png")
                })
                // Sorts newest first; only names reach the view, and a null folder yields an empty
                // list.
                if(files.size>1) files.sortByDescending { it.lastModified() }
                files.mapTo(pictures) { it.name }
            }
            uiThread {
                mView?.refreshPictureList(pictures)
            }
        }
    }

}
