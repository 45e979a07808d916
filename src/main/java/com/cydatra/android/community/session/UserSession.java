package com.cydatra.android.community.session;

import android.content.Context;

import com.cydatra.android.community.prefs.SessionLoader;

public class UserSession
{
  private static UserSession instance;
  private int level;
  private int rank;
  private int score;
  private int pointScore;
  private String city;
  private long lastLogin;
  private String session;
  private int count;
  private int total;
  private int minCount;
  private int maxCount;
  private int age;
  private int status;
  private int auth;
  private String nickname;
  private String realName;
  private String mobile;
  private String email;
  private String gender;
  private String birthday;
  private String avatarUrl;
  private String headPhoto;
  private String signature;
  private String userName;
  private String userId;
  private String cityId;
  private String district;
  private String refreshToken;
  private int messageCount;
  private String communityId;
  private int userType;
  private int loginType;
  private int sexCode;
  private String userToken = "";
  private String cityName = "";
  private String province = "";
  private String street = "";
  private boolean enabled = false;
  private String intro = "";
  private String cookie = "";
  private String timestamp = "";
  private String sessionKey = "";
  private long expireTime = 0L;
  private boolean loggedIn = false;
  private String token;
  private String addressLine;
  private String device;
  private int pageIndex;
  private int pageSize;
  /** The merchant's ID document file, as the shop screens last loaded it; not stored. */
  private String idCardFile;
  
  private UserSession(Context paramContext)
  {
    SessionLoader.load(paramContext, this);
  }
  
  public static synchronized UserSession getInstance(Context paramContext)
  {
    if (instance == null)
    {
      instance = new UserSession(paramContext);
    }
    return instance;
  }

  public String getIdCardFile()
  {
    return this.idCardFile;
  }

  public void setIdCardFile(String paramString)
  {
    this.idCardFile = paramString;
  }
  
  public long getLastLogin()
  {
    return lastLogin;
  }
  
  public String getSessionKey()
  {
    return sessionKey;
  }
  
  public long getExpireTime()
  {
    return expireTime;
  }
  
  public String getSession()
  {
    return session;
  }
  
  public int getCount()
  {
    return count;
  }
  
  public int getTotal()
  {
    return total;
  }
  
  public int getMinCount()
  {
    return minCount;
  }
  
  public int getMaxCount()
  {
    return maxCount;
  }
  
  public int getAge()
  {
    return age;
  }
  
  public boolean isLoggedIn()
  {
    return loggedIn;
  }
  
  public String getAvatarUrl()
  {
    return avatarUrl;
  }
  
  public String getHeadPhoto()
  {
    return headPhoto;
  }
  
  public int getUserType()
  {
    return userType;
  }
  
  public int getMessageCount()
  {
    return messageCount;
  }
  
  public String getMobile()
  {
    return mobile;
  }
  
  public String getEmail()
  {
    return email;
  }
  
  public String getCommunityId()
  {
    return communityId;
  }
  
  public String getUserId()
  {
    return userId;
  }

  /**
   * The other-version screens' names: USER_CODE, USER_NAME and IS_LOGIN as SessionLoader keeps them.
   * Those screens take login state 1 for logged in, which this app stores as 9.
   */
  public String getUserCode()
  {
    return getIntro();
  }

  public String getNickName()
  {
    return getMobile();
  }

  public int getLoginState()
  {
    return getCount() == 9 ? 1 : 0;
  }

  /** The other-version home's store state (1: the user manages a shop) and unread counts; not stored. */
  private int storeState;
  private int unreadMailCount;
  private int unreadBroadcastCount;

  public int getStoreState()
  {
    return storeState;
  }

  public void setStoreState(int paramInt)
  {
    storeState = paramInt;
  }

  public int getUnreadMailCount()
  {
    return unreadMailCount;
  }

  public void setUnreadMailCount(int paramInt)
  {
    unreadMailCount = paramInt;
  }

  public int getUnreadBroadcastCount()
  {
    return unreadBroadcastCount;
  }

  public void setUnreadBroadcastCount(int paramInt)
  {
    unreadBroadcastCount = paramInt;
  }
  
  public void setStatus(int paramInt)
  {
    status = paramInt;
  }
  
  public void setLastLogin(long paramLong)
  {
    lastLogin = paramLong;
  }
  
  public void setUserId(String paramString)
  {
    userId = paramString;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    enabled = paramBoolean;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public void setAuth(int paramInt)
  {
    auth = paramInt;
  }
  
  public void setExpireTime(long paramLong)
  {
    expireTime = paramLong;
  }
  
  public void save(Context paramContext)
  {
    SessionLoader.save(paramContext, this);
  }
  
  public void setUserName(String paramString)
  {
    userName = paramString;
  }
  
  public void setLoggedIn(boolean paramBoolean)
  {
    loggedIn = paramBoolean;
  }
  
  public String getCityName()
  {
    return cityName;
  }
  
  public void setLoginType(int paramInt)
  {
    loginType = paramInt;
  }
  
  public void setCityName(String paramString)
  {
    cityName = paramString;
  }
  
  public String getProvince()
  {
    return province;
  }
  
  public void setSexCode(int paramInt)
  {
    sexCode = paramInt;
  }
  
  public void setProvince(String paramString)
  {
    province = paramString;
  }
  
  public String getCityId()
  {
    return cityId;
  }
  
  public void setLevel(int paramInt)
  {
    level = paramInt;
  }
  
  public void setCityId(String paramString)
  {
    cityId = paramString;
  }
  
  public String getDistrict()
  {
    return district;
  }
  
  public void setRank(int paramInt)
  {
    rank = paramInt;
  }
  
  public void setDistrict(String paramString)
  {
    district = paramString;
  }
  
  public String getRefreshToken()
  {
    return refreshToken;
  }
  
  public void setScore(int paramInt)
  {
    score = paramInt;
  }
  
  public void setRefreshToken(String paramString)
  {
    refreshToken = paramString;
  }
  
  public String getSignature()
  {
    return signature;
  }
  
  public void setPointScore(int paramInt)
  {
    pointScore = paramInt;
  }
  
  public void setSignature(String paramString)
  {
    signature = paramString;
  }
  
  public String getCookie()
  {
    return cookie;
  }
  
  public void setCount(int paramInt)
  {
    count = paramInt;
  }
  
  public void setCookie(String paramString)
  {
    cookie = paramString;
  }
  
  public void setTotal(int paramInt)
  {
    total = paramInt;
  }
  
  public void setIntro(String paramString)
  {
    intro = paramString;
  }
  
  public boolean isEnabled()
  {
    return enabled;
  }
  
  public String getIntro()
  {
    return intro;
  }
  
  public void setMinCount(int paramInt)
  {
    minCount = paramInt;
  }
  
  public void setUserToken(String paramString)
  {
    userToken = paramString;
  }
  
  public int getStatus()
  {
    return status;
  }
  
  public void setMaxCount(int paramInt)
  {
    maxCount = paramInt;
  }
  
  public void setNickname(String paramString)
  {
    nickname = paramString;
  }
  
  public int getAuth()
  {
    return auth;
  }
  
  public void setAge(int paramInt)
  {
    age = paramInt;
  }
  
  public void setRealName(String paramString)
  {
    realName = paramString;
  }
  
  public String getUserToken()
  {
    return userToken;
  }
  
  public void setUserType(int paramInt)
  {
    userType = paramInt;
  }
  
  public void setGender(String paramString)
  {
    gender = paramString;
  }
  
  public String getNickname()
  {
    return nickname;
  }
  
  public void setMessageCount(int paramInt)
  {
    messageCount = paramInt;
  }
  
  public void setBirthday(String paramString)
  {
    birthday = paramString;
  }
  
  public String getRealName()
  {
    return realName;
  }
  
  public void setStreet(String paramString)
  {
    street = paramString;
  }
  
  public String getGender()
  {
    return gender;
  }
  
  public void setCity(String paramString)
  {
    city = paramString;
  }
  
  public String getBirthday()
  {
    return birthday;
  }
  
  public void setSessionKey(String paramString)
  {
    sessionKey = paramString;
  }
  
  public int getLoginType()
  {
    return loginType;
  }
  
  public void setSession(String paramString)
  {
    session = paramString;
  }
  
  public int getSexCode()
  {
    return sexCode;
  }
  
  public void setAvatarUrl(String paramString)
  {
    avatarUrl = paramString;
  }
  
  public String getStreet()
  {
    return street;
  }
  
  public void setHeadPhoto(String paramString)
  {
    headPhoto = paramString;
  }
  
  public int getLevel()
  {
    return level;
  }
  
  public void setMobile(String paramString)
  {
    mobile = paramString;
  }
  
  public int getRank()
  {
    return rank;
  }
  
  public void setEmail(String paramString)
  {
    email = paramString;
  }
  
  public int getScore()
  {
    return score;
  }
  
  public void setCommunityId(String paramString)
  {
    communityId = paramString;
  }
  
  public int getPointScore()
  {
    return pointScore;
  }
  
  public String getCity()
  {
    return city;
  }
  
  public String getToken()
  {
    return token;
  }
  
  public void setToken(String paramString)
  {
    token = paramString;
  }
  
  public String getAddressLine()
  {
    return addressLine;
  }
  
  public void setAddressLine(String paramString)
  {
    addressLine = paramString;
  }
  
  public String getDevice()
  {
    return device;
  }
  
  public void setDevice(String paramString)
  {
    device = paramString;
  }
  
  public int getPageIndex()
  {
    return pageIndex;
  }
  
  public void setPageIndex(int paramInt)
  {
    pageIndex = paramInt;
  }
  
  public int getPageSize()
  {
    return pageSize;
  }
  
  public void setPageSize(int paramInt)
  {
    pageSize = paramInt;
  }
}
