/*
 * Holds twenty-eight string fields, made up of order details plus four paging values, each with a
 * plain getter and setter and no other logic. It does not extend BaseBean, so it gets none of that
 * class's members. All values stay as strings and are null until set, so any numeric use needs
 * parsing by the caller.
 */
package com.valvalio.data.flowplatform;

public class FlowBillBean {
	
	private String OrderId;
	private String AccountId;
	private String FlowBookId;
	/**
	 * Order type, order status and resource type are each stored as a code plus a display name.
	 * The class does not keep each pair in step, so setting one leaves the other unchanged.
	 */
	private String OrderType;
	private String OrderTypeName;
	private String CreateTime;
	private String ConfirmTime;
	private String Province;
	private String RegionId;
	private String CountyId;
	/**
	 * The accessors getCreater and setCreater follow this field's spelling, so renaming it means
	 * changing public method names too.
	 */
	private String Creater;
	private String OrderStatus;
	private String OrderStatusName;
	/**
	 * FlowNum, ResNum and AllotResNum are separate strings with no check between them. ResUnit is
	 * stored on its own and is not attached to any of them.
	 */
	private String FlowNum;
	private String Channel;
	private String ResType;
	private String ResTypeName;
	private String ResUnit;//单位
	private String SvcNum;
	private String GoodsId;
	private String ResNum;
	private String AllotResNum;
	private String Remark;
	private String FlowOrder;
	
	/**
	 * The paging values are independent strings, and nothing computes PageCount from Total and
	 * PageSize. With Total "45" and PageSize "10", a caller must set PageCount "5" itself. A null
	 * or empty value makes Integer.parseInt throw.
	 */
	private String CurrentPage;//分页的当前页数
	private String PageSize;//分页的每页条数
	private String PageCount;//分页的总页数
	private String Total;//条总数
	
	
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPageCount() {
		return PageCount;
	}
	public void setPageCount(String pageCount) {
		PageCount = pageCount;
	}
	public String getPageSize() {
		return PageSize;
	}
	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}
	public String getCurrentPage() {
		return CurrentPage;
	}
	public void setCurrentPage(String currentPage) {
		CurrentPage = currentPage;
	}
	public String getFlowOrder() {
		return FlowOrder;
	}
	public void setFlowOrder(String flowOrder) {
		FlowOrder = flowOrder;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getAccountId() {
		return AccountId;
	}
	public void setAccountId(String accountId) {
		AccountId = accountId;
	}
	public String getFlowBookId() {
		return FlowBookId;
	}
	public void setFlowBookId(String flowBookId) {
		FlowBookId = flowBookId;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getOrderTypeName() {
		return OrderTypeName;
	}
	public void setOrderTypeName(String orderTypeName) {
		OrderTypeName = orderTypeName;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getConfirmTime() {
		return ConfirmTime;
	}
	public void setConfirmTime(String confirmTime) {
		ConfirmTime = confirmTime;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getRegionId() {
		return RegionId;
	}
	public void setRegionId(String regionId) {
		RegionId = regionId;
	}
	public String getCountyId() {
		return CountyId;
	}
	public void setCountyId(String countyId) {
		CountyId = countyId;
	}
	public String getCreater() {
		return Creater;
	}
	public void setCreater(String creater) {
		Creater = creater;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getOrderStatusName() {
		return OrderStatusName;
	}
	public void setOrderStatusName(String orderStatusName) {
		OrderStatusName = orderStatusName;
	}
	public String getChannel() {
		return Channel;
	}
	public void setChannel(String channel) {
		Channel = channel;
	}
	public String getResType() {
		return ResType;
	}
	public void setResType(String resType) {
		ResType = resType;
	}
	public String getResTypeName() {
		return ResTypeName;
	}
	public void setResTypeName(String resTypeName) {
		ResTypeName = resTypeName;
	}
	public String getFlowNum() {
		return FlowNum;
	}
	public void setFlowNum(String flowNum) {
		FlowNum = flowNum;
	}
	public String getResUnit() {
		return ResUnit;
	}
	public void setResUnit(String resUnit) {
		ResUnit = resUnit;
	}
	public String getSvcNum() {
		return SvcNum;
	}
	public void setSvcNum(String svcNum) {
		SvcNum = svcNum;
	}
	public String getGoodsId() {
		return GoodsId;
	}
	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}
	public String getResNum() {
		return ResNum;
	}
	public void setResNum(String resNum) {
		ResNum = resNum;
	}
	public String getAllotResNum() {
		return AllotResNum;
	}
	public void setAllotResNum(String allotResNum) {
		AllotResNum = allotResNum;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}




}
