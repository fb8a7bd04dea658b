/*
 * Creates or edits one account's name, type and color. On start, a non-empty account id in the
 * intent extras switches the screen to edit mode. In edit mode it shows the delete button and asks
 * the presenter to load the account, which answers through loadAccountInfo or loadAccountInfoFail.
 * In add mode it picks a random palette color instead. Row clicks open dialogs that write into the
 * views and into accountType and accountColor, and the save menu item checks those values before
 * handing them to the presenter, whose results come back through saveOrUpdateAccount and
 * deleteAccount.
 */
package net.talnodor.accounting.app.activity

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import java.util.Random

import com.afollestad.materialdialogs.MaterialDialog
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.builder.ColorPickerClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import com.orhanobut.logger.Logger

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.AccountEditContract
import net.talnodor.accounting.app.enums.AccountTypeEnum
import net.talnodor.accounting.app.enums.NipponColors
import net.talnodor.accounting.app.presenter.AccountEditPresenter
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.MaterialDialogUtils
import net.talnodor.accounting.utils.ext.shortSnackbar
import net.talnodor.accounting.utils.ext.visible

import org.jetbrains.anko.onClick
import org.jetbrains.anko.onItemClick

class AccountEditActivity : BaseMVPActivity<AccountEditContract.View, AccountEditContract.Presenter>(), AccountEditContract.View {

    override var mPresenter: AccountEditContract.Presenter = AccountEditPresenter()

    companion object {
        // Extra key read in mvpActivityOnCreate and written by startAccountEditBundle, so both
        // must use this same constant.
        val EDIT_ACCOUNT_ID_KEY = "EDIT_ACCOUNT_ID"

        // Builds launch extras for edit mode; any non-empty id makes the screen switch to mode 1.
        fun startAccountEditBundle(id: String): Bundle {
            return Bundle().apply {
                putString(EDIT_ACCOUNT_ID_KEY, id)
            }
        }

    }

    /**
     * Stays null in add mode and is passed to the presenter as is, so a null id reaches
     * saveOrUpdateAccount for a new account.
     */
    var accountId: String? = null
    /**
     * 0 means add and 1 means edit; only mvpActivityOnCreate changes it, before anything reads it.
     */
    var mode = 0
    /**
     * Empty until a type is picked or loaded; saveAccountInfo refuses to save while it is empty.
     */
    var accountType = ""
    /**
     * Replaced right away, by a random palette color in add mode or by the loaded color in edit
     * mode.
     */
    var accountColor = -1

    override fun contentLayout(): Int {
        return R.layout.activity_account_edit
    }

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        // The safe calls give null when there are no extras, and TextUtils.isEmpty treats null and
        // "" alike, so both cases stay in add mode.
        accountId = intent?.extras?.getString(EDIT_ACCOUNT_ID_KEY)
        if (!TextUtils.isEmpty(accountId)) {
            mode = 1 // 编辑
        }

        val title = when (mode) {
            0 -> getString(R.string.account_add)
            else -> getString(R.string.account_update)
        }
        setToolbarTitle(title)

        when (mode) {
            0 -> {
                val random = Random()
                // nextInt(n) returns 0 to n-1, so the index is always within the palette array.
                val randomInt = random.nextInt(NipponColors.values().size)
                accountColor = ContextCompat.getColor(this, NipponColors.values()[randomInt].colorResId)
            }
            1 -> {
                val button = findViewById<Button>(R.id.btn_account_edit_delete)
                button.visible()
                // The !! cannot throw here, because mode is 1 only when accountId was non-empty.
                mPresenter.loadAccountInfo(accountId!!)
            }

        }
        bindOnclick()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_account, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.menu_account_save -> {
                saveAccountInfo()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Overwrites the random color and the empty type with the stored values, so saving without
     * edits keeps what was loaded.
     */
    override fun loadAccountInfo(accountInfo: AccountVO) {
        accountColor = accountInfo.accountColor
        accountType = accountInfo.accountType
        findViewById<TextView>(R.id.tvAccountEditName).text = accountInfo.accountName
        findViewById<TextView>(R.id.tvAccountEditType).text = getString(AccountTypeEnum.getResIdByKey(accountType))
        findViewById<View>(R.id.viewAccountEditColor).setBackgroundColor(accountColor)
    }

    /**
     * Editing cannot go on without the account data, so the screen closes after the error toast.
     */
    override fun loadAccountInfoFail() {
        Toasty.error(this, getString(R.string.message_account_get_error))
        finish()
    }

    /**
     * A false flag keeps the screen open with a snackbar so the user can retry the save.
     */
    override fun saveOrUpdateAccount(flag: Boolean) {
        if (!flag) {
            shortSnackbar(this, findViewById<TextView>(R.id.tvAccountEditName), R.string.message_account_save_error)
        } else {
            if (mode == 1) {
                val accountName = findViewById<TextView>(R.id.tvAccountEditName).text.toString()
                // The edited values go back into this activity's own intent, and -1 equals
                // Activity.RESULT_OK, so the caller can refresh from ACCOUNT_OBJECT_KEY; add mode
                // finishes without setting a result.
                intent.putExtra(AccountDetailActivity.ACCOUNT_OBJECT_KEY, AccountVO(this!!.accountId!!, accountName, accountType, accountColor))
                setResult(-1, getIntent())
            }
            finish()
        }
    }

    /**
     * On failure the presenter's message is appended to the generic error text; on success the
     * caller is told the account is gone.
     */
    override fun deleteAccount(flag: Boolean, message: String) {
        if (!flag) {
            shortSnackbar(this, findViewById<TextView>(R.id.tvAccountEditName), getString(R.string.message_account_delete_error) + message)
        } else {
            intent.putExtra(AccountDetailActivity.ACCOUNT_ALREADY_DELETE_KEY, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun bindOnclick() {
        (findViewById<RelativeLayout>(R.id.relativeAccountEditName)).onClick {
            // The dialog's positive callback only copies the typed text into the name view;
            // nothing is stored until the save menu item is used.
            val layoutEdit = MaterialDialogUtils.openCustomViewDialog(this, getString(R.string.account_name_label), R.layout.dialog_edit, MaterialDialog.SingleButtonCallback {
                dialog, which ->
                val editText = dialog.findViewById(R.id.editDialogEdit) as EditText
                findViewById<TextView>(R.id.tvAccountEditName).text = editText.text.toString()
            })
            val editText = layoutEdit.findViewById(R.id.editDialogEdit) as EditText
            editText.hint = getString(R.string.account_name_edit_hint)
            // Prefills the field with the current name so the user edits it rather than retyping
            // it.
            editText.setText(findViewById<TextView>(R.id.tvAccountEditName).text.toString())
        }

        (findViewById<RelativeLayout>(R.id.relativeAccountEditChooseType)).onClick {
            val dialog = MaterialDialog.Builder(this)
                    .title(getString(R.string.account_type_label))
                    .customView(R.layout.dialog_list_view, false)
                    .show()
            val listView = (dialog.findViewById(R.id.listDialogListView) as ListView)
            // The adapter lists the enum constants in values() order, and each row shows that
            // constant's toString text.
            listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, AccountTypeEnum.values())
            listView.onItemClick { parent, view, position, id ->
                val type = AccountTypeEnum.values()[position]
                findViewById<TextView>(R.id.tvAccountEditType).text = getString(type.lableResId)
                accountType = type.key
                dialog.dismiss()
            }
        }

        (findViewById<RelativeLayout>(R.id.relativeAccountEditChooseColor)).onClick {
            ColorPickerDialogBuilder
                    .with(this)
                    .setTitle(getString(R.string.account_color_label))
                    .initialColor(accountColor)
                    .showAlphaSlider(false)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .setPositiveButton(getString(R.string.positive), ColorPickerClickListener { dialog, selectedColor, allColors ->
                        Logger.i("color: $selectedColor")
                        findViewById<View>(R.id.viewAccountEditColor).setBackgroundColor(selectedColor)
                        accountColor = selectedColor
                    })
                    .setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which -> })
                    .build()
                    .show()
        }

        (findViewById<Button>(R.id.btn_account_edit_delete)).onClick {
            MaterialDialogUtils.openConfirmDialog(this, getString(R.string.message_account_delete_confirm_text), MaterialDialog.SingleButtonCallback {
                // accountId!! relies on this button being reachable only in edit mode, the one
                // branch that calls visible() on it.
                dialog, which -> mPresenter.deleteAccount(accountId!!)
            })
        }
    }

    /**
     * Checks the name first and then the type, and stops at the first failure with a snackbar; the
     * color is never checked because it always holds a value.
     */
    private fun saveAccountInfo() {
        val accountName = findViewById<TextView>(R.id.tvAccountEditName).text.toString()

        if (TextUtils.isEmpty(accountName)) {
            shortSnackbar(this, findViewById<TextView>(R.id.tvAccountEditName), R.string.message_account_name_not_empty)
        } else {
            if (TextUtils.isEmpty(accountType)) {
                shortSnackbar(this, findViewById<TextView>(R.id.tvAccountEditName), R.string.message_account_type_not_empty)
            } else {
                // The presenter receives the accountId as is, so it is null for a new account and
                // set for an edit, and the result arrives through saveOrUpdateAccount.
                mPresenter.saveOrUpdateAccount(accountId, accountName, accountType, accountColor)
            }
        }
    }


}
