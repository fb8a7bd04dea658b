/*
 * Wraps a list of accounts as Serializable, and the list defaults to empty.
 */
package net.talnodor.accounting.model.vo

import java.io.Serializable

data class DefaultAccountJsonVO(var list: List<AccountVO> = emptyList()) : Serializable
