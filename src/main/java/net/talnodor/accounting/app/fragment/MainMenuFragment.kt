/*
 * Side menu whose three rows pass their clicks to MainActivity, with a background that follows the
 * application's current wallpaper id. refreshMenuBackground either paints a NipponColors colour
 * resource or places a blurred custom picture behind the menu content. A tagged ImageView links
 * both branches: the colour branch removes it, and the custom branch creates it once and later
 * reuses it. The method is public so it can run again after the wallpaper changes, but it needs
 * the fragment view to exist.
 */
package net.talnodor.accounting.app.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.activity.MainActivity
import net.talnodor.accounting.app.enums.NipponColors
import net.talnodor.accounting.utils.BlurBitmapUtil

import org.jetbrains.anko.onClick

/**
 * A simple [Fragment] subclass.
 */
class MainMenuFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because refreshMenuBackground looks up views in the fragment view, which
        // exists only from this point.
        refreshMenuBackground()
        // Each handler casts the host to MainActivity, so hosting this fragment in any other
        // activity throws ClassCastException on click.
        this.view!!.findViewById<RelativeLayout>(R.id.RLSettingInMainMenu).onClick {
            (activity as MainActivity).openWallPaperPopWindow()
        }
        this.view!!.findViewById<RelativeLayout>(R.id.RLAccountListInMainMenu).onClick {
            (activity as MainActivity).goToAccountListActivity()
        }
        this.view!!.findViewById<RelativeLayout>(R.id.RLTemplateInMainMenu).onClick {
            (activity as MainActivity).goToTemplateListActivity()
        }
    }

    fun refreshMenuBackground() {
        if (MouseApplication.instance.wallPaperCurrentId != Mouse.WALL_PAPER_CUSTOM_ID) {
            val frame = view!!.findViewById<FrameLayout>(R.id.frame_main_menu_content)
            // A custom wallpaper image left from before would cover the colour.
            frame.removeView(frame.findViewWithTag(Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG))
            // Maps the wallpaper id to a drawable resource through NipponColors and sets it as the
            // frame background.
            frame.setBackgroundResource(NipponColors.getColorByKey(MouseApplication.instance.wallPaperCurrentId))
        } else {
            val frame = view!!.findViewById<FrameLayout>(R.id.frame_main_menu_content)
            val existing: ImageView? = frame.findViewWithTag(Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG)
            // The image view is built only the first time custom mode is shown; later calls go to
            // the reuse branch.
            if (existing == null) {
                val background = ImageView(activity)
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                background.layoutParams = params
                background.scaleType = ImageView.ScaleType.FIT_XY
                // Without a saved custom picture, the bundled main background is shown unblurred.
                if (Mouse.checkCustomWallPaperExist(activity!!)) {
                    val wallPath = Mouse.customWallPaperPath(activity!!)
                    val bitmap = BitmapFactory.decodeFile(wallPath)
                    // Blurs the decoded picture with an amount of 8f before display.
                    val blurBack  = BlurBitmapUtil.blurBitmap(activity!!, bitmap, 8f)
                    background.setImageBitmap(blurBack)
                } else {
                    background.setImageResource(R.mipmap.main_background)
                }
                // Inserting at index 0 places the picture under the other children, so the menu
                // rows draw on top.
                frame.addView(background, 0)
                // The tag lets later calls find this view to either replace its bitmap or remove
                // it.
                background.tag = Mouse.WALL_PAPER_CUSTOM_PICTURE_IMAGE_TAG
            } else {
                // Reuses the tagged view and swaps in a freshly decoded and blurred copy of the
                // custom picture.
                val wallPath = Mouse.customWallPaperPath(activity!!)
                val bitmap = BitmapFactory.decodeFile(wallPath)
                val blurBack  = BlurBitmapUtil.blurBitmap(activity!!, bitmap, 8f)
                existing.setImageBitmap(blurBack)
            }
        }
    }
}
