// Stand-in for the Alipay demo's result parser (com.alipay.android.app.PayResult): reads resultStatus
// out of "resultStatus={..};memo={..};result={..}".
package com.alipay.android.app;

public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
