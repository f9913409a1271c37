package oracle.adfinternal.view.faces.taglib.dnd;

/**
 * Helpers: drag drop utils.
 */
public final class DragDropUtils
{
  private DragDropUtils()
  {
  }
}
