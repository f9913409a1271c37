package oracle.adfinternal.view.faces.taglib.behaviors;

/**
 * Helpers: rich text editor behavior tag.
 */
public final class RichTextEditorBehaviorTag
{
  private RichTextEditorBehaviorTag()
  {
  }
}
