// Stand-in for Anko (org.jetbrains.anko, not served for this Kotlin): the root-package listener
// helpers. Plain lambdas, so `this` inside them stays the caller's.
package org.jetbrains.anko

import android.view.View
import android.widget.Adapter
import android.widget.AdapterView

fun View.onClick(l: (v: View?) -> Unit) {
    setOnClickListener { v -> l(v) }
}

fun AdapterView<out Adapter>.onItemClick(l: (p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) -> Unit) {
    setOnItemClickListener { p0, p1, p2, p3 -> l(p0, p1, p2, p3) }
}
