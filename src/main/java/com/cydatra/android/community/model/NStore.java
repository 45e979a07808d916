/*
 * Describes one merchant as a table-mapped record: annotated fields name the TB_N_STORE columns,
 * the nested CompositeId supplies the row key, and the unannotated fields carry lists, media and
 * per-view values alongside them. The int and String constants give the coded values that the int
 * flag fields and the pay-method string hold, with a Chinese display label paired to each
 * pay-method code. Every method only reads or writes one field, with no check or conversion, so a
 * businessStatus of 7 or an unknown pay code is stored and returned unchanged.
 */
package com.cydatra.android.community.model;

import com.cydatra.android.community.entity.Discount;
import com.cydatra.android.community.entity.Media;
import com.cydatra.android.community.entity.Video;
import com.zuomj.android.db.Column;
import com.zuomj.android.db.Id;
import com.zuomj.android.db.Table;

import java.io.Serializable;
import java.util.List;

/*商家信息表*/
@Table(name = "TB_N_STORE")
public class NStore implements Serializable {


    /**
     * The 0/1 pairs in this class follow one pattern, 0 for no and 1 for yes; because int fields
     * start at 0, a flag left unset reads as the no value.
     */
    public final static int CAN_SUBMIT_NOT=0;//不能提交
    public final static int CAN_SUBMIT_YES=1;//可以提交

    //发布信息
    public static final int SHOW_USER_PLACED_YES=1;//发布信息
    public static final int SHOW_USER_PLACED_NOT=0;//不发布信息

    public static final int IS_RECOMMEND_N=0;//不推荐
    public static final int IS_RECOMMEND_Y=1;//推荐

    //商家状态 营业中，暂歇，歇业
    public static final int BUSINESS_STATUS_NORMAL=1;
    /**
     * Status codes start at 1, so the default 0 of businessStatus matches none of NORMAL, REST or
     * CLOSE and shows a status that was never set.
     */
    public static final int BUSINESS_STATUS_REST=2;
    public static final int BUSINESS_STATUS_CLOSE=3;

    /**
     * A plain 0/1 yes-or-no pair in the same pattern as the other flag constants.
     */
    public static final int SUPPORT_N=0;//不支持
    public static final int SUPPORT_Y=1;//支持

//货款支付方式 WECHAT(微信支付)，ALIPAY(支付宝支付)，OFFLINE(货到付款)，ONLINE(在线支付)
    public static final String PAY_METHOD_OFF_LINE = "OFFLINE";
    public static final String PAY_METHOD_ALIPAY = "ALIPAY";
    public static final String PAY_METHOD_WECHAT = "WECHAT";
    public static final String PAY_METHOD_ON_LINE = "ONLINE";
    //货款支付方式
    public static final String PAY_METHOD_OFF_LINE_STR = "货到付款";
    /**
     * Labels pair with the codes above by name: OFFLINE with 货到付款, ALIPAY with 支付宝支付, WECHAT with
     * 微信支付, ONLINE with 在线支付. No method here maps one to the other, so code that shows paymethods
     * to a user must do that lookup itself.
     */
    public static final String PAY_METHOD_ALIPAY_STR = "支付宝支付";
    public static final String PAY_METHOD_WECHAT_STR = "微信支付";
    public static final String PAY_METHOD_ON_LINE_STR = "在线支付";


    /**
     * These values match CompositeId.flag. Its default is 0, so a key built without setFlag
     * belongs to the STORE_ALL list.
     */
    public static final int STORE_ALL=0;//所有信息
    /**
     * With flag in the key, one store reached through all three lists is kept as up to three rows,
     * with flag 0, 1 and 2. Changing storeName on one of them leaves the other two as they were.
     */
    public static final int STORE_MY_CLICK=1;//我的近期浏览
    public static final int STORE_MY_COLLECT=2;//我的收藏

    /**
     * Fixed so that serialized NStore objects keep deserializing; a different value makes older
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4848335162056273187L;
    /**
     * The key is the whole CompositeId, and its annotated columns together identify a row.
     * The same storeCode can therefore appear once for each combination of typeId and flag.
     */
    @Id(type = 1)
    private CompositeId id;
    @Column(name = "TAGS_STR", type = "TEXT")
    private String tagsStr;
    @Column(name = "LOGO", type = "TEXT")
    private String logo;
    @Column(name = "ADDRESS", type = "TEXT")
    private String address;
    @Column(name = "PHONE1", type = "TEXT")
    private String phone1;
    @Column(name = "PHONE2", type = "TEXT")
    private String phone2;
    /**
     * Both coordinates default to 0.0 when never set, which is a real position rather than an
     * absent one.
     */
    @Column(name = "LONGITUDE", type = "DOUBLE")
    private double longitude;
    @Column(name = "LATITUDE", type = "DOUBLE")
    private double latitude;
    @Column(name = "STORE_NAME", type = "TEXT")
    private String storeName;
    @Column(name = "GOODS_MODE", type = "INTEGER")
    private int goodsMode;
    @Column(name = "OPEN_TIME", type = "TEXT")
    private String openTime;
    @Column(name = "CLOSE_TIME", type = "TEXT")
    private String closeTime;
    @Column(name = "INVOICE_FLAG", type = "TEXT")
    private int invoiceFlag;//是否开具发票
    @Column(name = "BUSINESS_STATUS", type = "TEXT")
    private int businessStatus;//商家状态 营业中，暂歇，歇业 1正常 2休息 3非营业
    @Column(name = "PAY_METHODS", type = "TEXT")
    private String paymethods;//货款支付方式 WECHAT(微信支付)，ALIPAY(支付宝支付)，OFFLINE(货到付款)，ONLINE(在线支付)
    @Column(name = "RECOMM_FLAG", type = "TEXT")
    private int recommFlag;
    /**
     * Fee fields here are ints, so a fractional amount cannot be held.
     */
    @Column(name = "SEND_FEES", type = "TEXT")
    private int sendFees;//配送金额
    @Column(name = "ONSITE_FEES", type = "TEXT")
    private int onSiteFees;//上门服务金额



    @Column(name = "ONSITE_SPEED", type = "TEXT")
    private int onSiteSpeed;//上门服务承诺
    @Column(name = "USER_CODE", type = "TEXT")
    private String userCode;//发布用户编码

    /**
     * Stored as given; no method in this class sorts by it.
     */
    @Column(name = "SELF_SORT", type = "INTEGER")
    private int selfSort;//商家自己定义的排序权重值
    @Column(name = "LICENCE_FLAG", type = "INTEGER")
    private int licenceFlag;//是否注册过
    /**
     * Boxed Long, so it is null until set. Unboxing a null into a long throws
     * NullPointerException. The same holds for commentNum, callNum and childType.
     */
    @Column(name = "BROWSE_NUM", type = "LONG")
    private Long browseNum;// 商家的浏览数量
    @Column(name = "DISCOUNT_STR", type = "TEXT")
    private String discountStr;
    @Column(name = "COMMENT_NUM", type = "LONG")
    private Long commentNum;//评论数量
    @Column(name = "SERVICE_DESC", type = "TEXT")
    private String serviceDesc;//客户服务承诺
    @Column(name = "STARS", type = "TEXT")
    private int stars;//商家等级
    @Column(name = "ON_SITE_FLAG", type = "INTEGER")
    private int onSiteFlag;//上门服务标识
    @Column(name = "CHILD_TYPE", type = "INTEGER")
    private Integer childType;//商家的子类别

    /**
     * isRecommended is read against IS_RECOMMEND_N and IS_RECOMMEND_Y. recommFlag is a separate
     * column, and neither setter changes the other.
     */
    @Column(name = "IS_RECOMMENDED", type = "INTEGER")
    private int isRecommended;//是否推荐：如果此值为“1”, 表示推荐
    @Column(name = "SALES_COUNT", type = "INTEGER")
    private int salesCount;//销量
    @Column(name = "CALL_NUM", type = "LONG")
    private Long callNum;//拨打电话数量
    /**
     * discountFlag, discountStr and discountList are set independently; setting one never updates
     * the others.
     */
    @Column(name = "DISCOUNT_FLAG", type = "INTEGER")
    private int discountFlag;//是否有折扣
    @Column(name = "SORT_FLAG", type = "INTEGER")
    private int sortFlag;

    private List<Discount> discountList;// 商家促销折扣
    private List<Time> timeList;// 商家上班时间
    private List<Media> medias;// 商家媒体
    private Video video;// 视频
    /**
     * Exposed as the property collect, through isCollect() and setCollect().
     */
    private boolean isCollect;// 是否被收藏




    /**
     * Has no column annotation and no unit shown here; it holds whatever long the caller passes to
     * setDist.
     */
    private long dist;//距离


    public String getAddress() {
        return address;
    }

    /**
     * Returns null when never set, not 0.
     */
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


    public Long getCommentNum() {
        return commentNum;
    }

    public int getDiscountFlag() {
        return discountFlag;
    }

    /**
     * Returns the held list itself, which may be null. Adding to or removing from it changes this
     * store's list.
     */
    public List<Discount> getDiscountList() {
        return discountList;
    }
    public String getDiscountStr() {
        return discountStr;
    }

    public long getDist() {
        return dist;
    }

    public int getGoodsMode() {
        return goodsMode;
    }

    /**
     * Null until setId is called.
     */
    public CompositeId getId() {
        return id;
    }

    public int getInvoiceFlag() {
        return invoiceFlag;
    }

    public int getIsRecommended() {
        return isRecommended;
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

    public List<Media> getMedias() {
        return medias;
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

    public String getPaymethods() {
        return paymethods;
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

    public int getSelfSort() {
        return selfSort;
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

    public int getStars() {
        return stars;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTagsStr() {
        return tagsStr;
    }

    public List<Time> getTimeList() {
        return timeList;
    }
    public String getUserCode() {
        return userCode;
    }


    public Video getVideo() {
        return video;
    }

    /**
     * Boolean getter named after the property collect; the matching setter is setCollect.
     */
    public boolean isCollect() {
        return isCollect;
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

    /**
     * Sets the isCollect field; its name follows the getter isCollect().
     */
    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
    public void setCommentNum(Long commentNum) {
        this.commentNum = commentNum;
    }

    public void setDiscountFlag(int discountFlag) {
        this.discountFlag = discountFlag;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setDiscountList(List<Discount> discountList) {
        this.discountList = discountList;
    }


    public void setDiscountStr(String discountStr) {
        this.discountStr = discountStr;
    }

    /**
     * Any long is accepted, including negative values.
     */
    public void setDist(long dist) {
        this.dist = dist;
    }

    public void setGoodsMode(int goodsMode) {
        this.goodsMode = goodsMode;
    }

    /**
     * Holds the passed CompositeId object itself, so calling setFlag or setStoreCode on it
     * afterwards changes this store's key as well.
     */
    public void setId(CompositeId id) {
        this.id = id;
    }

    public void setInvoiceFlag(int invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }

    public void setIsRecommended(int isRecommended) {
        this.isRecommended = isRecommended;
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

    public void setMedias(List<Media> medias) {
        this.medias = medias;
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

    public void setPaymethods(String paymethods) {
        this.paymethods = paymethods;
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

    public void setSelfSort(int selfSort) {
        this.selfSort = selfSort;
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

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTagsStr(String tagsStr) {
        this.tagsStr = tagsStr;
    }

    public void setTimeList(List<Time> timeList) {
        this.timeList = timeList;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Groups the four key columns: community, store code, type and list flag. It declares no
     * equals or hashCode, so two keys with equal fields are unequal under equals and in hash-based
     * collections.
     */
    public static class CompositeId implements Serializable {
        private static final long serialVersionUID = -3505782146879111766L;

        @Column(name = "COMMUNITY_CODE", type = "TEXT")
        private String communityCode;
        @Column(name = "STORE_CODE", type = "TEXT")
        private String storeCode;
        /**
         * Integer, so null until set.
         */
        @Column(name = "TYPE_ID", type = "INTEGER")
        private Integer typeId;
        /**
         * Besides 0 and 1, the value 2 marks a favourite (STORE_MY_COLLECT).
         */
        @Column(name = "FLAG", type = "INTEGER")
        private int flag=0;// 0是所有，1是我的近期浏览

        public String getCommunityCode() {
            return communityCode;
        }

        public int getFlag() {
            return flag;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public Integer getTypeId() {
            return typeId;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        /**
         * Takes STORE_ALL, STORE_MY_CLICK or STORE_MY_COLLECT; no value is rejected.
         */
        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public void setTypeId(Integer typeId) {
            this.typeId = typeId;
        }

    }
}
