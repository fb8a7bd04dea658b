/*
 * Sets up the Realm database with a stepwise schema migration, restores the saved theme id from
 * default SharedPreferences, and starts crash reporting. It keeps a static instance so other code
 * can reach these shared settings.
 */
package net.talnodor.accounting

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.tencent.bugly.crashreport.CrashReport

import io.realm.Realm
import io.realm.RealmConfiguration

import java.util.Date

/**
 * App
 */
class MouseApplication : Application(){

    val mSp: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }
    // 手机主题 id
    var wallPaperCurrentId = Mouse.WALL_PAPER_CUSTOM_ID

    override fun onCreate() {
        super.onCreate()
        // Assigned first; reading the lateinit instance before onCreate throws.
        instance = this

        Realm.init(this)
        val config = RealmConfiguration.Builder()
                .name("mouseDebug.realm")
                .schemaVersion(6)
                .migration{ realm, oldVersion, newVersion ->
                    var oldV = oldVersion
                    val schame = realm.schema
                    // Each pass moves the version up by one. Opening a version-3 file, for
                    // example, skips 3, then adds transferDateTime at 4 and createTime at 5, and
                    // stops at 6.
                    while (oldV < newVersion){
                        if (oldV == 4L){
                            // The ?. skips the field when the schema has no RealmTransferBill
                            // class.
                            schame.get("RealmTransferBill")?.addField("transferDateTime", Date::class.java)
                            oldV++
                            continue
                        }

                        if (oldV == 5L){
                            // 添加创建时间
                            schame.get("RealmTransferBill")?.addField("createTime", String::class.java)
                            oldV++
                        } else {
                            // 没有迁移步骤的版本直接跳过
                            oldV++
                        }
                    }
                }
                .build()
        Realm.setDefaultConfiguration(config)

        // Falls back to WALL_PAPER_CUSTOM_ID when no id has been stored.
        wallPaperCurrentId = mSp.getInt(WALL_PAPER_CURRENT_ID_KEY, Mouse.WALL_PAPER_CUSTOM_ID)

        // init crash report bugly info
        CrashReport.initCrashReport(applicationContext)
    }


    fun storageWallPaperCurrentId(id: Int){
        // An unchanged id writes nothing; otherwise the field updates at once and apply persists
        // the new id in the background.
        if (this.wallPaperCurrentId == id) return
        this.wallPaperCurrentId = id
        mSp.edit().putInt(WALL_PAPER_CURRENT_ID_KEY, id).apply()
    }

    companion object {

        lateinit var instance: MouseApplication

        val WALL_PAPER_CURRENT_ID_KEY = "WALL_PAPER_CURRENT_ID_KEY"
    }

}
