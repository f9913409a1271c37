package oracle.adfinternal.view.faces.export;

import javax.faces.component.UIComponent;

/**
 * Helpers of the export format handlers and director.
 */
public final class ExportUtils
{
  private ExportUtils()
  {
  }

  /**
   * Whether a cell's text is taken by a spreadsheet as something other than plain text, so that
   * it needs quoting: it starts with a formula character and is not a plain number.
   */
  public static boolean isQuoteNeeded(String text)
  {
    if (text == null || text.length() == 0)
      return false;
    // Only text starting with =, +, - or @ can need quoting: =SUM(A1) does, while -12.5 does not.
    if ("=+-@".indexOf(text.charAt(0)) < 0)
      return false;
    try
    {
      // A leading sign on a parseable number, as in -3 or +4e2, still reads as a number, so no
      // quote is needed.
      Double.parseDouble(text);
      return false;
    }
    catch (NumberFormatException e)
    {
      return true;
    }
  }

  /**
   * Whether the export leaves the component out: components that hold no cell value (the
   * non-output parts of a cell, like buttons and links) are skipped.
   */
  public static boolean skipObjectComponent(UIComponent component)
  {
    return !(component instanceof javax.faces.component.ValueHolder);
  }
}
