// Stand-in for the Pgyer SDK (com.pgyersdk, a remote feedback service, not rebuilt here): the title
// colour of the feedback dialog.
package com.pgyersdk.views

import android.graphics.Color

object PgyerDialog {

    @JvmStatic
    var titleBackgroundColor: Int? = null
        private set

    /**
     * colour: "#RRGGBB" as Color.parseColor reads it.
     */
    @JvmStatic
    fun setDialogTitleBackgroundColor(color: String) {
        titleBackgroundColor = Color.parseColor(color)
    }
}
