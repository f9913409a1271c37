package oracle.adf.desktopintegration.filter;

import javax.servlet.FilterConfig;

/**
 * The download filter's configuration, kept in the request scope for the code the request
 * reaches.
 */
final class ExcelFilterConfig
{
  ExcelFilterConfig(FilterConfig filterConfig)
  {
    // Holds the config it was given; the wrapper adds no behaviour of its own.
    m_filterConfig = filterConfig;
  }

  FilterConfig getFilterConfig()
  {
    return m_filterConfig;
  }

  private final FilterConfig m_filterConfig;
}
