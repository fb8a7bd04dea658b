// Stand-in for the zoneXBPM group adapter code (net.zoneland.x.bpm.mobile.v1.zoneXBPM, not
// published): shows each group's header followed by its children as one flat list. It keeps the
// caller's list, so a caller refills that list and then calls notifyDataSetChanged.
package net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import net.talnodor.accounting.common.CommonRecyclerViewHolder

abstract class GroupRecyclerViewAdapter<H, C>(private val groups: List<Group<H, C>>,
                                              @LayoutRes private val headerLayoutId: Int,
                                              @LayoutRes private val childLayoutId: Int) :
        RecyclerView.Adapter<CommonRecyclerViewHolder>() {

    abstract fun onBindHeaderViewHolder(holder: CommonRecyclerViewHolder, header: H, position: Int)

    abstract fun onBindChildViewHolder(holder: CommonRecyclerViewHolder, child: C, position: Int)

    override fun getItemCount(): Int = groups.sumOf { it.children.size + 1 }

    override fun getItemViewType(position: Int): Int = if (childIndex(position).second < 0) TYPE_HEADER else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val layoutId = if (viewType == TYPE_HEADER) headerLayoutId else childLayoutId
        return CommonRecyclerViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        val (group, child) = childIndex(position)
        if (child < 0) {
            onBindHeaderViewHolder(holder, group.header, position)
        } else {
            onBindChildViewHolder(holder, group.children[child], position)
        }
    }

    /**
     * The group holding the row at position, and the child's index in it (-1 for the header row).
     */
    private fun childIndex(position: Int): Pair<Group<H, C>, Int> {
        var rest = position
        for (group in groups) {
            if (rest <= group.children.size) {
                return Pair(group, rest - 1)
            }
            rest -= group.children.size + 1
        }
        throw IndexOutOfBoundsException("position $position, item count $itemCount")
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CHILD = 1
    }
}
