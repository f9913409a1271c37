package oracle.adfinternal.view.faces.util.rich;

import java.io.IOException;

import java.util.List;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Output helpers in the forms the rich renderers call and the served Trinidad lacks.
 */
public final class RichOutputUtils
{
  private RichOutputUtils()
  {
  }

  /**
   * Renders an icon. The SVG mode ("inline" or null) picks how an SVG icon is written; Trinidad
   * writes every icon the same way, so it is rendered as an embedded or plain icon.
   */
  public static void renderIcon(
    FacesContext     context,
    RenderingContext rc,
    Icon             icon,
    Object           shortDesc,
    Object           align,
    boolean          embedded,
    String           svgMode) throws IOException
  {
    OutputUtils.renderIcon(context, rc, icon, shortDesc, align, embedded);
  }

  /**
   * Renders the style classes of a list as the class attribute.
   */
  public static void renderStyleClasses(
    FacesContext     context,
    RenderingContext rc,
    List<String>     styleClasses) throws IOException
  {
    CoreRenderer.renderStyleClasses(context, rc, styleClasses.toArray(new String[styleClasses.size()]));
  }
}
