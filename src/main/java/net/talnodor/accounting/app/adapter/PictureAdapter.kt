/*
 * Base RecyclerView adapter for a list of image name strings: every row inflates the picture item
 * layout, and each row's string goes to the subclass's bindView, which fills the holder.
 */
package net.talnodor.accounting.app.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import net.talnodor.accounting.R
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.utils.ext.inflate

abstract class PictureAdapter(val imgs: List<String>) : RecyclerView.Adapter<CommonRecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        return CommonRecyclerViewHolder(parent.inflate(R.layout.item_picture_picker_list))
    }


    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        val name = imgs[position]
        bindView(holder, name)

    }

    /**
     * Called on every bind with imgs[position], so the subclass alone decides how the string is
     * shown.
     */
    abstract fun bindView(holder: CommonRecyclerViewHolder, name: String)

    override fun getItemCount() = imgs.size
}
