/*
 * Pairs each bill kind with a stored key and a display name; a key with no match yields the
 * expenditure name.
 */
package net.talnodor.accounting.app.enums

enum class BillTypeEnum(var key: String, var typeName: String) {
    EXPENDITURE("expenditure", "支出"),
    INCOME("income", "收入"),
    TRANSFER("transfer", "转账");

    companion object {
        fun getTypeNameByKey(key: String): String {
            return BillTypeEnum.values().firstOrNull { it.key == key }?.typeName
                    ?: EXPENDITURE.typeName
        }
    }
}
