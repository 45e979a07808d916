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
  
  private UserSession(Context context)
  {
    SessionLoader.load(context, this);
  }
  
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
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void setLastLogin(long lastLogin)
  {
    this.lastLogin = lastLogin;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public void setAuth(int auth)
  {
    this.auth = auth;
  }
  
  public void setExpireTime(long expireTime)
  {
    this.expireTime = expireTime;
  }
  
  public void save(Context context)
  {
    SessionLoader.save(context, this);
  }
  
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  public void setLoggedIn(boolean loggedIn)
  {
    this.loggedIn = loggedIn;
  }
  
  public String getCityName()
  {
    return cityName;
  }
  
  public void setLoginType(int loginType)
  {
    this.loginType = loginType;
  }
  
  public void setCityName(String cityName)
  {
    this.cityName = cityName;
  }
  
  public String getProvince()
  {
    return province;
  }
  
  public void setSexCode(int sexCode)
  {
    this.sexCode = sexCode;
  }
  
  public void setProvince(String province)
  {
    this.province = province;
  }
  
  public String getCityId()
  {
    return cityId;
  }
  
  public void setLevel(int level)
  {
    this.level = level;
  }
  
  public void setCityId(String cityId)
  {
    this.cityId = cityId;
  }
  
  public String getDistrict()
  {
    return district;
  }
  
  public void setRank(int rank)
  {
    this.rank = rank;
  }
  
  public void setDistrict(String district)
  {
    this.district = district;
  }
  
  public String getRefreshToken()
  {
    return refreshToken;
  }
  
  public void setScore(int score)
  {
    this.score = score;
  }
  
  public void setRefreshToken(String refreshToken)
  {
    this.refreshToken = refreshToken;
  }
  
  public String getSignature()
  {
    return signature;
  }
  
  public void setPointScore(int pointScore)
  {
    this.pointScore = pointScore;
  }
  
  public void setSignature(String signature)
  {
    this.signature = signature;
  }
  
  public String getCookie()
  {
    return cookie;
  }
  
  public void setCount(int count)
  {
    this.count = count;
  }
  
  public void setCookie(String cookie)
  {
    this.cookie = cookie;
  }
  
  public void setTotal(int total)
  {
    this.total = total;
  }
  
  public void setIntro(String intro)
  {
    this.intro = intro;
  }
  
  public boolean isEnabled()
  {
    return enabled;
  }
  
  public String getIntro()
  {
    return intro;
  }
  
  public void setMinCount(int minCount)
  {
    this.minCount = minCount;
  }
  
  public void setUserToken(String userToken)
  {
    this.userToken = userToken;
  }
  
  public int getStatus()
  {
    return status;
  }
  
  public void setMaxCount(int maxCount)
  {
    this.maxCount = maxCount;
  }
  
  public void setNickname(String nickname)
  {
    this.nickname = nickname;
  }
  
  public int getAuth()
  {
    return auth;
  }
  
  public void setAge(int age)
  {
    this.age = age;
  }
  
  public void setRealName(String realName)
  {
    this.realName = realName;
  }
  
  public String getUserToken()
  {
    return userToken;
  }
  
  public void setUserType(int userType)
  {
    this.userType = userType;
  }
  
  public void setGender(String gender)
  {
    this.gender = gender;
  }
  
  public String getNickname()
  {
    return nickname;
  }
  
  public void setMessageCount(int messageCount)
  {
    this.messageCount = messageCount;
  }
  
  public void setBirthday(String birthday)
  {
    this.birthday = birthday;
  }
  
  public String getRealName()
  {
    return realName;
  }
  
  public void setStreet(String street)
  {
    this.street = street;
  }
  
  public String getGender()
  {
    return gender;
  }
  
  public void setCity(String city)
  {
    this.city = city;
  }
  
  public String getBirthday()
  {
    return birthday;
  }
  
  public void setSessionKey(String sessionKey)
  {
    this.sessionKey = sessionKey;
  }
  
  public int getLoginType()
  {
    return loginType;
  }
  
  public void setSession(String session)
  {
    this.session = session;
  }
  
  public int getSexCode()
  {
    return sexCode;
  }
  
  public void setAvatarUrl(String avatarUrl)
  {
    this.avatarUrl = avatarUrl;
  }
  
  public String getStreet()
  {
    return street;
  }
  
  public void setHeadPhoto(String headPhoto)
  {
    this.headPhoto = headPhoto;
  }
  
  public int getLevel()
  {
    return level;
  }
  
  public void setMobile(String mobile)
  {
    this.mobile = mobile;
  }
  
  public int getRank()
  {
    return rank;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public int getScore()
  {
    return score;
  }
  
  public void setCommunityId(String communityId)
  {
    this.communityId = communityId;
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
  
  public void setToken(String token)
  {
    this.token = token;
  }
  
  public String getAddressLine()
  {
    return addressLine;
  }
  
  public void setAddressLine(String addressLine)
  {
    this.addressLine = addressLine;
  }
  
  public String getDevice()
  {
    return device;
  }
  
  public void setDevice(String device)
  {
    this.device = device;
  }
  
  public int getPageIndex()
  {
    return pageIndex;
  }
  
  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }
  
  public int getPageSize()
  {
    return pageSize;
  }
  
  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }
}
