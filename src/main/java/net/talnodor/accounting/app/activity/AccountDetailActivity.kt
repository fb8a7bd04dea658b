/*
 * Shows one account's card and its bills for a chosen year as a list grouped by month. The account
 * arrives as a parcelable extra, is drawn onto the card by refreshAccountInfo, and its id plus the
 * selected year go to the presenter. The presenter calls back into loadBillByYear, which refills
 * the shared groups list behind the adapter and recomputes the card totals. A toolbar year picker
 * and the edit screen's result both feed back into the same paths: a new year triggers a reload,
 * and an edited account triggers a card redraw.
 */
package net.talnodor.accounting.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.AccountDetailContract
import net.talnodor.accounting.app.enums.AccountTypeEnum
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.AccountDetailPresenter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.AccountBillBodyVO
import net.talnodor.accounting.model.vo.AccountBillHeaderVO
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.isLightColor
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.GroupRecyclerViewAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.onClick

/**
 * @description:  账户详情页
 */
class AccountDetailActivity : BaseMVPActivity<AccountDetailContract.View, AccountDetailContract.Presenter>(), AccountDetailContract.View {
    companion object {
        /**
         * Extra key used both to pass the account into this screen and to read the edited account
         * back from the edit screen's result.
         */
        val ACCOUNT_OBJECT_KEY = "ACCOUNT_OBJECT_KEY"
        /**
         * Boolean result extra; when true in an edit result, the account is gone and this screen
         * closes itself.
         */
        val ACCOUNT_ALREADY_DELETE_KEY = "ACCOUNT_ALREADY_DELETE_KEY"
        /**
         * Builds the start extras for this activity; mvpActivityOnCreate finishes at once if this
         * parcelable is absent.
         */
        fun startAccountDetailBundle(account: AccountVO): Bundle {
            val b = Bundle()
            b.putParcelable(ACCOUNT_OBJECT_KEY, account)
            return b
        }
    }


    override var mPresenter: AccountDetailContract.Presenter = AccountDetailPresenter()
    /**
     * Request code for the edit screen; onActivityResult ignores results carrying any other code.
     */
    val EDIT_ACCOUNT_REQUESTCODE = 1024

    /**
     * View tag on the toolbar year TextView, letting the year dialog callback find it again from
     * the clicked toolbar container.
     */
    val TOOLBAR_YEAR_TAG = "TOOLBAR_YEAR_TAG"

    /**
     * Holds 21 year strings in ascending order, the current year and the 20 before it; for current
     * year N the list runs N-20 … N, so N sits last at index 20.
     */
    val yearList: java.util.ArrayList<String> by lazy {

        java.util.ArrayList<String>().apply {
            val thisYearNumber = DateHelper.thisYear().toInt()
            20.downTo(0).map {
                thisYearNumber - it
            }.forEach {
                add(it.toString())
            }
        }
    }


    /**
     * The adapter is built over this very list instance, so it must be mutated in place
     * (clear/addAll), never reassigned, for notifyDataSetChanged to show new data.
     */
    val groups = ArrayList<Group<AccountBillHeaderVO, AccountBillBodyVO>>()

    val adapter: GroupRecyclerViewAdapter<AccountBillHeaderVO, AccountBillBodyVO> by lazy {
        object : GroupRecyclerViewAdapter<AccountBillHeaderVO, AccountBillBodyVO>(groups, R.layout.item_main_bill_list_header, R.layout.item_main_bill_list_body) {


            /**
             * Header line shows the month and the net result; e.g. income 100.5 and expenditure 30
             * give a net of 70.5, each rendered through twoDecimalString.
             */
            override fun onBindHeaderViewHolder(holder: CommonRecyclerViewHolder, header: AccountBillHeaderVO, position: Int) {
                holder.setText(R.id.billDateInItemMainBillListTV, header.month)
                val income = header.incomeMoney
                val expenditure = header.expenditureMoney
                val calResult = income - expenditure
                val incomeString = getString(R.string.bill_type_income)
                val expenditureString = getString(R.string.bill_type_expenditure)
                holder.setText(R.id.calMoneyInItemMainBillListTV,
                        "[ ${incomeString} : ${income.twoDecimalString()} " +
                                ", ${expenditureString} : ${expenditure.twoDecimalString()}" +
                                " ] = ${calResult.twoDecimalString()}")
            }

            /**
             * Binds one bill row; income rows get a "+" sign in colorPrimary, and every other type
             * falls to the "-" sign in colorAccent.
             */
            override fun onBindChildViewHolder(holder: CommonRecyclerViewHolder, child: AccountBillBodyVO, position: Int) {
                val tagIcon = holder.getView(R.id.tagIconInItemMainBillListImage) as ImageView
                tagIcon.setImageResource(TagIconEnum.getResById(child.tag.icon))

                val tagName = holder.getView(R.id.tagNameInItemMainBillListTV) as TextView
                tagName.text = child.tag.name

                val typeTextView = holder.getView(R.id.typeInItemMainBillListTV) as TextView

                val moneyTextView = holder.getView(R.id.moneyInItemMainBillListTV) as TextView

                val dayTextView = holder.getView(R.id.dateInItemMainBillListTV) as TextView

                val weekTextView = holder.getView(R.id.weekInItemMainBillListTV) as TextView

                val date = child.date
                // Takes characters 8–9 as the day of month, which assumes a yyyy-MM-dd shaped
                // string; "07" parses to 7, dropping the leading zero. A shorter string throws
                // here.
                val day = date.substring(8, 10).toInt()

                dayTextView.text = day.toString()
                weekTextView.text = DateHelper.convertDayToWeek(date)

                moneyTextView.text = child.amount.twoDecimalString()
                if (child.type == BillTypeEnum.INCOME.key) {
                    typeTextView.text = "+"
                    typeTextView.setTextColor(ContextCompat.getColor(this@AccountDetailActivity, R.color.colorPrimary))
                    moneyTextView.setTextColor(ContextCompat.getColor(this@AccountDetailActivity, R.color.colorPrimary))
                } else {
                    typeTextView.text = "-"
                    typeTextView.setTextColor(ContextCompat.getColor(this@AccountDetailActivity, R.color.colorAccent))
                    moneyTextView.setTextColor(ContextCompat.getColor(this@AccountDetailActivity, R.color.colorAccent))
                }
            }
        }
    }

    /**
     * Null only before onCreate reads the extra; every later `!!` relies on the early
     * finish-and-return below.
     */
    var accountInfo: AccountVO? = null

    /**
     * Selected year as a string, shared by the toolbar label, the dialog's initial selection and
     * every presenter load.
     */
    var year = DateHelper.thisYear()
    override fun contentLayout(): Int {
        return R.layout.activity_account_detail
    }

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        accountInfo = intent?.extras?.let {
            it.getParcelable<AccountVO>(ACCOUNT_OBJECT_KEY)
        }
        // Returning here matters: without it, the `!!` uses further down would throw on a missing
        // account.
        if (accountInfo == null) {
            Toasty.error(this@AccountDetailActivity, getString(R.string.message_account_detail_arguments_error))
            finish()
            return
        }

        // Custom toolbar view: year label plus a drop-down arrow, with the whole row clickable to
        // open the year picker.
        val linear = LinearLayout(this).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val yearTv = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(ContextCompat.getColor(this@AccountDetailActivity, R.color.primary_dark_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
            text = year + getString(R.string.year)
            // Tag lets the dialog callback locate this label later without keeping a field
            // reference.
            tag = TOOLBAR_YEAR_TAG
        }
        linear.addView(yearTv)
        val slideDownImage = ImageView(this)
        slideDownImage.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = dip(10F)
        }
        slideDownImage.setImageResource(R.mipmap.slide_down)
        linear.addView(slideDownImage)
        setToolbarCustom(linear)

        // Each click builds a new dialog with a wheel over yearList, preselected at the current
        // year.
        linear.onClick {
            val dialog = MaterialDialogUtils.openCustomViewDialog(this@AccountDetailActivity, "选择年份", R.layout.dialog_choose_wheel, MaterialDialog.SingleButtonCallback { materialDialog, _ ->
                val wheelView = materialDialog.findViewById(R.id.wheelView) as WheelView<String>
                // Confirming the dialog stores the wheel's selection; the reload below runs only
                // if the tagged label is found in the clicked view.
                year = wheelView.selectionItem
                val toolbarYearTv = it?.findViewWithTag<TextView>(TOOLBAR_YEAR_TAG)
                toolbarYearTv?.let {
                    toolbarYearTv.text = year + getString(R.string.year)
                    mPresenter.loadBillByYear(year, accountInfo!!.id)
                }
            })
            val wheelView = dialog.findViewById(R.id.wheelView) as WheelView<String>
            wheelView.setWheelData(yearList)
            wheelView.setWheelAdapter(ArrayWheelAdapter<String>(this@AccountDetailActivity))
            wheelView.setSkin(WheelView.Skin.Holo)
            // last matching position, 0 if the year is not in the list
            var yearPosition = 0
            yearList.mapIndexed { index, s ->
                if (year == s) {
                    yearPosition = index
                }
            }
            wheelView.setSelection(yearPosition)
        }

        // Card text and colours are drawn before the bill list, so the card shows even while bills
        // are loading.
        refreshAccountInfo()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewInAccountDetail)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Totals and rows stay empty until the presenter answers the load below through
        // loadBillByYear.
        recyclerView.adapter = adapter

        //load data
        mPresenter.loadBillByYear(year, accountInfo!!.id)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_account_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_account_edit -> {
                // Only the account id is handed to the edit screen, which replies with either the
                // delete flag or an updated AccountVO.
                startActivityForResult(Intent(this, AccountEditActivity::class.java).apply {
                    putExtras(AccountEditActivity.startAccountEditBundle(accountInfo!!.id))
                }, EDIT_ACCOUNT_REQUESTCODE)
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == EDIT_ACCOUNT_REQUESTCODE) {
                // A missing extras bundle yields null rather than false, so the strict `== true`
                // check treats it as not deleted.
                val deleteEvent = data?.extras?.getBoolean(ACCOUNT_ALREADY_DELETE_KEY, false)
                if (deleteEvent == true) {
                    finish()
                } else {
                    // When no account parcel comes back, nothing is refreshed and the current card
                    // stays as it was.
                    val accountObj = data?.extras?.getParcelable<AccountVO>(ACCOUNT_OBJECT_KEY)
                    accountObj?.let {
                        accountInfo = it
                        refreshAccountInfo()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Presenter callback: replaces the group contents, then sums every month header into the
     * card's yearly totals.
     */
    override fun loadBillByYear(list: List<Group<AccountBillHeaderVO, AccountBillBodyVO>>) {
        groups.clear()
        groups.addAll(list)
        adapter.notifyDataSetChanged()
        // For headers with income 100 and 50 and expenditure 30 and 20, the card shows "+ 150.00"
        // and "- 50.00", assuming twoDecimalString formats to two places.
        var inComeMoney = 0.00
        var expMoney = 0.00
        groups.forEach {
            inComeMoney += it.header.incomeMoney
            expMoney += it.header.expenditureMoney
        }
        val expenditureMoneyTv = findViewById<TextView>(R.id.tvItemAccountListAccountExpenditureMoney)
        expenditureMoneyTv.text = "- ${expMoney.twoDecimalString()}"
        val incomeMoneyTv = findViewById<TextView>(R.id.tvItemAccountListAccountIncomeMoney)
        incomeMoneyTv.text = "+ ${inComeMoney.twoDecimalString()}"
    }

    /**
     * Redraws the card from accountInfo and needs it non-null; it is called after onCreate's check
     * and after an edit returns a new account.
     */
    private fun refreshAccountInfo() {
        val accountNameTv = findViewById<TextView>(R.id.tvItemAccountListAccountName)
        accountNameTv.text = accountInfo!!.accountName
        val accountTypeTv = findViewById<TextView>(R.id.tvItemAccountListAccountTypeName)
        accountTypeTv.text = getString(AccountTypeEnum.getResIdByKey(accountInfo!!.accountType))
        val cardView = findViewById<CardView>(R.id.cardViewItemAccountListBackground)
        cardView.setCardBackgroundColor(accountInfo!!.accountColor)

        // Picks text colours by card background: dark primary and secondary text on a light card,
        // the light "dark_text" colours on a dark one, so labels stay readable against
        // accountColor.
        if (isLightColor(accountInfo!!.accountColor)) {
            findViewById<TextView>(R.id.tvItemAccountListAccountName).setTextColor(ContextCompat.getColor(this, R.color.primary_text))
            findViewById<TextView>(R.id.tvItemAccountListAccountTypeName).setTextColor(ContextCompat.getColor(this, R.color.secondary_text))
            findViewById<TextView>(R.id.tvItemAccountListAccountExpenditureMoney).setTextColor(ContextCompat.getColor(this, R.color.primary_text))
            findViewById<TextView>(R.id.tvItemAccountListAccountIncomeMoney).setTextColor(ContextCompat.getColor(this, R.color.secondary_text))
        } else {
            findViewById<TextView>(R.id.tvItemAccountListAccountName).setTextColor(ContextCompat.getColor(this, R.color.primary_dark_text))
            findViewById<TextView>(R.id.tvItemAccountListAccountTypeName).setTextColor(ContextCompat.getColor(this, R.color.secondary_dark_text))
            findViewById<TextView>(R.id.tvItemAccountListAccountExpenditureMoney).setTextColor(ContextCompat.getColor(this, R.color.primary_dark_text))
            findViewById<TextView>(R.id.tvItemAccountListAccountIncomeMoney).setTextColor(ContextCompat.getColor(this, R.color.secondary_dark_text))
        }
    }
}
