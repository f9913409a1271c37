package oracle.adfinternal.view.faces.taglib.util;

import javax.el.ValueExpression;

/**
 * Helpers of the JSP component tags.
 */
public final class TagUtils
{
  private TagUtils()
  {
  }

  /**
   * The id a tag without an explicit id gives its component: the test id, else the literal
   * customization id, else none.
   */
  public static String getForcedId(String testId, ValueExpression customizationId)
  {
    // An empty test id counts as absent.
    if (testId != null && testId.length() > 0)
      return testId;
    // Only literal text is taken. An EL customization id is not evaluated here and gives null.
    if (customizationId != null && customizationId.isLiteralText())
    {
      String id = customizationId.getExpressionString();
      if (id != null && id.length() > 0)
        return id;
    }
    return null;
  }
}
