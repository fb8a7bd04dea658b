/*
 * Data holder for a wallpaper entry: an id, a name and a colour value.
 */
package net.talnodor.accounting.model.vo

data class WallPaperVO(var id:Int = -1, var name: String = "", var color: Int = -1)
