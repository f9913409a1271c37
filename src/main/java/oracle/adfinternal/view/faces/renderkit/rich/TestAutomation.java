package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * Whether test automation is on for the application: the context parameter
 * oracle.adf.view.rich.automation.ENABLED set to "true" turns it on. With it on, system
 * properties may override the framework's configuration and request ids are traced on partial
 * requests.
 */
public enum TestAutomation
{
  OFF(oracle.adf.view.rich.context.TestAutomation.OFF),
  ON(oracle.adf.view.rich.context.TestAutomation.ON);

  /**
   * Uses the RequestContext of the current thread.
   */
  public static TestAutomation get(FacesContext context)
  {
    return get(context, RequestContext.getCurrentInstance());
  }

  public static TestAutomation get(FacesContext context, RequestContext requestContext)
  {
    ExternalContext external = context.getExternalContext();
    Map<String, Object> applicationMap = external.getApplicationMap();
    // The answer is cached in the application map, so the init parameter is read once per
    // application. Two first calls at the same time both compute the same value, so either stored
    // copy is correct.
    TestAutomation automation = (TestAutomation) applicationMap.get(_KEY);
    if (automation == null)
    {
      String enabled = external.getInitParameter(ENABLED_PARAM);
      // A missing parameter means OFF. Surrounding whitespace and case are ignored, so " TRUE "
      // turns it on, but any other value, such as "yes", leaves it off.
      automation = ((enabled != null) && "true".equalsIgnoreCase(enabled.trim())) ? ON : OFF;
      applicationMap.put(_KEY, automation);
    }
    return automation;
  }

  /**
   * There are only two constants, so this is true exactly for ON.
   */
  public boolean __on()
  {
    return this != OFF;
  }

  public boolean systemPropertyOverridesFacesConfig()
  {
    return __on();
  }

  public RichRenderKit.RequestIdTracingOption getDefaultRequestIdTracing()
  {
    // With automation on, request ids are traced on partial requests by default. Otherwise they
    // are not traced.
    return __on() ? RichRenderKit.RequestIdTracingOption.PPR : RichRenderKit.RequestIdTracingOption.OFF;
  }

  /**
   * Whether renderers record, for a test tool, that a component is nested in another.
   */
  public boolean markComponentNested()
  {
    return __on();
  }

  /**
   * Whether a collection may clear its row key tokens when they grew too many; a test tool keeps
   * the tokens it has seen, so not with test automation on.
   */
  public boolean clearTokenCache()
  {
    return !__on();
  }

  /**
   * Whether collections render each row's index for a test tool.
   */
  public boolean renderRowIndex()
  {
    return __on();
  }

  /**
   * This overload reads through the current FacesContext, so one must be set on this thread.
   */
  public static TestAutomation get(RequestContext requestContext, ExternalContext external)
  {
    return get(FacesContext.getCurrentInstance(), requestContext);
  }

  /**
   * Whether partial responses name the request they answer, for a test tool to wait on.
   */
  public boolean renderResponseID()
  {
    return __on();
  }

  /**
   * Adds the client libraries a test tool drives the page through.
   */
  public void addTestAutomationFeatures(oracle.adf.view.rich.render.RichRenderingContext rrc)
  {
    if (__on())
      rrc.addFeature("AdfAutomationTest");
  }

  /**
   * Whether the page reports script errors to the test tool.
   */
  public boolean renderOnErrorScript()
  {
    return __on();
  }

  public String getDefaultClientLoggerLevel()
  {
    // With automation on, warnings reach the client log too. With it off, only severe messages do.
    return __on() ? "WARNING" : "SEVERE";
  }

  public String getDefaultClientLogWriter(RequestContext requestContext)
  {
    // The console log writer is the default only with automation on.
    return __on() ? "AdfConsoleLogWriter" : "";
  }

  public boolean suppressMinFirefoxVersionWarning()
  {
    return __on();
  }

  /**
   * Tells the client page that a test tool drives it.
   */
  public void writeTestAutomationScript(ResponseWriter out) throws IOException
  {
    if (__on())
      out.writeText("page.__setTestAutomation(true);", null);
  }

  /**
   * Whether the client reports when asynchronous updates (partial requests, streaming) are done.
   */
  public boolean asynchronousUpdates()
  {
    return __on();
  }

  public boolean disableAnimation()
  {
    return __on();
  }

  /**
   * Whether the session id the client gets is encrypted; a test tool reads it plain.
   */
  public boolean encryptJSessionId()
  {
    return !__on();
  }

  /**
   * Whether the page's comment shows the framework's version.
   */
  public boolean showVersion()
  {
    return __on();
  }

  /**
   * Whether the query panel sends a test tool the sub ids of its "add fields" menu items.
   */
  public boolean sendJSForAddFieldsSubId()
  {
    return __on();
  }

  /**
   * The public enum constant that matches this one, fixed when the constant is built.
   */
  public oracle.adf.view.rich.context.TestAutomation getPublicTestAutomationEnum()
  {
    return _public;
  }

  private TestAutomation(oracle.adf.view.rich.context.TestAutomation publicEnum)
  {
    _public = publicEnum;
  }

  private final oracle.adf.view.rich.context.TestAutomation _public;

  public static final String ENABLED_PARAM = "oracle.adf.view.rich.automation.ENABLED";
  /**
   * The class name is the key, so there is one cached value per application.
   */
  private static final String _KEY = TestAutomation.class.getName();
}
