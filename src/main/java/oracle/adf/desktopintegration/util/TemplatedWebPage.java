package oracle.adf.desktopintegration.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import oracle.adf.share.logging.ADFLogger;

/**
 * An HTML page made from a template packaged on the class path: each token of getTokens is
 * replaced by the value at the same index of getReplacementValues. When the template cannot be
 * read the page is made from the backup markup. Labels come from the page's bundle in the
 * locale of the request.
 */
public abstract class TemplatedWebPage
{
  protected TemplatedWebPage(HttpServletRequest request, String templatePath, String backupHtml,
                             Class<?> bundleClass)
  {
    m_servletRequest = request;
    m_templatePath = templatePath;
    m_backupHtml = backupHtml;
    m_bundleClass = bundleClass;
  }

  protected abstract String[] getTokens();

  protected abstract String[] getReplacementValues();

  public String getHtml()
  {
    // The backup markup goes through the same token replacement as a template read from the class
    // path.
    String html = readTemplate();
    String[] tokens = getTokens();
    String[] values = getReplacementValues();
    // Tokens and values pair by index, so getReplacementValues must be at least as long as
    // getTokens; a null value removes its token.
    for (int i = 0; i < tokens.length; i++)
      html = html.replace(tokens[i], values[i] == null ? "" : values[i]);
    return html;
  }

  /**
   * The label of the key in the page's bundle, with its parameters put in.
   */
  protected String getLabel(String key, Object... params)
  {
    return ResourceHelper.format(m_bundleClass, ResourceHelper.getUserLocale(), key, params);
  }

  private String readTemplate()
  {
    InputStream in = RequestHelper.getResourceAsStream(m_servletRequest, m_templatePath);
    if (in == null)
    {
      sLogger.warning("Page template not found, using backup page: " + m_templatePath);
      return m_backupHtml;
    }
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      // read returns -1 at end of stream; 0 also ends the loop, which a blocking read gives only
      // for an empty buffer.
      while ((n = in.read(buffer)) > 0)
        out.write(buffer, 0, n);
      // The template is always decoded as UTF-8, whatever the platform charset.
      return new String(out.toByteArray(), "UTF-8");
    }
    catch (IOException e)
    {
      sLogger.warning("Page template not readable, using backup page: " + m_templatePath, e);
      return m_backupHtml;
    }
    finally
    {
      // Closing runs after either return; a close failure is only logged and never replaces the
      // page already chosen.
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        sLogger.fine("Cannot close page template", e);
      }
    }
  }

  protected final HttpServletRequest m_servletRequest;
  private final String m_templatePath;
  private final String m_backupHtml;
  private final Class<?> m_bundleClass;

  private static final ADFLogger sLogger = ADFLogger.createADFLogger(TemplatedWebPage.class);
}
