/*
 * Copies the three entries of an Alipay payment result map into fields, so status and result can
 * be read and all three logged.
 */
package com.i3q.i3qbike.bean;

import java.util.Map;

/**
 * Result of an Alipay payment: resultStatus, result and memo from the SDK's map.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A key missing from rawResult leaves its field null; a null map throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
