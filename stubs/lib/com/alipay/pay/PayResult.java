// Stand-in for the Alipay demo's PayResult (com.alipay.pay): parses "resultStatus={..};memo={..};result={..}".
package com.alipay.pay;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		int pos = 0;
		// Each value ends at its matching closing brace, so a semicolon inside one stays in it,
		// whereas the Alipay demo splits the raw string on semicolons.
		while (pos < rawResult.length()) {
			int open = rawResult.indexOf("={", pos);
			if (open < 0) {
				break;
			}
			String key = rawResult.substring(pos, open);
			int depth = 1;
			int close = open + 2;
			for (; close < rawResult.length() && depth > 0; close++) {
				char c = rawResult.charAt(close);
				if (c == '{') {
					depth++;
				} else if (c == '}') {
					depth--;
				}
			}
			String value = rawResult.substring(open + 2, depth == 0 ? close - 1 : close);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			} else if (key.equals("memo")) {
				memo = value;
			}
			pos = close + 1;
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
