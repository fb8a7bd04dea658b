/*
 * Gives the same descending recordDate order as a one-expression comparator that casts both
 * arguments to BillAndTransferBodyVO.
 */
package net.talnodor.accounting.app.presenter

import net.talnodor.accounting.model.vo.BillAndTransferBodyVO

/**
 * 按照记账日期的降序排序
 */
internal class LoadBillRecordDateComparator<T> : Comparator<T> {

  override fun compare(a: T, b: T): Int = compareValues((b as BillAndTransferBodyVO).recordDate, (a as BillAndTransferBodyVO).recordDate)
}
