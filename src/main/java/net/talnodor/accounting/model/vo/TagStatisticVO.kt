/*
 * Groups a tag, an icon colour and a money total, all defaulted.
 */
package net.talnodor.accounting.model.vo

data class TagStatisticVO(
    var tag:TagVO = TagVO(),
    var color:TagIconColorVO = TagIconColorVO(),
    var totalMoney:Double = 0.0
)
