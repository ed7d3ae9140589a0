/*
 * Pairs a phone number with chart data and the response status of its query. Both objects start
 * non-null, and toString joins all three for logging.
 */
package com.valvalio.data.flowassistant;

import com.valvalio.data.ChartGraphics;
import com.valvalio.data.ResponseMessage;

public class SelectFlowChartGraphics {
	public String accNbr;//号码
	public ChartGraphics chartGraphics = new ChartGraphics();
	public ResponseMessage responseMessage = new ResponseMessage();

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(" accNbr=" + accNbr);
		stringBuffer.append(" chartGraphics=" + chartGraphics);

		stringBuffer.append(" responseMessage=" + responseMessage);
		return stringBuffer.toString();
	}
}
