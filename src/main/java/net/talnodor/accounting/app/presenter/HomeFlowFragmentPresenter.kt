/*
 * Loads bills and transfers for a date range from MouseRealmDataService, reshapes them downstream
 * of subscribeOn(Schedulers.io()), and hands the outcome to the view on the Android main thread.
 * loadBill sorts the records newest first and folds them into date or month groups. Each group's
 * header carries its summed income and expenditure. exportBill sorts the same way, builds string
 * rows plus per-tag totals, and writes them to a three-sheet .xls file through writeToExcel and
 * writeToExcelSheet. The only state the methods share is the comparator, and mView is nullable, so
 * each callback reaches the view through a safe call and is dropped when it is null.
 */
package net.talnodor.accounting.app.presenter

import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID

import jxl.Workbook
import jxl.write.Label
import jxl.write.WritableSheet
import jxl.write.WritableWorkbook

import net.talnodor.accounting.R
import net.talnodor.accounting.app.contract.HomeFlowFragmentContract
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.common.Toasty
import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillDateHeaderVO
import net.talnodor.accounting.mvp.BasePresenterImpl
import net.talnodor.accounting.realm.MouseRealmDataService
import net.talnodor.accounting.utils.FileUtil
import net.talnodor.accounting.utils.ext.DateHelper
import net.talnodor.accounting.utils.ext.twoDecimalString
import net.zoneland.x.bpm.mobile.v1.zoneXBPM.core.component.adapter.group.Group

/**
 * Each method builds a fresh MouseRealmDataService and subscribes its own Rx chain, so one call
 * does not depend on another.
 */
class HomeFlowFragmentPresenter : BasePresenterImpl<HomeFlowFragmentContract.View>(), HomeFlowFragmentContract.Presenter {


  /**
   * 按照记账日期的时间先后顺序进行排序, 比较器
   */
  private val comparator = Comparator<BillAndTransferBodyVO> { o1, o2 ->
    if (o1.recordDate == o2.recordDate) {
      // When the recordDate values are equal, the newer createTime comes first because o2 is
      // compared to o1, so entries on one day appear in reverse creation order.
      o2.createTime.compareTo(o1.createTime)
    } else {
      // When the dates differ, the reversed comparison puts the later recordDate first; loadBill's
      // grouping relies on this so that equal keys sit next to each other.
      o2.recordDate.compareTo(o1.recordDate)
    }
  }

  /**
   * 删除转账账单
   */
  override fun deleteTranferBill(id: String) {
    // Runs the delete and reports the outcome on the main thread; a null message passed to the
    // view signals success.
    MouseRealmDataService().deleteTransferBill(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
              if (result == true) {
                mView?.deleteTransferBillFinish(null)
              } else {
                mView?.deleteTransferBillFinish("删除失败！")
              }
            }, {
              Logger.e(it, "")
              // A thrown error has its message appended, while a result that is not true gives the
              // plain failure text.
              mView?.deleteTransferBillFinish("删除失败，${it.message}")
            })

  }

  /**
   * 查询某一段时间的账单和转账账单, 然后按照日期的降序排序 (先根据日期进行降序, 然后按照创建账单的时间进行降序)
   */
  override fun loadBill(startTime: String, endTime: String, isMonthMode: Boolean) {
    // Both bounds are parsed with the same DateHelper pattern before the range is queried.
    val startDate = DateHelper.convertStringToDate(startTime, DateHelper.sdf_string)
    val endDate = DateHelper.convertStringToDate(endTime, DateHelper.sdf_string)
    MouseRealmDataService().findBillAndTransferByYear(startDate, endDate)
            .subscribeOn(Schedulers.io())
            .flatMap { dbResult ->
              val result = ArrayList<Group<BillDateHeaderVO, BillAndTransferBodyVO>>()
              val dateGroupMap = HashMap<String, BillDateHeaderVO>()
              var tempBillList = ArrayList<BillAndTransferBodyVO>()
              // Sorting first is required because groups are built from consecutive runs, so all
              // records with one key must be adjacent.
              val dataResult = dbResult.sortedWith(comparator)
              dataResult.forEachIndexed { index, it ->
                var dateKey = it.recordDate
                // In month mode the key is the first seven characters of recordDate, so every
                // record sharing that prefix lands in one group.
                if (isMonthMode){
                  dateKey = it.recordDate.substring(0, 7) // 月统计模式下, 按月进行分组统计
                }
                // An existing key means this record continues the current run, so its amount is
                // added to the header's income or expenditure total and a transfer changes
                // neither. For example, expenditures of 12.5 and 7.5 under one key leave
                // expenditureMoney at 20.0.
                if (dateGroupMap.containsKey(dateKey)) {
                  //分组存在
                  val dateGroup = dateGroupMap[dateKey]
                  // 把账目加入分组
                  val currIncomeMoney = dateGroup?.incomeMoney ?: 0.0
                  val currExpenditureMoney = dateGroup?.expenditureMoney ?: 0.0
                  // 根据账目类型累加金额
                  when(it.type) {
                    BillTypeEnum.INCOME.key -> {
                      dateGroup?.incomeMoney = (currIncomeMoney + it.amount)
                    }
                    BillTypeEnum.EXPENDITURE.key -> {
                      dateGroup?.expenditureMoney = (currExpenditureMoney + it.amount)
                    }
                  }
                  tempBillList.add(it)
                } else {
                  // 如果不是第一项,则把当前分组保存起来
                  if (index != 0) {
                    // A new key closes the previous run, and the preceding record's key, derived
                    // the same way, finds the header to pair with the collected list.
                    var preKey = dataResult[index - 1].recordDate
                    if (isMonthMode){
                      preKey = dataResult[index - 1].recordDate.substring(0, 7) // 月统计模式下, 按月进行分组统计
                    }
                    val preGroupData = dateGroupMap[preKey]!!
                    result.add(Group(preGroupData, tempBillList))
                  }
                  // A fresh list is needed because the previous one now belongs to the Group just
                  // added to result.
                  tempBillList = ArrayList()
                  // 确定type, 生成新的分组
                  when(it.type) {
                    BillTypeEnum.INCOME.key -> {
                      // The new header starts from this record's amount on the matching side, and
                      // a transfer starts both totals at 0.0.
                      dateGroupMap[dateKey] = BillDateHeaderVO(dateKey, it.amount, 0.0)
                    }
                    BillTypeEnum.EXPENDITURE.key -> {
                      dateGroupMap[dateKey] = BillDateHeaderVO(dateKey, 0.0, it.amount)
                    }
                    BillTypeEnum.TRANSFER.key -> {
                      dateGroupMap[dateKey] = BillDateHeaderVO(dateKey, 0.0, 0.0)
                    }
                  }
                  tempBillList.add(it)
                }
                // 遍历到最后一项,加入分组
                if (index == dataResult.size - 1) {
                  // The last record has no successor to close its run, so the final group is
                  // emitted here; an empty query result skips the loop and yields an empty list.
                  val dateGroup = dateGroupMap[dateKey]!!
                  result.add(Group(dateGroup, tempBillList))
                }
              }
              // The whole grouped list goes out as a single emission.
              Observable.just(result)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              mView?.returnBillData(it)
            }, {
              Logger.e(it, "", "")
              // Errors, including those thrown while grouping, are logged, and a toast is shown
              // only when the view still has a context.
              mView?.context?.let { it1 -> Toasty.error(it1, it1.getString(R.string.message_main_load_data_error)) }
            })
  }

  /**
   * 导出数据为Excel
   */
  override fun exportBill(startTime: String, endTime: String) {
    val startDate = DateHelper.convertStringToDate(startTime, DateHelper.sdf_string)
    val endDate = DateHelper.convertStringToDate(endTime, DateHelper.sdf_string)
    // Uses the same query and sort as loadBill, but turns the records into spreadsheet rows and
    // writes a file inside Observable.create.
    MouseRealmDataService().findBillAndTransferByYear(startDate, endDate)
            .subscribeOn(Schedulers.io())
            .flatMap { dbResult ->
              Observable.create<String> {
                // Any exception here, including a missing documents directory reported by
                // writeToExcel, goes to onError, so the view receives exportFinish(null).
                try {
                  val data = dbResult.sortedWith(comparator)
                  val titles = arrayListOf("日期", "金额", "账户", "收支", "标签" , "备注")
                  val dataBody = ArrayList<ArrayList<String>>()
                  var totalExpenditure = 0.0
                  var totalIncome = 0.0
                  val expenditureMap = HashMap<String,Double>()
                  val incomeMap = HashMap<String,Double>()
                  data.forEach { vo ->
                    //准备数据
                    val rowList = ArrayList<String>()
                    // A transfer only fills a row and adds nothing to the totals or tag maps.
                    if (vo.type == BillTypeEnum.TRANSFER.key){
                      // 转账
                      (0..6).forEach { index ->
                        when (index) {
                          0 -> rowList.add(vo.recordDate)
                          1 -> rowList.add(vo.amount.twoDecimalString())
                          // The account column joins the two account names with " - ".
                          2 -> rowList.add("${vo.accountOne.accountName} - ${vo.accountTwo.accountName}")
                          3 -> rowList.add(BillTypeEnum.TRANSFER.typeName)
                          4 -> rowList.add("")
                          5 -> rowList.add(vo.remark)
                          // 这里的index == 5应该有备注
                        }
                      }
                    } else if (vo.type == BillTypeEnum.EXPENDITURE.key) {
                      // 支出
                      totalExpenditure = totalExpenditure.plus(vo.amount)
                      // Expenditure is summed overall and per tag name; for example, two Food
                      // entries of 10.0 and 5.0 give expenditureMap[Food] = 15.0.
                      val key = vo.tag.name
                      if (expenditureMap.containsKey(key)){
                        val e = expenditureMap[key]
                        expenditureMap[key] = (e ?: 0.0) + vo.amount
                      } else {
                        expenditureMap[key] = vo.amount
                      }
                    } else if (vo.type == BillTypeEnum.INCOME.key) {
                      // 收入
                      totalIncome = totalIncome.plus(vo.amount)
                      // Income is accumulated the same way into totalIncome and incomeMap.
                      val key = vo.tag.name
                      if (incomeMap.containsKey(key)){
                        val e = incomeMap[key]
                        incomeMap[key] = (e ?: 0.0) + vo.amount
                      } else {
                        incomeMap[key] = vo.amount
                      }
                    }
                    // Income and expenditure rows use the single account name, the type name from
                    // BillTypeEnum and the tag name; indices 0 to 5 fill the six columns in title
                    // order.
                    if (vo.type != BillTypeEnum.TRANSFER.key){
                      (0..6).forEach { index ->
                        when (index) {
                          0 -> rowList.add(vo.recordDate)
                          1 -> rowList.add(vo.amount.twoDecimalString())
                          2 -> rowList.add(vo.accountOne.accountName)
                          3 -> rowList.add(BillTypeEnum.getTypeNameByKey(vo.type))
                          4 -> rowList.add(vo.tag.name)
                          5 -> rowList.add(vo.remark)
                          // 这里的index == 5应该有备注
                        }
                      }
                    }
                    // A record whose type matches none of the three keys still adds a row, but
                    // with no cells.
                    dataBody.add(rowList)
                  }
                  // The returned absolute path becomes the single value emitted to the view.
                  val path = writeToExcel(startTime, endTime, titles, dataBody, totalExpenditure, totalIncome, expenditureMap, incomeMap)
                  it.onNext(path)
                } catch (ex: Exception) {
                  it.onError(ex)
                }
                it.onComplete()
              }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              mView?.exportFinish(it)
            }, {
              Logger.e(it, "")
              // A null path tells the view that the export failed.
              mView?.exportFinish(null)
            })
  }

  /**
   * 导出到Excel
   */
  fun writeToExcel(startTime: String, endTime: String, titleList: ArrayList<String>, datas: ArrayList<ArrayList<String>>, totalExp: Double, totalIncome: Double, expTagMap: HashMap<String,Double>, incomeTagMap:HashMap<String,Double>): String {
    val sheetTitles = listOf<String>("账单列表", "支出", "收入")
    // The random UUID stops repeated exports of the same range from reusing one file name.
    val filename = "${startTime}-${endTime}_${UUID.randomUUID().toString()}.xls"
    // Without a documents directory, the export stops with a RuntimeException, which reaches the
    // view through exportBill's error path.
    val cacheDir = FileUtil.documentsDir() ?: throw RuntimeException("can not find external cache dir!!!!!")
    var path = cacheDir.absolutePath + File.separator + filename
    Logger.i("filePath: $path")
    val file = File(path)
    if (!file.exists()) {
      file.createNewFile()
    }
    writeToExcelSheet(file, sheetTitles, titleList, datas, totalExp, totalIncome, expTagMap, incomeTagMap)
    return path
  }

  private fun writeToExcelSheet(file: File, sheetTitles: List<String>, titleList: ArrayList<String>, datas: ArrayList<ArrayList<String>>, totalExp: Double, totalIncome: Double, expTagMap: HashMap<String,Double>, incomeTagMap:HashMap<String,Double>) {
    // jxl addresses cells as Label(column, row, text); the first sheet holds a header in row 0,
    // data from row 1 and a totals row after the data.
    val workbook: WritableWorkbook = Workbook.createWorkbook(file)
    //账单列表 sheet
    val sheet: WritableSheet = workbook.createSheet(sheetTitles[0], 0)
    titleList.forEachIndexed { i, s ->
      val label = Label(i, 0, s)
      sheet.addCell(label)
    }
    // Data row n goes to sheet row n + 1, below the header.
    datas.forEachIndexed {index, it ->
      it.forEachIndexed { i, s ->
        val label = Label(i, index + 1, s)
        sheet.addCell(label)
      }
    }
    val desc = "合计，总支出：${totalExp.twoDecimalString()}, 总收入：${totalIncome.twoDecimalString()}"
    // The totals text sits one row past the last data row (three records put it at row 4) and is
    // then merged across all title columns, 0 to 5 for six titles.
    val descLabel = Label(0, datas.size + 1, desc)
    sheet.addCell(descLabel)
    // 合并单元格
    sheet.mergeCells(0, datas.size + 1, titleList.size - 1, datas.size + 1)
    //支出 sheet
    val sheet2 = workbook.createSheet(sheetTitles[1], 1)
    // Each tag takes its own column, with the name in row 0 and its two-decimal total in row 1;
    // columns follow HashMap iteration order, so their order is not fixed.
    expTagMap.entries.forEachIndexed { i, entry ->
      val label = Label(i, 0, entry.key)
      val label2 = Label(i, 1, entry.value.twoDecimalString())
      sheet2.addCell(label)
      sheet2.addCell(label2)
    }
    //收入 sheet
    val sheet3 = workbook.createSheet(sheetTitles[2], 2)
    // The income sheet uses the same one-column-per-tag layout.
    incomeTagMap.entries.forEachIndexed { i, entry ->
      val label = Label(i, 0, entry.key)
      val label2 = Label(i, 1, entry.value.twoDecimalString())
      sheet3.addCell(label)
      sheet3.addCell(label2)
    }
    // write() has to come before close() so that the added cells are stored in the file.
    workbook.write()
    workbook.close()
  }




}
