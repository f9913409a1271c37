package oracle.adfinternal.view.faces.renderkit.rich;

import java.beans.Beans;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.Agent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.AccessKeyUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

public final class TabRendererUtils
{

  public static void renderTabItems(
    FacesContext context, 
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer,
    List<TabItemData> tabItems,
    int selectedIndex,
    String barId,
    String barStyleClass,
    String barStyle,
    String disclosedId,
    String anchorSubIdName,
    String itemName,
    String iconSubIdName,
    CompressedLayout compressedLayout,
    RichRenderUtils.ConveyorBeltLabels labels
  ) throws IOException{
    // start rendering the tab bar
    renderTabBarStart(context, rc, component, renderer, barId, barStyleClass, 
                      barStyle, disclosedId, compressedLayout, labels);

    _renderTabs(context,rc,component,renderer,tabItems,selectedIndex,anchorSubIdName,itemName,iconSubIdName); 

    // complete rendering the tab bar
    renderTabBarEnd(context, rc, component, renderer, barId, 
                    compressedLayout, labels);
  }

  public static void renderTabBarStart(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer,
    String barId,
    String barStyleClass,
    String barStyle,
    String disclosedId,
    CompressedLayout compressedLayout,
    RichRenderUtils.ConveyorBeltLabels labels
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    rw.writeAttribute("id", barId, null);
    rw.writeAttribute("role", "tablist", null);
    if (barStyle != null)
      rw.writeAttribute("style", barStyle, null);
    if (disclosedId != null)
    {
      rw.writeAttribute(_EXPANDO_DISCLOSED_TAB_ID, disclosedId, null);
    }
    
    // allow container to pass in custom style classes
    RichRenderer.renderStyleClass(context, rc,barStyleClass);
    // start the markup of the compressed layout
    switch(compressedLayout) {
    case OVERFLOW: { 
        RichRenderUtils.renderOverflowStart(context, rc, component,
                              renderer, barId, 
                              _OVERFLOW_CLASSES,
                              RichRenderUtils.OverflowType.BOTH_OVERFLOW,
                              null, false);
       }
      break;
    case OVERFLOW_WITH_DROPLIST: { 
      RichRenderUtils.renderOverflowStart(context, rc, component,
                            renderer,  barId,
                            _OVERFLOW_DROPLIST_CLASSES, 
                            RichRenderUtils.OverflowType.END_DROPLIST,
                            null, false);
    }
      break;
    case CONVEYOR_BELT:
      RichRenderUtils.renderConveyorBeltStart(context, rc, component, 
                                         renderer, barId,
                                         _CONVEYOR_BELT_CLASSES, labels);
      break;
    default: 
      break;
    }

  }

  public static void renderTabBarEnd(
      FacesContext context,
      RenderingContext rc,
      UIComponent component,
      RichRenderer renderer,
      String id, 
      CompressedLayout compressedLayout,
      RichRenderUtils.ConveyorBeltLabels labels
      ) throws IOException
   {

    switch(compressedLayout) {
    case OVERFLOW: { 
        RichRenderUtils.renderOverflowEnd(context, rc, component,
                            renderer, id, _OVERFLOW_CLASSES,
                            RichRenderUtils.OverflowType.BOTH_OVERFLOW,
                            null, false);
    }
      break;
    case OVERFLOW_WITH_DROPLIST: { 
      RichRenderUtils.renderOverflowEnd(context, rc, component,
                          renderer,id, _OVERFLOW_DROPLIST_CLASSES, 
                          RichRenderUtils.OverflowType.END_DROPLIST,
                          labels.getDroplistLabel(), 
                          false);
    }
      break;
    case CONVEYOR_BELT:
      RichRenderUtils.renderConveyorBeltEnd(context, rc, component, renderer, id,
                                  _CONVEYOR_BELT_CLASSES, labels);
      break;
    default: 
      break;
    }
    ResponseWriter rw = context.getResponseWriter();
    rw.endElement("div");

  }

  public static void renderTabItem(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer,
    TabItemData tabItemData,
    String anchorSubIdName,
    String itemName,
    String iconSubIdName,
    String expandoDtId,
    ClientComponent client,
    FacesBean bean,
    TabDelegate tabDelegate
  ) throws IOException{

    ResponseWriter rw      = context.getResponseWriter();
    rw.startElement("div", tabItemData.getTabComponent());
    rw.writeAttribute("role", "presentation", null);

    if (itemName != null) 
    {
        String subId = renderer.createSubId(tabItemData.getTabKey(), itemName);
        rw.writeAttribute("id", subId, null);
    }

    if (rc.isDesignTime())
    {
      rw.writeAttribute(_EXPANDO_DT_ID, expandoDtId, null);    
    }
    
    boolean disabled = tabItemData.isDisabled();
    if (tabDelegate != null)
    {
        tabDelegate.encodeRootDelegateAttributes(context, rc, component,
                                                 client, bean);
    }
    else
    {
       rw.writeAttribute(_EXPANDO_ROWKEY_ATTRIBUTE,
                         tabItemData.getTabKey(), null);
        
      rw.writeAttribute("title", tabItemData.getShortDesc(), null);
      boolean selected = tabItemData.isSelected();
      if (disabled && selected) 
      {
        RichRenderer.renderStyleClasses(context, rc, _TAB_DISABLED_SELECTED_CLASSES);
      } 
      else if (disabled) 
      {
        RichRenderer.renderStyleClasses(context, rc, _TAB_DISABLED_CLASSES);
      } 
      else if (selected) 
      {
        RichRenderer.renderStyleClasses(context, rc, _TAB_SELECTED_CLASSES);
      } 
      else 
      {
        RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::tab");
      }
    }
    
    String tabHeightStyle = null;
    // need to render the left margin
    String rightClassName = null;
    String leftClassName = null;
    
    Object simpleBorders = context.getExternalContext()
                                  .getRequestMap()
                                  .get("BORDER_STYLE_SIMPLE");
    
    if (simpleBorders==null || !((Boolean) simpleBorders).booleanValue())
    {
      // now you first have to render the left margin
      leftClassName = "af|panelTabbed::tab-start";
      // now you first have to render the right margin
      rightClassName = "af|panelTabbed::tab-end";
      
      if (rc.isRightToLeft())
      {
        // now you first have to render the left margin
        leftClassName = "af|panelTabbed::tab-end";
        // now you first have to render the right margin
        rightClassName = "af|panelTabbed::tab-start";
        
      }
      tabHeightStyle = tabItemData.getTabHeightStyle();
      rw.startElement("div", null);
      rw.writeAttribute("role", "presentation", null);
      RichRenderer.renderStyleClass(context, rc,leftClassName);
      rw.writeAttribute("style", tabHeightStyle, null);
      rw.endElement("div");
    }
    
    // now render the div for the body of the tab
    rw.startElement("div", null);
    rw.writeAttribute("role", "presentation", null);
    RichRenderer.renderStyleClass(context, rc,"af|panelTabbed::tab-content");
    rw.writeAttribute("style", tabHeightStyle, null);
    
    // now we need to either render the text and/or the image
    _appendIconsAndText(context , rc, component, renderer, tabItemData,
                             anchorSubIdName, itemName, iconSubIdName);
    rw.endElement("div");
    // now just need to render the margins
    if (simpleBorders==null || !((Boolean) simpleBorders).booleanValue())
    {   
      // complete rendering <div> for right margin
      rw.startElement("div", null);
      rw.writeAttribute("role", "presentation", null);
      RichRenderer.renderStyleClass(context, rc,rightClassName);
      rw.writeAttribute("style", tabHeightStyle, null);
      rw.endElement("div");
    }
    
    // complete rendering the <div> for the entire tab
    rw.endElement("div");
  }

  // handle the accessKey
  public static char appendAndReturnAccessKey(
    FacesContext context,
    RenderingContext rc,
    TabItemData tabItemData)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    char charUndefined = ((char)0xFFFF);
    char accessKey = charUndefined;
    // check to see if we need to set an accessKey
    if (RichRenderer.supportsAccessKeys(rc)) 
    {
      accessKey = tabItemData.getAccessKey();
      if (accessKey != charUndefined && accessKey != '\u0000')
      {
        rw.writeAttribute("accesskey", tabItemData.getAccessKey(), null);
      }
      else
      {
        accessKey = charUndefined;
      }
    }
    else
    {
      accessKey = charUndefined;
    }
    return accessKey;
  }

  // Renders a hidden div holding an ellipsis
  private static void _renderEllipsisDiv(
      FacesContext context, 
      RenderingContext arc,
      RichRenderer renderer,
      String subId
      ) throws IOException
    {
      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("div", null);
      RichRenderer.renderStyleClass(context, arc, "af|panelTabbed::ellipsis-style");
      String ellipsisId = renderer.createSubId(subId, _ELLIPSIS_ID);
      writer.writeAttribute("id", ellipsisId, null);
      char[] elChar = { 0x2026 };
      String ellipsis = new String(elChar);
      writer.writeAttribute("style", "display: none;", null);
      writer.writeText(ellipsis, null);
      writer.endElement("div");
    }  

  // Contains the data involved in rendering a reusable remove icon.
  static public class RemoveIconData
  {
    private boolean _hasRemoveIcon;
    private boolean _isAbove;
    private List<String> _removeIconStyle;
    private String _altRemoveIcon;
    private final static String _REMOVE_ICON_ABOVE_ID = "rmAbv";
    private final static String _REMOVE_ICON_BELOW_ID = "rmBlw";
    
    public RemoveIconData(
        boolean hasRemoveIcon, 
        boolean isAbove,
        List<String> removeIconStyle,
        String altRemoveIcon)
    {
      _hasRemoveIcon       = hasRemoveIcon;
      _isAbove             = isAbove;
      _removeIconStyle     = removeIconStyle;
      _altRemoveIcon       = altRemoveIcon;
    }
      
    
    public boolean hasRemoveIcon()
    {
      return _hasRemoveIcon;
    }
    
    public boolean isAbove()
    {
      return _isAbove;
    }


    public List<String> getRemoveIconStyle()
    {
      return _removeIconStyle;
    }


    public String getRemoveIconId(RichRenderer renderer, String tabKey)
    {
      return isAbove() ?
          renderer.createSubId(tabKey, _REMOVE_ICON_ABOVE_ID) :
          renderer.createSubId(tabKey, _REMOVE_ICON_BELOW_ID);
    }
    
    private String getTooltipKey()
    {
      return "af_panelTabbed.TIP_REMOVE";

    }
    
    private String getAltRemoveIcon(){
      return _altRemoveIcon;
    }

  }
  
  static protected final RemoveIconData NO_REMOVE_ICON =
      new RemoveIconData(false, true, null, null);

  // Used by getRemoveIconData() to decide whether a remove icon is shown
  public enum RemovalState {
    ALL,
    ALL_EXCEPT_LAST,
    NONE;
  };

  // Used by getRemoveIconData() to decide whether a remove icon is shown
  public enum ItemRemovalState {
    INHERIT,
    NO,
    DISABLED;
  };

  public static RemoveIconData getRemoveIconData(
      RemovalState removalState,
      ItemRemovalState itemRemovalState,
      boolean isAbove,
      boolean disclosed,
      boolean tabDisabled,
      boolean onlyOneTabVisible)
  {

    if (RemovalState.NONE.equals(removalState) ||
        ItemRemovalState.NO.equals(itemRemovalState) ||
        (RemovalState.ALL_EXCEPT_LAST.equals(removalState) &&
         onlyOneTabVisible))
    {
      // No remove icon
      return NO_REMOVE_ICON;
    }
    else
    {
      boolean hasRemoveIcon = true;
      String altRemoveIcon;
      List<String>removeIconStyle;
      
      boolean itemRemoveDisabled =
        ItemRemovalState.DISABLED.equals(itemRemovalState);

      if (!tabDisabled && !itemRemoveDisabled && !disclosed)
      {
        removeIconStyle = _PANEL_TABBED_UNDISCLOSED_REMOVE_ICON_CLASSES;
        altRemoveIcon = "af|panelTabbed::undisclosed-remove-icon";
      }
      else if (!tabDisabled && !itemRemoveDisabled && disclosed)
      {
        removeIconStyle = _PANEL_TABBED_DISCLOSED_REMOVE_ICON_CLASSES;
        altRemoveIcon = "af|panelTabbed::disclosed-remove-icon";
      }
      else if (!tabDisabled && itemRemoveDisabled && !disclosed)
      {
        removeIconStyle = _PANEL_TABBED_UNDISCLOSED_REMOVE_DISABLED_ICON_CLASSES;
        altRemoveIcon = "af|panelTabbed::remove-disabled-icon";
      }
      else if (!tabDisabled && itemRemoveDisabled && disclosed)
      {
        removeIconStyle = _PANEL_TABBED_DISCLOSED_REMOVE_DISABLED_ICON_CLASSES;
        altRemoveIcon = "af|panelTabbed::remove-disabled-icon";
      }
      else if (tabDisabled && !itemRemoveDisabled && !disclosed)
      {
        removeIconStyle = _PANEL_TABBED_UNDISCLOSED_REMOVE_ICON_DISABLED_CLASSES;
        altRemoveIcon = "af|panelTabbed::remove-disabled-icon";
      }
      else if (tabDisabled && !itemRemoveDisabled && disclosed)
      {
        removeIconStyle = _PANEL_TABBED_DISCLOSED_REMOVE_ICON_DISABLED_CLASSES;
        altRemoveIcon = "af|panelTabbed::remove-disabled-icon";
      }
      else if (tabDisabled && itemRemoveDisabled && !disclosed)
      {
        removeIconStyle = _PANEL_TABBED_UNDISCLOSED_REMOVE_DISABLED_ICON_DISABLED_CLASSES;
        altRemoveIcon = "af|panelTabbed::remove-disabled-icon";
      }
      else if (tabDisabled && itemRemoveDisabled && disclosed)
      {
        removeIconStyle = _PANEL_TABBED_DISCLOSED_REMOVE_DISABLED_ICON_DISABLED_CLASSES;
        altRemoveIcon = "af|panelTabbed::remove-disabled-icon";
      }
      else
      {
        throw new AssertionError(
            "Reached unaccounted for combination of tab type boolean flags.");
      }
      
      return new RemoveIconData(hasRemoveIcon,
                                isAbove,
                                removeIconStyle,
                                altRemoveIcon);
    }
  }

  public static enum CompressedLayout {
    OVERFLOW,
    OVERFLOW_WITH_DROPLIST,
    CONVEYOR_BELT,

    NOT_SUPPORTED
  }

  public static CompressedLayout getCompressedLayoutType(RenderingContext rc, 
                                                         Object layoutTypeProperty)
  {
    Agent agent =rc.getAgent();
    boolean isIE7 = "ie".equals(agent.getAgentName()) && 
                       agent.getAgentVersion().startsWith("7.");
     if ("overflow".equals(layoutTypeProperty))
    {
      return CompressedLayout.OVERFLOW;
    }
    else if (("overflow-droplist".equals(layoutTypeProperty)) || isIE7)
    {
      return CompressedLayout.OVERFLOW_WITH_DROPLIST;
    }
    else
    {
        return CompressedLayout.CONVEYOR_BELT;
    }
  }

  public static class TabItemTextSelectors{
    private List<String> _disabledSelected;
    private List<String> _disabled;
    private List<String> _selected;
    private String _itemText;
    private String _accessKey;
    public TabItemTextSelectors(
      List<String> disabledSelected, 
      List<String> disabled, 
      List<String> selected
      ,String itemText, String accessKey
     )
    {
      _disabledSelected = disabledSelected;
      _disabled = disabled;
      _selected = selected;
      _itemText =itemText;
      _accessKey= accessKey;
    }

    public List<String> getDisabledSelectedClasses()
    {
      return _disabledSelected;
    }
    
    public List<String> getDisabledClasses()
    {
      return _disabled;
    }

    public List<String> getSelectedClasses()
    {
      return _selected;
    }
 
    public String getItemTextClass()
    {
      return _itemText;
    } 

    public String getAccessKeyClass()
    {
      return _accessKey;
    }  
  }

  public static class TabItemData{

    private UIComponent _detailItem;
    private String _text;
    private String _shortDesc;
    private char   _accessKey;
    private String _customIconUri;
    private String _depressedIconUri;
    private String _disabledIconUri;
    private String _iconDelivery;
    private String _badge; 
    private RemoveIconData _removeIconData;
    private String _tabHeightStyle;
    private String _inlineStyle;
    private String _styleClass;
    private String _tabKey;
    private boolean _disabled;
    private boolean _visible;
    private boolean _selected;
    private boolean _first;
    private boolean _last;
    private String _destination;
    private String _targetFrame;
    private ItemRemovalState _removalState;
    private String _tabBodyId;
    private boolean _pseudoSelected;

    private String _verticalTabMode;
    
    public TabItemData(
    
      UIComponent detailItem,
      String text,
      String shortDesc,
      char   accessKey,
      String customIconUri,
      String depressedIconUri,
      String disabledIconUri,
      String iconDelivery, 
      String badge,
      RemoveIconData removeIconData,
      String tabHeightStyle,
      String inlineStyle,
      String styleClass,
      String tabKey,
      boolean disabled,
      boolean visible,
      boolean selected,
      String  destination
      )
    {
      _detailItem       = detailItem;
      _text             = text;
      _shortDesc        = shortDesc;
      _accessKey        = accessKey;
      _customIconUri    = customIconUri;
      _disabledIconUri  = disabledIconUri;
      _depressedIconUri = depressedIconUri;
      _iconDelivery     = iconDelivery; 
      _badge            = badge; 
      _removeIconData   = removeIconData;
      _tabHeightStyle   = tabHeightStyle;
      _inlineStyle      = inlineStyle;
      _styleClass       = styleClass;
      _tabKey           = tabKey;
      _disabled         = disabled;
      _visible          = visible;
      _selected         = selected;
      _destination      = destination;
    }

    public TabItemData (
      UIComponent detailItem, 
      String text, 
      String shortDesc,
      char accessKey,
      String customIconUri,
      String iconDelivery,
      RemoveIconData removeIconData,
      String tabHeightStyle,
      String inlineStyle,
      String styleClass,
      String tabKey,
      boolean disabled,
      boolean visible,
      boolean selected,
      String  destination
      )
    {
      this(detailItem, text, shortDesc, accessKey, customIconUri, null, null, iconDelivery,
           null, removeIconData, tabHeightStyle, inlineStyle, styleClass, tabKey, disabled, visible, selected, destination);
    }
    
    public UIComponent getTabComponent(){
      return _detailItem;
    }

    public String getText(){
      return _text;
    }

    public String getShortDesc()
    {
        return _shortDesc;
    }

    public char getAccessKey()
    {
        return _accessKey;
    }

    public String getCustomIconUri()
    {
        return _customIconUri;
    }

    // Returns the selected state icon.
    public String getDepressedIconUri()
    {
        return _depressedIconUri;
    }

    // Returns the disabled state icon.
    public String getDisabledIconUri()
    {
        return _disabledIconUri;
    }

    public String getIconDelivery()
    {
        return _iconDelivery;
    }

    public String getBadge()
    {
        return _badge;
    }
    
    public boolean hasRemoveIcon()
    {
        return _removeIconData.hasRemoveIcon();
    }

    public RemoveIconData getRemoveIconData()
    {
        return _removeIconData;
    }
    
    public String getTabHeightStyle()
    {
      return _tabHeightStyle;
    }

    public String getInlineStyle()
    {
      return _inlineStyle;
    }

    public String getStyleClass()
    {
      return _styleClass;
    }

    public String getTabKey()
    {
        return _tabKey;
    }

    public boolean isDisabled()
    {
        return _disabled;
    }

    public boolean isVisible()
    {
        return _visible;
    }

    public boolean isSelected()
    {
        return _selected;
    }
    
     public void setSelected(boolean selected)
    {
        _selected = selected;
    }

    public boolean isFirst()
    {
        return _first;
    }

    public void setFirst(boolean first)
    {
        _first = first;
    }

    public boolean isLast()
    {
        return _last;
    }

    public void setLast(boolean last)
    {
        _last = last;
    }
    
    
    public String getDestination()
    {
        return _destination;
    }
   
    public String getTargetFrame()
    {
      return _targetFrame;
    }
    
    public void setTargetFrame(String targetFrame)
    {
      _targetFrame = targetFrame;
    }

    public ItemRemovalState getRemovalState()
    {
      return _removalState;
    }

    public String getTabBodyId()
    {
        return _tabBodyId;
    }

    public void setTabBodyId(String tabBodyId)
    {
        _tabBodyId = tabBodyId;
    }

    public boolean isPseudoSelected()
    {
        return _pseudoSelected;
    }

    public void setPseudoSelected(boolean pseudoSelected)
    {
        _pseudoSelected = pseudoSelected;
    }

    public String getVerticalTabMode()
    {
        return _verticalTabMode;
    }

    public void setVerticalTabMode(String verticalTabMode)
    {
        _verticalTabMode = verticalTabMode;
    }

  }

  private static void _renderTabs(
    FacesContext context, 
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer,
    List<TabItemData> tabItems,
    int selectedIndex,
    String anchorSubIdName,
    String itemName,
    String iconSubIdName
  ) throws IOException
  {
    if (tabItems != null)
    {
      int tabIndex = 0;
      int pseudoSelectedIndex = -1;
      for (TabItemData itemData : tabItems)
      {
        // skip tab items that are not visible
        if (itemData.isVisible()) 
        {
          itemData.setSelected(tabIndex == selectedIndex);
          if (selectedIndex == -1 && pseudoSelectedIndex == -1 && !itemData.isDisabled())
          {
              itemData.setPseudoSelected(true);
              pseudoSelectedIndex = tabIndex;
          }
          renderTabItem(context, rc, component, renderer, itemData, 
                        anchorSubIdName, itemName, iconSubIdName,
                        _EXPANDO_DT_SHOW_DETAIL_ITEM_ID,
                        null, null, null);
        }
        ++tabIndex;
      }
    } 
  }

  private static void _appendIconsAndText(
    FacesContext context, 
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer, 
    TabItemData tabItemData,
    String anchorSubIdName,
    String itemName,
    String iconSubIdName)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    tabItemData.getTabHeightStyle();
    String subId = (itemName == null ? tabItemData.getTabKey() :
                    renderer.createSubId(tabItemData.getTabKey(),
                                         itemName));
    // open a div to render the contents of the tab
    rw.startElement("div", null);
    rw.writeAttribute("role", "presentation", null);
    String contentSubId= renderer.createSubId(subId, _TAB_CONTENT_ID);
    rw.writeAttribute("id",contentSubId , null);
    RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::tab-content-inner");

    // if there is an icon in the tab add that
    String iconUri = tabItemData.getCustomIconUri();
    if (null != iconUri && iconUri.length() > 0)
    {
       _appendCustomIcon(context, rc, tabItemData, renderer, iconSubIdName);
    }
    // add the text
    TabItemTextSelectors tabSelectors= new TabItemTextSelectors(_TAB_LINK_DISABLED_SELECTED_CLASSES,_TAB_LINK_DISABLED_CLASSES, _TAB_LINK_SELECTED_CLASSES, "af|panelTabbed::tab-text-link", "af|panelTabbed::access-key");
    String anchorSubId = null;
    if (anchorSubIdName != null)
        anchorSubId = renderer.createSubId(tabItemData.getTabKey(), anchorSubIdName);
    appendItemText(context, rc, tabItemData, anchorSubId, tabSelectors, true);
    
    // close the div for the body of the tab
    rw.endElement("div");
    // Add the ellipsis div
    _renderEllipsisDiv(context, rc, renderer, subId);

    // and add the remove icon if needed
    if (tabItemData.hasRemoveIcon())
    {
        _appendRemoveIcon(context, rc, tabItemData, renderer, component);
    }

  }

  public static void appendItemText(
    FacesContext context,
    RenderingContext rc, 
    TabItemData tabItemData,
    String anchorSubId,
    TabItemTextSelectors tabSelectors,
    boolean renderAsLink)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    if (renderAsLink)
    {
      rw.startElement("a", tabItemData.getTabComponent());
      // Role needed for accessibility compliance
      rw.writeAttribute("role", "tab", null);           
      String text = tabItemData.getText();
      String shortDesc = tabItemData.getShortDesc();
      if ((text == null || text.equals("")) && (shortDesc != null && !shortDesc.equals("")))
       rw.writeAttribute("aria-label", shortDesc, null);
    }
    else
    {
      rw.startElement("div", tabItemData.getTabComponent());
    }

    if (tabItemData.getTabBodyId() != null)
    {
        rw.writeAttribute("aria-controls", tabItemData.getTabBodyId(), null);
    }
    if (anchorSubId != null)
      rw.writeAttribute("id", anchorSubId, null);

    char accessKey = ((char)0xFFFF);
    boolean selected = tabItemData.isSelected();
    boolean disabled = tabItemData.isDisabled();

    renderLinkStylesAndAttributes(
        context, rc, tabItemData, disabled, selected,
        tabSelectors.getDisabledSelectedClasses(), 
        tabSelectors.getDisabledClasses(), 
        tabSelectors.getSelectedClasses(), 
        tabSelectors.getItemTextClass(), 
        renderAsLink);
    String text = tabItemData.getText();
    if (text == null) 
    {
        text ="";
    }
    if (disabled)
    {
      rw.writeText(text, null);
    }
    else
    {
      accessKey = _appendAndReturnAccessKey(context, rc, tabItemData);

      AccessKeyUtils.renderAccessKeyText(context, text, accessKey, tabSelectors.getAccessKeyClass());
    }

    if (renderAsLink)
      rw.endElement("a");
    else
      rw.endElement("div");
  }

  // Renders the style classes of a tab item and, for links, the aria, focus and href attributes
  public static void renderLinkStylesAndAttributes(
    FacesContext context,
    RenderingContext rc, 
    TabItemData tabItemData,
    boolean disabled, 
    boolean selected, 
    List<String> disabledSelectedSelectors,
    List<String> disabledSelectors,
    List<String> selectedSelectors, 
    String selector,
    boolean renderAsLink)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    if (disabled && selected) 
    {
      RichRenderer.renderStyleClasses(context, rc, disabledSelectedSelectors);
      if (renderAsLink)
      {
        rw.writeAttribute("aria-disabled", "true", null);
        rw.writeAttribute("aria-selected", "true", null);
        rw.writeAttribute("tabindex", 0, null);
        rw.writeAttribute("data-afr-fcs", "false", null);
      }
    } 
    else if (disabled)
    {
      RichRenderer.renderStyleClasses(context, rc, disabledSelectors);
      if (renderAsLink)
      {
        rw.writeAttribute("aria-disabled", "true", null);
        rw.writeAttribute("tabindex", -1, null);
        rw.writeAttribute("data-afr-fcs", "false", null);
      }
    } 
    else if (selected) 
    {
      RichRenderer.renderStyleClasses(context, rc, selectedSelectors);
      if (renderAsLink)
      {
        rw.writeAttribute("aria-selected", "true", null);
        rw.writeAttribute("tabindex", 0, null);
        rw.writeAttribute("data-afr-fcs", "true", null);
      }
    } 
    else
    {
      RichRenderer.renderStyleClass(context, rc, selector);
      if (renderAsLink)
      {
        rw.writeAttribute("data-afr-fcs", "true", null);
        if (tabItemData.isPseudoSelected())
          rw.writeAttribute("tabindex", 0, null);
        else
        {
          rw.writeAttribute("tabindex", -1, null);
          rw.writeAttribute("aria-selected", "false", null);
        }
      }
    }
    if (renderAsLink)
    {
      if (!disabled)
        rw.writeAttribute("href", "#", null);
      rw.writeAttribute("data-action", "return false;", null);
    }
  }

  // Render the custom tab icon that the user specifies
  private static void _appendCustomIcon(
    FacesContext context,
    RenderingContext rc,
    TabItemData tabItemData,
    RichRenderer renderer,
    String iconSubIdName)
    throws IOException
  {
    String iconSubId = null;
    if (iconSubIdName != null)
      iconSubId = renderer.createSubId(tabItemData.getTabKey(), iconSubIdName);

    String shortDesc  = tabItemData.getShortDesc();
    String text       = tabItemData.getText();

    boolean shortDescSpecified = (null != shortDesc && shortDesc.length() > 0);
    boolean textSpecified      = (null != text && text.length() > 0);
    String altText             = null;

    if (textSpecified)
    {
      altText = "";
    }
    else if (shortDescSpecified)
    {
      altText = shortDesc;
    }

    String inlineStyle = null;

    // leave a small gap between the icon and the text
    if (rc.isRightToLeft())
    {
      inlineStyle="padding-left:5px;";
    }
    else
    {
      inlineStyle="padding-right:5px;";
    }

    String iconURI = tabItemData.getCustomIconUri();
    String iconDelivery = tabItemData.getIconDelivery();

    if (!"inline".equals(iconDelivery) && !"fetchAndInline".equals(iconDelivery))
    {
      String depressedIconURI = tabItemData.getDepressedIconUri();
      if (tabItemData.isSelected() && (depressedIconURI != null))
      {
          iconURI = depressedIconURI;
      }
    }

    if( iconURI != null )
    {
      iconURI = CoreRenderer.toResourceUri(context, iconURI);
      RichOutputUtils.renderImage(context, 
                              rc, 
                              iconURI, 
                              null, 
                              null, 
                              iconSubId, 
                              altText, 
                              null, 
                              inlineStyle,
                              new String[]{"af|panelTabbed::icon-style"}, iconDelivery);
    }
  }

  // Appends the remove icon to the visuals of a data item,
  // wrapped in a <DIV> that positions it.
  private static void _appendRemoveIcon(
    FacesContext context,
    RenderingContext rc,
    TabItemData tabItemData,
    RichRenderer renderer,
    UIComponent component)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // Set up the DIV wrapper.
    rw.startElement("div", null);
    RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::remove-icon-style");

    RemoveIconData removeIconData = tabItemData.getRemoveIconData();

    String removeIconId          = removeIconData.getRemoveIconId(renderer, tabItemData.getTabKey());
    List<String> removeIconStyle = removeIconData.getRemoveIconStyle();
    String tooltip               = rc.getTranslatedString(removeIconData.getTooltipKey());
    String altRemoveIcon         = removeIconData.getAltRemoveIcon();

    RichRenderer.renderClickableIcon(
      context, rc, component, true, null,
      removeIconStyle, removeIconId, tooltip, altRemoveIcon);

    rw.endElement("div");
  }

  // handle the accessKey
  public static char _appendAndReturnAccessKey(
    FacesContext context,
    RenderingContext rc,
    TabItemData tabItemData)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    char charUndefined = ((char)0xFFFF);
    char accessKey = charUndefined;
    // check to see if we need to set an accessKey
    if (RichRenderer.supportsAccessKeys(rc)) 
    {
      accessKey = tabItemData.getAccessKey();
      if (accessKey != charUndefined && accessKey != '\u0000')
      {
        rw.writeAttribute("accesskey", tabItemData.getAccessKey(), null);
      }
      else
      {
        accessKey = charUndefined;
      }
    }
    else
    {
      accessKey = charUndefined;
    }
    return accessKey;
  }

  public static void renderVerticalTabItems(
    FacesContext context, 
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer,
    List<TabItemData> tabItems,
    int selectedIndex,
    String clientId,
    VerticalTabData vtData,
    String barStyle, 
    String disclosedId,
    String anchorSubIdName,
    String itemName
  ) throws IOException{
    if (tabItems != null)
    {
        ResponseWriter rw = context.getResponseWriter();
        rw.startElement("div", null); 
        String tabContainerId = vtData.getVerticalTabContainerId(renderer, clientId);
        rw.writeAttribute("id", tabContainerId, null);
        rw.writeAttribute("role", "tablist", null);
        String tabvStyle = vtData.getVerticalTabContainerStyle();
        if (tabvStyle != null)
          RichRenderer.renderStyleClass(context, rc, tabvStyle);
        if (barStyle != null) rw.writeAttribute("style", barStyle, null);
        if (disclosedId != null)
          rw.writeAttribute(_EXPANDO_DISCLOSED_TAB_ID, disclosedId, null);
        RichAdfRenderingContext rarc = (RichAdfRenderingContext)rc;
        rarc.addClientStyleClass("AFConveyorBeltElement");

        if (vtData.hasTabTextToggleIcon())
        {
            rw.startElement("div", null);
            rw.writeAttribute("id", renderer.createSubId(tabContainerId, _SUB_ID_TOGGLE_TEXT), null);
            RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::toggle");
            String[] expanderIconClass = new String[1];
            expanderIconClass[0] = "af|panelTabbed::toggle-icon-style";

            String tooltip;
            String verticalTabMode = vtData.getVerticalTabMode();

            if ("iconOnly".equals(verticalTabMode))
              tooltip = rc.getTranslatedString(vtData.getShowTabTextIconToolTipKey());
            else
              tooltip = rc.getTranslatedString(vtData.getHideTabTextIconToolTipKey());

            RichRenderer.renderClickableIcon(
                context, rc, component, true, null,
                expanderIconClass, renderer.createSubId(tabContainerId, _SUB_ID_TOGGLE_TEXT_BUTTON), tooltip, "af|panelTabbed::toggle-icon");
            rw.endElement("div");
        }

        if (vtData.isUsingConveyorBelt())
        {
          rw.startElement("div", null);
          rw.writeAttribute("id", vtData.getTopConveyorBeltIndicatorId(renderer, tabContainerId), null);
          rw.writeAttribute("aria-label", vtData.getTopConveyorBeltIndicatorLabel(rc), null);
          rw.writeAttribute("role", "button", null);
          RichRenderer.renderStyleClass(context, rc, vtData.getTopConveyorBeltIndicatorStyleClass());

          Icon icon = rc.getIcon(vtData.getTopConveyorBeltIcon());
          if (icon != null)
          {
            OutputUtils.renderIcon(context, rc, icon, "", /* tooltip */ null);
          }
          rw.endElement("div");

          rw.startElement("div", null);
          rw.writeAttribute("id", vtData.getConveyorBeltContentId(renderer, tabContainerId), null);
          rw.writeAttribute("role", "presentation", null);
          RichRenderer.renderStyleClass(context, rc,vtData.getConveyorBeltContentIdStyleClass());
        }

        int numTabs = tabItems.size();
        int lastIndex = numTabs - 1;
        for (int tabIndex = lastIndex; tabIndex >= 0; tabIndex--)
        {
          TabItemData itemData = tabItems.get(tabIndex);
          boolean isRendered = itemData.getTabComponent().isRendered();
          if(isRendered && itemData.isVisible()){
            lastIndex = tabIndex;
            break;
          }
        }
        int firstIndex = -1;
        int pseudoSelectedIndex = -1;
        for (int tabIndex = 0; tabIndex < numTabs; ++tabIndex)
        {
          TabItemData itemData = tabItems.get(tabIndex);
          if (itemData.isVisible()) 
          {
            if (firstIndex < 0)
            {
              boolean isRendered = itemData.getTabComponent().isRendered();
              if(isRendered){
                firstIndex = tabIndex;
              }
            }
            itemData.setSelected(tabIndex == selectedIndex);
            itemData.setFirst(tabIndex == firstIndex);
            itemData.setLast(tabIndex == lastIndex);
            if (selectedIndex == -1 && pseudoSelectedIndex == -1 && !itemData.isDisabled())
            {
                itemData.setPseudoSelected(true);
                pseudoSelectedIndex = tabIndex;
            }
            _renderVerticalTabItem(context, rc, component, renderer, itemData, 
                                   anchorSubIdName, itemName, 
                                   _EXPANDO_DT_SHOW_DETAIL_ITEM_ID,
                                   null, null, null);
          }
        }

        if (vtData.isUsingConveyorBelt())
        {
          rw.endElement("div");

          rw.startElement("div", null);
          rw.writeAttribute("id", vtData.getBottomConveyorBeltIndicatorId(renderer, tabContainerId), null);
          rw.writeAttribute("aria-label", vtData.getBottomConveyorBeltIndicatorLabel(rc), null);
          rw.writeAttribute("role", "button", null);
          RichRenderer.renderStyleClass(context, rc, vtData.getBottomConveyorBeltIndicatorStyleClass());

          Icon icon = rc.getIcon(vtData.getBottomConveyorBeltIcon());
          if (icon != null)
          {
            OutputUtils.renderIcon(context, rc, icon, "", /* tooltip */ null);
          }
          rw.endElement("div");
        }
        rw.endElement("div");
    }
  }

  private static void _renderVerticalTabItem(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    RichRenderer renderer,
    TabItemData tabItemData,
    String anchorSubIdName,
    String itemName,
    String expandoDtId,
    ClientComponent client,
    FacesBean bean,
    TabDelegate tabDelegate
  ) throws IOException{

    ResponseWriter rw      = context.getResponseWriter();
    rw.startElement("div", tabItemData.getTabComponent());
    rw.writeAttribute("role", "presentation", null);

    if (itemName != null)
    {
      String subId = renderer.createSubId(tabItemData.getTabKey(), itemName);
      rw.writeAttribute("id", subId, null);
    }

    if (Beans.isDesignTime())
    {
      rw.writeAttribute(_EXPANDO_DT_ID, expandoDtId, null);
    }
    
    boolean disabled = tabItemData.isDisabled();
    boolean selected = tabItemData.isSelected();
    if (tabDelegate != null)
    {
      tabDelegate.encodeRootDelegateAttributes(context, rc, component,
                                                 client, bean);
    }
    else
    {
      rw.writeAttribute(_EXPANDO_ROWKEY_ATTRIBUTE,
                        tabItemData.getTabKey(), null);
      _renderVertStyleClass(context, rc, disabled, selected, tabItemData.isFirst(), tabItemData.isLast());
    }
    
    // open div section responsible for the tab body
    rw.startElement("div", null);
    rw.writeAttribute("role", "presentation", null);
    RichRenderer.renderStyleClass(context, rc,"af|panelTabbed::tab-content");
    
    String title = tabItemData.getText();
    if (title == null)
    {
      title = tabItemData.getShortDesc();
    }
    
    rw.writeAttribute("title", title, null);
    // append the anchor containing the text and icon to the div in vertically oriented tabs
    _appendVertItemLink(context, rc, tabItemData, renderer, disabled, anchorSubIdName);
   
    // complete rendering the tab item content
    rw.endElement("div");
    
    // complete  rendering the tab item
    rw.endElement("div");
  }

  private static void _renderVertStyleClass(FacesContext context, RenderingContext rc, boolean disabled, boolean selected, boolean first, boolean last)
      throws IOException
  {
    if (disabled && selected) {
      if (first) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_FIRST_DISABLED_SELECTED_CLASSES);
      } else if (last) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LAST_DISABLED_SELECTED_CLASSES);
      } else {
        RichRenderer.renderStyleClasses(context, rc, _TAB_DISABLED_SELECTED_CLASSES);
      }
    } else if (disabled) {
      if (first) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_FIRST_DISABLED_CLASSES);
      } else if (last) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LAST_DISABLED_CLASSES);
      } else {
        RichRenderer.renderStyleClasses(context, rc, _TAB_DISABLED_CLASSES);
      }
    } else if (selected) {
      if (first) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_FIRST_SELECTED_CLASSES);
      }  else if (last) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LAST_SELECTED_CLASSES);
      } else {
        RichRenderer.renderStyleClasses(context, rc, _TAB_SELECTED_CLASSES);
      }
    } else {
      if (first) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_FIRST_CLASSES);
      }  else if (last) {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LAST_CLASSES);
      } else {
        RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::tab");
      }
    }
  }

  private static void _appendVertItemLink(
    FacesContext context,
    RenderingContext rc,
    TabItemData tabItemData,
    RichRenderer renderer,
    boolean disabled, 
    String anchorSubIdName)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    //open the <a> element.
    rw.startElement("a", tabItemData.getTabComponent());
    // Role needed for accessibility compliance
    rw.writeAttribute("role", "tab", null);

    if (tabItemData.getTabBodyId() != null)
      rw.writeAttribute("aria-controls", tabItemData.getTabBodyId(), null);
    if (anchorSubIdName != null)
    {
      String anchorSubId = renderer.createSubId(tabItemData.getTabKey(), anchorSubIdName);
      rw.writeAttribute("id", anchorSubId, null);
    }
    boolean selected = tabItemData.isSelected();
    if (disabled)
    {
      rw.writeAttribute("aria-disabled", "true", null);
      rw.writeAttribute("data-afr-fcs", "false", null);
    }
    else 
      rw.writeAttribute("data-afr-fcs", "true", null);

    if (selected)
    {
      rw.writeAttribute("aria-selected", "true", null);
      rw.writeAttribute("tabindex", 0, null);
    }
    else if (tabItemData.isPseudoSelected())
      rw.writeAttribute("tabindex", 0, null);
    else
      rw.writeAttribute("tabindex", -1, null);

    if (!disabled)
      rw.writeAttribute("href", "#", null);
    rw.writeAttribute("data-action", "return false;", null);

    String shortDesc = tabItemData.getShortDesc();
    String text = tabItemData.getText();

    String altText = null;

    if (text != null && !text.isEmpty())  // use text if available for screen readers
      altText = text;
    else if (shortDesc != null && !shortDesc.isEmpty())
      altText = shortDesc;

    if (altText != null)
      rw.writeAttribute("aria-label", altText, null);

    // render the icon
    String verticalTabMode = tabItemData.getVerticalTabMode();
    if (verticalTabMode != null && verticalTabMode.equals("iconAndText") && tabItemData.getText() != null) // don't render text alternative if both icon and text are rendered
      altText = null;

    char accessKey = _appendAndReturnAccessKey(context, rc, tabItemData);
    String iconSubId = renderer.createSubId(tabItemData.getTabKey(), "icon");
    encodePressableIcon(context, rc, tabItemData.getTabComponent(), iconSubId,
                        null, altText,
                        tabItemData.getCustomIconUri(),
                        tabItemData.getDepressedIconUri(),
                        tabItemData.getDisabledIconUri(),
                        tabItemData.getIconDelivery(),
                        tabItemData.isSelected(),
                        tabItemData.isDisabled(),
                        "af|panelTabbed::icon-style");

    // render the text
    if (verticalTabMode != null) {
      rw.startElement("div", tabItemData.getTabComponent());
      rw.writeAttribute("id", renderer.createSubId(tabItemData.getTabKey(), "text"), null);
      if (disabled && selected) 
      {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LINK_DISABLED_SELECTED_CLASSES);
      } 
      else if (disabled) 
      {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LINK_DISABLED_CLASSES);
      } 
      else if (selected) 
      {
        RichRenderer.renderStyleClasses(context, rc, _TAB_LINK_SELECTED_CLASSES);
      } 
      else
      {
        RichRenderer.renderStyleClass(context, rc, "af|panelTabbed::tab-text-link");
      }
      if (disabled)
      {
        rw.writeText(tabItemData.getText(), null);
      }
      else
      {
        AccessKeyUtils.renderAccessKeyText(context, tabItemData.getText(), accessKey, "af|panelTabbed::access-key");
      }
      rw.endElement("div");
    }
    rw.endElement("a");
  }

  private static String _resolveResourceUri(
    FacesContext facesContext,
    String imageUri)
  {
    if (imageUri != null)
    {
      Application application = facesContext.getApplication();
      ViewHandler handler = application.getViewHandler();
      return handler.getResourceURL(facesContext, imageUri);
    }    
    return null;
  }

  public static void encodePressableIcon(
    FacesContext context, 
    RenderingContext rc,
    UIComponent comp,
    String iconId,
    String text,
    String shortDesc,
    String icon, 
    String depressedIcon,
    String disabledIcon, 
    String iconDelivery,
    boolean selected,
    boolean disabled,
    String iconStyleClass
  ) throws IOException
  {
    String currentIcon = icon;

    // the state icons are not used for "inline" and "fetchAndInline" delivery
    if (!"inline".equals(iconDelivery) && !"fetchAndInline".equals(iconDelivery))
    {
      if (selected && depressedIcon != null)
      {
        currentIcon = depressedIcon;
      }

      if (disabled && disabledIcon != null)
      {
        currentIcon = disabledIcon;
      }
    }

    boolean shortDescSpecified = (null != shortDesc && shortDesc.length() > 0);
    boolean textSpecified      = (null != text && text.length() > 0);
    String altText             = null;

    if (textSpecified)
    {
      // If text is specified, empty string is used for alt text
      altText = "";
    }
    else if (shortDescSpecified)
    {
      // If text is not specified but shortDesc is, shortDesc becomes alt text
      altText = shortDesc;
    }
    if (currentIcon == null)
    {
      currentIcon = "/afr/t.gif";
      _LOG.severe("ERROR_LOADING_IMAGE",currentIcon);
    }

    if ((comp instanceof RichShowDetailItem))
    {
      currentIcon = RichRenderer.toResourceUri(context, currentIcon);
      RichOutputUtils.renderImage(context, rc, currentIcon, null, null, iconId, altText, comp, null,
                              new String[] { iconStyleClass}, iconDelivery);
    }
  }

    public static interface TabDelegate
    {
      /**
       * Encodes additional attributes on the root element of a tab.
       */
      public void encodeRootDelegateAttributes(
        FacesContext context, 
        RenderingContext rc,
        UIComponent component,
        ClientComponent client,
        FacesBean bean
      ) throws IOException;
     }

  public static class VerticalTabData{

    private boolean _isUsingConveyorBelt;
    private String _verticalTabContainerId;
    private String _verticalTabContainerStyle;
    private String _tabBoundaryStyleClass;
    private String _conveyorBeltContentId;
    private String _conveyorBeltContentStyleClass;
    private String _topConveyorBeltIndicatorId;
    private String _topConveyorBeltIndicatorStyleClass;
    private String _topConveyorBeltIndicatorLabel;
    private String _topConveyorBeltIcon;
    private String _bottomConveyorBeltIndicatorId;
    private String _bottomConveyorBeltIndicatorStyleClass;
    private String _bottomConveyorBeltIndicatorLabel;
    private String _bottomConveyorBeltIcon;
    private boolean _hasTabTextToggleIcon;
    private String _showTabTextIconToolTipKey;
    private String _hideTabTextIconToolTipKey;
    private String _verticalTabMode;

    public static VerticalTabData createInstanceForConveyorBelt(
      String verticalTabContainerStyle,
      String tabBoundaryStyleClass,
      String conveyorBeltContentId,
      String conveyorBeltContentStyleClass,
      String topConveyorBeltIndicatorId,
      String topConveyorBeltIndicatorStyleClass,
      String topConveyorBeltIndicatorLabel,
      String topConveyorBeltIcon,
      String bottomConveyorBeltIndicatorId,
      String bottomConveyorBeltIndicatorStyleClass,
      String bottomConveyorBeltIndicatorLabel,
      String bottomConveyorBeltIcon 
  )
  {
    return new VerticalTabData(
            true,
            verticalTabContainerStyle,
            tabBoundaryStyleClass,
            conveyorBeltContentId,
            conveyorBeltContentStyleClass,
            topConveyorBeltIndicatorId,
            topConveyorBeltIndicatorStyleClass,
            topConveyorBeltIndicatorLabel,
            topConveyorBeltIcon,
            bottomConveyorBeltIndicatorId,
            bottomConveyorBeltIndicatorStyleClass,
            bottomConveyorBeltIndicatorLabel,
            bottomConveyorBeltIcon 
  );
  }

  public static VerticalTabData createInstanceWithoutConveyorBelt(
  )
  {
    return new VerticalTabData(false);
  }

  private VerticalTabData(
      boolean isUsingConveyorBelt,
      String verticalTabContainerStyle,
      String tabBoundaryStyleClass,
      String conveyorBeltContentId,
      String conveyorBeltContentStyleClass,
      String topConveyorBeltIndicatorId,
      String topConveyorBeltIndicatorStyleClass,
      String topConveyorBeltIndicatorLabel,
      String topConveyorBeltIcon,
      String bottomConveyorBeltIndicatorId,
      String bottomConveyorBeltIndicatorStyleClass,
      String bottomConveyorBeltIndicatorLabel,
      String bottomConveyorBeltIcon 

  )
  {
    _isUsingConveyorBelt = isUsingConveyorBelt;
    _verticalTabContainerId = _SUB_ID_TAB_VERT;
    _verticalTabContainerStyle = verticalTabContainerStyle;
    _tabBoundaryStyleClass = tabBoundaryStyleClass;
    _conveyorBeltContentId = conveyorBeltContentId;
    _conveyorBeltContentStyleClass = conveyorBeltContentStyleClass;
    _topConveyorBeltIndicatorId = topConveyorBeltIndicatorId;
    _topConveyorBeltIndicatorStyleClass = topConveyorBeltIndicatorStyleClass;
    _topConveyorBeltIndicatorLabel = topConveyorBeltIndicatorLabel;
    _topConveyorBeltIcon = topConveyorBeltIcon;
    _bottomConveyorBeltIndicatorId = bottomConveyorBeltIndicatorId;
    _bottomConveyorBeltIndicatorStyleClass = bottomConveyorBeltIndicatorStyleClass;
    _bottomConveyorBeltIndicatorLabel = bottomConveyorBeltIndicatorLabel;
    _bottomConveyorBeltIcon = bottomConveyorBeltIcon;
  }

  private VerticalTabData(
      boolean isUsingConveyorBelt

  )
  {
    _isUsingConveyorBelt = isUsingConveyorBelt;
    _verticalTabContainerId = _SUB_ID_TAB_VERT;
  }

  public boolean isUsingConveyorBelt()
  {
    return _isUsingConveyorBelt;
  }

  public String getVerticalTabContainerId(RichRenderer renderer, String clientId)
  {
    return renderer.createSubId(clientId, _verticalTabContainerId);
  }

  public String getVerticalTabContainerStyle()
  {
    return _verticalTabContainerStyle;
  }

  public String getTabBoundaryStyleClass()
  {
    return _tabBoundaryStyleClass;
  }

  public String getConveyorBeltContentId(RichRenderer renderer, String clientId)
  {
    return renderer.createSubId(clientId,_conveyorBeltContentId);
  }

  public String getConveyorBeltContentIdStyleClass()
  {
    return _conveyorBeltContentStyleClass;
  }

  public String getTopConveyorBeltIndicatorId(RichRenderer renderer, String clientId)
  {
    return renderer.createSubId(clientId, _topConveyorBeltIndicatorId);
  }

  public String getTopConveyorBeltIndicatorStyleClass()
  {
    return _topConveyorBeltIndicatorStyleClass;
  }

  public String getTopConveyorBeltIndicatorLabel(RenderingContext rc)
  {
    return rc.getTranslatedString(_topConveyorBeltIndicatorLabel);
  }

  public String getTopConveyorBeltIcon()
  {
    return _topConveyorBeltIcon;
  }

  public String getBottomConveyorBeltIndicatorId(RichRenderer renderer, String clientId)
  {
    return renderer.createSubId(clientId, _bottomConveyorBeltIndicatorId);
  }

  public String getBottomConveyorBeltIndicatorStyleClass()
  {
    return _bottomConveyorBeltIndicatorStyleClass;
  }

  public String getBottomConveyorBeltIndicatorLabel(RenderingContext rc)
  {
    return rc.getTranslatedString(_bottomConveyorBeltIndicatorLabel);
  }

  public String getBottomConveyorBeltIcon()
  {
    return _bottomConveyorBeltIcon;
  }

  public boolean hasTabTextToggleIcon()
  {
    return _hasTabTextToggleIcon;
  }

  public void hasTabTextToggleIcon(boolean hasTabTextToggleIcon)
  {
    _hasTabTextToggleIcon =  hasTabTextToggleIcon;
  }

  public String getShowTabTextIconToolTipKey()
  {
    return _showTabTextIconToolTipKey;
  }

  public void setShowTabTextIconToolTipKey(String showTabTextIconToolTipKey)
  {
    _showTabTextIconToolTipKey = showTabTextIconToolTipKey;
  }

  public String getHideTabTextIconToolTipKey()
  {
    return _hideTabTextIconToolTipKey;
  }

  public void setHideTabTextIconToolTipKey(String hideTabTextIconToolTipKey)
  {
    _hideTabTextIconToolTipKey = hideTabTextIconToolTipKey;
  }

  public void setVerticalTabMode(String verticalTabMode)
  {
    _verticalTabMode = verticalTabMode;
  }

  public String getVerticalTabMode()
  {
    return _verticalTabMode;
  }

  } 

  private static final List<String> _OVERFLOW_CLASSES =
    Collections.unmodifiableList(new ArrayList<String>(10)
    {
      {
        add(0, "af|panelTabbed::tab-boundary");
        add(1, "af|panelTabbed::viewable-tabs");

        add(2, "af|panelTabbed::start-overflow-indicator");
        add(3, "af|panelTabbed::overflow-container");


        add(4, "af|panelTabbed::end-overflow-indicator");
        add(5, "af|panelTabbed::overflow-container");

        add(6, "af|panelTabbed::overflow-spacer");

        add(7, "af|panelTabbed::start-overflow-icon");
        add(8, "af|panelTabbed::end-overflow-icon");
      }
    });

  private static final List<String> _OVERFLOW_DROPLIST_CLASSES =
    Collections.unmodifiableList(new ArrayList<String>(10)
    {
      {
        add(0, "af|panelTabbed::tab-boundary");
        add(1, "af|panelTabbed::viewable-tabs");

        add(2, null);
        add(3, "af|panelTabbed::overflow-container");


        add(4, "af|panelTabbed::droplist-indicator");
        add(5, "af|panelTabbed::overflow-container");

        add(6, "af|panelTabbed::overflow-spacer");

        add(7, null);
        add(8, "af|panelTabbed::droplist-icon");
        add(9, "af|panelTabbed::overflow-container");

      }
    });

  private static final List<String> _CONVEYOR_BELT_CLASSES =
    Collections.unmodifiableList(new ArrayList<String>(10)
    {
      {
        add(0, "af|panelTabbed::tab-boundary");
        add(1, "af|panelTabbed::conveyor-belt-content");

        add(2, "af|panelTabbed::start-conveyor-belt-indicator");

        add(3, "af|panelTabbed::end-conveyor-belt-indicator");
        add(4, "af|panelTabbed::droplist-indicator");
        add(5, "af|panelTabbed::conveyor-belt-container");

        add(6, "af|panelTabbed::start-conveyor-belt-icon");

        add(7, "af|panelTabbed::end-conveyor-belt-icon");
        add(8, "af|panelTabbed::droplist-icon");

        add(9, "af|panelTabbed::conveyor-belt-spacer");

      }
    });

  private static final List<String> _TAB_DISABLED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(  
        "af|panelTabbed::tab",
        "p_AFDisabled"
      )
    );

  private static final List<String> _TAB_DISABLED_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab",
        "p_AFDisabled",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_FIRST_DISABLED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(  
        "af|panelTabbed::tab",
        "p_AFFirst",
        "p_AFDisabled"
      )
    );

  private static final List<String> _TAB_LAST_DISABLED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(  
        "af|panelTabbed::tab",
        "p_AFLast",
        "p_AFDisabled"
      )
    );

  private static final List<String> _TAB_FIRST_DISABLED_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab",
        "p_AFFirst",
        "p_AFDisabled",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_LAST_DISABLED_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab",
        "p_AFLast",
        "p_AFDisabled",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_FIRST_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab",
        "p_AFFirst",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_LAST_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab",
        "p_AFLast",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_FIRST_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(  
        "af|panelTabbed::tab",
        "p_AFFirst"
      )
    );

  private static final List<String> _TAB_LAST_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList( 
        "af|panelTabbed::tab",
        "p_AFLast"
      )
    );

  private static final List<String> _TAB_LINK_DISABLED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(  
        "af|panelTabbed::tab-text-link",
        "p_AFDisabled"
      )
    );

  private static final List<String> _TAB_LINK_DISABLED_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab-text-link",
        "p_AFDisabled",
        "p_AFSelected"
      )
    );

  private static final List<String> _TAB_LINK_SELECTED_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|panelTabbed::tab-text-link",
        "p_AFSelected"
      )
    );

  private static final List<String>
      _PANEL_TABBED_DISCLOSED_REMOVE_ICON_CLASSES =
        Collections.singletonList("af|panelTabbed::disclosed-remove-icon-style");

  private static final List<String>
      _PANEL_TABBED_UNDISCLOSED_REMOVE_ICON_CLASSES =
        Collections.singletonList(
            "af|panelTabbed::undisclosed-remove-icon-style");

  private static final List<String>
      _PANEL_TABBED_DISCLOSED_REMOVE_DISABLED_ICON_CLASSES =
        Collections.singletonList(
            "af|panelTabbed::disclosed-remove-disabled-icon-style");

  private static final List<String>
      _PANEL_TABBED_UNDISCLOSED_REMOVE_DISABLED_ICON_CLASSES =
        Collections.singletonList(
            "af|panelTabbed::undisclosed-remove-disabled-icon-style");
  
  private static final List<String>
      _PANEL_TABBED_DISCLOSED_REMOVE_ICON_DISABLED_CLASSES =
        Collections.unmodifiableList(
            Arrays.asList(
                "af|panelTabbed::disclosed-remove-icon-style",
                "p_AFDisabled"));
                
  private static final List<String>
      _PANEL_TABBED_UNDISCLOSED_REMOVE_ICON_DISABLED_CLASSES =
        Collections.unmodifiableList(
            Arrays.asList(
                "af|panelTabbed::undisclosed-remove-icon-style",
                "p_AFDisabled"));
                
  private static final List<String>
      _PANEL_TABBED_DISCLOSED_REMOVE_DISABLED_ICON_DISABLED_CLASSES =
        Collections.unmodifiableList(
          Arrays.asList(
            "af|panelTabbed::disclosed-remove-disabled-icon-style",
            "p_AFDisabled"
          )
        );

  private static final List<String>
      _PANEL_TABBED_UNDISCLOSED_REMOVE_DISABLED_ICON_DISABLED_CLASSES =
        Collections.unmodifiableList(
          Arrays.asList(
            "af|panelTabbed::undisclosed-remove-disabled-icon-style",
            "p_AFDisabled"
          )
        );

  // Sub-ids and expando attribute names
  private final static String _SUB_ID_TAB_VERT = "tabv";

  private final static String _EXPANDO_ROWKEY_ATTRIBUTE =
       "_afrPtKey";

  private final static String _EXPANDO_DISCLOSED_TAB_ID =
       "_afrDisTab";

  private final static String _TAB_CONTENT_ID = "_afrTabCnt";

  private final static String _TAB_CONTENT_DIV_ID = "_afrTabDiv";

  private final static String _ELLIPSIS_ID = "_afrEps";

  private final static String _EXPANDO_DT_SHOW_DETAIL_ITEM_ID= "sdi";

  private final static String _EXPANDO_DT_ID = "_dtId";

  private final static String _SUB_ID_TOGGLE_TEXT = "toggle";

  private final static String _SUB_ID_TOGGLE_TEXT_BUTTON = "tb";

  private final static ADFLogger _LOG = LoggerUtils.createADFLogger(
		  TabRendererUtils.class);

  private static final String _TRANSPARENT_IMG_PATH = "/afr/t.gif";

}
