/*
 * Serves the security runtime's messages from a fixed key-to-text table through the list resource
 * bundle lookup.
 */
package oracle.adf.share.security.resource;

import java.util.ListResourceBundle;

/**
 * Messages of the security runtime.
 */
public class ADFSecurityMessageBundle extends ListResourceBundle
{
  /**
   * Each row is a key and its text; {0} stands for the first argument when the message is
   * formatted.
   */
  private static final Object[][] CONTENTS =
  {
    { "EXC_UNEXPECTED_ERROR", "Unexpected error in a security operation." },
    { "EXC_UNEXPECTED_ERROR_SEARCH_APPROLE", "Unexpected error while searching the application roles of the user." },
    { "EXC_ERROR_POLICY_CONTEXT_ID", "The policy context id could not be set to {0}." },
  };

  @Override
  protected Object[][] getContents()
  {
    return CONTENTS;
  }
}
