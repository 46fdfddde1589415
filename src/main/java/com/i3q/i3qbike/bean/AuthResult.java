package com.i3q.i3qbike.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay auth: resultStatus, result and memo from the SDK's map. result holds
 * "&"-joined key="value" pairs, from which result_code and auth_code are read.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeQuotes whether to strip the double quotes around each pair's value
     */
    public AuthResult(Map<String, String> rawResult, boolean removeQuotes) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With no result text, resultCode and authCode stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Pairs are split on every "&", so a value holding "&" is cut in two. E.g.
        // result_code="200"&auth_code="x1" gives resultCode 200.
        for (String pair : result.split("&")) {
            // Split at the first "=" only, so a value may itself contain "=".
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote from being cut to nothing.
            if (removeQuotes && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // When a key repeats, the last pair wins.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
