package oracle.adfinternal.view.faces.renderkit.rich;

import javax.faces.context.FacesContext;

/**
 * Toolbar rendering state the buttons read.
 */
public final class ToolbarRenderer
{
  private ToolbarRenderer()
  {
  }

  /**
   * Whether the component being rendered is inside a toolbar, which then carries the toolbar
   * role itself. True while a toolbar renders its children.
   */
  public static boolean isOnToolbar(FacesContext context)
  {
    return Boolean.TRUE.equals(context.getAttributes().get(_ON_TOOLBAR_KEY));
  }

  static final String _ON_TOOLBAR_KEY = ToolbarRenderer.class.getName() + ".ON_TOOLBAR";
}
