package oracle.adf.desktopintegration.util;

import java.util.Map;

/**
 * String helpers of the servlet.
 */
public final class StringUtil
{
  private StringUtil()
  {
  }

  /**
   * The template with each token @@NAME@@ whose NAME is a key of the map replaced by its value.
   */
  public static String replaceTokens(String template, Map<String, String> replacements)
  {
    String result = template;
    // Tokens are replaced in map order, so a token that appears inside an earlier replacement
    // value is replaced too.
    for (Map.Entry<String, String> e : replacements.entrySet())
      result = result.replace("@@" + e.getKey() + "@@", e.getValue() == null ? "" : e.getValue());
    return result;
  }
}
