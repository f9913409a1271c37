package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Static helpers shared by the menu item renderers; every method writes to the current response
 * writer and assumes an element is open where it adds attributes.
 */
final public class MenuRendererUtils
{

  /**
   * Writes one menu bar item as an outer div holding a middle div with a one-row layout table;
   * every attribute must be written before the next child element is started, so the order of
   * calls here cannot be rearranged.
   */
  public static void renderMenuBarItem(
    FacesContext                 context,
    RenderingContext             rc,
    UIComponent                  component,
    ClientComponent                  client,
    FacesBean                    bean,
    MenuItemRenderer             renderer,
    char                         accessKey) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    rw.startElement("div", component);

    // write the id
    renderer.renderMenuItemId(context, component, client);

    // write attributes:
    renderer.renderMenuItemRootAttributes(context, rc, client, component, bean);


    // Records how deep the current menu nesting is on the item root, taken from the request-level
    // menu depth.
    rw.writeAttribute("_afrDth", RichMenu.getMenuDepth(context), null);

    GroupedBarRenderer.renderGroupId(context);

    // The outer div is only a wrapper; its role hides it from assistive technology so the middle
    // div carries the item semantics.
    rw.writeAttribute("role", "presentation", null);

    // The structure of a menubar item looks like:
    // <DIV>
    //   <DIV>
    //   <TABLE>
    //     <TR>
    //       <TD>icon</TD>
    //       <TD>text</TD>
    //       <TD>dropdown indicator</TD>
    //     </TR>
    //   </TABLE>
    //   </DIV>
    // </DIV>

    rw.startElement("div", null); // render the middle div

    // render the style class
    String barItemContentClass = renderer.getBarItemContentClass();
    RichRenderer.renderStyleClass(context, rc, barItemContentClass);

    // determine whether the menubar item is focusable
    boolean focusable = renderer.isMenuItemFocusable(context, rc, component, bean);
    // The focusable flag is always written, as "true" or "false", so the client never has to infer
    // focusability from the presence of tabindex.
    rw.writeAttribute("data-afr-fcs", Boolean.toString(focusable), null);

    if (focusable)
    {
      // A tabindex of -1 lets script focus the item without adding it to the tab order.
      rw.writeAttribute("tabindex", "-1", null);
    }

    renderer.renderBarItemAriaAttributes(context, rc, component, client, bean);

    // Clicking the item only moves focus to it and returns false so the browser does not run any
    // default action.
    rw.writeAttribute("data-action", "this.focus();return false", null);

    // Disabled items get no access key here; writeAccessKey repeats this check as well.
    if (!renderer.isMenuItemDisplayedDisabled(context, rc, component, bean))
    {
      // render the access key
      writeAccessKey(context, rc, accessKey, component, bean, renderer);
    }

    rw.startElement("table", null);

    // Marks the table as a layout table with zero cell spacing rather than a data table.
    OutputUtils.renderLayoutTableAttributes(context, rc, "0", null);

    rw.startElement("tr", null);

    // first cell renders the icon of the menubar item
    rw.startElement("td", null);

    renderer.renderBarItemIcon(context, rc, bean);

    rw.endElement("td");

    // the second cell renders the text of the menubar item
    rw.startElement("td", null);
    // The text cell carries its own skin class so it can be styled apart from the icon and
    // indicator cells.
    RichRenderer.renderStyleClass(context, rc, "af|menuBar::item-text-cell");
    renderer.renderBarItemText(context, rc, component, client, bean, accessKey);
    rw.endElement("td");

    // the last cell renders the down-arrow indicator.
    rw.startElement("td", null);
    renderer.renderBarItemOpenIndicator(context, rc);
    rw.endElement("td");

    rw.endElement("tr");
    rw.endElement("table");
    rw.endElement("div"); // end middle div

    // render the children.
    renderer.renderChildren(context, rc, component, bean);

    rw.endElement("div");
  }

  /**
   * @param context the faces context
   * @param rc the rendering context
   * @param component the component being rendered.
   * @param client the client component to which attributes can be added.
   * @param bean the faces bean for the component
   * @param renderer the renderer to do the rendering
   *
   * @throws IOException
   */
  public static void renderMenuItem(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean,
    MenuItemRenderer renderer,
    char accessKey) throws IOException
  {
    // Writes one menu item as a table row of four cells: icon, text, accelerator and open
    // indicator. Attributes on the row must precede the first td.
    ResponseWriter rw = context.getResponseWriter();

    // write the root level element
    rw.startElement("tr", component);

    renderer.renderMenuItemId(context, component, client);

    // write the attributes.
    renderer.renderMenuItemRootAttributes(context, rc, client, component, bean);

    rw.writeAttribute("_afrDth", RichMenu.getMenuDepth(context), null);

    GroupedBarRenderer.renderGroupId(context);

    boolean focusable = renderer.isMenuItemFocusable(context, rc, component, bean);

    rw.writeAttribute("data-afr-fcs", Boolean.toString(focusable), null);

    // Unlike a bar item, the access key is tied to focusability: an item that is not focusable
    // never gets an access key.
    if (focusable)
    {
      rw.writeAttribute("tabindex", "-1", null);
      writeAccessKey(context, rc, accessKey, component, bean, renderer);
    }

    renderer.renderMenuItemAriaAttributes(context, rc, component, client, bean);

    // The renderer for a menu item node is responsible for four things
    // i.   Render an icon for this menu item
    // ii.  Render the text for this menu item
    // iii. Render any accelerator that may be on this menu item
    // iv.  Render an indicator that this menu item forks (hierarchial)
    //
    // So, in the menu item renderer, we begin by rendering a first level td
    // element and then delegating rendering of the appropriate content to
    // the renderer.
    rw.startElement("td", null);
    renderer.renderMenuItemIcon(context, rc, component, client, bean);
    rw.endElement("td");

    // render the text in a second cell
    rw.startElement("td", null);
    renderer.renderMenuItemText(context, rc, component, client, bean, accessKey);
    rw.endElement("td");

    // render the accelerator.
    rw.startElement("td", null);
    // The accelerator cell is always written, even when empty, so that every row keeps four
    // columns in the menu table.
    renderer.renderMenuItemAccelerator(context, rc, component, client, bean);
    rw.endElement("td");

    rw.startElement("td", null);
    renderer.renderMenuItemOpenIndicator(context, rc, component, bean);
    rw.endElement("td");

    rw.endElement("tr");
  }

  /**
   *
   * @param context the faces context.
   * @param arc the rendering context
   * @param accessKey the accesskey to use
   * @param component the component to which the accesskey is to be applied
   * @param bean
   * @param renderer
   *
   * @throws IOException
   */
  public static void writeAccessKey(
    FacesContext       context,
    RenderingContext   arc,
    char               accessKey,
    UIComponent        component,
    FacesBean              bean,
    MenuItemRenderer       renderer)throws IOException
  {
    // '\uffff' marks an unassigned access key
    if (RichRenderer.supportsAccessKeys(arc) &&
      (accessKey != '\uffff') &&
      !renderer.isMenuItemDisplayedDisabled(context, arc, component, bean))
    {
      // render the access key.
      context.getResponseWriter().writeAttribute(
        "accesskey", Character.valueOf(accessKey), null);
    }
  }

  /**
   * Check if we're on a disabled menubar.
   * @return true if we're on a disabled menubar, false otherwise.
   */
  public static boolean isOnDisabledMenuBar(FacesContext context)
  {
    // Only an exact Boolean.TRUE in the request map counts as disabled; a missing key or any other
    // value means not disabled.
    boolean isDisabled = false;

    Map requestMap = context.getExternalContext().getRequestMap();
    Object flag = requestMap.get(_MENU_BAR_DISABLED_KEY);

    if (flag != null)
    {
      isDisabled = flag.equals(Boolean.TRUE);
    }

    return isDisabled;
  }

  public static String getTargetRowCurrencyKey()
  {
    return _AFR_TARGETROWCURRENCY;
  }

  public static String getTargetComponentIdKey()
  {
    return _AFR_TARGETCOMPONENTID;
  }
  /**
   * Returns alt text to be rendered with an IMG tag for a menu item
   * with the given text and icon.
   * @param   text The menu item text.
   * @param   shortDesc The menu item shortDesc.
   */
  static public String getMenuItemIconImgAltText(
    final String   text,
    final String   shortDesc)
  {
    // When text is present, the icon gets empty alt text since the text already names the item;
    // otherwise the short description is used. For example, text "" with short description "Save"
    // gives "Save".
    boolean textSpecified = (text != null) && (text.length() > 0);
    return textSpecified ? "":shortDesc;
  }


  /**
   * Returns the name of a menu item after applying any necessary filtering.
   * In particular, if text for the menu item is not specified, but an icon
   * is specified, the item's short desc is returned.
   */
  static public String getName(
    final String   text,
    final String   icon,
    final String   shortDesc)
  {
    // Text wins whenever it is non-null, even if empty. Only when text is null and an icon exists
    // is the short description used; with neither, null is returned.
    return (text != null) ? text : ((icon != null) ? shortDesc : text);
  }

  /**
   * Renders the text for an individual menu bar item with the given access key.
   *
   * @param context the faces context
   * @param text the Text to be rendered
   * @param accessKey the accessKey to use
   * @param accessKeyStyle the style for rendering the accesskey.
   *
   * @throws IOException
   */
  public static void renderBarItemAccessKeyText(
    FacesContext  context,
    String        text,
    char          accessKey,
    String        accessKeyStyle) throws IOException
  {
    // An index of -1 means the key does not occur in the text, and the text is rendered without
    // access key markup.
    int accessKeyIndex = AccessKeyUtils.getAccessKeyIndex(text, accessKey);

    AccessKeyUtils.renderAccessKeyText(context, text,
                                      accessKeyIndex, accessKeyStyle);
  }

  /**
   * Renders the text for an individual menu item with the given accessKey.
   *
   * @param context the faces context
   * @param text the Text to be rendered
   * @param accessKey the accessKey to use
   * @param accessKeyStyle the style for rendering the accesskey.
   *
   * @throws IOException
   */
  public static void renderMenuItemAccessKeyText(
    FacesContext     context,
    String           text,
    char             accessKey,
    String           accessKeyStyle)throws IOException
  {
    // This call must come before the text is rendered, because aria-label is an attribute of the
    // element that is still open.
    int accessKeyIndex = AccessKeyUtils.getAccessKeyIndex(text, accessKey);


    // when the text contains the access key, its rendered form is split up
    // by the access key markup, so the plain text is exposed to screen
    // readers through the aria-label attribute.
    if (text != null && accessKeyIndex != -1)
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("aria-label", text, null);
    }

    AccessKeyUtils.renderAccessKeyText(context, text,
                                       accessKeyIndex, accessKeyStyle);
  }

  /**
   * Request map key read by isOnDisabledMenuBar.
   */
  private static final String _MENU_BAR_DISABLED_KEY = "oracle.adfinternal.MenuBarDisabled";
  private static final String _AFR_TARGETROWCURRENCY = "_afrTargetRowCurrency";
  private static final String _AFR_TARGETCOMPONENTID = "_afrTargetComponentId";
}
