/*
 * Pairs a string id with an integer resource value.
 */
package net.talnodor.accounting.model.vo

data class TagIconVO(
    var id:String,
    var res:Int
)
