/*
 * Runs a four-digit PIN screen on a numeric KeyboardView, in either setup or entry mode, chosen
 * from the launching intent's extras. Each key press adds a character to password or removes the
 * last one. inputKeyFinished then redraws the four circle indicators and, on the fourth digit,
 * hands control to finishLogic. In setup mode the first full entry moves into tempPassword, and
 * the second entry must equal it before it is written to the application's shared preferences; a
 * mismatch restarts from the first entry. In entry mode the four digits are compared with the
 * stored value, and a match opens HomeActivity.
 */
package net.talnodor.accounting.app.activity

import android.content.Intent
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Bundle
import android.text.TextUtils

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_lock.*

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.LockContract
import net.talnodor.accounting.app.presenter.LockPresenter
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.mvp.BaseMVPActivity

import org.jetbrains.anko.onClick

/**
 * PIN lock screen: sets up a four-digit password or checks it before opening the home screen.
 */
class LockActivity : BaseMVPActivity<LockContract.View, LockContract.Presenter>(), LockContract.View {

    override var mPresenter: LockContract.Presenter = LockPresenter()

    companion object {
        private val PIN_CODE_ENTER_TYPE_ENTER = 0
        private var PIN_CODE_ENTER_TYPE_KEY = "enter_type"
        private var PIN_CODE_ENTER_TYPE_SETUP = 1

        // Returns extras that make mvpActivityOnCreate pick setup mode, where two matching entries
        // are saved as the new PIN.
        fun startSetupPassword(): Bundle {
            val bundle = Bundle()
            bundle.putInt(PIN_CODE_ENTER_TYPE_KEY, PIN_CODE_ENTER_TYPE_SETUP)
            return bundle
        }

        // Returns extras that make mvpActivityOnCreate pick entry mode, where a match with the
        // stored PIN opens HomeActivity.
        fun startEnterPassword(): Bundle {
            val bundle = Bundle()
            bundle.putInt(PIN_CODE_ENTER_TYPE_KEY, PIN_CODE_ENTER_TYPE_ENTER)
            return bundle
        }
    }

    override fun contentLayout(): Int {
        return R.layout.activity_lock
    }

    override fun beforeOnCreate() {
        setSwipeBack(false)
        setHideActionBar(true)
        setOpenFinishAnimation(false)
    }

    /**
     * Overwritten from the extras in mvpActivityOnCreate; finishLogic branches on it once four
     * digits are typed.
     */
    private var type = PIN_CODE_ENTER_TYPE_SETUP

    private val keyboardNumber: Keyboard by lazy { Keyboard(this, R.xml.number_keyboard) }

    /**
     * Holds the digits typed so far; it stays between zero and four characters because every path
     * through finishLogic either clears it or finishes the activity.
     */
    private var password: String = ""
    /**
     * Empty until the first full entry in setup mode; finishLogic uses its emptiness to tell the
     * first entry from the confirming one.
     */
    private var tempPassword: String = ""

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {

        // With no extras at all this falls back to setup. Extras that lack the key give 0 from
        // Bundle.getInt, which is the entry-mode value.
        type = intent.extras?.getInt(PIN_CODE_ENTER_TYPE_KEY) ?: PIN_CODE_ENTER_TYPE_SETUP

        if (type == PIN_CODE_ENTER_TYPE_SETUP) {
            cleanAndStartFirst()
            // In setup mode the title text comes from cleanAndStartFirst; only the back button
            // label is set here.
            tv_lock_bottom_back_button.text = getString(R.string.cancel)
        } else if (type == PIN_CODE_ENTER_TYPE_ENTER) {
            tv_lock_title.text = getString(R.string.text_lock_enter_password)
            tv_lock_bottom_back_button.text = getString(R.string.close)
        }

        tv_lock_bottom_back_button.onClick { finish() }

        keyboardview_lock.keyboard = keyboardNumber
        keyboardview_lock.isPreviewEnabled = false
        keyboardview_lock.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onPress(primaryCode: Int) {

            }

            override fun onRelease(primaryCode: Int) {

            }

            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                when (primaryCode) {
                    Keyboard.KEYCODE_DELETE -> clickDeleteKey()
                    else -> {
                        // toChar turns the key code into the character with that code, so for
                        // example a code of 49 appends '1'.
                        password += primaryCode.toChar()
                        // Only the length is logged, never the digits.
                        Logger.i("password length: ${password.length}")
                        inputKeyFinished()
                    }
                }

            }

            override fun onText(text: CharSequence?) {

            }

            override fun swipeLeft() {

            }

            override fun swipeRight() {

            }

            override fun swipeDown() {

            }

            override fun swipeUp() {

            }

        })
    }

    /**
     * Shared by typing and deleting, so the indicators always match the length of password. Only a
     * length of 4 triggers a check.
     */
    private fun inputKeyFinished() {
        val passwordLen = password.length
        when (passwordLen) {
            0 -> passwordCircleImageInNon()
            1 -> passwordCircleImageInOne()
            2 -> passwordCircleImageInTwo()
            3 -> passwordCircleImageInThree()
            4 -> {
                passwordCircleImageInFour()
                finishLogic()
            }
        }
    }

    private fun passwordCircleImageInNon() {
        image_lock_password_circle_1.setImageResource(R.mipmap.pwd_circle_outline)
        image_lock_password_circle_2.setImageResource(R.mipmap.pwd_circle_outline)
        image_lock_password_circle_3.setImageResource(R.mipmap.pwd_circle_outline)
        image_lock_password_circle_4.setImageResource(R.mipmap.pwd_circle_outline)
    }

    private fun passwordCircleImageInOne() {
        image_lock_password_circle_1.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_2.setImageResource(R.mipmap.pwd_circle_outline)
        image_lock_password_circle_3.setImageResource(R.mipmap.pwd_circle_outline)
        image_lock_password_circle_4.setImageResource(R.mipmap.pwd_circle_outline)
    }

    private fun passwordCircleImageInTwo() {
        image_lock_password_circle_1.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_2.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_3.setImageResource(R.mipmap.pwd_circle_outline)
        image_lock_password_circle_4.setImageResource(R.mipmap.pwd_circle_outline)
    }

    private fun passwordCircleImageInThree() {
        image_lock_password_circle_1.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_2.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_3.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_4.setImageResource(R.mipmap.pwd_circle_outline)
    }

    private fun passwordCircleImageInFour() {
        image_lock_password_circle_1.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_2.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_3.setImageResource(R.mipmap.pwd_circle)
        image_lock_password_circle_4.setImageResource(R.mipmap.pwd_circle)
    }

    private fun clickDeleteKey() {
        // Drops the last character, for example "123" becomes "12" and two circles stay filled.
        // Deleting from one character or from empty both leave "".
        password = if (password.length > 1) {
            password.substring(0, password.length - 1)
        } else {
            ""
        }
        Logger.i("password length: " + password.length)
        inputKeyFinished()
    }

    private fun finishLogic() {
        if (type == PIN_CODE_ENTER_TYPE_SETUP) {
            // first entry is kept in tempPassword, the second one must match it
            if (TextUtils.isEmpty(tempPassword)) {
                cleanAndStartSecond()
            } else {
                validateTwoPassword()
            }
        } else if (type == PIN_CODE_ENTER_TYPE_ENTER) {
            checkPassword()
        }
    }

    /**
     * Used when setup starts and after a failed confirmation, so both buffers and the indicators
     * start over.
     */
    private fun cleanAndStartFirst() {
        password = ""
        tempPassword = ""
        passwordCircleImageInNon()
        tv_lock_title.text = getString(R.string.text_lock_set_password)
    }

    /**
     * For example, a first entry of "1234" moves into tempPassword, and password is cleared so the
     * confirming entry can be typed.
     */
    private fun cleanAndStartSecond() {
        tempPassword = password
        password = ""
        passwordCircleImageInNon()
        tv_lock_title.text = getString(R.string.text_lock_set_password_again)
    }

    /**
     * For example, "1234" followed by "1243" shows an error toast and sends the user back to the
     * first prompt with both buffers empty.
     */
    private fun validateTwoPassword() {
        if (password == tempPassword) {
            savePassword(tempPassword)
        } else {
            val string = getString(R.string.message_set_password_error_two_password_not_equal)
            Toasty.error(this, string)
            cleanAndStartFirst()
        }
    }

    /**
     * apply writes the preference asynchronously. The activity then closes without opening
     * HomeActivity, returning to whatever screen launched it.
     */
    private fun savePassword(pwd: String) {
        val editor = MouseApplication.instance.mSp.edit()
        editor.putString(Mouse.MOUSE_LOCK_PASSWORD_KEY, pwd)
        editor.apply()
        val string = getString(R.string.message_set_password_success)
        Toasty.info(this, string)
        finish()
    }

    private fun checkPassword() {
        // If no PIN was ever saved, the default "" can never equal the four typed characters, so
        // entry always fails.
        val pwd = MouseApplication.instance.mSp.getString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "")
        if (password == pwd) {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            // finish drops the lock screen, so Back from HomeActivity does not return here.
            finish()
        } else {
            val string = getString(R.string.message_enter_password_error)
            Toasty.error(this, string)
            // On a wrong PIN the activity stays open with empty circles and an empty buffer, so
            // the user can try again.
            passwordCircleImageInNon()
            password = ""
        }
    }
}
