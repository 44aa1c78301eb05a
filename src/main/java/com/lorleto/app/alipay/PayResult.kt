package com.lorleto.app.alipay

/**
 * 支付宝支付结果; resultStatus "9000" is paid.
 */
class PayResult(result: Map<String, String>) {
    /**
     * Null when the result map has no resultStatus key.
     */
    val resultStatus = result["resultStatus"]
}
