// Stand-in for the Kotlin Android Extensions synthetic view properties of layout/activity_clip_wall_paper.xml
// (the kotlin-android-extensions plugin cannot be loaded on Kotlin 1.9 with kotlin-maven-plugin).
// One property per view id the code reaches through this import, typed as the view class in the layout.
package kotlinx.android.synthetic.main.activity_clip_wall_paper

import android.app.Activity
import net.talnodor.accounting.R
import net.talnodor.accounting.ui.ClipImageView

/**
 * Looks the view up on every read, while the plugin caches each found view per activity.
 */
val Activity.clipImage: ClipImageView get() = findViewById<ClipImageView>(R.id.clipImage)!!
