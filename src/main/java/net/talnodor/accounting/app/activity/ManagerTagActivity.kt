/*
 * Shows the tags of one bill type in a five-column grid, with a synthetic "add" entry fixed at
 * index 0. In normal mode a tap opens NewTagActivity, either to create a tag or to edit the tapped
 * one. In delete mode each tag shows a checkbox, and the selected ids are collected in chooseSet.
 * Pressing the menu item again confirms the deletion and hands the set to the presenter. The
 * presenter answers through showTagList and callbackDeleteTags, and onResume reloads the list
 * every time.
 */
package net.talnodor.accounting.app.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox

import com.afollestad.materialdialogs.MaterialDialog

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.ManagerTagContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.ManagerTagPresenter
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.MaterialDialogUtils

class ManagerTagActivity : BaseMVPActivity<ManagerTagContract.View, ManagerTagContract.Presenter>(),
        ManagerTagContract.View {


    companion object {
        val TAG_TYPE_BUNDLE_KEY = "TAG_TYPE_BUNDLE_KEY"

        /**
         * Builds the extras a caller puts on the Intent; mvpActivityOnCreate reads the same key
         * back.
         */
        fun tagTypeBundle(type: String): Bundle {
            val bundle = Bundle()
            bundle.putString(TAG_TYPE_BUNDLE_KEY, type)
            return bundle
        }
    }

    /**
     * Set by the menu item and cleared by back press or a successful delete; bindView and the
     * click listener read it, so each change is followed by a menu invalidation or a rebind.
     */
    var isDeleteMode = false
    private var type = BillTypeEnum.EXPENDITURE.key
    override var mPresenter: ManagerTagContract.Presenter = ManagerTagPresenter()

    /**
     * 当前选中的标签Item对应ID集合
     */
    val chooseSet = HashSet<String>()
    override fun contentLayout(): Int {
        return R.layout.activity_manager_tag
    }

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {

        // A missing extra falls back to expenditure; a value matching neither key below leaves the
        // toolbar title unchanged, since the when has no else branch.
        type = intent.getStringExtra(TAG_TYPE_BUNDLE_KEY) ?: BillTypeEnum.EXPENDITURE.key

        when (type) {
            BillTypeEnum.EXPENDITURE.key -> {
                val title = String.format(getString(R.string.tag_manage_title), BillTypeEnum.EXPENDITURE.typeName)
                setToolbarTitle(title)
            }
            BillTypeEnum.INCOME.key -> {
                val title = String.format(getString(R.string.tag_manage_title), BillTypeEnum.INCOME.typeName)
                setToolbarTitle(title)
            }
        }


        findViewById<RecyclerView>(R.id.TagListInManagerTagRV).layoutManager = GridLayoutManager(this, 5)
        adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (isDeleteMode) {
                    // 删除模式下的点击
                    if (position != 0) {//添加标签固定在第一个位置,索引为0
                        //获取当前item的选择状态
                        val checkbox = view.findViewById<CheckBox>(R.id.ChooseInManagerTagListItemCheck)
                        // Tapping the row flips the checkbox by hand. Taps on the box itself are
                        // handled by its own listener in bindView. Either way toggleItem records
                        // the new state.
                        val check = checkbox.isChecked
                        //设置当前Item选择状态为上一次方向
                        checkbox.isChecked = !check
                        //切换当前item的选中状态
                        toggleItem(items[position].id, !check)
                    }
                } else {
                    if (position == 0) {//添加标签固定在第一个位置,索引为0
                        val intent = Intent(this@ManagerTagActivity, NewTagActivity::class.java)
                        // The add entry passes only the type, while an existing tag passes its
                        // whole TagVO so the editor opens with its values.
                        intent.putExtras(NewTagActivity.tagTypeBundle(type))
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                    } else {
                        val intent = Intent(this@ManagerTagActivity, NewTagActivity::class.java)
                        intent.putExtras(NewTagActivity.tagVOBundle(items[position]))
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.TagListInManagerTagRV).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes tags created or edited in NewTagActivity appear on
        // return.
        mPresenter.loadTagListByType(type)
    }

    override fun onBackPressed() {
        // In delete mode, back only leaves that mode, clearing the selection and rebinding so the
        // checkboxes hide; only in normal mode does it close the activity.
        if (isDeleteMode) {
            isDeleteMode = false
            invalidateOptionsMenu()
            chooseSet.clear()
            adapter.notifyDataSetChanged()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_manager_tag, menu)
        return true
    }
    /**
     * 菜单准备,根据是否处于删除模式切换菜单标题
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // invalidateOptionsMenu leads here, so the single menu item reads as "choose" or "delete"
        // depending on the mode.
        if (isDeleteMode) {
            //删除模式下菜单
            menu?.findItem(R.id.menu_manager_tag_choose_delete)?.title = getString(R.string.menu_manager_tag_delete)
        } else {
            //普通模式下菜单
            menu?.findItem(R.id.menu_manager_tag_choose_delete)?.title = getString(R.string.menu_manager_tag_choose)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * 菜单功能选择,将被执行的包括工具栏返回和菜单项选择功能
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_manager_tag_choose_delete -> {
                // The first press enters delete mode with an empty selection; the second press
                // asks to delete what was chosen.
                if (isDeleteMode) {
                    deleteTags()
                } else {
                    isDeleteMode = true
                    invalidateOptionsMenu()
                    //清空选择的编辑标签
                    chooseSet.clear()
                    adapter.notifyDataSetChanged()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun callbackDeleteTags(flag: Boolean) {
        // When flag is false nothing changes, so delete mode and the selection stay for another
        // try. On success the reload reaches showTagList, whose rebind hides the checkboxes.
        if(flag){
            isDeleteMode = false
            invalidateOptionsMenu()
            //清空选择的编辑标签
            chooseSet.clear()
            mPresenter.loadTagListByType(type)
        }
    }

    override fun showTagList(tags: List<TagVO>) {

        items.clear()
        // The entry at index 0 has an empty id and the NEW_TAG_ICON_ID icon, which bindView uses
        // to recognise it. For example, 3 tags from the presenter give 4 items, and positions 1 to
        // 3 map to those tags.
        items.add(TagVO("", getString(R.string.tag_edit_new), Mouse.NEW_TAG_ICON_ID, ""))
        items.addAll(tags)
        adapter.notifyDataSetChanged()

    }


    /**
     * This must stay declared before adapter, whose initializer receives this same list; it is
     * only ever mutated in place.
     */
    private val items = mutableListOf<TagVO>()

    /**
     * 标签列表显示适配器
     */
    private val adapter: CommonRecyclerViewAdapter<TagVO>
            = object : CommonRecyclerViewAdapter<TagVO>(items, R.layout.item_manager_tag_list) {
        // Views are recycled, so the checkbox is first reset to hidden and unchecked, then shown
        // again for real tags in delete mode. The add entry never gets a checkbox.
        override fun bindView(holder: CommonRecyclerViewHolder, t: TagVO) {
            val checkbox = holder.getView<CheckBox>(R.id.ChooseInManagerTagListItemCheck)
            checkbox.visibility = View.GONE
            checkbox.isChecked = false
            if (Mouse.NEW_TAG_ICON_ID == t.icon) {
                holder.setImageResource(R.id.IconInManagerTagListItemImage, R.mipmap.t_add)
                        .setText(R.id.TagNameInManagerTagListItemTV, t.name)
            } else {
                holder.setImageResource(R.id.IconInManagerTagListItemImage, TagIconEnum.getResById(t.icon))
                        .setText(R.id.TagNameInManagerTagListItemTV, t.name)
                if (isDeleteMode) {
                    checkbox.visibility = View.VISIBLE
                    if (chooseSet.contains(t.id)) {
                        checkbox.isChecked = true
                    }
                    checkbox.setOnClickListener {
                        // When this listener runs, the click has already flipped the box, so its
                        // current state is the new choice.
                        val check = checkbox.isChecked
                        toggleItem(t.id, check)
                    }
                }
            }
        }
    }

    /**
     * 切换指定id下Item的编辑状态
     */
    fun toggleItem(id: String, check: Boolean) {
        // HashSet ignores a duplicate add, and removing an id that is not present does nothing.
        if (check) {
            chooseSet.add(id)
        } else {
            chooseSet.remove(id)
        }
    }

    /**
     * 删除选择的标签,弹框确认
     */
    private fun deleteTags() {
        // An empty selection gets a toast instead of a dialog. The presenter is called only after
        // confirmation, and it receives the live chooseSet, which callbackDeleteTags clears on
        // success.
        if(chooseSet.size > 0){
            MaterialDialogUtils.openConfirmDialog(this,getString(R.string.tag_manage_delete_confirm_message), MaterialDialog.SingleButtonCallback { _, _ ->
                mPresenter.deleteTags(chooseSet)
            })
        }else{
            Toasty.info(this,getString(R.string.tag_manage_delete_empty_message))
        }
    }


}
