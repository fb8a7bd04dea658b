/*
 * Lets the user create a new bill tag or edit an existing one by entering a name and picking an
 * icon from a five-column grid. Callers choose the mode through one of the two companion bundle
 * builders, which are read once in mvpActivityOnCreate. The icon list reaches the screen through
 * the presenter, which answers loadIcons by calling showIcons. Tapping a grid cell updates
 * chooseIconId, and the save menu item passes the name, icon and type to the presenter. Only a
 * successful save or update closes the screen.
 */
package net.talnodor.accounting.app.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_new_tag.*

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.NewTagContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.app.presenter.NewTagPresenter
import net.talnodor.accounting.common.CommonRecyclerViewAdapter
import net.talnodor.accounting.common.CommonRecyclerViewHolder
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.TagIconVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.mvp.BaseMVPActivity

class NewTagActivity : BaseMVPActivity<NewTagContract.View, NewTagContract.Presenter>(), NewTagContract.View {

    companion object {

        val TAG_OBJECT_BUNDLE_KEY = "TAG_OBJECT_BUNDLE_KEY"
        val TAG_NEW_OR_EDIT_BUNDLE_KEY = "TAG_NEW_OR_EDIT_BUNDLE_KEY"
        val TAG_NEW_TYPE_BUNDLE_KEY = "TAG_NEW_TYPE_BUNDLE_KEY"

        /**
         * Sets the edit flag to true alongside the tag, so the receiving screen opens in edit mode
         * and takes the name, icon, id and type from this tag.
         */
        fun tagVOBundle(tag: TagVO): Bundle {
            val ret = Bundle();
            ret.putParcelable(TAG_OBJECT_BUNDLE_KEY,tag)
            ret.putBoolean(TAG_NEW_OR_EDIT_BUNDLE_KEY, true)
            return ret
        }

        /**
         * Carries only the bill type, so the edit flag reads as false and the screen creates a new
         * tag of that type.
         */
        fun tagTypeBundle(type: String): Bundle {
            val ret = Bundle()
            ret.putString(TAG_NEW_TYPE_BUNDLE_KEY, type);
            return ret;
        }

    }

    override fun contentLayout(): Int {
        return R.layout.activity_new_tag
    }

    override var mPresenter: NewTagContract.Presenter = NewTagPresenter();

    private var editTag:TagVO? = null
    private var isEdit = false
    /**
     * Default icon id, kept when a new tag is saved before any grid cell is tapped.
     */
    private var chooseIconId: String = TagIconEnum.t00001.id
    private var type: String = BillTypeEnum.EXPENDITURE.key

    /**
     * The adapter is built on this same list object, so showIcons refills it in place rather than
     * replacing it.
     */
    val items = ArrayList<TagIconVO>();

    val adapter: CommonRecyclerViewAdapter<TagIconVO> by lazy {
        object : CommonRecyclerViewAdapter<TagIconVO>(items, R.layout.item_new_tag_icon_list) {
            override fun bindView(holder: CommonRecyclerViewHolder, t: TagIconVO) {
                holder.setImageResource(R.id.IconInNewTagIconListItemImage, t.res)
            }
        }
    }

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        editTag = intent.getParcelableExtra<TagVO>(TAG_OBJECT_BUNDLE_KEY)
        isEdit = intent.getBooleanExtra(TAG_NEW_OR_EDIT_BUNDLE_KEY, false)
        // A missing type extra falls back to expenditure, so type is never null.
        type = intent.getStringExtra(TAG_NEW_TYPE_BUNDLE_KEY)?:BillTypeEnum.EXPENDITURE.key
        if (isEdit) {
            setToolbarTitle(getString(R.string.tag_edit_title))
        }else{
            // Only the expenditure and income keys set a title; any other type string leaves the
            // toolbar title unchanged.
            if(type == BillTypeEnum.EXPENDITURE.key){
                setToolbarTitle(String.format(getString(R.string.tag_new_title), BillTypeEnum.EXPENDITURE.typeName))
            } else if(type == BillTypeEnum.INCOME.key){
                setToolbarTitle(String.format(getString(R.string.tag_new_title), BillTypeEnum.INCOME.typeName))
            }
        }
        IconListInNewTagRV.layoutManager = GridLayoutManager(this, 5)
        // The position indexes straight into items, so the preview image and chooseIconId always
        // come from the same entry.
        adapter.onItemClickListener = object : CommonRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                IconInNewTagImage.setImageResource(items.get(position).res)
                chooseIconId = items.get(position).id
            }
        }
        IconListInNewTagRV.adapter = adapter
        if(isEdit) {
            // In edit mode this replaces the default icon with the tag's stored icon, falling back
            // to the default when it is null.
            chooseIconId = editTag?.icon?:TagIconEnum.t00001.id
            IconInNewTagImage.setImageResource(TagIconEnum.getResById(chooseIconId))
            TagNameInNewTagEdit.setText(editTag?.name?:"")
            // Moves the cursor to the end of the pre-filled name.
            TagNameInNewTagEdit.setSelection(TagNameInNewTagEdit.text.toString().length)
        }
        mPresenter.loadIcons()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu_new_tag, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.menu_new_tag_save -> {
                saveTag()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Clears and refills items, then calls notifyDataSetChanged so the grid shows the new list.
     */
    override fun showIcons(icons: List<TagIconVO>) {
        items.clear()
        items.addAll(icons)
        adapter.notifyDataSetChanged();
    }

    override fun callbackSaveOrUpdateTag(success: Boolean) {
        // On failure the screen stays open, so the user can retry.
        if(success){
            finish();
        }
    }

    private fun saveTag() {
        val tagName = TagNameInNewTagEdit.text.toString()
        // Blocks only a zero-length name; a name made of spaces passes this check.
        if(TextUtils.isEmpty(tagName)){
            Toasty.info(this, getString(R.string.tag_edit_not_empty));
        }else{
            Logger.d("tagName:${tagName}, iconId: ${chooseIconId}")
            if(isEdit) {
                // Reuses the edited tag's id and type, with fallbacks to an empty id and the
                // expenditure key when they are missing.
                mPresenter.updateTag(TagVO(editTag?.id?:"", tagName, chooseIconId, editTag?.type?: BillTypeEnum.EXPENDITURE.key))
            }else{
                mPresenter.saveTag(tagName, chooseIconId, type)
            }
        }
    }
}
