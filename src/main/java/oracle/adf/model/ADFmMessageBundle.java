package oracle.adf.model;

import java.util.ListResourceBundle;

/**
 * Messages of the data binding layer, keyed by code.
 */
public class ADFmMessageBundle extends ListResourceBundle
{
  /**
   * Keys are message codes as strings; {0} takes the name of the list of values.
   */
  private static final Object[][] sMessages = {
    { "35111", "The list of values {0} of a search names a view object by a path; it must name a view accessor." },
  };

  protected Object[][] getContents()
  {
    return sMessages;
  }
}
