/*
 * Carries one order as a plain serializable value: customer name, phone and address, fee and price
 * amounts, coupon and invoice details, status, and the nested comment and list of processing
 * steps. Status, commenting and reminder fields are ints read against the constants at the top.
 * Every accessor only reads or writes a field, with no check and no derived value.
 */
package com.cydatra.android.community.model;

import com.cydatra.android.community.entity.Comment;
import com.cydatra.android.community.entity.OrderProcess;

import java.io.Serializable;
import java.util.List;

/*
订单
*/
public class Order implements Serializable {
	private static final long serialVersionUID = -8543071598483431877L;

	/**
	 * Status codes are not consecutive: 0, 10, 30, 40, 60, 80 and 100. Compare against the named
	 * constants rather than using them as indexes. A new Order has status 0, so it reads as
	 * ORDER_STATUS_WAITING_FOR_CONFIRM until setStatus is called.
	 */
	public static final int ORDER_STATUS_WAITING_FOR_PAY = 10;// 待付款
	public static final int ORDER_STATUS_WAITING_FOR_CONFIRM = 0;// 待确认
	public static final int ORDER_STATUS_ORDER_SUCCESS = 30;// 预约成功
	public static final int ORDER_STATUS_SENDING = 40;// 已发货
	public static final int ORDER_STATUS_COMPLETE = 60;// 完成
	public static final int ORDER_STATUS_USER_CANCEL = 80;// 用户取消
	public static final int ORDER_STATUS_INVALID = 100;// 失效

	/**
	 * canComment starts at 0, which is ORDER_CAN_COMMENT_NOT, until it is set to 1.
	 */
	public final static int ORDER_CAN_COMMENT=1;//可以评论
	public final static int ORDER_CAN_COMMENT_NOT=0;//不能评论

	/**
	 * Pairs with shouldReminder. There is no named no value; the default 0 is the only other value
	 * set by this class.
	 */
	public final static int ORDER_CAN_REMIND=1;//可以催单
	private String address; // 订单地址
	private int canComment; // 是否可以评论
	/**
	 * couponValue, fees, salesPrice and totalPrice are doubles, while sendFees and onSiteFees are
	 * ints. Nothing here computes totalPrice from the others, so changing a fee leaves totalPrice
	 * as it was.
	 */
	private double couponValue; // 优惠券的价值
	private String couponDesc; // 优惠券展示
	private Comment comment;// 订单评论
	private String deliveryTime; // 订单配送时间
	private String expectedSendTime; // 预计配送时间
	private double fees;//距离费用
	private String invoice; // 发票抬头（个人或者单位）
	private int invoiceFlag; // 是否开具发票
	private int sendFees;//配送费
	private int onSiteFees;//上门费
	private String logo;
	private String needs; // 订单特殊需求
	private String name;//客户姓名
	private String orderCode; // 订单编号
	/**
	 * orderDate and orderTime are separate fields; setting one does not update the other.
	 */
	private String orderDate; // 交易时间
	private long orderTime;//订单时间
	private String pay; // 支付方式
	/**
	 * Getter and setter pass this list reference through without copying it.
	 */
	private List<OrderProcess> processList; //订单处理流程
	private double salesPrice;//销产金额
	private int shouldReminder; // 是否应该催单
	private int status;
	private String storeCode;
	private String tel;
	private double totalPrice; // 订单金额
	/**
	 * Kept apart from the address string; setUserAddress does not fill address, and setAddress
	 * does not fill userAddress.
	 */
	private UserAddress userAddress;
	
	public String getAddress() {
		return address;
	}
	public int getCanComment() {
		return canComment;
	}
	public Comment getComment() {
		return comment;
	}
	public String getCouponDesc() {
		return couponDesc;
	}
	public double getCouponValue() {
		return couponValue;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	
	public String getExpectedSendTime() {
		return expectedSendTime;
	}
	public double getFees() {
		return fees;
	}
	public String getInvoice() {
		return invoice;
	}
	public int getInvoiceFlag() {
		return invoiceFlag;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public String getNeeds() {
		return needs;
	}
	public int getOnSiteFees() {
		return onSiteFees;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public long getOrderTime() {
		return orderTime;
	}
	public String getPay() {
		return pay;
	}
	public List<OrderProcess> getProcessList() {
		return processList;
	}

	public double getSalesPrice() {
		return salesPrice;
	}

	public int getSendFees() {
		return sendFees;
	}

	public int getShouldReminder() {
		return shouldReminder;
	}
	public int getStatus() {
		return status;
	}
	public String getStoreCode() {
		return storeCode;
	}
	public String getTel() {
		return tel;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public UserAddress getUserAddress() {
		return userAddress;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public void setCanComment(int canComment) {
		this.canComment = canComment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}
	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setExpectedSendTime(String expectedSendTime) {
		this.expectedSendTime = expectedSendTime;
	}
	public void setFees(double fees) {
		this.fees = fees;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public void setInvoiceFlag(int invoiceFlag) {
		this.invoiceFlag = invoiceFlag;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNeeds(String needs) {
		this.needs = needs;
	}
	public void setOnSiteFees(int onSiteFees) {
		this.onSiteFees = onSiteFees;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public void setProcessList(List<OrderProcess> processList) {
		this.processList = processList;
	}
	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}

	public void setSendFees(int sendFees) {
		this.sendFees = sendFees;
	}

	public void setShouldReminder(int shouldReminder) {
		this.shouldReminder = shouldReminder;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUserAddress(UserAddress userAddress) {
		this.userAddress = userAddress;
	}
}
