/*
 * Lets the user record an expenditure, income or transfer with an on-screen numeric keypad, a tag
 * grid and account, date and remark pickers, then hands the entry to the presenter to save.
 * Selecting a toolbar tab sets billType and asks the presenter for that type's tags. The
 * view-contract callbacks refreshTagList, accountList and refreshTransferUI then fill the shared
 * fields that saveBill later reads: chooseTagId, chooseAccountId, transferOutId and transferInId.
 * When a template bundle is passed, onCreate prefills tag, account, type, remark and amount, and
 * the callbacks keep the template's values only while the selected type equals the template's
 * type. A successful save finishes the activity; a failed one shows a snackbar.
 */
package net.talnodor.accounting.app.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.SimpleAdapter

import com.afollestad.materialdialogs.MaterialDialog
import com.orhanobut.logger.Logger
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_record_bill.*

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.RecordBillContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.RecordBillActivityPresenter
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillTemplateVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.shortSnackbar
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.talnodor.accounting.utils.ext.visible

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk23.listeners.onClick
import org.jetbrains.anko.sdk23.listeners.onItemClick

/**
 * 记录账单的界面
 */
class RecordBillActivity : BaseMVPActivity<RecordBillContract.View, RecordBillContract.Presenter>(),
        RecordBillContract.View, OnDateSelectedListener {


    /**
     * Backing list of the tag grid; refreshTagList always appends an extra entry with
     * Mouse.NEW_TAG_ICON_ID at the end, so click handling must check for that id before treating
     * an item as a real tag.
     */
    val items: ArrayList<TagVO> = arrayListOf()
    /**
     * Built on first access, which happens in mvpActivityOnCreate when it is attached to the
     * RecyclerView.
     */
    val adapter: CommonRecyclerViewAdapter<TagVO> by lazy { createAdapter(this) }

    /**
     * 备注图片的tag
     */
    val remarkTag = "remarkTag"
    /**
     * 所选中账户的 id
     */
    var chooseAccountId: String = ""
    /**
     * 账户列表
     */
    val accountList = arrayListOf<AccountVO>()
    /**
     * Shown by refreshBillDate and sent by both save paths and the template save; starts as
     * DateHelper.today().
     */
    var billDate: String = DateHelper.today()
    /**
     * Date picked in the calendar; onDateSelected writes only this field, so billDate stays
     * unchanged until something copies this value over.
     */
    var chooseTmpDate: String = billDate
    /**
     * Holds Mouse.DEFAULT_TAG_ID until a tag list arrives, a template supplies a tag, or the user
     * taps a tag.
     */
    var chooseTagId: String = Mouse.DEFAULT_TAG_ID
    var remarkText = ""
    /**
     * Holds a BillTypeEnum key, taken from the selected tab's tag; saveBill branches on whether it
     * equals the TRANSFER key.
     */
    var billType: String = BillTypeEnum.EXPENDITURE.key
    /**
     * Both transfer ids are filled by refreshTransferUI from the first two accounts; saveBill
     * refuses a transfer while either one is empty.
     */
    var transferOutId: String = ""
    var transferInId: String = ""
    /**
     * Created in code rather than from the layout, and placed into the toolbar by setToolbarCustom
     * in mvpActivityOnCreate.
     */
    val BillTypeInRecordTab: TabLayout by lazy { TabLayout(this) }

    companion object {
        val TEMP_DATA_KEY = "TEMP_DATA_KEY"
        /**
         * Only builds the extras Bundle and does not start anything; the caller must put it into
         * the Intent, where mvpActivityOnCreate reads it back under TEMP_DATA_KEY.
         */
        fun startFromTemp(temp: BillTemplateVO): Bundle { // 参数类型： 要传入的对象值
            // 先生成bundle
            val bundle = Bundle()
            // 使用bundle保存对象
            bundle.putParcelable(TEMP_DATA_KEY, temp)
            return bundle
        }

    }


    override var mPresenter: RecordBillContract.Presenter = RecordBillActivityPresenter()

    override fun contentLayout() = R.layout.activity_record_bill

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        // Fixed 200dp wide so the three tabs fit inside the toolbar.
        BillTypeInRecordTab.layoutParams = FrameLayout.LayoutParams(dip(200), ViewGroup.LayoutParams.WRAP_CONTENT)
        BillTypeInRecordTab.setTabTextColors(
                ContextCompat.getColor(this, R.color.hint_dark_text),
                ContextCompat.getColor(this, R.color.primary_dark_text))
        setToolbarCustom(BillTypeInRecordTab)
        // 添加头部的 Tab
        BillTypeInRecordTab.addTab(
                BillTypeInRecordTab
                        .newTab()
                        .setText(BillTypeEnum.EXPENDITURE.typeName)
                        .setTag(BillTypeEnum.EXPENDITURE.key),
                0)
        // Tab positions matter: onResume selects position 1 for INCOME and position 0 for every
        // other type.
        BillTypeInRecordTab.addTab(
                BillTypeInRecordTab
                        .newTab()
                        .setText(BillTypeEnum.INCOME.typeName)
                        .setTag(BillTypeEnum.INCOME.key),
                1)

        BillTypeInRecordTab.addTab(
                BillTypeInRecordTab
                        .newTab()
                        .setText(BillTypeEnum.TRANSFER.typeName)
                        .setTag(BillTypeEnum.TRANSFER.key),
                2)
        // Attached after the three tabs are added, so the automatic selection of the first tab
        // does not fire it; the first tag request comes from onResume instead.
        BillTypeInRecordTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Repeats onTabSelected's work, so selecting the tab that is already current still
            // reloads its tags; onResume relies on this for an expenditure template, whose tab 0
            // is already selected.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Logger.d("onTabReselected: ${tab?.text}")
                // Each tab carries its type key as its tag; the null check covers a tab without
                // one.
                if (tab?.tag == null) {
                    Logger.e("tag为空。。。。。")
                } else {
                    billType = tab?.tag as String
                    mPresenter.getTagList(billType)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Logger.d("onTabUnselected: ${tab?.text}")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                Logger.d("onTabSelected: ${tab?.text}")
                if (tab?.tag == null) {
                    Logger.e("tag为空。。。。。")
                } else {
                    billType = tab?.tag as String
                    mPresenter.getTagList(billType)
                }
            }
        })
        TagListInRecordRV.adapter = adapter
        // Four tags per row.
        TagListInRecordRV.layoutManager = GridLayoutManager(this, 4)
        TagListInRecordRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll that is not idle (dragging or settling) hides the keypad; only
                // tapping the header brings it back.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideKeyBoard()
                }
            }
        })
        adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The appended last entry opens the tag manager instead of becoming the selection.
                if (items[position].id == Mouse.NEW_TAG_ICON_ID) {
                    gotoTagManager()
                    return
                }
                chooseTagId = items[position].id
                TagInRecordTV.text = items[position]?.name
                IconInRecordImage.setImageResource(TagIconEnum.getResById(items[position].icon))
            }
        }
        KeyboardLayout.visible()
        bindClick()
        // Template path: the extra is present only when the caller used startFromTemp's bundle.
        val bundle = intent.extras
        tempData = bundle?.getParcelable<BillTemplateVO>(TEMP_DATA_KEY)
        if (tempData != null) {
            isFromTemplate = true
            chooseTagId = tempData?.tag?.id ?: ""
            TagInRecordTV.text = tempData?.tag?.name ?: ""
            // Falls back to a fixed icon id when the template has no tag.
            IconInRecordImage.setImageResource(TagIconEnum.getResById(tempData?.tag?.icon
                    ?: "t00001"))
            chooseAccountId = tempData?.account?.id ?: ""
            AccountInRecordBtn.text = tempData?.account?.accountName ?: ""
            // Also decides which tab onResume selects, and whether later tag and account callbacks
            // keep the template's values.
            billType = tempData?.type ?: BillTypeEnum.EXPENDITURE.key
            remarkText = tempData?.remarks ?: ""
            if (tempData != null) {
                MoneyInRecordTV.text =twoDecimalString(tempData!!.amount)
            }
        }
        // Must run after remarkText is set from the template so the remark button gets its
        // highlighted color.
        refreshRemark()
        refreshBillDate()
        // The reply arrives in accountList, which picks the default account.
        mPresenter.getAccountList()
    }

    /**
     * Set only in mvpActivityOnCreate; stays null when the activity was started without the
     * template extra.
     */
    var tempData: BillTemplateVO? = null

    var isFromTemplate = false

    /**
     * Runs after onCreate and again on returning from the tag manager, so the tag list is reloaded
     * after tags are edited. For an income template, tab 1 is selected, which fires onTabSelected
     * and requests INCOME tags.
     */
    override fun onResume() {
        super.onResume()
        if (isFromTemplate) {
            val selectIndex = when (billType) {
                BillTypeEnum.INCOME.key -> 1
                else -> 0
            }
            BillTypeInRecordTab.getTabAt(selectIndex)?.select()
        } else {
            mPresenter.getTagList(billType)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_record_bill, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // Opens the name dialog that saves the current entry as a template.
            R.id.menu_record_bill_template -> {
                saveTemplate()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Shows the two transfer pickers in place of the tag grid. Example: accounts [A, B, C] give
     * out=A and in=B; a single account [A] gives out=A and an empty in, so saveBill rejects the
     * transfer.
     */
    override fun refreshTransferUI() {
        TagListInRecordRV.gone()
        AccountInRecordBtn.gone()
        TransferLayout.visible()
        if (accountList.isNotEmpty()) {
            TransferOutAccountTV.text = accountList[0].accountName
            transferOutId = accountList[0].id
            TransferInAccountTV.text = if (accountList.size > 1) accountList[1].accountName else ""
            transferInId = if (accountList.size > 1) accountList[1].id else ""
        } else {
            TransferOutAccountTV.text = ""
            TransferInAccountTV.text = ""
            transferOutId = ""
            transferInId = ""
        }
        TagInRecordTV.text = BillTypeEnum.TRANSFER.typeName
        IconInRecordImage.setImageResource(TagIconEnum.transfer.resId)
    }

    /**
     * Because the new-tag entry is appended after the tags, items always has at least one element,
     * so items[0] exists in the else branch; when tags is empty, items[0] is that entry itself.
     */
    override fun refreshTagList(tags: List<TagVO>) {
        items.clear()
        items.addAll(tags)
        items.add(TagVO(Mouse.NEW_TAG_ICON_ID, getString(R.string.tag_edit_new), "", ""))
        adapter.notifyDataSetChanged()
        // Undoes refreshTransferUI's visibility changes so the tag grid and account button are
        // shown again.
        TransferLayout.gone()
        AccountInRecordBtn.visible()
        TagListInRecordRV.visible()
        // The template's tag wins only while its type is selected; switching to another tab
        // selects that list's first tag instead.
        if (isFromTemplate && billType == tempData?.type) {
            chooseTagId = tempData?.tag?.id ?: ""
            TagInRecordTV.text = tempData?.tag?.name ?: ""
            IconInRecordImage.setImageResource(TagIconEnum.getResById(tempData?.tag?.icon
                    ?: "t00001"))
        } else {
            chooseTagId = items[0].id
            TagInRecordTV.text = items[0].name
            IconInRecordImage.setImageResource(TagIconEnum.getResById(items[0].icon))

        }
    }

    /**
     * Replaces the cached list that refreshTransferUI and the account chooser dialog read from.
     */
    override fun accountList(list: List<AccountVO>) {
        accountList.clear()
        accountList.addAll(list)
        // The template's account wins only while its type is still selected. Otherwise the first
        // account in the list becomes the default; with no accounts nothing is chosen.
        if (isFromTemplate && billType == tempData?.type) {
            chooseAccountId = tempData?.account?.id ?: ""
            AccountInRecordBtn.text = tempData?.account?.accountName ?: ""
        } else if (accountList.isNotEmpty()) {
            chooseAccountId = accountList[0].id
            AccountInRecordBtn.text = accountList[0].accountName
        }


    }

    /**
     * 保存账单的回调
     */
    override fun saveBillCallBack(success: Boolean, message: String) {
        // On failure the presenter's message is appended to the localized error prefix.
        if (success) {
            finish()
        } else {
            shortSnackbar(this, HeaderInRecord, getString(R.string.message_bill_edit_save_error) + message)
        }
    }

    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        // Stored in DateHelper.sdf_string format, the same string form as billDate.
        chooseTmpDate = DateHelper.formatDate(date.date, DateHelper.sdf_string)
    }

    /**
     * 跳转到标签管理界面
     */
    private fun gotoTagManager() {
        // Passes the current bill type so the manager opens on it; the bundle may be null, hence
        // the let.
        val bundle = ManagerTagActivity.tagTypeBundle(billType)
        val intent = Intent(this, ManagerTagActivity::class.java)
        bundle?.let {
            intent.putExtras(bundle)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }

    /**
     * 保存模板
     */
    private fun saveTemplate() {

        // An empty name only shows a snackbar and saves nothing; otherwise the current state is
        // saved as a BillVO whose tag and account carry only ids.
        val dialog = MaterialDialogUtils.openCustomViewDialog(this, getString(R.string.template_name_label),
                R.layout.dialog_edit, MaterialDialog.SingleButtonCallback { dialog, _ ->
            val dialogEdit = dialog.findViewById(R.id.editDialogEdit) as EditText
            val tmpName = dialogEdit.text.toString()
            if (tmpName.isNotEmpty()) {
                val money = MoneyInRecordTV.text.toString()
                // The keypad text always parses, including a trailing point: "12." gives 12.0.
                val moneyDouble = money.toDouble()
                val tmpBillVo = BillVO("", TagVO(chooseTagId, "", "", ""),
                        AccountVO(chooseAccountId), moneyDouble,
                        billType, billDate, "", "", "", remarkText)
                mPresenter.saveBillTemp(tmpBillVo, tmpName)
            } else {
                shortSnackbar(this, HeaderInRecord, getString(R.string.template_name_label_message))
            }
        })
        // Looked up again after the dialog is built so the field starts empty and shows the hint.
        val dialogEdit = dialog.findViewById(R.id.editDialogEdit) as EditText
        dialogEdit.setText("")
        dialogEdit.hint = getString(R.string.template_name_label_hint)
    }

    /**
     * 保存
     */
    private fun saveBill() {

        if (billType == BillTypeEnum.TRANSFER.key) {
            val money = MoneyInRecordTV.text.toString()
            val moneyDouble = money.toDouble()
            // BigDecimal.compareTo ignores scale, so "0", "0." and "0.00" are all rejected as no
            // amount.
            if (money.isNullOrEmpty() || BigDecimal.ZERO.compareTo(BigDecimal(moneyDouble)) == 0) {
                shortSnackbar(this, HeaderInRecord, R.string.message_bill_edit_no_money)
                return
            }
            if (transferInId.isNullOrEmpty() || transferOutId.isNullOrEmpty()) {
                shortSnackbar(this, HeaderInRecord, R.string.message_bill_transfer_account_is_empty)
                return
            }
            // The constructor takes the in-account before the out-account; only ids are filled.
            val tmpBillVo = TransferBillVo("", AccountVO(transferInId, ""),
                    AccountVO(transferOutId, ""), moneyDouble, billDate, remarkText)
            mPresenter.saveTransfer(tmpBillVo)
        } else {
            val money = MoneyInRecordTV.text.toString()
            val moneyDouble = money.toDouble()
            if (money.isNullOrEmpty() || BigDecimal.ZERO.compareTo(BigDecimal(moneyDouble)) == 0) {
                shortSnackbar(this, HeaderInRecord, R.string.message_bill_edit_no_money)
                return
            }


            // Only the tag id and account id are sent; the other TagVO fields and the leading id
            // are empty strings.
            val tmpBillVo = BillVO("", TagVO(chooseTagId, "", "", ""),
                    AccountVO(chooseAccountId), moneyDouble,
                    billType, billDate, "", "", "", remarkText)
            mPresenter.saveBill(tmpBillVo)
        }


    }


    /**
     * 刷新备注按钮的颜色
     */
    internal fun refreshRemark() {
        // Highlights the remark button with the primary color once a remark exists.
        if (remarkText.isNullOrEmpty()) {
            RemarkInRecordBtn.setTextColor(ContextCompat.getColor(this, R.color.secondary_text))
        } else {
            RemarkInRecordBtn.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    /**
     * 刷新账单日期
     */
    internal fun refreshBillDate() {
        DateInRecordBtn.text = billDate
    }

    /**
     * 绑定所有的常用事件
     */
    private fun bindClick() {


        //点击头部显示
        HeaderInRecord.onClick {
            // Slides the keypad back in after a scroll has hidden it.
            showKeyBoard()
        }
        // 点击转出账号选择
        TransferOutBtn.onClick(transferOutClick())

        // 点击转入账号选择
        TransferInBtn.onClick(transferInClick())
        //点击输入备注
        RemarkInRecordBtn.onClick(remarkClick())

        // 点击选择账号
        AccountInRecordBtn.onClick(accountClick())

        //选择日期
        DateInRecordBtn.onClick(dateClick())

        //数字键盘事件
        BtnOne.onClick { addMoneyNumber("1") }
        BtnTwo.onClick { addMoneyNumber("2") }
        BtnThree.onClick { addMoneyNumber("3") }
        BtnFour.onClick { addMoneyNumber("4") }
        BtnFive.onClick { addMoneyNumber("5") }
        BtnSix.onClick { addMoneyNumber("6") }
        BtnSeven.onClick { addMoneyNumber("7") }
        BtnEight.onClick { addMoneyNumber("8") }
        BtnNine.onClick { addMoneyNumber("9") }
        BtnZero.onClick { addMoneyNumber("0") }
        // A second decimal point is ignored, so the text holds at most one.
        BtnPoint.onClick {
            val money = MoneyInRecordTV.text.toString()
            if (!money.contains(".")) {
                MoneyInRecordTV.text = money + "."
            }
        }
        BtnBackspace.onClick {
            val money = MoneyInRecordTV.text.toString()
            // Keeps the display from becoming empty. Example: "5" becomes "0", and "12.3" becomes
            // "12.".
            if (money.length == 1) {
                MoneyInRecordTV.text = "0"
            } else {
                MoneyInRecordTV.text = money.substring(0, money.length - 1)
            }
        }
        // The done key triggers saveBill, which validates and branches on billType.
        BtnCompleted.onClick { saveBill() }

    }


    /**
     * Rows are built in accountList order, so a clicked position indexes accountList directly;
     * accountChooseListener passes it to block.
     */
    internal fun showAccountChooseDialog(block: (Int) -> Unit) {

        val dialog = MaterialDialog.Builder(this)
                .title(getString(R.string.bill_edit_account_choose_title))
                .customView(R.layout.dialog_list_view, false)
                .show()
        val listView = dialog.findViewById(R.id.listDialogListView) as ListView
        // The map key must match the from-array below so SimpleAdapter binds each name to text1.
        val itemList = accountList.map { hashMapOf<String, Any>("accountName" to it.accountName) }
        listView.adapter = SimpleAdapter(this,
                itemList,
                android.R.layout.simple_list_item_1,
                arrayOf("accountName"),
                intArrayOf(android.R.id.text1))
        listView.onItemClick(accountChooseListener(block, dialog))
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyBoard() {
        // Hides instantly without animation; showKeyBoard restores it.
        KeyboardLayout.gone()
    }

    /**
     * 显示键盘
     */
    private fun showKeyBoard() {
        // Animates translationY from the keypad's height to 0 over 500 ms, so a 600px keypad
        // slides up from 600 to 0.
        ObjectAnimator.ofFloat(KeyboardLayout, "translationY", KeyboardLayout.height.toFloat(), 0f)
                .apply {
                    duration = 500
                    start()
                }

        KeyboardLayout.visible()
    }

    /**
     * 处理 用户点击 数字键盘
     */
    private fun addMoneyNumber(number: String) {
        // Replaces a lone "0", and otherwise appends only while at most two decimals exist.
        // Examples: "0"+"5" gives "5"; "12."+"5" gives "12.5", because split gives ["12", ""];
        // "12.3"+"4" gives "12.34"; "12.34"+"5" stays "12.34".
        val money = MoneyInRecordTV.text.toString()
        if (money == "0") {
            MoneyInRecordTV.text = number
            return
        } else if (money.contains(".")) {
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

}
