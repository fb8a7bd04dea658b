/*
 * Shows accounts as a vertical list of colored cards, followed by one extra card that opens the
 * account editor. lazyLoad asks the presenter for accounts. loadAllAccount refills the shared
 * accountList in place, appends a sentinel entry whose id is Mouse.NEW_ACCOUNT_BUTTON_ID, and
 * notifies the adapter. Binding switches each card between its body and foot layouts by that id
 * and hands the money text views to the presenter to fill. Tapping the sentinel opens
 * AccountEditActivity, and any other card opens AccountDetailActivity with a bundle built from
 * that account; both use the same slide animation.
 */
package net.talnodor.accounting.app.fragment

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.activity.AccountDetailActivity
import net.talnodor.accounting.app.activity.AccountEditActivity
import net.talnodor.accounting.app.contract.HomeAccountFragmentContract
import net.talnodor.accounting.app.enums.AccountTypeEnum
import net.talnodor.accounting.app.presenter.HomeAccountFragmentPresenter
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BaseMVPViewPagerFragment
import net.talnodor.accounting.utils.ext.isLightColor
import net.talnodor.accounting.utils.ext.gone
import net.talnodor.accounting.utils.ext.visible

class HomeAccountFragment : BaseMVPViewPagerFragment<HomeAccountFragmentContract.View, HomeAccountFragmentContract.Presenter>(),
    HomeAccountFragmentContract.View {
    /**
     * Overrides the base class's presenter property with a new presenter for each fragment
     * instance.
     */
    override var mPresenter: HomeAccountFragmentContract.Presenter = HomeAccountFragmentPresenter()
    /**
     * The adapter shares this list by reference, and the list is only changed in place, so the
     * adapter always sees the current rows and click positions index straight into it.
     */
    private val accountList: ArrayList<AccountVO> = ArrayList()
    /**
     * Built on first access, which initUI triggers when it sets the click listener. The anonymous
     * adapter reads activity and mPresenter, so binding needs the fragment attached, or activity!!
     * throws.
     */
    private val adapter: CommonRecyclerViewAdapter<AccountVO> by lazy {
        object : CommonRecyclerViewAdapter<AccountVO>(accountList, R.layout.item_account_list) {
            override fun bindView(holder: CommonRecyclerViewHolder, t: AccountVO) {
                // The sentinel row hides the account body and shows the foot. Both branches set
                // both visibilities because a recycled holder keeps whatever state the previous
                // row left on it.
                if (Mouse.NEW_ACCOUNT_BUTTON_ID == t.id) {
                    holder.getView<CardView>(R.id.cardViewItemAccountList).setCardBackgroundColor(
                        ContextCompat.getColor(activity!!, R.color.blackTranslucence)
                    )
                    holder.getView<RelativeLayout>(R.id.relativeItemAccountListBody).gone()
                    holder.getView<RelativeLayout>(R.id.relativeItemAccountListFoot).visible()
                } else {
                    holder.getView<CardView>(R.id.cardViewItemAccountList)
                        .setCardBackgroundColor(t.accountColor)
                    holder.getView<RelativeLayout>(R.id.relativeItemAccountListBody).visible()
                    holder.getView<RelativeLayout>(R.id.relativeItemAccountListFoot).gone()
                    val accountNameTv = holder.getView<TextView>(R.id.tvItemAccountListAccountName)
                    val accountTypeTv = holder.getView<TextView>(R.id.tvItemAccountListAccountType)
                    val accountExpMoneyTv =
                        holder.getView<TextView>(R.id.tvItemAccountListAccountExpMoney)
                    val accountInMoneyTv =
                        holder.getView<TextView>(R.id.tvItemAccountListAccountInMoney)

                    // Light card colors get the regular text colors and dark ones get the
                    // dark-variant text colors. Every branch sets all four views, so no color
                    // carries over from a recycled row.
                    if (activity!!.isLightColor(t.accountColor)) {
                        accountNameTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.primary_text
                            )
                        )
                        accountTypeTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.secondary_text
                            )
                        )
                        accountExpMoneyTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.primary_text
                            )
                        )
                        accountInMoneyTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.secondary_text
                            )
                        )
                    } else {
                        accountNameTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.primary_dark_text
                            )
                        )
                        accountTypeTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.secondary_dark_text
                            )
                        )
                        accountExpMoneyTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.primary_dark_text
                            )
                        )
                        accountInMoneyTv.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.secondary_dark_text
                            )
                        )
                    }

                    accountNameTv.text = t.accountName
                    // An unknown account type key shows the cash label instead of failing.
                    accountTypeTv.text = getString(AccountTypeEnum.getResIdByKey(t.accountType))
                    // The tags record which account id these two views are bound to right now,
                    // since holders move between rows. calMoney then receives both views and that
                    // id to fill in the amounts.
                    accountExpMoneyTv.tag = t.id
                    accountInMoneyTv.tag = t.id
                    mPresenter.calMoney(accountExpMoneyTv, accountInMoneyTv, t.id)
                }
            }
        }
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_home_account
    }

    override fun initUI() {
        adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Positions follow accountList order, so the last position is always the sentinel;
                // with two accounts, position 2 opens the editor.
                val account = accountList[position]
                if (Mouse.NEW_ACCOUNT_BUTTON_ID == account.id) {
                    Logger.i("新增账户、。。。。。。")
                    activity!!.run {
                        val intent = Intent(this, AccountEditActivity::class.java)
                        startActivity(intent)
                        // Called right after startActivity so the transition applies to the screen
                        // just started.
                        overridePendingTransition(
                            R.anim.slide_up,
                            R.anim.slide_down
                        )
                    }
                } else {
                    Logger.i("修改账户： " + account.accountName)
                    activity!!.run {
                        val intent = Intent(this, AccountDetailActivity::class.java)
                        val bundle = AccountDetailActivity.startAccountDetailBundle(account)
                        // When no bundle is built, the detail screen still starts, just without
                        // extras.
                        if (bundle != null) {
                            intent.putExtras(bundle)
                        }
                        startActivity(intent)
                        overridePendingTransition(
                            R.anim.slide_up,
                            R.anim.slide_down
                        )
                    }
                }
            }
        }
        // The click listener is set before the adapter is attached, so every row can be tapped as
        // soon as it shows. The layout manager is vertical and not reversed.
        view!!.findViewById<RecyclerView>(R.id.rv_home_account_list).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.rv_home_account_list).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    override fun lazyLoad() {
        // Only requests the data; rows appear when loadAllAccount is called with the result.
        mPresenter.loadAllAccount()
    }

    /**
     * Null entries are dropped and the sentinel always goes last. An empty or all-null list leaves
     * just the add-account card, and two accounts give three rows.
     */
    override fun loadAllAccount(list: List<AccountVO?>) {
        accountList.clear()
        accountList.addAll(list.filterNotNull())
        // 最后一个是新增账户的按钮
        accountList.add(AccountVO((Mouse.NEW_ACCOUNT_BUTTON_ID)))
        // A full refresh matches replacing the whole list. It also rebinds the visible cards, so
        // calMoney runs again for each one.
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * A plain factory that takes no arguments and sets no bundle.
         */
        fun newInstance(): HomeAccountFragment {
            return HomeAccountFragment()
        }
    }

}
