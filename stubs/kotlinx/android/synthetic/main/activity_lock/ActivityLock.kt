// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_lock.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_lock

import android.app.Activity
import android.inputmethodservice.KeyboardView
import android.widget.ImageView
import android.widget.TextView
import net.talnodor.accounting.R

/**
 * Each property looks its view up on every read, while the plugin caches each found view per
 * activity.
 */
val Activity.tv_lock_title: TextView get() = findViewById<TextView>(R.id.tv_lock_title)!!
val Activity.image_lock_password_circle_1: ImageView get() = findViewById<ImageView>(R.id.image_lock_password_circle_1)!!
val Activity.image_lock_password_circle_2: ImageView get() = findViewById<ImageView>(R.id.image_lock_password_circle_2)!!
val Activity.image_lock_password_circle_3: ImageView get() = findViewById<ImageView>(R.id.image_lock_password_circle_3)!!
val Activity.image_lock_password_circle_4: ImageView get() = findViewById<ImageView>(R.id.image_lock_password_circle_4)!!
val Activity.keyboardview_lock: KeyboardView get() = findViewById<KeyboardView>(R.id.keyboardview_lock)!!
val Activity.tv_lock_bottom_back_button: TextView get() = findViewById<TextView>(R.id.tv_lock_bottom_back_button)!!
