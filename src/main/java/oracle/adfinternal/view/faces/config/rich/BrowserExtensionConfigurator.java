package oracle.adfinternal.view.faces.config.rich;

import javax.faces.context.ExternalContext;

import org.apache.myfaces.trinidad.config.Configurator;

/**
 * Reads whether the browser's debugging extension may talk to the application: the context
 * parameter oracle.adf.view.rich.browserExtension.ENABLED set to "true".
 */
public class BrowserExtensionConfigurator extends Configurator
{
  @Override
  public void init(ExternalContext externalContext)
  {
    // Only "true", in any case, enables it; a missing or other value disables it.
    _enabled = "true".equalsIgnoreCase(externalContext.getInitParameter(ENABLED_PARAM));
  }

  public static boolean isExtensionDebuggingEnabled()
  {
    return _enabled;
  }

  public static final String ENABLED_PARAM = "oracle.adf.view.rich.browserExtension.ENABLED";

  /**
   * Set by init and read on request threads. It is static, so the last init wins.
   */
  private static volatile boolean _enabled;
}
