/*
 * Writes a one-sheet Excel workbook with JExcelAPI: the titles fill row 0, and each inner list of
 * datas fills the following row, column by column.
 */
package net.talnodor.accounting.utils

import java.io.File

import jxl.Workbook
import jxl.write.Label

object JxlHelper {

    /**
     * write excel.
     */
    fun writeToExcelOneSheet(file: File, sheetTitle: String, titles: List<String>, datas:List<List<String>>) {
        if (!file.exists()) file.createNewFile()
        val excelBook = Workbook.createWorkbook(file)
        val aboutSheet = excelBook.createSheet(sheetTitle, 0)
        titles.forEachIndexed { index, s ->
            val label = Label(index, 0, s)
            aboutSheet.addCell(label)
        }
        // Data rows start at 1 so the header stays in row 0; rows may differ in length.
        datas.forEachIndexed { index, r ->
            val rowNum = index + 1
            r.forEachIndexed({ columnIndex, c ->
                val label = Label(columnIndex, rowNum, c)
                aboutSheet.addCell(label)
            })
        }
        // Cells reach the file only on write; close then releases it.
        excelBook.write()
        excelBook.close()
    }
}
