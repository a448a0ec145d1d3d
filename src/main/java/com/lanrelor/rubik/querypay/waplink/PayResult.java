/*
 * Splits the pay result string at semicolons and keeps only the resultStatus and result values;
 * the memo part is read but dropped.
 */
package com.lanrelor.rubik.querypay.waplink;

/**
 * The answer of Alipay's PayTask.pay: "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        // A null string leaves both fields null, as does any key that never appears.
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            // Parts without "={" or without a closing brace are skipped. For "resultStatus={A}",
            // start is 12, the key is "resultStatus" and the value runs from index 14 up to the
            // last character, giving "A".
            int start = part.indexOf("={");
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, start);
            String value = part.substring(start + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
