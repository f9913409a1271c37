package oracle.adfinternal.view.faces.taglib.behaviors;

/**
 * Helpers: rich text editor behavior tag.
 */
public final class RichTextEditorBehaviorTag
{
  private RichTextEditorBehaviorTag()
  {
  }

  /**
   * Returns the javascript String for a behavior of the given type on the rich text editor of
   * the given client id; value is the behavior's argument, null if none.
   */
  public static String getBehaviorString(String richTextEditorId, String type, String value)
  {
    // For example, id "r1", type "bold" and a null value give new
    // AdfRichTextEditorBehavior('r1','bold',null).
    return "new AdfRichTextEditorBehavior(" +
      _quote(richTextEditorId) + ',' + _quote(type) + ',' + _quote(value) + ')';
  }

  private static String _quote(String value)
  {
    if (value == null)
      return "null";
    // Backslashes are escaped before quotes so that the backslashes added for quotes are not
    // doubled. For example, it's becomes 'it\'s'.
    return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
  }
}
