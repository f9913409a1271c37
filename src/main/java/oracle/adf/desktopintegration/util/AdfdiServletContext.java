package oracle.adf.desktopintegration.util;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * The servlet's configuration: its init parameters (web.xml init-param, else context-param of
 * the same name) read as strings, numbers or flags.
 */
public class AdfdiServletContext
{
  public AdfdiServletContext(ServletConfig config)
  {
    m_config = config;
  }

  public ServletContext getServletContext()
  {
    return m_config.getServletContext();
  }

  /**
   * The parameter's value, or null when it is not set.
   */
  public String getStringInitParam(String name)
  {
    // An init-param of the servlet wins over a context-param of the same name.
    String value = m_config.getInitParameter(name);
    if (value == null)
      value = getServletContext().getInitParameter(name);
    return value;
  }

  /**
   * The parameter as a number, or null when it is not set or is not a number.
   */
  public Integer getIntegerInitParam(String name)
  {
    String value = getStringInitParam(name);
    if (value == null)
      return null;
    try
    {
      // Trimmed, so " 42 " gives 42. "4.2", "" or a value above Integer.MAX_VALUE gives null.
      return Integer.valueOf(value.trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  /**
   * The parameter as a flag ("true" in any case is true), or the default when it is not set.
   */
  public Boolean getBooleanInitParam(String name, boolean defaultValue)
  {
    String value = getStringInitParam(name);
    if (value == null)
      return Boolean.valueOf(defaultValue);
    // Any set value other than "true" (in any case), such as "yes" or "1", gives false, not the
    // default.
    return Boolean.valueOf(value.trim());
  }

  private final ServletConfig m_config;
}
