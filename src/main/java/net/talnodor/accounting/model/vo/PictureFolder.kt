/*
 * Holds a folder's name, directory, first image path and child count.
 */
package net.talnodor.accounting.model.vo

data class PictureFolder(
    var name:String,
    var dir:String,
    var firstImagePath:String,
    var childrenCount:Int
)
