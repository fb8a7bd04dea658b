/*
 * Shows the user's accounts as coloured cards in a vertical list, with one extra entry at the end
 * that acts as the "new account" button. Each onResume asks the presenter for all accounts. The
 * presenter answers through loadAllAccount, which replaces accountList, appends the button entry
 * and refreshes the adapter. While binding a row, the adapter hands that row's money views to the
 * presenter through calMoney. A tap on the button entry opens AccountEditActivity, and a tap on
 * any other row opens AccountDetailActivity for that account.
 */
package net.talnodor.accounting.app.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_account_list.*

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.AccountListContract
import net.talnodor.accounting.app.enums.AccountTypeEnum
import net.talnodor.accounting.app.presenter.AccountListPresenter
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.isLightColor
import net.talnodor.accounting.utils.ext.visible

class AccountListActivity : BaseMVPActivity<AccountListContract.View, AccountListContract.Presenter>(),
    AccountListContract.View {

  override var mPresenter: AccountListContract.Presenter = AccountListPresenter()

  /**
   * This one list backs the adapter and the click handler, so a click position indexes straight
   * into it.
   */
  val accountList = ArrayList<AccountVO>()

  val adapter: CommonRecyclerViewAdapter<AccountVO> by lazy {
    object : CommonRecyclerViewAdapter<AccountVO>(accountList, R.layout.item_account_list) {

      override fun bindView(holder: CommonRecyclerViewHolder, t: AccountVO) {
        // The button entry is recognised only by its id, not by its position.
        if (Mouse.NEW_ACCOUNT_BUTTON_ID == t.id) {
          val cardView = holder.getView(R.id.cardViewInItemAccountList) as CardView
          cardView.setCardBackgroundColor(ContextCompat.getColor(this@AccountListActivity,
              R.color.blackTranslucence))
          val body = holder.getView(R.id.relativeItemAccountListBody) as RelativeLayout
          // Both branches set both parts' visibility, because a recycled holder may come from a
          // row of the other kind.
          body.gone()
          val foot = holder.getView(R.id.relativeItemAccountListFoot) as RelativeLayout
          foot.visible()
        } else {
          val cardView = holder.getView(R.id.cardViewInItemAccountList) as CardView
          cardView.setCardBackgroundColor(t.accountColor)
          val body = holder.getView(R.id.relativeItemAccountListBody) as RelativeLayout
          body.visible()
          val foot = holder.getView(R.id.relativeItemAccountListFoot) as RelativeLayout
          foot.gone()
          val accountNameTv = holder.getView(R.id.tvAccountNameInItemAccountList) as TextView
          val accountTypeTv = holder.getView(R.id.tvAccountTypeInItemAccountList) as TextView
          val accountExpMoneyTv = holder.getView(R.id.tvExpAccountMoneyInItemAccountList) as TextView
          val accountInMoneyTv = holder.getView(R.id.tvInAccountMoneyInItemAccountList) as TextView
          // Light card colours get the normal text colours and dark cards get the dark-variant
          // ones, so the labels keep contrast with any accountColor.
          if (this@AccountListActivity.isLightColor(t.accountColor)) {
            accountNameTv.setTextColor(ContextCompat.getColor(this@AccountListActivity, R.color.primary_text))
            accountTypeTv.setTextColor(ContextCompat.getColor(this@AccountListActivity, R.color.secondary_text))
            accountExpMoneyTv.setTextColor(ContextCompat.getColor(this@AccountListActivity, R.color.primary_text))
            accountInMoneyTv.setTextColor(ContextCompat.getColor(this@AccountListActivity,
                R.color.secondary_text))
          } else {
            accountNameTv.setTextColor(ContextCompat.getColor(this@AccountListActivity, R.color.primary_dark_text))
            accountTypeTv.setTextColor(ContextCompat.getColor(this@AccountListActivity, R.color.secondary_dark_text))
            accountExpMoneyTv.setTextColor(ContextCompat.getColor(this@AccountListActivity,
                R.color.primary_dark_text))
            accountInMoneyTv.setTextColor(ContextCompat.getColor(this@AccountListActivity,
                R.color.secondary_dark_text))
          }
          accountNameTv.text = t.accountName
          // The stored type key is mapped to a string resource for display.
          accountTypeTv.text = getString(AccountTypeEnum.getResIdByKey(t.accountType))
          // The tags are set before calMoney, so both money views carry the id of the account they
          // were bound for.
          accountExpMoneyTv.tag = t.id
          accountInMoneyTv.tag = t.id
          mPresenter.calMoney(accountExpMoneyTv, accountInMoneyTv, t.id)
        }
      }
    }
  }

  override fun contentLayout(): Int = R.layout.activity_account_list

  override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
    val string = getString(R.string.account_list_title)
    // The adapter is created lazily on this first access, after accountList already exists.
    setToolbarTitle(string)
    recyclerViewInAccountList.adapter = adapter
    recyclerViewInAccountList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
      override fun onItemClick(view: View, position: Int) {
        val account = accountList[position]
        // 新增账户按钮
        if (Mouse.NEW_ACCOUNT_BUTTON_ID == account.id) {
          Logger.i("新增账户、。。。。。。")
          startActivity(Intent(this@AccountListActivity, AccountEditActivity::class.java))
          overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        } else {
          Logger.i("修改账户： " + account.accountName)
          // The bundle can be null, and then the detail screen starts without extras.
          val bundle = AccountDetailActivity.startAccountDetailBundle(account)
          val intent = Intent(this@AccountListActivity, AccountDetailActivity::class.java)
          if (bundle != null) {
            intent.putExtras(bundle)
          }
          startActivity(intent)
          overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Reloads on every resume, so edits made in the edit or detail screens appear on return.
    mPresenter.loadAllAccount()
  }

  override fun loadAllAccount(list: List<AccountVO>) {
    accountList.clear()
    accountList.addAll(list)
    // The button entry is always appended last. For example, 3 accounts give 4 rows with the
    // button at position 3, and an empty result shows only the button.
    accountList.add(AccountVO(Mouse.NEW_ACCOUNT_BUTTON_ID))
    adapter.notifyDataSetChanged()
  }
}
