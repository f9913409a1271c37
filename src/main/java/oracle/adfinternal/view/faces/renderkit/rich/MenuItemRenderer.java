/*
 * Declares the hooks an item renderer supplies so that one layout can place its item either as a
 * bar item or as a menu row. Its methods are named for the bar form (renderBarItem methods,
 * getBarItemContentClass) or the row form (renderMenuItem methods), plus renderChildren. The
 * writing methods may throw IOException from the response writer, while the two boolean queries
 * declare none.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * A renderer of an item that MenuRendererUtils lays out as a menu bar item or a menu row; the
 * item renderer writes the parts of it.
 */
public interface MenuItemRenderer
{
  public void renderMenuItemId(
    FacesContext    context,
    UIComponent     component,
    ClientComponent client) throws IOException;

  public void renderMenuItemRootAttributes(
    FacesContext     context,
    RenderingContext rc,
    ClientComponent  client,
    UIComponent      component,
    FacesBean        bean) throws IOException;

  /**
   * Takes no arguments, so the class it returns cannot vary by component or request.
   */
  public String getBarItemContentClass();

  /**
   * Declares no IOException, so implementations decide from the bean and contexts without writing
   * to the response.
   */
  public boolean isMenuItemFocusable(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean);

  public boolean isMenuItemDisplayedDisabled(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean);

  public void renderBarItemAriaAttributes(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException;

  /**
   * Receives only the bean, not the component or client component, so the icon has to be derived
   * from the bean's properties.
   */
  public void renderBarItemIcon(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean) throws IOException;

  /**
   * The access key comes in as a char from the caller rather than being read from the bean here.
   */
  public void renderBarItemText(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    char             accessKey) throws IOException;

  /**
   * Gets only the two contexts, so the indicator it writes cannot depend on which item is being
   * rendered.
   */
  public void renderBarItemOpenIndicator(
    FacesContext     context,
    RenderingContext rc) throws IOException;

  public void renderChildren(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean) throws IOException;

  public void renderMenuItemAriaAttributes(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException;

  public void renderMenuItemIcon(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException;

  public void renderMenuItemText(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    char             accessKey) throws IOException;

  public void renderMenuItemAccelerator(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException;

  public void renderMenuItemOpenIndicator(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean) throws IOException;
}
