/*
 * The raw answer is split on ';' and, for each part, the text between "={" and the final '}' is
 * kept under its key. Unknown keys and malformed parts are skipped, and a null answer leaves all
 * three fields null.
 */
package com.common.pay.alipay;

/**
 * The answer of Alipay's PayTask.pay: "resultStatus={9000};memo={...};result={...}". Status 9000
 * means paid.
 */
public class Result {

    private String resultStatus;
    private String result;
    private String memo;

    public Result(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open).trim();
            // For "resultStatus={9000}", open is 12, so the value runs from 14 to one before the
            // end, giving "9000".
            String value = part.substring(open + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
