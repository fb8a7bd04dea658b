package net.talnodor.accounting.app.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.orhanobut.logger.Logger

import java.util.Date

import me.wangyuwei.particleview.ParticleView

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.SplashContract
import net.talnodor.accounting.app.presenter.SplashPresenter
import net.talnodor.accounting.mvp.BaseMVPActivity
import net.talnodor.accounting.utils.ext.format

/**
 * Shows the splash screen and leaves it only after both the particle animation has ended and the
 * presenter has reported its init-data check.
 */
class SplashActivity : BaseMVPActivity<SplashContract.View, SplashContract.Presenter>(), SplashContract.View {
    override var mPresenter: SplashContract.Presenter = SplashPresenter()
    /**
     * Set by the animation listener; together with checkFinish, it gates navigation.
     */
    private var animationFinish = false
    private var checkFinish = false

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        setHideActionBar(true)
        setSwipeBack(false)
        setOpenFinishAnimation(false)
    }

    override fun contentLayout(): Int = R.layout.activity_splash

    override fun mvpActivityOnCreate(savedInstanceState: Bundle?) {
        val year = Date().format("yyyy")
        findViewById<TextView>(R.id.tv_splash_copyright).apply {
            text = getString(R.string.app_splash_copyright) + year + " " + getString(R.string.app_splash_talnodor)
        }

        findViewById<ParticleView>(R.id.splash_loading_view).setOnParticleAnimListener(object : ParticleView.ParticleAnimListener {
            override fun onAnimationEnd() {
                animationFinish = true
                checkPasswordAndFinish()
            }
        })
        findViewById<ParticleView>(R.id.splash_loading_view).startAnim()

        // The check runs alongside the animation, so either callback may arrive first; each sets
        // its flag and tries to navigate.
        mPresenter.checkInitData()
    }

    override fun checkInitDataFinish(success: Boolean) {
        Logger.d("checkInitDataFinish: $success")
        // The flag is set even when success is false, so a failed check still lets the splash
        // proceed; the result is only logged.
        checkFinish = true
        checkPasswordAndFinish()
    }

    /**
     * 检查是否有设置锁屏密码
     */
    private fun checkPasswordAndFinish() {
        // A missing key yields the empty default, which counts as no lock password and leads to
        // the home page.
        val pwd = MouseApplication.instance.mSp
            .getString(Mouse.MOUSE_LOCK_PASSWORD_KEY, "")
        if (TextUtils.isEmpty(pwd)) {
            // 忽略检查
            completeBizAndGotoHomePage()
        } else {
            completeBizAndGotoLockPage()
        }
    }

    /**
     * 完成业务工作跳转
     */
    private fun completeBizAndGotoHomePage() {
        // A call made while one flag is still false does nothing; once both are true, it opens the
        // target and finishes the splash so Back does not return to it.
        if (checkFinish && animationFinish) {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun completeBizAndGotoLockPage() {
        if (checkFinish && animationFinish) {
            val bundle = LockActivity.startEnterPassword()
            val intent = Intent(this, LockActivity::class.java)
            // Extras are attached only when a bundle is returned.
            bundle?.let {
                intent.putExtras(it)
            }
            startActivity(intent)
            finish()
        }
    }
}
