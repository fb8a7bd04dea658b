/*
 * Stores and reads the accounting records (tags, tag icon colours, accounts, bills, transfer bills
 * and bill templates) in Realm, and turns the stored objects into the VO types the rest of the app
 * uses. Each public method builds its Realm filter with a private helper that returns a RealmQuery
 * receiver lambda. The krealmextensions calls (save, query, queryFirst, delete, createOrUpdate)
 * are made directly on a throwaway model instance. Results go back wrapped in an RxJava
 * Observable. Some methods wrap their work in Observable.defer and emit failures as errors; the
 * others work at call time and report failure as false or a default VO.
 */
package net.talnodor.accounting.realm

import com.orhanobut.logger.Logger
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.querySorted
import com.vicpin.krealmextensions.save

import io.reactivex.Observable
import io.realm.RealmQuery
import io.realm.Sort

import java.util.Date
import java.util.UUID

import net.talnodor.accounting.Mouse
import net.talnodor.accounting.app.enums.BillTypeEnum
import net.talnodor.accounting.app.enums.TagIconEnum
import net.talnodor.accounting.model.RealmAccount
import net.talnodor.accounting.model.RealmBill
import net.talnodor.accounting.model.RealmBillTemplate
import net.talnodor.accounting.model.RealmTag
import net.talnodor.accounting.model.RealmTagIcon
import net.talnodor.accounting.model.RealmTransferBill
import net.talnodor.accounting.model.vo.AccountBillBodyVO
import net.talnodor.accounting.model.vo.AccountVO
import net.talnodor.accounting.model.vo.BillAndTransferBodyVO
import net.talnodor.accounting.model.vo.BillTemplateVO
import net.talnodor.accounting.model.vo.BillVO
import net.talnodor.accounting.model.vo.CalculateMoneyVo
import net.talnodor.accounting.model.vo.TagIconColorVO
import net.talnodor.accounting.model.vo.TagStatisticVO
import net.talnodor.accounting.model.vo.TagVO
import net.talnodor.accounting.model.vo.TransferBillVo
import net.talnodor.accounting.utils.ext.DateHelper

/**
 * Keeps no fields, so the methods share no state and can be called in any order. Money totals,
 * bill counts and per-tag statistics are worked out in Kotlin by loading the matching objects and
 * walking them.
 */
class MouseRealmDataService {

    /**
     * Runs when called, not when subscribed, because Observable.just only wraps a value that has
     * already been computed.
     */
    fun importTagIconColor(colors: List<TagIconColorVO>): Observable<Boolean> {
        return try {
            // map is used only for the side effect of saving each colour. An exception on one item
            // stops the loop there, and the method then returns false.
            colors.map { it.copyToRealm().save() }

            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "create default tagIcon error", null)
            Observable.just(false)
        }
    }

    /**
     * Works like importTagIconColor: each tag is saved in turn, and the first exception turns the
     * result into false.
     */
    fun importDefaultTag(tags: List<TagVO>): Observable<Boolean> {
        return try {
            tags.map { it.copyToRealm().save() }
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "create default tag error", null)
            Observable.just(false)
        }
    }

    /**
     * Matches on name only, so a name already used by a tag of another type also counts as taken.
     */
    private fun createTagResultQuery(tag: TagVO): (RealmQuery<RealmTag>.() -> Unit) =
            {
                equalTo(RealmTag.TAG_NAME, tag.name)
            }

    /**
     * A name already in use is emitted as the Observable's error.
     */
    fun createTag(tag: TagVO): Observable<TagVO> = Observable.defer {
        // Runs inside defer, so this lookup and the save below happen once per subscription, not
        // when createTag is called.
        val result = RealmTag().queryFirst(createTagResultQuery(tag))
        if (result != null) {
            throw RuntimeException("标签 ${tag.name} 已存在！")
        }
        // The new UUID is set on the Realm copy before the save, so the stored tag never takes the
        // id carried by the incoming VO.
        val id = UUID.randomUUID().toString()

        tag.copyToRealm().apply {
            this.id = id
        }.save()
        // Writes the same id back onto the caller's VO, so the emitted object can be used for
        // later updateTag or deleteTags calls.
        tag.id = id

        Observable.just(tag)
    }

    private fun deleteTagsQuery(tagId: String): (RealmQuery<RealmTag>.() -> Unit) =
            {
                equalTo(RealmTag.TAG_ID, tagId)
            }

    /**
     * Deletes one id at a time with a separate delete call. An id that matches nothing deletes
     * nothing and raises no error.
     */
    fun deleteTags(list: List<String>): Observable<Boolean> {
        return try {
            // If a delete throws, the ids after it are not processed, and the method returns
            // false.
            list.map {
                RealmTag().delete(
                        deleteTagsQuery(it)
                )
            }
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "delete tag error", null)
            Observable.just(false)
        }
    }

    private fun updateTagResultQuery(tag: TagVO) : (RealmQuery<RealmTag>.() -> Unit)  =
            UpdateTagDuplicateFilter(tag)

    private fun updateTagUpdateTagQuery(tag: TagVO) : (RealmQuery<RealmTag>.() -> Unit)   =
            {
                equalTo(RealmTag.TAG_ID, tag.id)
            }

    /**
     * Any other stored tag with this name blocks the update; the tag's own unchanged name does not.
     * The refusal is emitted as the Observable's error.
     */
    fun updateTag(tag: TagVO): Observable<TagVO> = Observable.defer {
        val result = RealmTag().query(updateTagResultQuery(tag))
        if (result.isNotEmpty()) {
            throw RuntimeException("标签 ${tag.name} 已存在！")
        }
        // When no stored tag has this id, nothing is written, yet the incoming tag is still
        // emitted as if it had been updated.
        RealmTag().queryFirst(updateTagUpdateTagQuery(tag))?.let {
            it.name = tag.name
            it.icon = tag.icon
            it.save()
        }
        Observable.just(tag)
    }

    /**
     * Feeds the totalNumber count in findTagListByType: every bill whose tag id equals this tag's
     * id.
     */
    private fun tagBillCountQuery(tag: RealmTag): (RealmQuery<RealmBill>.() -> Unit) =
            {
                equalTo(RealmBill.BILL_TAG_ID, tag.id)
            }


    private  fun findTagListByTypeQuery(type: String): (RealmQuery<RealmTag>.() -> Unit) =
            {
                equalTo(RealmTag.TAG_TYPE, type)
            }

    /**
     * Runs one bill query for each tag of the given type. For example, 20 tags cause 20 bill
     * queries, and each count is the size of its result.
     */
    fun findTagListByType(type: String): Observable<List<TagVO>> {
        val list = mutableListOf<TagVO>()
        // Null fields of a stored tag become empty strings, so callers never see null in the VO.
        RealmTag().query(findTagListByTypeQuery(type)).map { tag ->
            //标签关联的账单数目
            val count = RealmBill().query(tagBillCountQuery(tag)).size.toLong()
            list.add(TagVO(
                    id = tag.id ?: "",
                    name = tag.name ?: "",
                    icon = tag.icon ?: "",
                    type = tag.type ?: "",
                    totalNumber = count
            ))
        }
        return Observable.just(list)
    }

    private fun  importDefaultAccountQuery(account: AccountVO): (RealmQuery<RealmAccount>.() -> Unit)  =
            {
                equalTo(RealmAccount.ACCOUNT_NAME, account.accountName)
            }

    /**
     * Skips any account whose name is already stored, so calling this again with the same list
     * adds nothing new.
     */
    fun importDefaultAccount(list: List<AccountVO>): Observable<Boolean> {
        // The try sits inside the loop, so a failure on one account is logged and the rest are
        // still imported. The result is always true.
        list.map { account ->
            try {
                val tag = RealmAccount().query(importDefaultAccountQuery(account))
                if (tag.isEmpty()) {
                    account.copyToRealm().save()
                }
            } catch (e: Exception) {
                Logger.e(e, "create default account error, account:$account", null)
            }
        }
        return Observable.just(true)
    }


    /**
     * The sort only orders the results. findAllAccount uses just their size, so the count does not
     * depend on it.
     */
    private fun findAllAccountTotalQuery(account: RealmAccount) : (RealmQuery<RealmBill>.() -> Unit) =
            {
                equalTo(RealmBill.BILL_ACCOUNT_ID, account.id)
                sort(RealmBill.BILL_CREATE_TIME)
            }

    /**
     * For each account, totalNumber counts only the ordinary bills linked to it. Transfers are
     * counted separately by findAccountBillCount.
     */
    fun findAllAccount(): Observable<List<AccountVO>> {
        val retList = mutableListOf<AccountVO>()
        RealmAccount().queryAll()
                .map { account ->
                    //账户关联的账单数目
                    val total = RealmBill().query(findAllAccountTotalQuery(account)).size.toLong()

                    retList.add(AccountVO(
                            id = account.id ?: "",
                            accountName = account.accountName ?: "",
                            accountType = account.accountType ?: "",
                            accountColor = account.accountColor ?: 0,
                            totalNumber = total))
                }

        return Observable.just(retList)
    }

    private fun getAccountQuery(id: String) : (RealmQuery<RealmAccount>.() -> Unit) =
            {
                equalTo(RealmAccount.ACCOUNT_ID, id)
            }

    /**
     * The lookup runs at call time. A null accountColor is mapped to 0.
     */
    fun getAccount(id: String): Observable<AccountVO> {
        val account = RealmAccount().queryFirst(getAccountQuery(id))
        return if (account != null) {
            Observable.just(
                    AccountVO(
                            id = account.id ?: "",
                            accountName = account.accountName ?: "",
                            accountType = account.accountType ?: "",
                            accountColor = account.accountColor ?: 0)
            )
        } else {
            // An unknown id yields a default AccountVO, not an error, so callers must tell "not
            // found" apart by its fields.
            Observable.just(AccountVO())
        }
    }

    /**
     * Always gives the account a fresh UUID, overwriting any id the caller set. The caller's VO is
     * changed, so it carries the stored id afterwards.
     */
    fun saveAccount(account: AccountVO): Observable<Boolean> {
        return try {
            val id = UUID.randomUUID().toString()
            account.id = id
            account.copyToRealm().save()
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "save account error")
            Observable.just(false)
        }
    }

    fun updateAccount(account: AccountVO): Observable<Boolean> {
        return try {
            // createOrUpdate is used instead of save, so the copy replaces any stored account with
            // the same primary key instead of failing as a duplicate.
            account.copyToRealm().createOrUpdate()
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "update account error")
            Observable.just(false)
        }
    }

    private fun deleteAccountQuery(id: String) : (RealmQuery<RealmAccount>.() -> Unit)  =
            {
                equalTo(RealmAccount.ACCOUNT_ID, id)
            }

    /**
     * Only the account row matching this id is deleted. Bills and transfers that point to it are
     * not touched by this method.
     */
    fun deleteAccount(id: String): Observable<Boolean> {
        return try {
            RealmAccount().delete(
                    deleteAccountQuery(id)
            )
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "deleteAccount", "")
            Observable.just(false)
        }
    }

    /**
     * Out and in accounts are looked up by id separately. The same id on both sides passes the
     * existence check.
     */
    private fun createTransferBillOutAccountQuery(transferBill: TransferBillVo) : (RealmQuery<RealmAccount>.() -> Unit) =
            {
                equalTo(RealmAccount.ACCOUNT_ID, transferBill.turnOutAccount.id)
            }
    private fun createTransferBillInAccountQuery(transferBill: TransferBillVo) : (RealmQuery<RealmAccount>.() -> Unit) =
            {
                equalTo(RealmAccount.ACCOUNT_ID, transferBill.turnInAccount.id)
            }

    /**
     * Both accounts must exist. Every failure is logged and emitted wrapped in RuntimeException as
     * the Observable's error, so the Observable never carries a false result.
     */
    fun createTransferBill(transferBill: TransferBillVo): Observable<TransferBillVo> = Observable.defer {
        try {
            val outAccount = RealmAccount().queryFirst(createTransferBillOutAccountQuery(transferBill))
            val inAccount = RealmAccount().queryFirst(createTransferBillInAccountQuery(transferBill))
            if (outAccount == null || inAccount == null) {
                throw RuntimeException("账户不存在。。。。")
            }
            val id = UUID.randomUUID().toString()
            // Parses transferDate with DateHelper.sdf_string. A string that does not fit the
            // pattern throws here, and the Observable ends with the wrapped error.
            val date = DateHelper.convertStringToDate(transferBill.transferDate, DateHelper.sdf_string)
            // The constructor takes the in account before the out account. Both the raw date
            // string and the parsed Date are stored, plus the creation time from DateHelper.now().
            RealmTransferBill(id, inAccount, outAccount, transferBill.amount,
                    transferBill.transferDate, date, transferBill.remarks, DateHelper.now())
                    .save()

            // The generated id is copied back onto the caller's VO, as createTag does for tags.
            transferBill.id = id
            Observable.just(transferBill)

        } catch (e: Exception) {
            Logger.e(e, "createTransferBill")
            throw RuntimeException(e)
        }
    }

    private fun deleteTransferBillQuery(id: String) : (RealmQuery<RealmTransferBill>.() -> Unit)  =
            {
                equalTo(RealmTransferBill.TRANSFER_BILL_ID, id)
            }

    /**
     * The original exception is emitted as the Observable's error, not wrapped and not turned into
     * false as deleteBill does.
     */
    fun deleteTransferBill(id: String): Observable<Boolean> = Observable.defer {
        try {
            RealmTransferBill().delete(
                    deleteTransferBillQuery(id)
            )
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "delete transfer bill error")
            throw e
        }
    }

    private fun createBillTemplateBillTagQuery(bill: BillVO) : (RealmQuery<RealmTag>.() -> Unit)  =
            {
                equalTo(RealmTag.TAG_ID, bill.tag.id)
            }

    private fun createBillTemplateBillAccountQuery(bill: BillVO) : (RealmQuery<RealmAccount>.() -> Unit)  =
            {
                equalTo(RealmAccount.ACCOUNT_ID, bill.account.id)
            }

    /**
     * Needs both the tag and the account to exist. The template keeps the bill's type, amount and
     * remarks but no record date; its createTime is when the template is made.
     */
    fun createBillTemplate(bill: BillVO, tempName: String): Observable<Boolean> = Observable.defer {
        try {
            val existTag = RealmTag().queryFirst(createBillTemplateBillTagQuery(bill))
            val existAccount = RealmAccount().queryFirst(createBillTemplateBillAccountQuery(bill))
            if (existTag == null || existAccount == null) {
                throw RuntimeException("分类不存在")
            }
            val id = UUID.randomUUID().toString()
            RealmBillTemplate(id = id, name = tempName, tag = existTag,
                    account = existAccount, type = bill.type,
                    amount = bill.amount,
                    createTime = DateHelper.now(), remarks = bill.remarks)
                    .save()
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "createBill")
            throw RuntimeException(e)
        }
    }

    /**
     * Sorts by the createTime field in descending order. A null linked tag or account becomes an
     * empty VO instead of failing the whole list.
     */
    fun findAllBillTemplate(): Observable<MutableList<BillTemplateVO>> {
        val listAll = mutableListOf<BillTemplateVO>()
        val result = RealmBillTemplate().querySorted("createTime", Sort.DESCENDING)
        if (result.isNotEmpty()) {
            result.map { item ->
                val tag = item.tag?.let {
                    TagVO(id = it.id ?: "", name = it.name ?: "", icon = it.icon ?: "", type = it.type ?: "")
                } ?: TagVO()

                val account = item.account?.let {
                    // A missing colour becomes -1 here, while the other account mappings in this
                    // class use 0.
                    AccountVO(id = it.id ?: "", accountName = it.accountName ?: "", accountType = it.accountType
                            ?: "", accountColor = it.accountColor ?: -1)
                } ?: AccountVO()

                val required = BillTemplateVO(id = item.id ?: "", name = item.name ?: "", tag = tag, account = account,
                        type = item.type ?: "", amount = item.amount ?: 0.0, createTime = item.createTime
                        ?: "", remarks = item.remarks ?: "")

                listAll.add(required)
            }
        }
        return Observable.just(listAll)
    }

    private fun createBillBillTagQuery(bill: BillVO) : (RealmQuery<RealmTag>.() -> Unit)  =
            {
                equalTo(RealmTag.TAG_ID, bill.tag.id)
            }

    private fun createBillBillAccountQuery(bill: BillVO): (RealmQuery<RealmAccount>.() -> Unit) =
            {
                equalTo(RealmAccount.ACCOUNT_ID, bill.account.id)
            }

    /**
     * Links the bill to the stored tag and account objects found by id. If either is missing, it
     * fails before anything is written.
     */
    fun createBill(bill: BillVO): Observable<BillVO> = Observable.defer {
        try {
            val id = UUID.randomUUID().toString()
            val existTag = RealmTag().queryFirst(createBillBillTagQuery(bill))
            val existAccount = RealmAccount().queryFirst(createBillBillAccountQuery(bill))
            if (existTag == null || existAccount == null) {
                throw RuntimeException("分类不存在。。。。。")
            }
            // month and year are the first seven and first four characters of recordDate. A
            // recordDate shorter than seven characters throws StringIndexOutOfBoundsException,
            // which ends as the Observable's error. The parsed Date is stored alongside the string
            // for the date-range queries.
            RealmBill(id, existTag, existAccount,
                    bill.amount, bill.type, bill.recordDate,
                    DateHelper.convertStringToDate(bill.recordDate, DateHelper.sdf_string),
                    bill.recordDate.substring(0, 7),
                    bill.recordDate.substring(0, 4),
                    DateHelper.now(), Date(),
                    bill.remarks)
                    .save()
            // The caller's VO gets the new id after the save succeeds, and that same object is
            // emitted.
            bill.id = id

            Observable.just(bill)
        } catch (e: Exception) {
            Logger.e(e, "createBill")
            throw RuntimeException(e)
        }
    }


    private fun updateBillBillTagQuery(bill: BillVO) : (RealmQuery<RealmTag>.() -> Unit)  =
            {
                equalTo(RealmTag.TAG_ID, bill.tag.id)
            }

    private fun updateBillBillAccountQuery(bill: BillVO): (RealmQuery<RealmAccount>.() -> Unit) =
            {
                equalTo(RealmAccount.ACCOUNT_ID, bill.account.id)
            }

    /**
     * Rebuilds the whole RealmBill from the VO under bill.id, and createOrUpdate replaces the
     * stored object with that primary key. The time values from DateHelper.now() and Date() are
     * taken afresh on each update.
     */
    fun updateBill(bill: BillVO): Observable<BillVO> = Observable.defer {
        try {
            val existTag = RealmTag().queryFirst(updateBillBillTagQuery(bill))
            val existAccount = RealmAccount().queryFirst(updateBillBillAccountQuery(bill))
            if (existTag == null || existAccount == null) {
                throw RuntimeException("分类不存在。。。。。")
            }

            // month and year are derived from recordDate again, so a changed record date moves the
            // bill to its new month and year buckets.
            RealmBill(bill.id, existTag, existAccount,
                    bill.amount, bill.type, bill.recordDate,
                    DateHelper.convertStringToDate(bill.recordDate, DateHelper.sdf_string),
                    bill.recordDate.substring(0, 7),
                    bill.recordDate.substring(0, 4),
                    DateHelper.now(), Date(),
                    bill.remarks)
                    .createOrUpdate()

            Observable.just(bill)
        } catch (e: Exception) {
            Logger.e(e, "updateBill")
            throw RuntimeException(e)
        }
    }

    private fun deleteBillQuery(id: String) : (RealmQuery<RealmBill>.() -> Unit)  =
            {
                equalTo(RealmBill.BILL_ID, id)
            }

    /**
     * Runs at call time. An exception becomes false instead of an error, unlike
     * deleteTransferBill.
     */
    fun deleteBill(id: String): Observable<Boolean> {
        return try {
            RealmBill().delete(
                    deleteBillQuery(id)
            )
            Observable.just(true)
        } catch (e: Exception) {
            Logger.e(e, "deleteBill", "")
            Observable.just(false)
        }
    }

    private fun findBillQuery(id: String) : (RealmQuery<RealmBill>.() -> Unit) =
            {
                equalTo(RealmBill.BILL_ID, id)
            }

    /**
     * A missing id emits a plain Exception as the Observable's error rather than an empty VO.
     */
    fun findBill(id: String): Observable<BillVO> = Observable.defer {
        // The lookup runs inside defer. Every null field of the stored bill, its tag or its
        // account is mapped to an empty string, 0 or 0.0.
        val bill = RealmBill().queryFirst(findBillQuery(id))
        if (bill != null) {
            Observable.just(BillVO(
                    id = bill.id ?: "",
                    tag = TagVO(
                            id = bill.tag?.id ?: "",
                            name = bill.tag?.name ?: "",
                            icon = bill.tag?.icon ?: "",
                            type = bill.tag?.type ?: ""
                    ),
                    account = AccountVO(
                            id = bill.account?.id ?: "",
                            accountName = bill.account?.accountName ?: "",
                            accountType = bill.account?.accountType ?: "",
                            accountColor = bill.account?.accountColor ?: 0
                    ),
                    amount = bill.amount ?: 0.0,
                    type = bill.type ?: "",
                    recordDate = bill.recordDate ?: "",
                    month = bill.month ?: "",
                    year = bill.year ?: "",
                    createTime = bill.createTime ?: "",
                    remarks = bill.remarks ?: ""
            ))
        } else {
            throw Exception("can not find bill with id: $id !!!")
        }
    }

    /**
     * Both ends are included, so bills dated on the range's last day (endTime, that day's midnight)
     * are listed.
     */
    private fun findBillAndTransferByYearBillQuery(startTime: Date, endTime: Date): (RealmQuery<RealmBill>.() -> Unit) =
            {
                between(RealmBill.BILL_DATE, startTime, endTime)
            }

    private fun findBillAndTransferByYearTransferQuery(startTime: Date, endTime: Date): (RealmQuery<RealmTransferBill>.() -> Unit) =
            {
                between(RealmTransferBill.TRANSFER_BILL_DATE, startTime, endTime)
            }

    /**
     * Adds all matching bills first and then all matching transfers. Each group is sorted by its
     * own date string in descending order, and the two groups are not merged. A transfer newer
     * than every bill still comes after the bills.
     */
    fun findBillAndTransferByYear(startTime: Date, endTime: Date): Observable<MutableList<BillAndTransferBodyVO>> {
        val list = mutableListOf<BillAndTransferBodyVO>()
        // A plain bill has one account, so accountTwo is left as an empty AccountVO.
        RealmBill().querySorted("recordDate", Sort.DESCENDING, findBillAndTransferByYearBillQuery(startTime, endTime)).map { item ->
            list.add(BillAndTransferBodyVO(
                    id = item.id ?: "",
                    tag = TagVO(
                            id = item.tag?.id ?: "",
                            name = item.tag?.name ?: "",
                            icon = item.tag?.icon ?: "",
                            type = item.tag?.type ?: ""
                    ),
                    accountOne = AccountVO(
                            id = item.account?.id ?: "",
                            accountName = item.account?.accountName ?: "",
                            accountType = item.account?.accountType ?: "",
                            accountColor = item.account?.accountColor ?: 0
                    ),
                    accountTwo = AccountVO(),
                    amount = item.amount ?: 0.0,
                    type = item.type ?: "",
                    recordDate = item.recordDate ?: "",
                    remark = item.remarks ?: "",
                    createTime = item.createTime ?: ""))
        }

        // A transfer fills accountOne with its turn-out side and accountTwo with its turn-in
        // side. Its type is forced to the transfer key, since no tag is stored.
        RealmTransferBill().querySorted("transferDate", Sort.DESCENDING, findBillAndTransferByYearTransferQuery(startTime, endTime)).map { item ->
            list.add(BillAndTransferBodyVO(
                    id = item.id ?: "",
                    tag = TagVO(),
                    accountOne = AccountVO(
                            id = item.turnOutAccount?.id ?: "",
                            accountName = item.turnOutAccount?.accountName ?: "",
                            accountType = item.turnOutAccount?.accountType ?: "",
                            accountColor = item.turnOutAccount?.accountColor ?: 0
                    ),
                    accountTwo = AccountVO(
                            id = item.turnInAccount?.id ?: "",
                            accountName = item.turnInAccount?.accountName ?: "",
                            accountType = item.turnInAccount?.accountType ?: "",
                            accountColor = item.turnInAccount?.accountColor ?: 0
                    ),
                    amount = item.amount ?: 0.0,
                    type = BillTypeEnum.TRANSFER.key,
                    recordDate = item.transferDate ?: "",
                    remark = item.remarks ?: "",
                    createTime = item.createTime ?: ""))
        }

        // The list is built at call time. The Observable only replays it.
        return Observable.just(list)
    }

    private fun calMoneyByAccountBillQuery(accountId: String): (RealmQuery<RealmBill>.() -> Unit) =
            {
                equalTo(RealmBill.BILL_ACCOUNT_ID, accountId)
            }

    private fun calMoneyByAccountTurnInQuery(accountId: String): (RealmQuery<RealmTransferBill>.() -> Unit) =
            { //转入
                equalTo(RealmTransferBill.TRANSFER_BILL_IN_ACCOUNT_ID, accountId)
            }

    private fun calMoneyByAccountTurnOutQuery(accountId: String): (RealmQuery<RealmTransferBill>.() -> Unit) =
            {//转出
                equalTo(RealmTransferBill.TRANSFER_BILL_OUT_ACCOUNT_ID, accountId)
            }

    /**
     * Any bill whose type is not the expenditure key counts as income. Transfers in add to income,
     * and transfers out add to expenditure. For example, bills of 30 spent and 100 earned plus 50
     * in and 20 out give expenditure 50 and income 150.
     */
    fun calMoneyByAccount(accountId: String): Observable<CalculateMoneyVo> {
        var expenditureMoney = 0.0
        var incomeMoney = 0.0
        // A null amount adds 0.0, so incomplete bills do not break the sums.
        RealmBill().query(calMoneyByAccountBillQuery(accountId)).map { item ->
            if (item.type == BillTypeEnum.EXPENDITURE.key) {
                expenditureMoney += item.amount ?: 0.0
            } else {
                incomeMoney += item.amount ?: 0.0
            }
        }

        RealmTransferBill().query(calMoneyByAccountTurnInQuery(accountId))
                .map { item ->
                    incomeMoney += item.amount ?: 0.0
                }

        // A transfer with this account on both sides is matched by both queries, so its amount is
        // added to both totals.
        RealmTransferBill().query(calMoneyByAccountTurnOutQuery(accountId))
                .map { item ->
                    expenditureMoney += item.amount ?: 0.0
                }

        // The constructor takes expenditure first and income second.
        return Observable.just(CalculateMoneyVo(expenditureMoney, incomeMoney))
    }


    private fun findAccountBillCountQuery(accountId: String): (RealmQuery<RealmBill>.() -> Unit) =
            {
                equalTo(RealmBill.BILL_ACCOUNT_ID, accountId)
            }

    /**
     * The or() makes a transfer count once even when this account is both the in and the out side.
     */
    private fun findAccountBillCountTransferQuery(accountId: String): (RealmQuery<RealmTransferBill>.() -> Unit) =
            {
                equalTo(RealmTransferBill.TRANSFER_BILL_IN_ACCOUNT_ID, accountId)
                        .or().equalTo(RealmTransferBill.TRANSFER_BILL_OUT_ACCOUNT_ID, accountId)
            }

    /**
     * Adds the number of bills on the account to the number of transfers touching it. For example,
     * 4 bills and 3 transfers give 7.
     */
    fun findAccountBillCount(accountId: String): Observable<Int> {
        var sum = 0
        val bills = RealmBill().query(findAccountBillCountQuery(accountId))
        Logger.i("bill size : ${bills.size}")
        sum += bills.size

        val transferBill = RealmTransferBill().query(findAccountBillCountTransferQuery(accountId))
        Logger.i("transferBill size: ${transferBill.size}")
        sum += transferBill.size

        return Observable.just(sum)
    }

    /**
     * Matches the stored year string, which createBill and updateBill take from the first four
     * characters of recordDate. year must therefore be in that same four-character form.
     */
    private fun loadAccountBillByYearBillQuery(accountId: String, year : String): (RealmQuery<RealmBill>.() -> Unit) =
            {
                equalTo(RealmBill.BILL_ACCOUNT_ID, accountId).and()
                        .equalTo(RealmBill.BILL_YEAR, year)
            }
    private fun loadAccountBillByYearTurnInQuery(accountId: String, year : String) : (RealmQuery<RealmTransferBill>.() -> Unit) =
            LoadAccountBillByYearTurnInFilter(accountId, year)
    private fun loadAccountBillByYearTurnOutQuery(accountId: String, year : String) : (RealmQuery<RealmTransferBill>.() -> Unit) =
            LoadAccountBillByYearTurnOutFilter(accountId, year)

    /**
     * Transfers in are listed as income and transfers out as expenditure, both under the transfer
     * tag name and icon. date carries the record or transfer date. A transfer with this account on
     * both sides appears twice. Nothing is sorted.
     */
    fun loadAccountBillByYear(year: String, accountId: String): Observable<MutableList<AccountBillBodyVO>> {
        // Bills keep their own type and tag. The two transfer queries below add entries with a
        // fixed type chosen by the direction of the transfer.
        val list = mutableListOf<AccountBillBodyVO>()
        RealmBill().query(loadAccountBillByYearBillQuery(accountId, year))
                .map { item ->
                    list.add(AccountBillBodyVO(
                            id = item.id ?: "",
                            amount = item.amount ?: 0.0,
                            type = item.type ?: "",
                            tag = TagVO(id = item.tag?.id ?: "", name = item.tag?.name ?: "",
                                    icon = item.tag?.icon ?: ""),
                            date = item.recordDate ?: ""
                    ))
                }

        // The tag id is empty, and the name and icon come from Mouse.ACCOUNT_BILL_TYPE_TRANSFER
        // and TagIconEnum.transfer, since a transfer stores no tag.
        RealmTransferBill().query(loadAccountBillByYearTurnInQuery(accountId, year))
                .map { item ->
                    list.add(AccountBillBodyVO(
                            id = item.id ?: "",
                            amount = item.amount ?: 0.0,
                            type = BillTypeEnum.INCOME.key,
                            tag = TagVO(id = "", name = Mouse.ACCOUNT_BILL_TYPE_TRANSFER,
                                    icon = TagIconEnum.transfer.id),
                            date = item.transferDate ?: ""
                    ))
                }

        RealmTransferBill().query(loadAccountBillByYearTurnOutQuery(accountId, year))
                .map { item ->
                    list.add(AccountBillBodyVO(
                            id = item.id ?: "",
                            amount = item.amount ?: 0.0,
                            type = BillTypeEnum.EXPENDITURE.key,
                            tag = TagVO(id = "", name = Mouse.ACCOUNT_BILL_TYPE_TRANSFER,
                                    icon = TagIconEnum.transfer.id),
                            date = item.transferDate ?: ""
                    ))
                }
        return Observable.just(list)
    }

    /**
     * Keeps only bills of the given type whose stored Date lies in the range, ends included.
     */
    private fun statisticBillByTimeResultQuery(startTime: Date, endTime: Date, type: String): (RealmQuery<RealmBill>.() -> Unit) =
            {
                between(RealmBill.BILL_DATE, startTime, endTime).and()
                        .equalTo(RealmBill.BILL_TYPE, type)
            }

    /**
     * Matches the tag's icon value against the icon name field. A tag with a null icon compares
     * against null.
     */
    private fun statisticBillByTimeIconQuery(tag:RealmTag?) : (RealmQuery<RealmTagIcon>.() -> Unit) =
            {
                equalTo(RealmTagIcon.ICON_NAME, tag?.icon)
            }

    /**
     * Groups the bills by tag id and sums each group's amounts. For example, tag A bills of 10 and
     * 20 plus one tag B bill of 5 give two entries, 30 and 5. List order follows HashMap
     * iteration, so it is not sorted.
     */
    fun statisticBillByTime(startTime: Date, endTime: Date, type: String): Observable<MutableList<TagStatisticVO>> {
        val result = RealmBill().query(statisticBillByTimeResultQuery(startTime, endTime, type))

        val list = mutableListOf<TagStatisticVO>()
        val tagMap = HashMap<String, ArrayList<RealmBill>>()
        // Bills without a tag are left out here, so the later item.tag?.id!! only ever sees bills
        // that have a tag.
        result.filter {
            it.tag != null
        }.map { item ->
            val tagId = item.tag?.id!!
            // Starts a new list the first time a tag id appears and appends to it after that, so
            // each tag id gets exactly one bucket.
            if (tagMap.containsKey(tagId)) {
                tagMap[tagId]?.add(item)
            } else {
                val billList = arrayListOf<RealmBill>()
                billList.add(item)
                tagMap[tagId] = billList
            }

        }

        // Every bucket holds at least one bill, so first() always finds the tag that describes the
        // group.
        tagMap.map { (_, billList) ->
            val tag = billList.first().tag
            // A null amount counts as 0.0 in the per-tag total.
            val total = billList.sumByDouble { it.amount ?: 0.0 }
            // Runs one icon query per tag group. If no icon matches, the colour VO gets empty id
            // and color strings.
            val icon = RealmTagIcon().queryFirst(statisticBillByTimeIconQuery(tag))

            list.add(TagStatisticVO(
                    tag = TagVO(
                            id = tag?.id ?: "",
                            name = tag?.name ?: "",
                            icon = tag?.icon ?: "",
                            type = tag?.type ?: ""
                    ),
                    color = TagIconColorVO(id = icon?.id ?: "",
                            color = icon?.color ?: ""),
                    totalMoney = total)
            )
        }

        // Like the other non-deferred reads, the statistics are computed at call time, and the
        // Observable only carries the finished list.
        return Observable.just(list)
    }

}
