/*
 * Orders BillAndTransferBodyVO items by recordDate, newest first, by passing the second argument
 * first to compareValues.
 */
package net.talnodor.accounting.app.presenter

import net.talnodor.accounting.model.vo.BillAndTransferBodyVO

/**
 * 按照记账日期的降序排序
 */
internal class ExportBillRecordDateComparator<T> : Comparator<T> {

  override fun compare(a: T, b: T): Int {
    val o1 = a as BillAndTransferBodyVO
    val o2 = b as BillAndTransferBodyVO
    return compareValues(o2.recordDate, o1.recordDate)
  }
}
