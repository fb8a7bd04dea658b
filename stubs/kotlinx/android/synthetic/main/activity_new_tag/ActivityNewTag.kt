// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_new_tag.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_new_tag

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import net.talnodor.accounting.R

/**
 * Each property looks its view up on every read, while the plugin caches each found view per
 * activity.
 */
val Activity.IconInNewTagImage: ImageView get() = findViewById<ImageView>(R.id.IconInNewTagImage)!!
val Activity.TagNameInNewTagEdit: EditText get() = findViewById<EditText>(R.id.TagNameInNewTagEdit)!!
val Activity.IconListInNewTagRV: RecyclerView get() = findViewById<RecyclerView>(R.id.IconListInNewTagRV)!!
