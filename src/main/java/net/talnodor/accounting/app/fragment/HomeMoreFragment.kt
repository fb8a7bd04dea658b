/*
 * Builds the "more" tab, which shows the app version, a list of tappable open-source project
 * names, a feedback entry and a lock-password toggle. initUI fills these views and wires their
 * clicks once. The lock state is shared through the password stored in the application's shared
 * preferences. hasEnterPassword reads that password, the lock button either clears it after
 * confirmation or opens LockActivity to set one, and refreshLockUi redraws the icon and note from
 * it. Feedback first asks for audio and storage permissions and shows the feedback dialog only
 * when the request reports them granted.
 */
package net.talnodor.accounting.app.fragment

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.logger.Logger
import com.pgyersdk.feedback.PgyFeedback
import com.pgyersdk.views.PgyerDialog

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.activity.LockActivity
import net.talnodor.accounting.app.contract.HomeMoreFragmentContract
import net.talnodor.accounting.app.presenter.HomeMoreFragmentPresenter
import net.talnodor.accounting.mvp.BaseMVPViewPagerFragment
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.utils.permission.PermissionRequester

import org.jetbrains.anko.dip
import org.jetbrains.anko.onClick

/**
 * 更多页面
 */
class HomeMoreFragment : BaseMVPViewPagerFragment<HomeMoreFragmentContract.View,HomeMoreFragmentContract.Presenter>(),
        HomeMoreFragmentContract.View{

    override var mPresenter: HomeMoreFragmentContract.Presenter = HomeMoreFragmentPresenter()
    /**
     * Parallel to opensourceAddresses: the name at index i is shown linked to the address at index
     * i, so both arrays must keep the same length and order.
     */
    private val opensourceNames = arrayOf("MPAndroidChart",
            "Material-calendarview",
            "Particle",
            "Material-dialogs",
            "MaterialDateRangePicker")
    private val opensourceAddresses = arrayOf("https://github.com/PhilJay/MPAndroidChart",
            "https://github.com/prolificinteractive/material-calendarview",
            "https://github.com/JeasonWong/Particle",
            "https://github.com/afollestad/material-dialogs",
            "https://github.com/borax12/MaterialDateRangePicker")
    /**
     * Created on first use, this one LayoutParams instance is passed to every link row added in
     * initOpenSourceProjects.
     */
    private val lpmw by lazy {
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun layoutResId(): Int = R.layout.fragment_home_more

    override fun initUI() {
        // version info
        val version = getString(R.string.about_app_version)
        val view = this.view!!.findViewById<TextView>(R.id.tv_about_version)
        // If appVersionName fails it returns an empty string, so the label ends with nothing after
        // the colon.
        view.text = "$version : ${appVersionName()}"
        //refresh tv_home_more_lock_note and image_home_more_lock
        refreshLockUi()

        initOpenSourceProjects()

        this.view!!.findViewById<RelativeLayout>(R.id.rl_home_more_feedback).onClick {
            // feedback
            startFeedBack()
        }


        // The click branches on the stored password: if one exists it is removed after
        // confirmation, otherwise the setup screen opens.
        this.view!!.findViewById<RelativeLayout>(R.id.rl_home_more_lock_btn).onClick {
            // 加密
            if (hasEnterPassword()) {
                MaterialDialogUtils.openConfirmDialog(activity!!, getString(R.string.message_cancel_enter_password),
                        MaterialDialog.SingleButtonCallback { _, _ ->
                            MouseApplication.instance.mSp.edit().putString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "").apply()
                            // Redraws right after clearing the password so the icon switches to
                            // unlocked without waiting for lazyLoad.
                            refreshLockUi()
                        })
            } else {
                val activity = activity!!
                val bundle = LockActivity.startSetupPassword()
                val intent = Intent(activity, LockActivity::class.java)
                // startSetupPassword may return null, in which case LockActivity starts without
                // extras.
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
            }
        }
    }

    /**
     * Re-reads the stored password each time the base class triggers lazy loading, so a password
     * set in LockActivity shows up here.
     */
    override fun lazyLoad() {
        refreshLockUi()
    }

    private fun initOpenSourceProjects() {
        // Clearing the container first keeps a repeated call from adding each link twice.
        view!!.findViewById<LinearLayout>(R.id.ll_home_more_open_source_layout).removeAllViews()
        val activity = activity!!
        // Converts 10 dp to pixels for the top margin above each link row.
        val ft = activity.dip(10)
        opensourceNames.forEachIndexed { index, name ->
            val url = opensourceAddresses[index]
            val view = createTextView(name, url)
            // A row whose inflated view is null is skipped, and the remaining links are still
            // added.
            if (view != null) {
                lpmw.setMargins(0, ft, 0, 0)
                this.view!!.findViewById<LinearLayout>(R.id.ll_home_more_open_source_layout).addView(view,lpmw)
            }
        }

    }

    /**
     * Turns a name into a link by spanning the whole text with the address. The LinkMovementMethod
     * is what lets the span receive taps. Inflating with a null root leaves the caller to supply
     * layout params.
     */
    private fun createTextView(string: String, url: String) : TextView? {
        val view = layoutInflater.inflate(R.layout.fragment_text_view, null, false) as TextView?
        if (view != null) {
            val sString = SpannableString(string)
            // The span covers the whole name; for "Particle" that is indices 0 to 8.
            sString.setSpan(URLSpan(url), 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = sString
            view.movementMethod = LinkMovementMethod.getInstance()
        }
        return view
    }

    /**
     * Picks the lock icon and the "cancel password" text when a password exists, and the unlock
     * icon and the "add password" text otherwise.
     */
    fun refreshLockUi() {
        if (hasEnterPassword()) {
            view!!.findViewById<ImageView>(R.id.image_home_more_lock).setImageResource(R.mipmap.lock)
            val view = this.view!!.findViewById<TextView>(R.id.tv_home_more_lock_note)
            view.text = getString(R.string.text_cancel_lock_password)
        } else {
            view!!.findViewById<ImageView>(R.id.image_home_more_lock).setImageResource(R.mipmap.unlock)
            val view = this.view!!.findViewById<TextView>(R.id.tv_home_more_lock_note)
            view.text = getString(R.string.text_add_lock_password)
        }
    }

    /**
     * Return app version name
     *
     * @return app version name
     */
    private fun appVersionName(): String {
        try {
            val packageManager = activity!!.packageManager
            // Any lookup exception is logged and the method falls through to return an empty
            // string.
            return packageManager.getPackageInfo(activity!!.packageName, 0).versionName
        } catch (e: Exception) {
            Logger.e(e,"")
        }
        return ""
    }

    /**
     * 是否设置了密码
     * @return true：设置了密码
     */
    fun hasEnterPassword(): Boolean {
        // A missing key and an empty stored value both count as no password.
        val pwd = MouseApplication.instance.mSp.getString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "")
        return !TextUtils.isEmpty(pwd)
    }

    private fun startFeedBack() {
        // 检查权限
        PermissionRequester(activity!!)
                .request(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ (granted, shouldShowRequestPermissionRationale, deniedPermissions) ->
                    Logger.i("granted:$granted , shouldShowRequest:$shouldShowRequestPermissionRationale, denied:$deniedPermissions")
                    if (!granted) {
                        // On denial only an explanatory alert is shown, and the feedback dialog
                        // stays closed.
                        MaterialDialogUtils.openAlertDialog(activity!!, getString(R.string.message_permission_record_audio))
                    } else {
                        // The title colour is set before showing the dialog so the dialog opens
                        // with it.
                        PgyerDialog.setDialogTitleBackgroundColor("#D23931")
                        PgyFeedback.getInstance().showDialog(activity!!)
                    }
                }) { e -> Logger.e(e,"") }
    }

    companion object {

        fun newInstance(): HomeMoreFragment {
            return HomeMoreFragment()
        }

    }

}
