/*
 * Stores a user's favourite store as a row of TB_STORE_COLLECT through the ORM annotations, keyed
 * by a CompositeId that holds a user code and a store code. Each annotated field maps to its named
 * column. distance has no annotation, so it is not read from the table and stays 0.0 until
 * setDistance is called; it must be set before sorting. compareTo orders favourites like Store in
 * distance mode: recommended first, then ascending distance, with entries lacking coordinates
 * last. equals and hashCode both use only the store code inside id.
 */
package com.cydatra.android.community.model;

import com.zuomj.android.orm.Column;
import com.zuomj.android.orm.Id;
import com.zuomj.android.orm.Table;

import java.io.Serializable;

/**
 * 商家收藏
 * 
 */
@Table(name = "TB_STORE_COLLECT")
public class StoreCollect implements Serializable, Comparable<StoreCollect> {
	private static final long serialVersionUID = -3267671471257961919L;

	/**
	 * opType takes one of these three values: 0 for none, 1 for add and 3 for delete.
	 */
	public static final int OPERATION_TYPE_NONE = 0;

	public static final int OPERATION_TYPE_ADD = 1;

	public static final int OPERATION_TYPE_DELETE = 3;

	public static final int DATA_SYNC_NO = 0;

	public static final int DATA_SYNC_YES = 1;

	/**
	 * The row key is the embedded CompositeId, whose own Column annotations supply the USER_CODE
	 * and STORE_CODE columns.
	 */
	@Id(type = 1)
	private CompositeId id; // 商家收藏联合主键

	@Column(name = "TYPE", type = "INTEGER")
	private Integer type; // 店铺主类型

	@Column(name = "NAME", type = "TEXT")
	private String name; // 店铺名称

	@Column(name = "LOGO", type = "TEXT")
	private String logo; // Logo图片URL

	@Column(name = "CALL_NUM", type = "INTEGER")
	private Long callNum; // 累计拨打数

	@Column(name = "COMMENT_NUM", type = "INTEGER")
	private Long commentNum; // 累计评论数

	@Column(name = "SEND_FEES", type = "TEXT")
	private int sendFees; // 配送费用
	
	@Column(name = "SORT_FLAG", type = "INTEGER")
	private int sortFlag; //销售排序

	/**
	 * 是否有店铺营业执照 0没有 1有
	 */
	@Column(name = "LICENCE_FLAG", type = "INTEGER")
	private int licenceFlag;

	/**
	 * 店铺所在的商圈编码
	 */
	@Column(name = "COMMUNITY_CODE", type = "TEXT")
	private String communityCode;

	/**
	 * 是否优惠订单满减--是 1，否 0
	 */
	@Column(name = "DISCOUNT_FLAG", type = "INTEGER")
	private int discountFlag = Store.STORE_DISCOUNT_FLAG_N;

	@Column(name = "ADDRESS", type = "TEXT")
	private String address; // 店铺地址

	@Column(name = "OPEN_TIME", type = "TEXT")
	private String openTime; // 店铺营业时间

	@Column(name = "CLOSE_TIME", type = "TEXT")
	private String closeTime; // 店铺结束营业时间

	@Column(name = "PHONE1", type = "TEXT")
	private String phone1; // 电话1

	@Column(name = "PHONE2", type = "TEXT")
	private String phone2; // 电话2

	@Column(name = "ON_SITE_FEES", type = "TEXT")
	private int onSiteFees; // 商家上门服务费

	@Column(name = "ON_SITE_FLAG", type = "INTEGER")
	private int onSiteFlag; // 是否提供上门服务

	/**
	 * compareTo treats 0.0 in either coordinate as missing, and such a favourite sorts after any
	 * non-recommended entry that has both coordinates.
	 */
	@Column(name = "latitude", type = "DOUBLE")
	private double latitude; // 纬度

	@Column(name = "longitude", type = "DOUBLE")
	private double longitude; // 经度

	@Column(name = "ON_SITE_SPEED", type = "TEXT")
	// 服务速度要求
	private int onSiteSpeed;

	@Column(name = "SERVICE_DESC", type = "TEXT")
	private String serviceDesc; // 服务说明
	
	@Column(name = "BROWSE_NUM", type = "INTEGER")
	private Long browseNum; // 店铺浏览量

	@Column(name = "RECOMM_FLAG", type = "INTEGER")
	private int recommFlag; //是否推荐

	/**
	 * 操作类型
	 */
	@Column(name = "OP_TYPE", type = "INTEGER")
	private int opType;

	/**
	 * Not mapped to a column; it must be filled in after loading, for example from the user's
	 * position, before the list is sorted.
	 */
	private double distance; // 距离

	@Override
	public int compareTo(StoreCollect storeCollect) {

		// Starts at -1, but every branch below assigns flag, so the returned value always comes
		// from one of them.
		int flag = -1;
		//首先比较是否是推荐
		if(Store.RECOMM_FLAG_Y == recommFlag){
			//推荐店铺比较
			if(Store.RECOMM_FLAG_Y == storeCollect.recommFlag){
				//都是推荐--比较距离远近
				if(distance < storeCollect.distance){
					// Both favourites are recommended, so the nearer comes first: distances 50.0
					// and 80.0 give -1.
					flag = -1;
				}else if(distance == storeCollect.distance){
					flag = 0;
				}else{
					flag = 1;
				}
			}else{
				//固定推荐的放在最上面
				flag = -1;
			}
		}else{
			//前面是固定推荐了，非推荐的要比较经纬度
			if(Store.RECOMM_FLAG_Y == storeCollect.recommFlag){
				// A non-recommended favourite always follows a recommended one, whatever the
				// distances.
				flag = 1;
			}else{
				//经纬度为空时，放在后面
				if(0d != latitude && 0d != longitude && 0d != storeCollect.latitude && 0d != storeCollect.longitude){
					// Both favourites have nonzero coordinates, so ascending distance decides the
					// order, and equal distances give 0.
					if(distance < storeCollect.distance){
						flag = -1;
					}else if(distance == storeCollect.distance){
						flag = 0;
					}else{
						flag = 1;
					}
				}else{
					// A store with 0.0 for either coordinate goes after one that has both; two such
					// stores are equal.
					flag = (0d != latitude && 0d != longitude ? 0 : 1) - (0d != storeCollect.latitude && 0d != storeCollect.longitude ? 0 : 1);
				}
			}
		}
		return flag;
	}

	@Override
	public boolean equals(Object obj) {
		// null gives false and the same instance gives true; any other object is cast, so other
		// types throw ClassCastException. Both ids and this store code must be non-null, and two
		// favourites of the same store by different users count as equal.
		boolean result = false;
		if (obj != null) {
			if (this == obj) {
				result = true;
			} else {
				StoreCollect storeCollect = (StoreCollect) obj;
				if (getId().getStoreCode().equals(
						storeCollect.getId().getStoreCode())) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the same store code that equals compares, so equal favourites share a hash; it
		// throws NullPointerException if id or its store code is null.
		return getId().getStoreCode().hashCode();
	}

	public String getAddress() {
		return address;
	}

	public Long getBrowseNum() {
		return browseNum;
	}

	public Long getCallNum() {
		return callNum;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public Long getCommentNum() {
		return commentNum;
	}

	public String getCommunityCode() {
		return communityCode;
	}

	public int getDiscountFlag() {
		return discountFlag;
	}

	public double getDistance() {
		return distance;
	}

	public CompositeId getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getLicenceFlag() {
		return licenceFlag;
	}

	public String getLogo() {
		return logo;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public int getOnSiteFees() {
		return onSiteFees;
	}

	public int getOnSiteFlag() {
		return onSiteFlag;
	}

	public int getOnSiteSpeed() {
		return onSiteSpeed;
	}

	public int getOpType() {
		return opType;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getPhone1() {
		return phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public int getRecommFlag() {
		return recommFlag;
	}

	public int getSendFees() {
		return sendFees;
	}

	public String getServiceDesc() {
		return serviceDesc;
	}

	public int getSortFlag() {
		return sortFlag;
	}

	public Integer getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBrowseNum(Long browseNum) {
		this.browseNum = browseNum;
	}

	public void setCallNum(Long callNum) {
		this.callNum = callNum;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setCommentNum(Long commentNum) {
		this.commentNum = commentNum;
	}

	public void setCommunityCode(String communityCode) {
		this.communityCode = communityCode;
	}

	public void setDiscountFlag(int discountFlag) {
		this.discountFlag = discountFlag;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setId(CompositeId id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLicenceFlag(int licenceFlag) {
		this.licenceFlag = licenceFlag;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnSiteFees(int onSiteFees) {
		this.onSiteFees = onSiteFees;
	}

	public void setOnSiteFlag(int onSiteFlag) {
		this.onSiteFlag = onSiteFlag;
	}

	public void setOnSiteSpeed(int onSiteSpeed) {
		this.onSiteSpeed = onSiteSpeed;
	}

	public void setOpType(int opType) {
		this.opType = opType;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setRecommFlag(int recommFlag) {
		this.recommFlag = recommFlag;
	}

	public void setSendFees(int sendFees) {
		this.sendFees = sendFees;
	}

	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}

	public void setSortFlag(int sortFlag) {
		this.sortFlag = sortFlag;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * 商家收藏复合主键
	 * 
	 */
	public static class CompositeId implements Serializable {

		private static final long serialVersionUID = -3505782146879111766L;

		/**
		 * USER_CODE and STORE_CODE together form the row key, while equals and hashCode in
		 * StoreCollect read only storeCode.
		 */
		@Column(name="USER_CODE", type="TEXT")
		private String userCode; // 用户编号

		@Column(name="STORE_CODE", type="TEXT")
		private String storeCode; // 店铺编号

		public String getStoreCode() {
			return storeCode;
		}

		public String getUserCode() {
			return userCode;
		}

		public void setStoreCode(String storeCode) {
			this.storeCode = storeCode;
		}

		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}
	}
}
