package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * Resource strings for the remote servlet component.
 *
 */

public class ServletBundle_zh_CN extends ListResourceBundle
{
  /**
   * Return contents of resource bundle.
   */
  @Override
  public Object[][] getContents()
  {
    // The array is returned without copying, so changes made by a caller show up in every later
    // lookup through this bundle.
    return contents;
  }  
 
  static final Object[][] contents = 
  { 
     
        {"MSG_VERSION_BANNER_2","{0} - {1}"},
        {"MSG_INITIALIZED_STATUS_1","\u5DF2\u521D\u59CB\u5316\u8FDC\u7A0B Servlet: {0}"},
        {"MSG_TERMINATED_STATUS_1","\u5DF2\u7EC8\u6B62\u8FDC\u7A0B Servlet: {0}"},
        {"MSG_PROCESSING_REQUEST_1","\u5904\u7406\u7C7B\u578B\u4E3A {0} \u7684\u8BF7\u6C42"},
        {"WELCOME_ABOUT_LABEL_1","\u5173\u4E8E {0}"},
        {"WELCOME_VERSION_LABEL","\u7248\u672C"},
        {"WELCOME_UNVAILABLE","\u4E0D\u53EF\u7528"},
        {"WELCOME_EXCEL_ADDIN_INSTALL_1","\u5B89\u88C5{0}"},
        {"WELCOME_HEALTH_CHECK","\u8FD0\u884C\u5BA2\u6237\u7AEF\u5065\u5EB7\u68C0\u67E5\u5DE5\u5177"},
        {"WELCOME_COPYRIGHT_1","\u7248\u6743\u6240\u6709 &copy; 1997, {0}, Oracle \u548C/\u6216\u5176\u5173\u8054\u516C\u53F8\u3002\u4FDD\u7559\u6240\u6709\u6743\u5229\u3002"}          
  };

  /**
   * Version message.
   */  
  public static final String MSG_VERSION_BANNER_2 =
    "MSG_VERSION_BANNER_2";
  
  /**
   * Initialization complete message.
   */  
  public static final String MSG_INITIALIZED_STATUS_1 =
    "MSG_INITIALIZED_STATUS_1";
  
  /**
   * Termination complete message.
   */  
  public static final String MSG_TERMINATED_STATUS_1 =
    "MSG_TERMINATED_STATUS_1";
  
  /**
   * Processing request message.
   */  
  public static final String MSG_PROCESSING_REQUEST_1 =
    "MSG_PROCESSING_REQUEST_1"; 
  
  /**
   * Welcome page "about" label.
   */
  public static final String WELCOME_ABOUT_LABEL_1 =
    "WELCOME_ABOUT_LABEL_1";  

  /**
   * Welcome page "version" label.
   */  
  public static final String WELCOME_VERSION_LABEL =
    "WELCOME_VERSION_LABEL";  
 
  /**
   * Unavailable label.
   */  
  public static final String WELCOME_UNVAILABLE =
    "WELCOME_UNVAILABLE";  

  /**
   * Welcome page "install" label.
   */  
  public static final String WELCOME_EXCEL_ADDIN_INSTALL_1 =
    "WELCOME_EXCEL_ADDIN_INSTALL_1";
      
  /**
   * Welcome page Health Check link text label.
   */  
  public static final String WELCOME_HEALTH_CHECK =
    "WELCOME_HEALTH_CHECK";
  
  /**
   * Welcome page "copyright" label.
   */  
  public static final String WELCOME_COPYRIGHT_1 =
    "WELCOME_COPYRIGHT_1";
}
