/*
 * Lists saved bill templates under string headers in a vertical list and opens the bill recording
 * screen filled from the template the user taps. On create the list gets the adapter and the
 * presenter is asked to load all templates. The presenter answers through templates(), which
 * refills the shared groups list that the lazily built adapter reads and then redraws it. A tap
 * hands the template to RecordBillActivity and closes this screen.
 */
package net.talnodor.accounting.app.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_bill_template.*

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.BillTemplateContract
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.BillTemplatePresenter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.model.vo.BillTemplateVO
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.GroupRecyclerViewAdapter

import org.jetbrains.anko.onClick

class BillTemplateActivity : BaseMVPActivity<BillTemplateContract.View, BillTemplateContract.Presenter>(), BillTemplateContract.View {
    override var mPresenter: BillTemplateContract.Presenter = BillTemplatePresenter()

    override fun contentLayout(): Int = R.layout.activity_bill_template

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        val templateTitle = getString(R.string.template_title)
        setToolbarTitle(templateTitle)

        // Reading the lazy adapter here builds it for the first time, over the groups list that
        // already exists from construction.
        RVInBillTemplate.adapter = adapter
        RVInBillTemplate.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mPresenter.loadAllTemplates()
    }

    /**
     * The adapter keeps this exact list instance, so it is only changed in place and never
     * replaced.
     */
    val groups = arrayListOf<Group<String, BillTemplateVO>>()
    val adapter: GroupRecyclerViewAdapter<String, BillTemplateVO> by lazy {
        // Header rows use the header layout and show the group's string, while template rows use
        // the body layout.
        object : GroupRecyclerViewAdapter<String, BillTemplateVO>(groups, R.layout.item_bill_template_list_header, R.layout.item_bill_template_list_body) {
            override fun onBindHeaderViewHolder(holder: CommonRecyclerViewHolder, header: String, position: Int) {
                holder.setText(R.id.TVInItemTempListType,header)
            }

            override fun onBindChildViewHolder(holder: CommonRecyclerViewHolder, child: BillTemplateVO, position: Int) {
                // The icon comes from the tag's icon id through TagIconEnum, and the amount is
                // shown with two decimals.
                holder.setImageResource(R.id.ImageInItemTempListTag, TagIconEnum.getResById(child.tag.icon))
                        .setText(R.id.TVInItemTempListName, child.name)
                        .setText(R.id.TVInItemTempListMoney, child.amount.twoDecimalString())
                // The listener is set again on every bind, so a recycled row opens the template it
                // shows now, not one it showed earlier.
                holder.convertView.onClick {
                    //点击列表项之后
                    clickItem(child)
                }
            }
        }
    }

    override fun templates(list: List<Group<String, BillTemplateVO>>) {
        // Clearing and refilling the same list keeps the adapter's reference valid, and the full
        // refresh redraws every header and row.
        groups.clear()
        groups.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun clickItem(child: BillTemplateVO) {
        // startFromTemp may return null, and then RecordBillActivity starts without extras.
        val bundle = RecordBillActivity.startFromTemp(child)
        val intent = Intent(this@BillTemplateActivity, RecordBillActivity::class.java)
        bundle?.let {
            intent.putExtras(it)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        // Finishing here means going back from the record screen does not return to this list.
        finish()
    }
}
