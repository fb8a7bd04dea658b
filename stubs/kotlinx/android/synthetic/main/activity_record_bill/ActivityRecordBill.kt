// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_record_bill.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_record_bill

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.talnodor.accounting.R

/**
 * Each property looks its view up on every read, while the plugin caches each found view per
 * activity.
 */
val Activity.HeaderInRecord: LinearLayout get() = findViewById<LinearLayout>(R.id.HeaderInRecord)!!
val Activity.IconInRecordImage: ImageView get() = findViewById<ImageView>(R.id.IconInRecordImage)!!
val Activity.TagInRecordTV: TextView get() = findViewById<TextView>(R.id.TagInRecordTV)!!
val Activity.MoneyInRecordTV: TextView get() = findViewById<TextView>(R.id.MoneyInRecordTV)!!
val Activity.TagListInRecordRV: RecyclerView get() = findViewById<RecyclerView>(R.id.TagListInRecordRV)!!
val Activity.TransferLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.TransferLayout)!!
val Activity.TransferOutBtn: LinearLayout get() = findViewById<LinearLayout>(R.id.TransferOutBtn)!!
val Activity.TransferOutAccountTV: TextView get() = findViewById<TextView>(R.id.TransferOutAccountTV)!!
val Activity.TransferInBtn: LinearLayout get() = findViewById<LinearLayout>(R.id.TransferInBtn)!!
val Activity.TransferInAccountTV: TextView get() = findViewById<TextView>(R.id.TransferInAccountTV)!!
val Activity.RemarkInRecordBtn: TextView get() = findViewById<TextView>(R.id.RemarkInRecordBtn)!!
val Activity.AccountInRecordBtn: TextView get() = findViewById<TextView>(R.id.AccountInRecordBtn)!!
val Activity.DateInRecordBtn: TextView get() = findViewById<TextView>(R.id.DateInRecordBtn)!!
val Activity.KeyboardLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.KeyboardLayout)!!
val Activity.BtnOne: TextView get() = findViewById<TextView>(R.id.BtnOne)!!
val Activity.BtnTwo: TextView get() = findViewById<TextView>(R.id.BtnTwo)!!
val Activity.BtnThree: TextView get() = findViewById<TextView>(R.id.BtnThree)!!
val Activity.BtnBackspace: TextView get() = findViewById<TextView>(R.id.BtnBackspace)!!
val Activity.BtnFour: TextView get() = findViewById<TextView>(R.id.BtnFour)!!
val Activity.BtnFive: TextView get() = findViewById<TextView>(R.id.BtnFive)!!
val Activity.BtnSix: TextView get() = findViewById<TextView>(R.id.BtnSix)!!
val Activity.BtnPoint: TextView get() = findViewById<TextView>(R.id.BtnPoint)!!
val Activity.BtnSeven: TextView get() = findViewById<TextView>(R.id.BtnSeven)!!
val Activity.BtnEight: TextView get() = findViewById<TextView>(R.id.BtnEight)!!
val Activity.BtnNine: TextView get() = findViewById<TextView>(R.id.BtnNine)!!
val Activity.BtnZero: TextView get() = findViewById<TextView>(R.id.BtnZero)!!
val Activity.BtnCompleted: TextView get() = findViewById<TextView>(R.id.BtnCompleted)!!
