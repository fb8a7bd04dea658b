/*
 * Shows a popup strip listing wallpaper choices: a custom picture entry first, then one coloured
 * card for each NipponColors value. A check mark sits on the entry whose id matches
 * MouseApplication.instance.wallPaperCurrentId. A tap passes the chosen id to wallListener and
 * rebinds every row so the mark follows the current id. Call beforeOpenWindow to scroll the
 * current choice into view.
 */
package net.talnodor.accounting.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.enums.NipponColors
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.model.vo.WallPaperVO

/**
 * the main window bag sack have a button set custom and choose now using wallpaper
 */
class WallPaperWindow(context: Context) : PopupWindow(context) {
    /**
     * Gets the id of the tapped entry; when null, taps only refresh the rows.
     */
    var wallListener: WallPaperChooseListener? = null
    private var wallRV: RecyclerView? = null
    private val items = ArrayList<WallPaperVO>()
    /**
     * Created on first use in initView, after items is filled, and shares that same list.
     */
    private val adapter: CommonRecyclerViewAdapter<WallPaperVO> by lazy {
        val ad = object : CommonRecyclerViewAdapter<WallPaperVO>(items, R.layout.item_pop_win_wall_paper_list) {
            override fun bindView(holder: CommonRecyclerViewHolder, t: WallPaperVO) {
                val v = holder.getView<CardView>(R.id.viewInWallListItem)
                val picture = holder.getView<ShapedImageView>(R.id.ImageCustomPictureInWallListItem)
                val plus = holder.getView<ImageView>(R.id.ImagePlusCustomPictureInWallListItem)
                // The custom entry shows the saved custom picture if one exists, otherwise the
                // default background image, together with the plus icon.
                if (t.id == Mouse.WALL_PAPER_CUSTOM_ID) {
                    v.setCardBackgroundColor(ContextCompat.getColor(holder.convertView.context, R.color.RO))
                    val context = holder.convertView.context
                    if (Mouse.checkCustomWallPaperExist(context)) {//有自定义壁纸则使用自定义的
                        val wallPath = Mouse.customWallPaperPath(context)
                        val bitmap = BitmapFactory.decodeFile(wallPath)
                        picture.changePicture(bitmap)
                    } else {//没有就使用默认的
                        picture.changPictureResource(R.mipmap.main_background)
                    }
                    picture.visibility = View.VISIBLE
                    plus.visibility = View.VISIBLE
                } else {
                    // Colour entries hide both images and show only their colour on the card.
                    picture.visibility = View.GONE
                    plus.visibility = View.GONE
                    v.setCardBackgroundColor(t.color)
                }

                val checked = holder.getView<ImageView>(R.id.ImageCheckedWallInWallListItem)
                // Read on every bind, so a rebind after the current id changes moves the mark.
                if (t.id == MouseApplication.instance.wallPaperCurrentId) {
                    checked.visibility = View.VISIBLE
                } else {
                    checked.visibility = View.GONE
                }
            }
        }
        ad
    }
    private var wWidth = 0
    private var wHeight = 0
    private var cView: View? = null
    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(point)
        wWidth = point.widthPixels
        // The popup spans the full screen width and a fifth of its height, for example 384 px on a
        // 1920 px tall screen.
        wHeight = (point.heightPixels * 0.2).toInt()
        val inflater = LayoutInflater.from(context)
        cView = inflater.inflate(R.layout.pop_window_wall_paper, null)
        contentView = cView
        width = wWidth
        height = wHeight
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.blackTranslucence))

        // 点击窗口外部时关闭窗口
        this.setTouchInterceptor { _, event ->
            // 这里如果返回true的话，touch事件将被拦截
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                // Consumes the outside touch after closing, so it does not reach other handlers.
                dismiss()
                true
            } else {
                false
            }
        }
        initView(context)
    }

    private fun initView(context: Context) {
        wallRV = cView?.findViewById(R.id.RVWallPaperListInPopWin) as RecyclerView?
        wallRV?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The custom entry has no colour of its own; its card colour comes from bindView.
        items.add(WallPaperVO(Mouse.WALL_PAPER_CUSTOM_ID, context.getString(R.string.wall_paper_custom), -1))
        items.addAll(NipponColors.values().map { WallPaperVO(it.key, context.getString(it.nameResId), ContextCompat.getColor(context, it.colorResId)) })


        adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                wallListener?.clickWall(items[position].id)
                // Rebinds all rows after the listener runs, so the check mark shows the current id
                // as it stands then.
                adapter.notifyDataSetChanged()
            }
        }
        wallRV?.adapter = adapter
    }

    fun beforeOpenWindow() {
        // Stays 0, the custom entry, when no item matches; if several match, the last one wins.
        var position = 0
        items.forEachIndexed { index, wallPaperVO ->
            if (wallPaperVO.id == MouseApplication.instance.wallPaperCurrentId) {
                position = index
            }
        }
        wallRV?.scrollToPosition(position)
    }

    interface WallPaperChooseListener {
        fun clickWall(id: Int)
    }
}
