/*
 * Holds app-wide user, community and counter state in one shared object. getInstance creates the
 * object on the first call, fills its fields through SessionLoader.load, and returns that same
 * object afterwards. Callers read and change the fields through plain getters and setters that do
 * no checking or conversion. Nothing is written back until save hands the object to
 * SessionLoader.save, so changes made without save last only as long as the process does. Only
 * getInstance is synchronized; the accessors are not.
 */
package com.cydatra.android.community.session;

import android.content.Context;

import com.cydatra.android.community.prefs.SessionLoader;

public class UserSession
{
  /**
   * Set once and never cleared here, so it lasts for the process. Only the Context from the first
   * getInstance call reaches the loader; later Contexts are ignored.
   */
  private static UserSession instance;
  private int viewHelp;
  private int defaultCommunitySync;
  private int storeTypeVersion;
  private int shopCartCount;
  private String userHead;
  private long storeGoodsUpdateTime;
  private String city;
  private int loginFlag;
  private int msgCount;
  private int discoverMsgCount;
  private int personMsgCount;
  private int userChannel;
  private int viewExplain3;
  private int userInfoSync;
  private String serviceTime;
  private String deviceId;
  private String userName;
  private String communityName;
  private String communityCode;
  private String birthday;
  private String businessTel;
  private String loginPhone;
  private String customerServiceTel;
  private String crashTime;
  private String crashLog;
  private String shopCartUrl;
  private String bindPhone;
  private String communityLongitude;
  private int messageCount;
  private String communityId;
  private int userType;
  private int viewExplain2;
  private int viewExplain1;
  /**
   * These String fields start as an empty string, and storeActivityAccessTime starts at 0. The
   * other String fields have no initializer and stay null until they are loaded or set.
   */
  private String userToken = "";
  private String messageTime = "";
  private String couponTime = "";
  private String userAddress = "";
  private boolean newLogin = false;
  private String userCode = "";
  private String discoveryTime = "";
  private String timestamp = "";
  private String communityUpdateNotice = "";
  private long storeActivityAccessTime = 0L;
  private boolean phoneBound = false;
  /**
   * These have no initializer. They keep the Java defaults (null or 0) unless the loader or a
   * setter gives them a value.
   */
  private String communityLatitude;
  private String userPhone;
  private String channelFrom;
  private int newVersionFlag;
  private int pullCommunityMsgCount;
  /** The merchant's ID document file, as the shop screens last loaded it; not stored. */
  private String idCardFile;
  
  /**
   * Private, so getInstance is the only way to build one. The loader receives the object before
   * any caller can see it.
   */
  private UserSession(Context context)
  {
    SessionLoader.load(context, this);
  }
  
  /**
   * Synchronized on the class, so threads racing on first use still get a single object and a
   * single load.
   */
  public static synchronized UserSession getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new UserSession(context);
    }
    return instance;
  }

  public String getIdCardFile()
  {
    return this.idCardFile;
  }

  public void setIdCardFile(String idCardFile)
  {
    this.idCardFile = idCardFile;
  }
  
  public long getStoreGoodsUpdateTime()
  {
    return storeGoodsUpdateTime;
  }
  
  public String getCommunityUpdateNotice()
  {
    return communityUpdateNotice;
  }
  
  public long getStoreActivityAccessTime()
  {
    return storeActivityAccessTime;
  }
  
  public String getCity()
  {
    return city;
  }
  
  public int getLoginFlag()
  {
    return loginFlag;
  }
  
  public int getMsgCount()
  {
    return msgCount;
  }
  
  public int getDiscoverMsgCount()
  {
    return discoverMsgCount;
  }
  
  public int getPersonMsgCount()
  {
    return personMsgCount;
  }
  
  public int getUserChannel()
  {
    return userChannel;
  }
  
  /**
   * phoneBound and bindPhone are separate fields, and setting one never changes the other.
   */
  public boolean isPhoneBound()
  {
    return phoneBound;
  }
  
  public String getBusinessTel()
  {
    return businessTel;
  }
  
  public String getLoginPhone()
  {
    return loginPhone;
  }
  
  public int getUserType()
  {
    return userType;
  }
  
  public int getMessageCount()
  {
    return messageCount;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public String getCommunityName()
  {
    return communityName;
  }
  
  public String getCommunityId()
  {
    return communityId;
  }
  
  public String getCrashLog()
  {
    return crashLog;
  }

  /**
   * USER_NAME as the store screens name it, and IS_LOGIN as the old home reads it: that screen
   * takes login state 1 for logged in, which this app stores as 9.
   */
  public String getNickName()
  {
    return getUserName();
  }

  /**
   * Any other flag value, including the default 0, gives 0.
   */
  public int getLoginState()
  {
    return getLoginFlag() == 9 ? 1 : 0;
  }

  /** The old home's store state (1: the user manages a shop) and unread counts; not stored. */
  private int storeState;
  private int unreadMailCount;
  private int unreadBroadcastCount;

  public int getStoreState()
  {
    return storeState;
  }

  public void setStoreState(int storeState)
  {
    this.storeState = storeState;
  }

  public int getUnreadMailCount()
  {
    return unreadMailCount;
  }

  public void setUnreadMailCount(int unreadMailCount)
  {
    this.unreadMailCount = unreadMailCount;
  }

  public int getUnreadBroadcastCount()
  {
    return unreadBroadcastCount;
  }

  public void setUnreadBroadcastCount(int unreadBroadcastCount)
  {
    this.unreadBroadcastCount = unreadBroadcastCount;
  }
  
  /**
   * The view flags are plain ints with no range check. Any value is stored as given.
   */
  public void setViewExplain3(int viewExplain3)
  {
    this.viewExplain3 = viewExplain3;
  }
  
  public void setStoreGoodsUpdateTime(long storeGoodsUpdateTime)
  {
    this.storeGoodsUpdateTime = storeGoodsUpdateTime;
  }
  
  public void setCrashLog(String crashLog)
  {
    this.crashLog = crashLog;
  }
  
  /**
   * newLogin defaults to false and changes only through this setter or the loader.
   */
  public void setNewLogin(boolean newLogin)
  {
    this.newLogin = newLogin;
  }
  
  public String getCrashTime()
  {
    return crashTime;
  }
  
  public void setUserInfoSync(int userInfoSync)
  {
    this.userInfoSync = userInfoSync;
  }
  
  public void setStoreActivityAccessTime(long storeActivityAccessTime)
  {
    this.storeActivityAccessTime = storeActivityAccessTime;
  }
  
  /**
   * Writes the current field values through SessionLoader. Call it after setters whose changes
   * must survive a restart. The Context given here does not have to be the one used for loading.
   */
  public void save(Context context)
  {
    SessionLoader.save(context, this);
  }
  
  public void setCrashTime(String crashTime)
  {
    this.crashTime = crashTime;
  }
  
  /**
   * Changes only the boolean, and bindPhone keeps its value.
   */
  public void setPhoneBound(boolean phoneBound)
  {
    this.phoneBound = phoneBound;
  }
  
  public String getMessageTime()
  {
    return messageTime;
  }
  
  public void setViewExplain2(int viewExplain2)
  {
    this.viewExplain2 = viewExplain2;
  }
  
  public void setMessageTime(String messageTime)
  {
    this.messageTime = messageTime;
  }
  
  public String getCouponTime()
  {
    return couponTime;
  }
  
  public void setViewExplain1(int viewExplain1)
  {
    this.viewExplain1 = viewExplain1;
  }
  
  public void setCouponTime(String couponTime)
  {
    this.couponTime = couponTime;
  }
  
  public String getShopCartUrl()
  {
    return shopCartUrl;
  }
  
  public void setViewHelp(int viewHelp)
  {
    this.viewHelp = viewHelp;
  }
  
  public void setShopCartUrl(String shopCartUrl)
  {
    this.shopCartUrl = shopCartUrl;
  }
  
  public String getBindPhone()
  {
    return bindPhone;
  }
  
  public void setDefaultCommunitySync(int defaultCommunitySync)
  {
    this.defaultCommunitySync = defaultCommunitySync;
  }
  
  public void setBindPhone(String bindPhone)
  {
    this.bindPhone = bindPhone;
  }
  
  public String getCommunityLongitude()
  {
    return communityLongitude;
  }
  
  public void setStoreTypeVersion(int storeTypeVersion)
  {
    this.storeTypeVersion = storeTypeVersion;
  }
  
  /**
   * Community coordinates are kept as strings, with no parsing or range check.
   */
  public void setCommunityLongitude(String communityLongitude)
  {
    this.communityLongitude = communityLongitude;
  }
  
  public String getCustomerServiceTel()
  {
    return customerServiceTel;
  }
  
  public void setShopCartCount(int shopCartCount)
  {
    this.shopCartCount = shopCartCount;
  }
  
  public void setCustomerServiceTel(String customerServiceTel)
  {
    this.customerServiceTel = customerServiceTel;
  }
  
  public String getDiscoveryTime()
  {
    return discoveryTime;
  }
  
  /**
   * getLoginState reads this value.
   */
  public void setLoginFlag(int loginFlag)
  {
    this.loginFlag = loginFlag;
  }
  
  public void setDiscoveryTime(String discoveryTime)
  {
    this.discoveryTime = discoveryTime;
  }
  
  public void setMsgCount(int msgCount)
  {
    this.msgCount = msgCount;
  }
  
  /**
   * userCode and userToken both start as an empty string and are set independently. Neither setter
   * touches the other.
   */
  public void setUserCode(String userCode)
  {
    this.userCode = userCode;
  }
  
  public boolean isNewLogin()
  {
    return newLogin;
  }
  
  public String getUserCode()
  {
    return userCode;
  }
  
  public void setDiscoverMsgCount(int discoverMsgCount)
  {
    this.discoverMsgCount = discoverMsgCount;
  }
  
  public void setUserToken(String userToken)
  {
    this.userToken = userToken;
  }
  
  public int getViewExplain3()
  {
    return viewExplain3;
  }
  
  public void setPersonMsgCount(int personMsgCount)
  {
    this.personMsgCount = personMsgCount;
  }
  
  public void setServiceTime(String serviceTime)
  {
    this.serviceTime = serviceTime;
  }
  
  public int getUserInfoSync()
  {
    return userInfoSync;
  }
  
  public void setUserChannel(int userChannel)
  {
    this.userChannel = userChannel;
  }
  
  /**
   * deviceId has no default, so it is null until it is loaded or set.
   */
  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public String getUserToken()
  {
    return userToken;
  }
  
  public void setUserType(int userType)
  {
    this.userType = userType;
  }
  
  public void setCommunityCode(String communityCode)
  {
    this.communityCode = communityCode;
  }
  
  public String getServiceTime()
  {
    return serviceTime;
  }
  
  public void setMessageCount(int messageCount)
  {
    this.messageCount = messageCount;
  }
  
  public void setBirthday(String birthday)
  {
    this.birthday = birthday;
  }
  
  public String getDeviceId()
  {
    return deviceId;
  }
  
  /**
   * Stored as given, including null, which replaces the empty-string default.
   */
  public void setUserAddress(String userAddress)
  {
    this.userAddress = userAddress;
  }
  
  public String getCommunityCode()
  {
    return communityCode;
  }
  
  public void setUserHead(String userHead)
  {
    this.userHead = userHead;
  }
  
  public String getBirthday()
  {
    return birthday;
  }
  
  public void setCommunityUpdateNotice(String communityUpdateNotice)
  {
    this.communityUpdateNotice = communityUpdateNotice;
  }
  
  public int getViewExplain2()
  {
    return viewExplain2;
  }
  
  /**
   * city has no default, so getCity returns null until it is loaded or set.
   */
  public void setCity(String city)
  {
    this.city = city;
  }
  
  public int getViewExplain1()
  {
    return viewExplain1;
  }
  
  public void setBusinessTel(String businessTel)
  {
    this.businessTel = businessTel;
  }
  
  public String getUserAddress()
  {
    return userAddress;
  }
  
  public void setLoginPhone(String loginPhone)
  {
    this.loginPhone = loginPhone;
  }
  
  public int getViewHelp()
  {
    return viewHelp;
  }
  
  /**
   * getNickName returns this same value.
   */
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  public int getDefaultCommunitySync()
  {
    return defaultCommunitySync;
  }
  
  public void setCommunityName(String communityName)
  {
    this.communityName = communityName;
  }
  
  public int getStoreTypeVersion()
  {
    return storeTypeVersion;
  }
  
  public void setCommunityId(String communityId)
  {
    this.communityId = communityId;
  }
  
  public int getShopCartCount()
  {
    return shopCartCount;
  }
  
  public String getUserHead()
  {
    return userHead;
  }
  
  public String getCommunityLatitude()
  {
    return communityLatitude;
  }
  
  public void setCommunityLatitude(String communityLatitude)
  {
    this.communityLatitude = communityLatitude;
  }
  
  public String getUserPhone()
  {
    return userPhone;
  }
  
  public void setUserPhone(String userPhone)
  {
    this.userPhone = userPhone;
  }
  
  public String getChannelFrom()
  {
    return channelFrom;
  }
  
  public void setChannelFrom(String channelFrom)
  {
    this.channelFrom = channelFrom;
  }
  
  public int getNewVersionFlag()
  {
    return newVersionFlag;
  }
  
  public void setNewVersionFlag(int newVersionFlag)
  {
    this.newVersionFlag = newVersionFlag;
  }
  
  public int getPullCommunityMsgCount()
  {
    return pullCommunityMsgCount;
  }
  
  /**
   * Like the other counters, it starts at 0 and is overwritten without checking.
   */
  public void setPullCommunityMsgCount(int pullCommunityMsgCount)
  {
    this.pullCommunityMsgCount = pullCommunityMsgCount;
  }
}
