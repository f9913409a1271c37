package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * Resource strings for the remote servlet component.
 *
 */

public class ServletBundle_ja extends ListResourceBundle
{
  /**
   * Return contents of resource bundle.
   */
  @Override
  public Object[][] getContents()
  {
    // The array is returned as is, not copied, so a caller that writes into it changes what every
    // later lookup through this bundle sees.
    return contents;
  }  
 
  /**
   * Each row is a key and its Japanese text. The keys must match the constants below, or a lookup
   * falls back to a parent bundle or throws MissingResourceException. The trailing _N in a key
   * gives how many {n} placeholders the text expects.
   */
  static final Object[][] contents = 
  { 
     
        {"MSG_VERSION_BANNER_2","{0} - {1}"},
        {"MSG_INITIALIZED_STATUS_1","リモート・サーブレットを初期化しました: {0}"},
        {"MSG_TERMINATED_STATUS_1","リモート・サーブレットを終了しました: {0}"},
        {"MSG_PROCESSING_REQUEST_1","タイプ{0}のリクエストを処理しています"},
        {"WELCOME_ABOUT_LABEL_1","{0}について"},
        {"WELCOME_VERSION_LABEL","バージョン"},
        {"WELCOME_UNVAILABLE","なし"},
        {"WELCOME_EXCEL_ADDIN_INSTALL_1","{0}のインストール"},
        {"WELCOME_HEALTH_CHECK","クライアント・ヘルス・チェック・ツールの実行"},
        {"WELCOME_COPYRIGHT_1","Copyright &copy; 1997, {0}, Oracle and/or its affiliates. All rights reserved."},    
      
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
