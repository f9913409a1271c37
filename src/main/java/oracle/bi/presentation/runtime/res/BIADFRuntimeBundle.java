/*
 * Holds the BI runtime's message texts as key and text pairs, which ListResourceBundle looks up by
 * key.
 */
package oracle.bi.presentation.runtime.res;

import java.util.ListResourceBundle;

/**
 * Strings of the BI runtime.
 */
public class BIADFRuntimeBundle extends ListResourceBundle
{
  private static final Object[][] CONTENTS =
  {
    { "BI_COOKIE_MANAGER_INVALID_BI_SOAP_CONNECTION", "The BI cookie manager needs a BI SOAP connection." },
  };

  @Override
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
