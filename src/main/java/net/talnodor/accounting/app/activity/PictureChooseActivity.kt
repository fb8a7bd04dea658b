/*
 * Shows a three-column grid of the pictures in one folder at a time, with a spinner to switch
 * folders, and finishes with the tapped picture's absolute path as the result. On create it wires
 * the grid to the adapter and asks the presenter for its first setup. The view callbacks firstInit
 * and refreshPictureList then fill the spinner and the grid. Each spinner selection sets
 * currentDir and asks the presenter to load that folder. The adapter and the activity share the
 * pictures list and currentDir, so a cell's name is resolved against whichever folder is current
 * when it binds.
 */
package net.talnodor.accounting.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner

import java.io.File

import net.talnodor.accounting.R
import net.talnodor.accounting.app.adapter.PictureAdapter
import net.talnodor.accounting.app.contract.PictureChooseContract
import net.talnodor.accounting.app.presenter.PictureChoosePresenter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.model.vo.PictureFolder
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.BitmapUtil

import org.jetbrains.anko.onClick

/**
 * Picks one picture from the device's picture folders and returns its file path under
 * FANCY_PICTURE_PICKER_SINGLE_RESULT_KEY with RESULT_OK.
 */
class PictureChooseActivity : BaseMVPActivity<PictureChooseContract.View, PictureChooseContract.Presenter>(),
        PictureChooseContract.View {

    companion object {
        /**
         * The extra name under which callers read the chosen path back out of the result intent.
         */
        val FANCY_PICTURE_PICKER_SINGLE_RESULT_KEY = "FANCY_PICTURE_PICKER_SINGLE_RESULT_KEY"
    }

    override var mPresenter: PictureChooseContract.Presenter = PictureChoosePresenter()

    /**
     * Backs the spinner; a spinner position is used directly as an index into this list, so the
     * two must stay in the same order.
     */
    private val folders = ArrayList<PictureFolder>()
    /**
     * The adapter is built over this very list, so it is only ever changed in place with clear and
     * addAll, never reassigned.
     */
    private val pictures = ArrayList<String>()
    /** The folder whose pictures are shown; the presenter lists file names only. */
    private var currentDir: File? = null

    private val adapter = object : PictureAdapter(pictures) {
        override fun bindView(holder: CommonRecyclerViewHolder, name: String) {
            // The one full path serves both for the thumbnail and as the result handed back to the
            // caller.
            val path = File(currentDir, name).absolutePath
            holder.getView<ImageView>(R.id.pictureItemImage)
                    .setImageBitmap(BitmapUtil.bitmapZoomOutWithInSampleSize(path, 200, 200))
            holder.convertView.onClick { choose(path) }
        }
    }

    override fun contentLayout() = R.layout.activity_picture_choose

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        val pictureRV = findViewById<RecyclerView>(R.id.pictureChooseRV)
        pictureRV.layoutManager = GridLayoutManager(this, 3)
        pictureRV.adapter = adapter
        // Called after the adapter is attached, so any list that arrives from the presenter
        // refreshes a grid that is already in place.
        mPresenter.firstInit()
    }

    override fun firstInit(mPictureFolderList: List<PictureFolder>, mImgDir: File?) {
        folders.clear()
        folders.addAll(mPictureFolderList)
        val spinner = findViewById<Spinner>(R.id.pictureFolderSpinner)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                folders.map { "${it.name} (${it.childrenCount})" })
        // Starts on the folder the presenter chose (the one with the most pictures).
        spinner.setSelection(Math.max(0, folders.indexOfFirst { it.dir == mImgDir?.absolutePath }))
        // Set after setSelection; the spinner still reports its selection once it is laid out,
        // which sets currentDir and loads the starting folder.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                currentDir = File(folders[position].dir)
                mPresenter.loadPictures(currentDir)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun refreshPictureList(pictures: List<String>) {
        this.pictures.clear()
        this.pictures.addAll(pictures)
        // A full refresh, since the whole list is replaced rather than edited item by item.
        adapter.notifyDataSetChanged()
    }

    override fun myActivity(): Activity = this

    private fun choose(path: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra(FANCY_PICTURE_PICKER_SINGLE_RESULT_KEY, path))
        finish()
    }
}
