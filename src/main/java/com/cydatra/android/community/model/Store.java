/*
 * Describes a merchant store as a serializable bean and decides how stores sort in lists.
 * compareTo reads the static SORT_BY_WHICH, shared by every Store, so callers set it before
 * sorting and must not change it while a sort runs. In SORT_IN_NORMAL mode recommended stores come
 * first and the rest sort by ascending distance, with stores lacking coordinates last. In
 * SORT_IN_XIAOQUSONG mode recommended stores come first and the rest sort by descending sortFlag,
 * with a sortFlag of 0 last. equals compares only the code field, and the nested CompositeId pairs
 * a store code with a community code as annotated TEXT columns.
 */
package com.cydatra.android.community.model;

import com.cydatra.android.community.entity.Discount;
import com.zuomj.android.orm.Column;

import java.io.Serializable;
import java.util.List;

/**
 * 商户店铺类
 * 
 */
public class Store implements Serializable, Comparable<Store> {
	private static final long serialVersionUID = 1L;

	/** 排序方式--按小区送显示顺序 */
	public static final int SORT_IN_XIAOQUSONG = 1;

	/** 排序方式--按距离远近排序 */
	public static final int SORT_IN_NORMAL = 2;

	/** 当前排序方式：默认按距离远近排序 */
	public static int SORT_BY_WHICH = SORT_IN_NORMAL;

	/** 上门服务开启 */
	public static int ON_SITE_SERVICE_FLAG_Y = 1;

	/** 上门服务未开启 */
	public static int ON_SITE_SERVICE_FLAG_N = 0;

	/** 首页入口 */
	public static String ENTRY_FLAG_HOME = "0";

	/** 搜索入口 */
	public static String ENTRY_FLAG_SEARCH = "1";

	/** 收藏入口 */
	public static String ENTRY_FLAG_COLLECT = "2";

	/** 小区入口 */
	public static String ENTRY_FLAG_XIAOQU = "3";

	/** 物业入口 */
	public static String ENTRY_FLAG_WUYE = "4";

	/** 店铺是否推荐--是 */
	public static int RECOMM_FLAG_Y = 1;

	/** 是否有门店--有 */
	public static final int HAS_STORE = 1;

	/** 是否有门店--没有 */
	public static final int HAS_NO_STORE = 0;

	/** 店铺的使用固定的商品基本信息 */
	public static final int GOODS_MODE_Y = 1;

	/** 店铺不使用固定的商品基本信息 */
	public static final int GOODS_MODE_N = 0;

	/** 是否提供发票服务——提供 */
	public static final int INVOICE_FLAG_YES = 1;

	/** 是否提供发票服务——不提供 */
	public static final int INVOICE_FLAG_NO = 0;

	public static final int IS_XIAOQUSONG_STORE = 1;

	public static final int IS_XIAOQUSONG_SELF = 2;

	/** 是否优惠订单满减--是 **/
	public static final int STORE_DISCOUNT_FLAG_Y = 1;

	/** 是否优惠订单满减--否 **/
	public static final int STORE_DISCOUNT_FLAG_N = 0;

	public static final String XQS_LABEL_NAME = "小区送";

	public static final String XZB_LABEL_NAME = "享周边";

	public static final String SMY_LABEL_NAME = "上门易";

	private String code; /* 店铺编码 */
	private Integer childType; // 店铺子类型
	private Integer type; // 店铺主类型
	private String name; // 店铺名称
	private String phone1; // 联系电话一
	private String phone2; // 联系电话二
	private String openTime; // 营业时间
	private String closeTime; // 营业结束时间
	private String logo; // Logo图片URL
	private String address; // 店铺地址
	private int goodsMode; // 商品维护方式
	private int onSiteFlag; // 是否提供上门服务
	private int onSiteSpeed; // 服务速度要求
	private int onSiteFees; // 上门费用
	private int sendFees; // 配送费用
	private String serviceDesc; // 服务说明

	/**
	 * 是否提供发票服务 0不提供宝贝发票 1提供
	 */
	private int invoiceFlag = INVOICE_FLAG_NO;

	/**
	 * 是否有店铺营业执照 0没有 1有
	 */
	private int licenceFlag;

	/**
	 * 是否支持满减优惠
	 */
	private int discountFlag = STORE_DISCOUNT_FLAG_N;

	private double latitude;
	private double longitude;
	private Long browseNum; // 累计浏览数
	private Long callNum; // 累计拨打数
	private Long commentNum; // 累计评论数
	private int salesCount; // 月销售
	private int businessStatus; // 营业状态 0未营业 1营业
	private List<Tag> tagList; // 标签
	private List<Time> timeList; // 营业时间
	private String singlePrice; // 平均价格
	private String singlePriceName; // 平均价格名称
	private int stars; // 星级
	/**
	 * The only value compared when ordering in SORT_IN_NORMAL mode; it is set from outside and
	 * never derived from latitude and longitude in this class.
	 */
	private double distance; // 距离
	private int recommFlag; //是否推荐
	/**
	 * Rank used by compareTo in SORT_IN_XIAOQUSONG mode: larger values sort first, and 0 means
	 * unranked and sorts last among non-recommended stores.
	 */
	private int sortFlag; //销售排序
	private List<Discount> discountList;//优惠信息
	/**
	 * A separate int from distance; compareTo never reads it.
	 */
	private int dist; //门店间的距离

	public String getAddress() {
		return address;
	}

	public Long getBrowseNum() {
		return browseNum;
	}

	public int getBusinessStatus() {
		return businessStatus;
	}

	public Long getCallNum() {
		return callNum;
	}

	public Integer getChildType() {
		return childType;
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getCode() {
		return code;
	}

	public Long getCommentNum() {
		return commentNum;
	}

	public int getDiscountFlag() {
		return discountFlag;
	}

	public List<Discount> getDiscountList() {
		return discountList;
	}

	public int getDist() {
		return dist;
	}

	public double getDistance() {
		return distance;
	}

	public int getGoodsMode() {
		return goodsMode;
	}

	public int getInvoiceFlag() {
		return invoiceFlag;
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

	public int getSalesCount() {
		return salesCount;
	}

	public int getSendFees() {
		return sendFees;
	}

	public String getServiceDesc() {
		return serviceDesc;
	}

	public String getSinglePrice() {
		return singlePrice;
	}

	public String getSinglePriceName() {
		return singlePriceName;
	}

	public int getSortFlag() {
		return sortFlag;
	}

	public int getStars() {
		return stars;
	}

	public List<Tag> getTagList() {
		return tagList;
	}

	public List<Time> getTimeList() {
		return timeList;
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

	public void setBusinessStatus(int businessStatus) {
		this.businessStatus = businessStatus;
	}

	public void setCallNum(Long callNum) {
		this.callNum = callNum;
	}

	public void setChildType(Integer childType) {
		this.childType = childType;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCommentNum(Long commentNum) {
		this.commentNum = commentNum;
	}

	public void setDiscountFlag(int discountFlag) {
		this.discountFlag = discountFlag;
	}

	public void setDiscountList(List<Discount> discountList) {
		this.discountList = discountList;
	}

	public void setDist(int dist) {
		this.dist = dist;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setGoodsMode(int goodsMode) {
		this.goodsMode = goodsMode;
	}

	public void setInvoiceFlag(int invoiceFlag) {
		this.invoiceFlag = invoiceFlag;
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

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	public void setSendFees(int sendFees) {
		this.sendFees = sendFees;
	}

	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}

	public void setSinglePrice(String singlePrice) {
		this.singlePrice = singlePrice;
	}

	public void setSinglePriceName(String singlePriceName) {
		this.singlePriceName = singlePriceName;
	}

	public void setSortFlag(int sortFlag) {
		this.sortFlag = sortFlag;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public void setTimeList(List<Time> timeList) {
		this.timeList = timeList;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * 根据排序方式不同，自定义店铺的对比方式
	 */
	@Override
	public int compareTo(Store store) {

		// Starts at -1, which is also the result when this store is recommended and the other is
		// not in SORT_IN_XIAOQUSONG mode, because that branch assigns nothing.
		int flag = -1;
		
		// The mode is read on every call, so changing SORT_BY_WHICH between two sorts changes the
		// order without touching any Store.
		if(SORT_IN_NORMAL == SORT_BY_WHICH){
			//首先比较推荐方式
			if(RECOMM_FLAG_Y == recommFlag){
				//推荐店铺比较
				if(RECOMM_FLAG_Y == store.recommFlag){
					// Both stores are recommended, so the nearer comes first: distances 300.0 and
					// 1200.0 give -1, and the 300.0 store is listed first.
					if(distance < store.distance){
						flag = -1;
					}else if(distance == store.distance){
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
				if(RECOMM_FLAG_Y == store.recommFlag){
					// A non-recommended store always follows a recommended one, whatever the
					// distances.
					flag = 1;
				}else{
					//经纬度为空时，放在后面
					if(0d != latitude && 0d != longitude && 0d != store.latitude && 0d != store.longitude){
						// This is reached only when both stores have nonzero latitude and longitude.
						// Equal distances give 0.
						if(distance < store.distance){
							flag = -1;
						}else if(distance == store.distance){
							flag = 0;
						}else{
							flag = 1;
						}
					}else{
						// A store with 0.0 for either coordinate goes after one that has both; two
						// such stores are equal.
						flag = (0d != latitude && 0d != longitude ? 0 : 1) - (0d != store.latitude && 0d != store.longitude ? 0 : 1);
					}
				}
			}
		}else if(SORT_IN_XIAOQUSONG == SORT_BY_WHICH){
			//按照小区送的销售排序规则
			//按照推荐方式
			if(RECOMM_FLAG_Y == recommFlag){
				//推荐店铺比较
				if(RECOMM_FLAG_Y == store.recommFlag){
					// Opposite direction to distance: a smaller sortFlag gives 1, so sortFlag 5
					// against 2 gives -1 and the store ranked 5 comes first.
					if(sortFlag < store.sortFlag){
						flag = 1;
					}else if(sortFlag == store.sortFlag){
						flag = 0;
					}else{
						flag = -1;
					}
				}

			}else{
				//前面是固定推荐了，非推荐的要比较销售排序
				if(RECOMM_FLAG_Y == store.recommFlag){
					// As in distance mode, a non-recommended store follows a recommended one.
					flag = 1;
				}else{
					//销售排序为0时，放在后面
					if(0 != sortFlag && 0 != store.sortFlag){
						// Both stores are ranked and not recommended, so they use the same
						// descending rule as recommended stores.
						if(sortFlag < store.sortFlag){
							flag = 1;
						}else if(sortFlag == store.sortFlag){
							flag = 0;
						}else{
							flag = -1;
						}
					}else{
						// A store whose sortFlag is 0 goes after one that has a rank; two such
						// stores are equal.
						flag = (0 == sortFlag ? 1 : 0) - (0 == store.sortFlag ? 1 : 0);
					}
				}
			}
		}else{
			// With any mode other than the two constants, every comparison returns 1.
			flag = 1;
		}


		return flag;
	}

	/**
	 * 根据店铺编码判断Store实例是否相等
	 */
	@Override
	public boolean equals(Object obj) {

		// null gives false and the same instance gives true; any other object is cast to Store, so
		// a non-Store argument throws ClassCastException, and this store's code must be non-null
		// before String.equals is called.
		boolean result = false;
		if (obj != null) {
			if (this == obj) {
				result = true;
			} else {
				Store store = (Store) obj;
				if (getCode().equals(store.getCode())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 店铺联合主键
	 * 
	 */
	public static class CompositeId implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Mapped to the CODE column as TEXT; together with COMMUNITY_CODE it forms the composite
		 * key.
		 */
		@Column(name = "CODE", type = "TEXT")
		private String code;; //店铺编码

		@Column(name = "COMMUNITY_CODE", type = "TEXT")
		private String communityCode;//店铺对应的商圈编码

		public String getCode() {
			return code;
		}

		public String getCommunityCode() {
			return communityCode;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setCommunityCode(String communityCode) {
			this.communityCode = communityCode;
		}
	}
}
