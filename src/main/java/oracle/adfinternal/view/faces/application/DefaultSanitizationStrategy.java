package oracle.adfinternal.view.faces.application;

import oracle.adf.view.rich.sanitized.SanitizationContext;
import oracle.adf.view.rich.sanitized.SanitizationStrategy;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * The default sanitization strategy: keeps the text formatting, list, table, link and image
 * markup and drops scripts, event handlers and every other element or attribute.
 */
public class DefaultSanitizationStrategy extends SanitizationStrategy
{
  @Override
  public String sanitize(SanitizationContext context, String value)
  {
    // The context is not consulted, so every value is cleaned against the same relaxed safelist.
    return Jsoup.clean(value, Safelist.relaxed());
  }
}
