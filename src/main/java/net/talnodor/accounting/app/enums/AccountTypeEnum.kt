/*
 * Maps each account type to a stored key and a label string resource. getResIdByKey turns a stored
 * key into its label, and toString resolves that label through the application instance, so
 * printing an entry gives its label text.
 */
package net.talnodor.accounting.app.enums

import net.talnodor.accounting.MouseApplication
import net.talnodor.accounting.R

enum class AccountTypeEnum(val key: String, val lableResId: Int) {
    CASH("cash", R.string.account_type_cash),
    DEBIT_CARD("debitCard", R.string.account_type_debit_card),
    CREDIT_CARD("creditCard", R.string.account_type_credit_card),
    ALIPAY("alipay", R.string.account_type_alipay),
    WEIXIN("weixin", R.string.account_type_weixin_pay),
    STORED_CARD("storedCard", R.string.account_type_stored_value_card),
    INVESTMENT("investment", R.string.account_type_investment),
    ANT_HUABEI("antHuabei", R.string.account_type_ant_huabei),
    JD("jdDebt", R.string.account_type_jd_debt);

    companion object {
        /**
         * Matching is exact, and an unknown or empty key falls back to the cash label; for
         * example, "wallet" gives CASH's label.
         */
        fun getResIdByKey(key: String): Int {
            return AccountTypeEnum.values().firstOrNull { it.key == key }?.lableResId
                    ?: CASH.lableResId
        }
    }

    override fun toString(): String {
        return MouseApplication.instance.getString(lableResId)
    }
}
