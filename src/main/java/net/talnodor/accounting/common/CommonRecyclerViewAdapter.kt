/*
 * Base adapter for lists that share one row layout: it inflates layoutId for every row, passes
 * each row's holder and item to the subclass's bindView, and forwards row clicks to
 * onItemClickListener with that row's position.
 */
package net.talnodor.accounting.common

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import net.talnodor.accounting.utils.ext.inflate

abstract class CommonRecyclerViewAdapter<T> (
        items : List<T>,
        @LayoutRes val layoutId : Int)
    : RecyclerView.Adapter<CommonRecyclerViewHolder>() {

    val items = items
    lateinit var onItemClickListener : OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        return CommonRecyclerViewHolder(parent.inflate(layoutId))
    }

    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        bindView(holder, items[position])
        // The handler captures position as it was at bind time, and onItemClickListener must be
        // assigned before any row is clicked.
        holder.convertView.setOnClickListener { onItemClickListener?.onItemClick(holder.convertView, position) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    internal abstract fun bindView(holder: CommonRecyclerViewHolder, item: T)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
