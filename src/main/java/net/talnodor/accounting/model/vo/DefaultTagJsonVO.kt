/*
 * Serializable holder for a list of tags, defaulting to empty.
 */
package net.talnodor.accounting.model.vo

import java.io.Serializable

data class DefaultTagJsonVO(
    var list: List<TagVO> = emptyList()
):Serializable
