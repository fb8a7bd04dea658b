/*
 * Edits an existing bill. It reads a bill id from the launching intent, asks the presenter for the
 * account list and the bill, fills the amount, tag, account, date and remark views from the loaded
 * bill, and then requests the tags for that bill's type. Tag taps, the on-screen number pad and
 * the account dialog update fields held on the activity (chooseTagId, chooseAccountId, billType,
 * billDate, remarkText). The completed button packs those fields into a BillVO for the presenter's
 * update. The presenter answers through the View callbacks: successFinish closes the screen, fail
 * shows a snackbar and loadDataError closes with a toast.
 */
package net.talnodor.accounting.app.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.SimpleAdapter

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_record_bill_edit.*

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.RecordBillEditContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.RecordBillEditPresenter
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.shortSnackbar
import net.talnodor.accounting.utils.ext.visible

import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick

class RecordBillEditActivity : BaseMVPActivity<RecordBillEditContract.View, RecordBillEditContract.Presenter>(), RecordBillEditContract.View, OnDateSelectedListener {



    companion object {

        /**
         * Extra key under which the bill id travels; mvpActivityOnCreate reads the same key back.
         */
        val BILL_ID_KEY = "BILL_ID_KEY"

        /**
         * Builds the extras for launching this screen; the caller puts the returned bundle on its
         * intent.
         */
        fun startEdit(billId: String): Bundle {
            val bundle = Bundle()
            bundle.putString(BILL_ID_KEY, billId)

            return bundle
        }

    }

    override var mPresenter: RecordBillEditContract.Presenter = RecordBillEditPresenter()
    /**
     * Stays empty until onCreate reads the extra; an empty id ends the activity before any
     * presenter call.
     */
    var billId = ""
    val remarkTag = "remarkTag"
    var chooseAccountId = ""
    val accountList = ArrayList<AccountVO>()
    var billDate = DateHelper.today()
    /**
     * Starts equal to billDate; calendar picks overwrite only this field, not billDate.
     */
    var chooseTmpDate = billDate
    /**
     * Overwritten by loadBill and by tag taps; this is the tag id sent on update.
     */
    var chooseTagId = Mouse.DEFAULT_TAG_ID
    /**
     * Replaced by the loaded bill's type; it selects the tag list and the tag type passed to the
     * tag manager.
     */
    var billType = BillTypeEnum.EXPENDITURE.key
    var remarkText = ""
    /**
     * Backing list of the tag grid; loadTagList always appends a new-tag entry at the end.
     */
    val items = arrayListOf<TagVO>()
    /**
     * Lazy, so the adapter is built on first use in onCreate, once the activity exists.
     */
    private val adapter by lazy { createAdapter(this) }

    override fun contentLayout() = R.layout.activity_record_bill_edit

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        // Missing extras and a missing key both give an empty id.
        this.billId = intent.extras?.getString(BILL_ID_KEY) ?: ""
        if (TextUtils.isEmpty(billId)) {
            Toasty.error(this, getString(R.string.message_bill_arguments_error))
            finish()
            return
        }
        this.setToolbarTitle(getString(R.string.bill_edit_title))
        TagListInRecordRV.adapter = adapter
        // Four tag cells per row.
        TagListInRecordRV.layoutManager = GridLayoutManager(this, 4)
        TagListInRecordRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any drag or fling hides the number pad; tapping the header shows it again.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideKeyBoard()
                }
            }
        })
        adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The reserved id marks the appended new-tag entry; tapping it opens the tag
                // manager instead of selecting a tag.
                if (items[position].id == Mouse.NEW_TAG_ICON_ID) {
                    this@RecordBillEditActivity.gotoTagManager()
                } else {
                    chooseTagId = items[position].id
                    TagInRecordTV.text = items[position].name
                    IconInRecordImage.setImageResource(TagIconEnum.getResById(items[position].icon))
                }
            }
        }
        // The pad starts shown so the amount can be edited at once.
        KeyboardLayout.visible()

        this.bindClick()
        mPresenter.getAccountList()
        // The tag list is requested only after the bill arrives, because it depends on the bill's
        // type.
        mPresenter.getBill(billId)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater?.inflate(R.menu.menu_record_delete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_record_bill_delete -> {
                this.deleteBill()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Copies the stored bill into both the views and the fields the update is built from, so
     * saving without changes sends back the same tag, account, type, date and remark.
     */
    override fun loadBill(billVo: BillVO) {
        MoneyInRecordTV.text = billVo.amount.toString()
        IconInRecordImage.setImageResource(TagIconEnum.getResById(billVo.tag.icon))
        TagInRecordTV.text = billVo.tag.name
        chooseTagId = billVo.tag.id
        AccountInRecordBtn.text = billVo.account.accountName
        chooseAccountId = billVo.account.id
        billType = billVo.type
        DateInRecordBtn.text = billVo.recordDate
        billDate = billVo.recordDate
        remarkText = billVo.remarks
        setRemarkTextColor()

        // Chained here because billType is known only at this point.
        mPresenter.getTagList(billType)
    }

    override fun loadDataError(message: String) {
        Toasty.error(this, getString(R.string.message_main_load_data_error))
        finish()
    }

    override fun loadTagList(tags: List<TagVO>) {
        // Clearing first means a repeated load replaces the tags instead of duplicating them.
        items.clear()
        items.addAll(tags)
        // Entry with the reserved id that the item click listener checks for; its icon and last
        // field are empty.
        items.add(TagVO(Mouse.NEW_TAG_ICON_ID, getString(R.string.tag_edit_new), "", ""))
        adapter.notifyDataSetChanged()
        // The account button and the grid are made visible once tags have arrived.
        AccountInRecordBtn.visible()
        TagListInRecordRV.visible()
    }

    override fun loadAccountList(list: List<AccountVO>) {
        accountList.clear()
        accountList.addAll(list)
    }

    override fun successFinish() {
        finish()
    }

    override fun fail(message: String) {
        shortSnackbar(HeaderInRecord, message)
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        // Formats the calendar day with the helper's pattern; the result goes to chooseTmpDate
        // only.
        chooseTmpDate = DateHelper.formatDate(date.date, DateHelper.sdf_string)
    }

    private fun bindClick() {
        HeaderInRecord.onClick {
            showKeyBoard()
        }
        RemarkInRecordBtn.onClick(remarkInRecordClick(this))
        AccountInRecordBtn.onClick(accountInRecordClick(this))
        DateInRecordBtn.onClick(dateInRecordClick(this))
        //number有关点击事件
        BtnOne.onClick {
            addMoneyNumber("1")
        }
        BtnTwo.onClick {
            addMoneyNumber("2")
        }
        BtnThree.onClick {
            addMoneyNumber("3")
        }
        BtnFour.onClick {
            addMoneyNumber("4")
        }
        BtnFive.onClick {
            addMoneyNumber("5")
        }
        BtnSix.onClick {
            addMoneyNumber("6")
        }
        BtnSeven.onClick {
            addMoneyNumber("7")
        }
        BtnEight.onClick {
            addMoneyNumber("8")
        }
        BtnNine.onClick {
            addMoneyNumber("9")
        }
        BtnZero.onClick {
            addMoneyNumber("0")
        }
        BtnPoint.onClick {
            // Appends a point only if none exists, so "12" becomes "12." and a second tap does
            // nothing.
            val money = MoneyInRecordTV.text.toString()
            if (!money.contains(".")) {
                MoneyInRecordTV.text = money + "."
            }
        }
        BtnBackspace.onClick {
            val money = MoneyInRecordTV.text.toString()
            // Removing the last character leaves "0" rather than an empty display: "5" becomes
            // "0", "12.5" becomes "12.".
            if (money.length == 1) {
                MoneyInRecordTV.text = "0"
            } else {
                MoneyInRecordTV.text = money.substring(0, money.length - 1)
            }
        }
        BtnCompleted.onClick {
            val mount = MoneyInRecordTV.text.toString()
            val mountD = mount.toDouble()
            //判断金额是否为空或者0
            if (TextUtils.isEmpty(mount) || BigDecimal.ZERO.compareTo(BigDecimal(mountD)) == 0) {
                shortSnackbar(HeaderInRecord, R.string.message_bill_edit_no_money)
            } else {
                // The tag and account carry only their ids; the name fields and the three middle
                // strings are empty.
                val vo = BillVO(billId, TagVO(chooseTagId, "", "", ""), AccountVO(chooseAccountId), mountD, billType, billDate, "", "", "", remarkText)
                mPresenter.updateBill(vo)

            }
        }
    }

    private fun deleteBill() {
        // The presenter is called only from the confirm button's callback; dismissing the dialog
        // leaves the bill untouched.
        MaterialDialogUtils.openConfirmDialog(this, getString(R.string.message_bill_delete_confirm_label), object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                mPresenter.deleteBill(billId)
            }
        })
    }

    internal fun setRemarkTextColor() {
        // Secondary text colour while the remark is empty, primary colour once it has text.
        if (TextUtils.isEmpty(remarkText)) {
            RemarkInRecordBtn.setTextColor(ContextCompat.getColor(this, R.color.secondary_text))
        } else {
            RemarkInRecordBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    private fun gotoTagManager() {
        val intent = Intent(this, ManagerTagActivity::class.java)
        // Passes the current bill type so the manager gets the matching tag type; the bundle is
        // attached only when non-null.
        val tagTypeBundle = ManagerTagActivity.tagTypeBundle(billType)
        if (tagTypeBundle != null) {
            intent.putExtras(tagTypeBundle)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)

    }
    private fun showKeyBoard() {
        //动画效果
        val animator = ObjectAnimator.ofFloat(KeyboardLayout, "translationY", KeyboardLayout.height.toFloat(), 0f)
        animator.duration = 500
        animator.start()
        KeyboardLayout.visible()
    }

    private fun hideKeyBoard() {
        KeyboardLayout.gone()
    }

    /**
     * A lone "0" is replaced by the digit, and at most two digits are allowed after a point;
     * otherwise the digit is appended.
     */
    private fun addMoneyNumber(number: String) {
        val money = MoneyInRecordTV.text.toString()
        if (money == "0") {
            MoneyInRecordTV.text = number
        } else if (money.contains(".")) {
            // Example: "3.4" splits into "3" and "4", so "5" gives "3.45"; a further "6" is
            // ignored because the part after the point has two digits. "3." splits into "3" and
            // "", so a digit is appended.
            val moneyArray = money.split(".")
            if (moneyArray.size > 1) {
                val pointNumber = moneyArray[1]
                if (pointNumber.length < 2) {
                    MoneyInRecordTV.text = money + number
                }
            } else {
                MoneyInRecordTV.text = money + number
            }
        } else {
            MoneyInRecordTV.text = money + number
        }
    }

    /**
     * Opens a dialog listing account names and passes accountChooseItemClick, built from block and
     * the dialog, as the row click handler.
     */
    internal fun showAccountChooseDialog(block: (Int) -> Unit) {
        val dialog = MaterialDialog.Builder(this)
                .title(getString(R.string.bill_edit_account_choose_title))
                .customView(R.layout.dialog_list_view, false)
                .show()
        // Looked up inside the custom view after show.
        val listView = dialog.findViewById(R.id.listDialogListView) as ListView
        val itemList = ArrayList<HashMap<String, String>>()
        // Rows are built in accountList order, so a row position matches the same index in
        // accountList.
        accountList.map {
            vo ->
            val item = HashMap<String, String>()
            item.put("accountName", vo.accountName)
            itemList.add(item)
        }
        listView.adapter = SimpleAdapter(this, itemList, android.R.layout.simple_list_item_1, arrayOf("accountName"), intArrayOf(android.R.id.text1))
        listView.onItemClick(accountChooseItemClick(block, dialog))

    }
}
