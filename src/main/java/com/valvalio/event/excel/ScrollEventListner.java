package com.valvalio.event.excel;

/**
 * Reports whether ViewExcel_AILK's scroll views reached an edge.
 */
public interface ScrollEventListner {
	void onScrollEnvent_Top(boolean isTop);

	void onScrollEnvent_Bottom(boolean isBottom);

	void onScrollEnvent_Left(boolean isLeft);

	void onScrollEnvent_Right(boolean isRight);
}
