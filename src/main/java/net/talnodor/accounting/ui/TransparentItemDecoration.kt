/*
 * Adds a uniform gap around items in a GridLayoutManager list and draws nothing itself. Each item
 * gets a leading and a trailing gap. Only the first row (or column) gets the outer top (or left)
 * gap, and only the last in its line gets the far right (or bottom) one, so no gap is doubled.
 */
package net.talnodor.accounting.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import org.jetbrains.anko.dip

/**
 * 透明背景 margin效果的
 */
class TransparentItemDecoration(context:Context,orientation:Int) : RecyclerView.ItemDecoration() {
    private var mOrientation= orientation

    /**
     * Two dp turned into pixels, for example 4 px on a density-2 screen.
     */
    private val mWidth:Int = context.dip(2f)

    /**
     * 不绘制任何内容，间距由 getItemOffsets 提供
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State?) {
    }

    /**
     * 设置item的偏移
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
        val layoutManger = parent.layoutManager

        if (layoutManger is  GridLayoutManager){
            val childPosition = parent.getChildAdapterPosition(view)
            val lp = view.layoutParams as  GridLayoutManager.LayoutParams

            val spanCount = layoutManger.spanCount
            // Example with spanCount 3 and span size 1: positions 0 to 2 give 0, 1 and 2, all less
            // than 3, so they get a top gap. Position 3 gives 3 and gets none.
            if (mOrientation == GridLayoutManager.VERTICAL){//纵向布局
                //第一行Item顶部偏移为mWidth，其余行Item没有顶部偏移
                if (lp.spanSize + childPosition - 1 < spanCount){//(第一行数据）
                    outRect.top = mWidth
                }else{
                    outRect.top = 0
                }

                // Example: spanIndex 2 plus spanSize 1 equals spanCount 3, so the item closes its
                // row and adds the right edge gap.
                if (lp.spanIndex + lp.spanSize == spanCount){//项目所在行的最后一个，需要右侧偏移
                    outRect.right = mWidth
                }else{
                    outRect.right = 0
                }

                outRect.bottom = mWidth
                outRect.left = mWidth
            }else{//水平布局
                // Same rule turned sideways: the first column gets the left gap, the last in a
                // column gets the bottom gap.
                if (lp.spanSize + childPosition - 1 < spanCount){//(第一列数据）
                    outRect.left = mWidth
                }else{
                    outRect.left = 0
                }

                if (lp.spanIndex + lp.spanSize == spanCount){//项目所在列的最后一个，需要底部偏移
                    outRect.bottom = mWidth
                }else{
                    outRect.bottom = 0
                }

                outRect.right = mWidth
                outRect.top = mWidth
            }

        }else{//其他的没有处理
            // Any other layout manager gets no spacing at all.
            outRect.set(0,0,0,0)
        }
    }
}
