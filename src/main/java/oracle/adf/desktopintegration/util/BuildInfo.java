package oracle.adf.desktopintegration.util;

/**
 * Build constants shown on the welcome page; the display version joins the release and the add-in
 * version.
 */
public final class BuildInfo {
  public static final String ADF_RELEASE = "12.2.1.5.0"; 
  public static final int BUILD_NUMBER = 21758; 
  public static final String ADFDI_VERSION = "5.0.5.21758"; 
  public static final String ADFDI_DISPLAY_VERSION = "12.2.1.5.0 (5.0.5.21758)";
  public static final String BUILD_TIMESTAMP = "2020-08-12 11:00:06 MDT"; 

  public static final String ADFDI_PRODUCT_NAME = "Oracle ADF Desktop Integration";
  public static final String COPYRIGHT_END_YEAR = "2020";
}
