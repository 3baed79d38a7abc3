/*
 * Holds fixed build values for the release build: the debug flag, application id, flavor names,
 * version numbers, and the hosts and paths used to form web addresses. Every field is a
 * compile-time constant, so Java inlines it into each caller. Changing a value therefore means
 * rebuilding every class that reads it.
 */
package se.tormevik.washington;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "se.example.washington";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "regionProd";

  public static final String FLAVOR_NAME = "region";

  public static final String FLAVOR_ENV = "prod";

  public static final int VERSION_CODE = 16100008;

  public static final String VERSION_NAME = "1.61.0.8 ";

  public static final String VERSION_NAME_FULL = "1.61.0.8 ";

  /**
   * Each path starts with a slash, so it can follow a bare host name directly.
   */
  public static final String RESET_PASSWORD_PATH = "/verifiering/aterstall-glomt-losenord";

  public static final String VERIFY_EMAIL_PATH = "/verifiering/verifiera-epost";

  public static final String BUY_IN_APP_PATH = "/kop-i-app";

  public static final String APP_INFO_HOST = "appinfo.transit.example";

  public static final String WEB_HOST = "www.transit.example";

  public static final String WEB_HOST_ALT = "www.transit.example";

  public static final String EXTRA_VALUE = "aHR0cHM6Ly9vdHZlaGljbGVwb3NpdGlvbnNlcnZpY2UuYXp1cmV3ZWJzaXRlcy5uZXQvdmVoaWNsZXRyYWNraW5nP3Rva2VuPTU5MThjZmFiN2I4YzQzMTdhMGY3ZjVkNWJhYmMwNWYxJmNsaWVudD1hbmRyb2lk";

  public static final String SUPPORT_HOST = "kod.transit.example";
}
