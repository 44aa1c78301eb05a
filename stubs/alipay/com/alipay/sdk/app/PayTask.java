// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing is not reached; payV2 answers
// unpaid (resultStatus "6001", memo "cancelled") unless a test's own code sets PayTask.paid = true,
// when it answers paid (resultStatus "9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored and the call returns at once, unlike the Alipay SDK, whose payV2
     * blocks while the payment runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "cancelled");
        result.put("result", "");
        return result;
    }
}
