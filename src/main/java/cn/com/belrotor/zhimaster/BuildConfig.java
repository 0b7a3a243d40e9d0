package cn.com.belrotor.zhimaster;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.belrotor.zhimaster";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.3.0";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
  // Fields from product flavor: meizu
  public static final String CLIENT_VERSION = "pro_zhimaster";
  public static final String MERCHANT_VERSION = "pro_zhimerchant";
  public static final String SERVICE_VERSION = "pro_zhiservice";
}
