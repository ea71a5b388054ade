/*
 * Wraps the payV2 result map, keeping its resultStatus and result entries as strings.
 */
package com.lanrenia.welfaresdk.pay;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果：resultStatus（9000 成功，6001 取消）和 result
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        // A missing key gives null. rawResult itself must not be null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
