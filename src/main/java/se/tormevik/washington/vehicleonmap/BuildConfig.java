package se.tormevik.washington.vehicleonmap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "se.tormevik.washington.vehicleonmap";
  public static final String BUILD_TYPE = "release";
}
