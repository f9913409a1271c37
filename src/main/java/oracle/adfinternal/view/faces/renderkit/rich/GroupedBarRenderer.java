package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base of the renderers of bars (menu bar, menu) whose items come in groups separated by group
 * breaks.
 */
public abstract class GroupedBarRenderer extends RichRenderer
{
  protected GroupedBarRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Writes a group break between two groups of items.
   */
  protected abstract void encodeGroupBreak(
    FacesContext     context,
    RenderingContext rc) throws IOException;

  /**
   * Writes, on the root of an item, the group the item is in while its bar renders its groups.
   */
  public static void renderGroupId(FacesContext context) throws IOException
  {
    Object groupId = context.getAttributes().get(_GROUP_ID_KEY);
    if (groupId != null)
      context.getResponseWriter().writeAttribute("_afrGrp", groupId, null);
  }

  static final String _GROUP_ID_KEY = GroupedBarRenderer.class.getName() + ".GROUP_ID";
}
