/*
 * Supplies the token list and the per-request replacement values for the servlet's welcome page.
 * The TemplatedWebPage base is given a template resource path, a fallback HTML string and the
 * ServletBundle labels. Office script tags are filled in only when the request carries the
 * web-addin-ping parameter. The version value is replaced by an unavailable label when
 * authentication is enabled and the session is not authenticated.
 */
package oracle.adf.desktopintegration.servlet;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.desktopintegration.res.ServletBundle;
import oracle.adf.desktopintegration.util.BuildInfo;
import oracle.adf.desktopintegration.util.RequestHelper;
import oracle.adf.desktopintegration.util.TemplatedWebPage;
import oracle.adf.share.logging.ADFLogger;

final class WelcomePage extends TemplatedWebPage
{
  private static final ADFLogger sLogger = ADFLogger.createADFLogger(WelcomePage.class);

  private static final String PAGE_TEMPLATE_PATH = "oracle/adf/desktopintegration/servlet/servlet-welcome.html";
  
  private static final String BACKUP_HTML = 
    "<html><body><p>@@product.name@@</p><p>@@version.value@@</p><p>@@build.value@@</p></body></html>";
  
  /**
   * Kept in the same order as the values array built in getReplacementValues, so a new token needs
   * its value at the same index there.
   */
  private static final String[] TOKENS = {
    "@@product.name@@",
    "@@office.script@@",
    "@@product.copyright@@",
    "@@version.label@@",
    "@@version.value@@",
    "@@about.label@@",
    "@@install.excel.addin.label@@",
    "@@client.health.check.label@@",
    "@@office.init@@",
  };

  private static final String WEB_ADDIN_PING_PARAM = "web-addin-ping"; 
  
  private static final String OFFICE_SCRIPT = 
    "<script src=\"//appsforoffice.microsoft.com/lib/1/hosted/office.js\" type=\"text/javascript\"></script>";
  
  private static final String OFFICE_INIT = 
    "<script>Office.initialize=function(){Office.context.ui.messageParent(\"servlet reached\");};</script>";

  /**
   * Empty by default, so the office script and init tokens render as nothing unless a ping request
   * sets them.
   */
  private String mOfficeScript = "";
  private String mOfficeInit = "";
  
  WelcomePage(HttpServletRequest request) {
    super(request, PAGE_TEMPLATE_PATH, BACKUP_HTML, ServletBundle.class);
  }

  @Override
  protected String[] getTokens() {
    return TOKENS;
  }

  @Override
  protected String[] getReplacementValues() {
    // The Office scripts are only emitted when the web add-in pings the servlet
    if (m_servletRequest.getParameter(WEB_ADDIN_PING_PARAM) != null) {
      mOfficeScript = OFFICE_SCRIPT;
      mOfficeInit = OFFICE_INIT;
    }
    
    // Index 4 holds the version value, matching "@@version.value@@" in TOKENS.
    String[] values = new String[]{
      BuildInfo.ADFDI_PRODUCT_NAME,
      mOfficeScript,
      getLabel("WELCOME_COPYRIGHT_1", BuildInfo.COPYRIGHT_END_YEAR), 
      getLabel("WELCOME_VERSION_LABEL"),
      BuildInfo.ADFDI_DISPLAY_VERSION,
      getLabel("WELCOME_ABOUT_LABEL_1","ADF Desktop Integration"),
      getLabel("WELCOME_EXCEL_ADDIN_INSTALL_1", "ADF Desktop Integration Add-in for Excel"),
      getLabel("WELCOME_HEALTH_CHECK"),
      mOfficeInit,
    };
    if (RequestHelper.isAuthenticationEnabled() && !RequestHelper.isAuthenticated())
    {
      sLogger.finer("Authenticated session not available. Suppressing diagnostic information.");
      values[4] = getLabel("WELCOME_UNVAILABLE");
    }
    return values;
  }
}
