/*
 * Renders a color chooser as one HTML table whose rows are, in order: optional last-used and
 * default color buttons, a grid of standard swatches, and, when custom colors are enabled, a
 * single row of custom swatches, a custom color button and a hidden modal dialog. The dialog holds
 * a hue/saturation map, a luminance slider, hex and RGB inputs and two comparison swatches.
 * encodeAll drives the layout and copies the visibility flags and the selected color onto the
 * client component. Every getter reads keys that findTypeConstants caches in _propertyKeys, so
 * that call must come before rendering or decoding. On postback, decodeIncompatiblePropertyKey and
 * decodeUnknownKey turn client strings back into Color values or color lists on the bean. One
 * StringBuilder is passed through the helpers for styles and tooltips and is cleared before each
 * reuse.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.input.RichChooseColor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import org.apache.myfaces.trinidadinternal.style.util.CSSUtils;

/**
 * Renderer for color picker
 */
public class ChooseColorRenderer extends RichRenderer
{
  
  /**
   * Constructor
   */
  public ChooseColorRenderer()
  {
    // Binds the renderer to the chooser's bean type; findTypeConstants later looks up the property
    // keys by name in this type.
    super(RichChooseColor.TYPE);
  }

  /**
   * Lets a subclass render another bean type; PropertyKeys then looks up the same property names
   * in that type.
   */
  protected ChooseColorRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Static factory that registers a chooser client component under a caller-chosen sub id, built
   * with metadata from the bean's type and the same constructor name that getClientConstructor
   * returns.
   */
  public static ClientComponent createChooseColorClientComponent(
                                  RenderingContext arc,
                                  FacesBean bean,
                                  String subId) throws IOException
  {    
    // Create and return a color picker inner component;
    RichRenderingContext rrc = getRichRenderingContext(arc);
      
    // Create client meta data
    ClientMetadata _metadata = new ClientMetadata(bean.getType());

    // Passing in the resource constructor
    ClientComponent clientComponent = rrc.addClientComponent(
                                                    ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS,
                                                    _metadata,
                                                    "AdfRichChooseColor",
                                                    subId);
    // The component is already registered with the rich rendering context by addClientComponent;
    // returning it lets the caller add properties to it.
    return clientComponent;
  }

  /**
   * Runs before rendering and decoding; every getter and decode method below dereferences the
   * _propertyKeys built here.
   */
  @Override
  protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
  {
    super.findTypeConstants(type, metadata);
    // Replaces the whole key holder in a single write to the volatile field, so other threads see
    // either the old holder or a fully built new one.
    _propertyKeys = new PropertyKeys(type);
  }

  @Override
  protected boolean isLeafRenderer(UIComponent component)
  {
    // Always reports the component as a leaf, whatever children or facets it holds.
    return true;
  }
  
  @Override
  protected void encodeAll(FacesContext context, 
                           RenderingContext arc, 
                           UIComponent component, 
                           ClientComponent client, 
                           FacesBean bean) throws IOException
  {
    // Get client id for button to use later
    StringBuilder sb = new StringBuilder();
    // The writer and the client id are fetched once and handed to every helper, so all sub ids
    // (buttons, swatch table, custom row) share the same prefix.
    ResponseWriter writer = context.getResponseWriter();
    String clientId = getClientId(context, component, client);

    // Every helper below adds its own tr/td pairs into this outer table, so they may only be
    // called between this start tag and the matching end tag.
    writer.startElement("table", component);
    
    // Add role to make checker happy
    writer.writeAttribute("role", "group", null);
    // The root attributes and the id must be written right after startElement, while the table's
    // start tag is still open for attributes.
    renderAllRootAttributes(context, arc, client, bean);
    renderId(context, component, client);

    // Get Last used color first
    Color defaultColor = getDefaultColor(bean);
    // Either color may be null when unset; the button helpers then draw a transparent swatch and
    // write no color attribute.
    Color lastUsedColor = getLastUsedColor(bean);
    // This value takes a request-scoped override from the rendering context before the bean value;
    // it also drives which grid cell is marked selected.
    Color currentSelectedColor = _getValue(context, arc, component, bean);

    // Pass the selected color to the client when there is one
    if (currentSelectedColor != null)
    {
      client.addProperty(_propertyKeys.valueKey, currentSelectedColor);
    }

    // The below properties have defaults, but we want to store them into the client instance dynamically
    
    // Last used button
    boolean lastUsedVisible = getLastUsedVisible(bean);
    client.addProperty(_propertyKeys.lastUsedVisibleKey, lastUsedVisible);
    
    if (lastUsedVisible)
    {
      String lastUsedColorText = arc.getTranslatedString("af_chooseColor.LABEL_LAST_USED_COLOR");
      // The last-used button gets a swatch image, and its feature name LucBtn is reused as the
      // image id suffix and as the button and image _adfSwBtn attribute.
      _insertButton(component, lastUsedColorText, lastUsedColor, clientId, _LAST_USED_COLOR_BTN_POSTFIX, sb, true, context, arc);
     }

    // Default button
    boolean defaultVisible = getDefaultVisible(bean);
    client.addProperty(_propertyKeys.defaultVisibleKey, defaultVisible);

    // The spacer only separates the two buttons, so it appears only when both are shown; with the
    // last-used button hidden, the default button directly follows the table start.
    if (lastUsedVisible && defaultVisible)
    {
      _insertHeightAdjustRow(component, context, arc, "af|chooseColor::space-above-button");
    }
    
    if (defaultVisible)
    {
      String defaultColorText = arc.getTranslatedString("af_chooseColor.LABEL_DEFAULT_COLOR");
      _insertButton(component, defaultColorText, defaultColor, clientId, _DEFAULT_COLOR_BTN_POSTFIX, sb, true, context, arc);
    }

    // Space between the last used/default buttons and the color swatch table
    if (lastUsedVisible || defaultVisible)
    {
      // One spacer below whichever buttons exist, but none at all when both are hidden, so the
      // grid then starts the table.
      _insertHeightAdjustRow(component, context, arc, "af|chooseColor::space-above-swatch-table");
    }
      
    // Standard swatch
    int width = getWidth(bean);

    // Warn if the width is larger than 50; clamp it only at design time
    if (width > _CHOOSE_COLOR_MAX_WIDTH_DT)
    {
      // The warning is logged in every mode, but the clamp below applies only at design time; at
      // runtime a width of 60 still gives rows of 60 cells.
      _LOG.warning("CHOOSECOLOR_WIDTH_TOO_LARGE", new Object[] { 
                                                                 getClientId(context, component), 
                                                                 Integer.toString(width), 
                                                                 Integer.toString(_CHOOSE_COLOR_MAX_WIDTH_DT) });

      if (arc.isDesignTime())
      {
        width = _CHOOSE_COLOR_MAX_WIDTH_DT;
      }
    }
    
    // getColorData sizes its fallback palette from the bean's width, not from the possibly clamped
    // local width.
    List colorData = getColorData(bean);
    // The grid uses the local width, so at design time the rows hold at most 50 cells.
    _insertColorSwatchTable(component, context, arc, clientId, sb, colorData, currentSelectedColor, width);

    // Custom button and swatch 
    boolean customVisible = getCustomVisible(bean);
    client.addProperty(_propertyKeys.customVisibleKey, customVisible);

    if (customVisible)
    {
      // Order of the custom block: spacer, custom swatch row, spacer, custom button, then the
      // hidden dialog row.
      _insertHeightAdjustRow(component, context, arc, "af|chooseColor::space-above-custom-swatch-table");
      List customColorData = getCustomColorData(bean);
      _insertCustomColorSwatchTable(component, clientId, customColorData, currentSelectedColor, width, sb, context, arc);
      _insertHeightAdjustRow(component, context, arc, "af|chooseColor::space-above-button");
      String customColorText = arc.getTranslatedString("af_chooseColor.LABEL_CUSTOM_COLOR");
      // The custom button has no swatch (createSwatch false) and a null color, so it gets the
      // plain button class and no _adfClr attribute.
      _insertButton(component, customColorText, null, clientId, _CUSTOM_COLOR_BTN_POSTFIX, sb, false, context, arc);

      // The dialog is written as a further hidden row of the same outer table, so it must be
      // rendered before the table is closed.
      _renderCustomDialog(context, arc, component, bean);
    }
    
    writer.endElement("table");

    // Register the color formatting library for active client components
    if (client.isActive())
    {
      // Only active client components get the ColorFormat library added to the page.
      XhtmlUtils.addLib(context, arc, "ColorFormat");
    }
  }
   
  @Override
  protected String getClientConstructor()
  {
    // Must match the constructor name used in createChooseColorClientComponent so both paths
    // create the same client class.
    return "AdfRichChooseColor";
  }

  @Override
  protected String getDefaultStyleClass(
          FacesContext context,
          RenderingContext arc,
          FacesBean bean)
  {
    return "af|chooseColor";
  }


  protected int getWidth(FacesBean bean)
  {
    // Falls back to the key's declared default when the bean has no value, then converts with
    // toInt.
    Object widthObj = bean.getProperty(_propertyKeys.widthKey);
    if (widthObj == null)
      widthObj = _propertyKeys.widthKey.getDefault();
    return toInt(widthObj);
  }
  
  protected Color getDefaultColor(FacesBean bean)
  {
    // No fallback to a default: an unset color returns null.
    return (Color)bean.getProperty(_propertyKeys.defaultColorKey);
  }

  protected List getColorData(FacesBean bean)
  {
    // The list returned here is checked with isEmpty, so the helper is expected to return an empty
    // list rather than null when nothing is set.
    List returnValue = ColorRenderUtils.getPropertyAsColorList(bean, _propertyKeys.colorDataKey);

    // Fall back to the default palette when no color data is set
    if (returnValue.isEmpty())
    {
      // An empty or unset colorData property gets a generated palette sized by the width.
      returnValue = ColorRenderUtils.getColorPalette(getWidth(bean));
    }
    return returnValue;
  }

  protected List getCustomColorData(FacesBean bean)
  {
    // No fallback here: with no custom colors every cell of the custom row is empty and rendered
    // disabled.
    List returnValue = ColorRenderUtils.getPropertyAsColorList(bean, _propertyKeys.customColorDataKey); 

    return returnValue;
  }
   
  protected Color getLastUsedColor(FacesBean bean)
  {
    return (Color)bean.getProperty(_propertyKeys.lastUsedColorKey);
  }
  
  protected Color getValue(FacesBean bean)
  {
    return (Color)bean.getProperty(_propertyKeys.valueKey);
  }
  
  /**
   * Like the other two visibility getters: only Boolean.FALSE hides the part; null, Boolean.TRUE
   * and even the String "false" all count as visible because they are not equal to Boolean.FALSE.
   */
  protected boolean getLastUsedVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.lastUsedVisibleKey);
    if (o == null)
    {
      o = _propertyKeys.lastUsedVisibleKey.getDefault();
    }
    // Default to true
    return !Boolean.FALSE.equals(o);
  }

  /**
   * Same rule as getLastUsedVisible: any value other than Boolean.FALSE means visible.
   */
  protected boolean getDefaultVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.defaultVisibleKey);
    if (o == null)
    {
      o = _propertyKeys.defaultVisibleKey.getDefault();
    }
    // Default to true
    return !Boolean.FALSE.equals(o);
  }
  
  /**
   * Same rule again; hiding the custom part also skips the custom row, the custom button and the
   * whole dialog.
   */
  protected boolean getCustomVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.customVisibleKey);
    if (o == null)
    {
      o = _propertyKeys.customVisibleKey.getDefault();
    }
    // Default to true
    return !Boolean.FALSE.equals(o);
  }
  
  /**
   * Decodes the two list-valued keys that arrive as strings: colorData becomes a List and
   * customColorData a Color array. Each is stored on the bean and passed to addAttributeChange
   * under the same name. Returning true marks the key as handled; false leaves every other key to
   * the caller.
   */
  @Override
  public boolean decodeIncompatiblePropertyKey(FacesContext context, 
                                               UIComponent component, 
                                               String clientId, 
                                               FacesBean bean, 
                                               PropertyKey pKey, 
                                               String value)
  {  
    // Keys are matched by name rather than by identity, so a key object from another lookup with
    // the same name still matches.
    String customColorDataKey = _propertyKeys.customColorDataKey.getName();
    String colorDataKey = _propertyKeys.colorDataKey.getName();

    if ( colorDataKey.equals(pKey.getName()))
    {
      List colorList = ColorRenderUtils.getColorDataAsList(value);
      bean.setProperty(_propertyKeys.colorDataKey, colorList);
      addAttributeChange(component, pKey.getName(), colorList);
      return true;      
    }
    else if (customColorDataKey.equals(pKey.getName()))
    {
      Color[] customColorData = ColorRenderUtils.decodeColorArray(value);
      bean.setProperty(_propertyKeys.customColorDataKey, customColorData);
      addAttributeChange(component, pKey.getName(), customColorData);
      return true;
    }    
    
    return false;
  }

  @Override
  protected void decodeUnknownKey(FacesContext context, 
                                  UIComponent component, 
                                  FacesBean bean, 
                                  String name, 
                                  Object value)
  {
    // colorValue and lastUsedColor are standalone keys, not from the bean type, and so reach this
    // method; each client string is decoded to a Color before it is stored.
    if (_propertyKeys.valueKey.getName().equals(name))
    {      
      // Convert the client string into a color
      Color colorValue = ColorRenderUtils.decodeColor(value.toString());

      bean.setProperty(_propertyKeys.valueKey, colorValue);
    }
    else if (_propertyKeys.lastUsedColorKey.getName().equals(name))
    {     
      // Convert the client string into a color
      Color lastUsedcolor = ColorRenderUtils.decodeColor(value.toString());
      bean.setProperty(_propertyKeys.lastUsedColorKey, lastUsedcolor);
    }
    else
    {
      // Any other unknown name falls through to the base decoding unchanged.
      super.decodeUnknownKey(context, component, bean, name, value);    
    }
  }    

  /**
   * Inner (non-static) dialog renderer for the custom color panel, so it can call the outer
   * renderer's getClientId and sub-id helpers. It always renders modal with a cancel button and a
   * translated title, and replaces the dialog body with the panel markup.
   */
  private class _CustomPanelDialogRenderer extends DialogRenderer
  {
    /**
     * Suffixes appended to the dialog's client id with createSubId to give the ids of the panel's
     * map, crosshair, slider parts, the four inputs and the two comparison swatches.
     */
    private static final String _HUE_SATUR_MAP_ID_POSTFIX = "hueSatMap";
    private static final String _CROSSHAIR_ID_POSTFIX = "crossHair";
    private static final String _LUM_MAP_ID_POSTFIX = "lumMap";
    private static final String _LUM_IMG_ID_POSTFIX = "lumImg";
    private static final String _THUMB_ID_POSTFIX = "thumb";

    private static final String _H_EDIT_ID_POSTFIX = "hEdit";
    private static final String _R_EDIT_ID_POSTFIX = "rEdit";
    private static final String _G_EDIT_ID_POSTFIX = "gEdit";
    private static final String _B_EDIT_ID_POSTFIX = "bEdit";

    private static final String _PREV_SWATCH_ID_POSTFIX = "cstPrevSwtch";
    private static final String _CUR_SWATCH_ID_POSTFIX = "cstCurSwtch";

    /**
     * Translation keys for the dialog title and for the two comparison swatch tooltips.
     */
    private static final String _CUSTOM_PANEL_TITLE = "af_chooseColor.TITLE_CUSTOM_DLG";
    private static final String _NEW_COLOR_TITLE = "af_chooseColor.TIP_NEW_COLOR";
    private static final String _CURRENT_COLOR_TITLE = "af_chooseColor.TIP_CURRENT_COLOR";

    /**
     * Decided once per instance from the skin; it changes how getClientId builds the panel id.
     */
    private boolean _usesUnifiedButtons;

    private _CustomPanelDialogRenderer(RenderingContext rc)
    {
      // Any skin value other than "old", including an unset (null) property, selects unified
      // buttons.
      String buttonType = (String) rc.getSkin().getProperty("af|dialog-tr-button-type");
      _usesUnifiedButtons = !"old".equals(buttonType);
    }

    @Override
    protected String getTitle(FacesBean bean)
    {
      // Uses the current rendering context because this override only receives the bean.
      RenderingContext arc = RenderingContext.getCurrentInstance();
      return arc.getTranslatedString(_CUSTOM_PANEL_TITLE);
    }

    @Override
    protected boolean getCancelVisible(FacesBean bean)
    {
      return true;
    }
      
    @Override
    protected boolean getModal(FacesBean bean)
    {
      return true;
    }
      
    @Override
    protected void encodeContent(FacesContext context, 
                RenderingContext arc, 
                UIComponent component, 
                ClientComponent client, 
                FacesBean bean) throws IOException
    {
      // The dialog's whole content is the custom color panel; no other body is written.
      _renderCustomColorPanel(context, arc, component, client);
    }

    private void _renderCustomColorPanel(FacesContext context,
                                         RenderingContext arc, 
                                         UIComponent component, 
                                         ClientComponent client) throws IOException
    {
      ResponseWriter writer = context.getResponseWriter();
      // Resolved through this inner renderer's getClientId override, so the ids of the panel parts
      // depend on the button style chosen from the skin.
      String clientId = getClientId(context, component, client);

      // Layout: an outer table with a first row for the palette and a second row holding a nested
      // table with the edit-field column beside the comparison-swatch column.
      writer.startElement("table", component);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");
      
      // Color Map Palette Row
      writer.startElement("tr",component);        
      writer.startElement("td",component);
      _renderCustomColorPalette(component, clientId, context, arc);
      writer.endElement("td");
      writer.endElement("tr");
    
      // Edit fields / Comparison block Row
      writer.startElement("tr", component);
      writer.startElement("td", component);

      writer.startElement("table", component);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");
      // The custom-lower-block class goes on the nested table, so its start tag must still be
      // open.
      renderStyleClass(context, arc, "af|chooseColor::custom-lower-block");
      writer.startElement("tr",component); 

      // One single long column to get all the edit fields
      writer.startElement("td", component);
      _renderEditFields(component, clientId, context, arc);
      writer.endElement("td");

      // New and current color swatches
      writer.startElement("td", component);
      _renderDoubleSwatch(component, clientId, context, arc);
      writer.endElement("td");
      writer.endElement("tr");

      writer.endElement("table");
      writer.endElement("td");
      
      writer.endElement("tr");
      writer.endElement("table");
    }

    // Without unified buttons the custom panel's client id is a sub id of the
    // choose color component, so it stays the same wherever it is rendered.
    @Override
    protected String getClientId(FacesContext context, 
                                 UIComponent component)
    { 
      // With old-style buttons the id is the chooser's client id plus ccPnl, which is the same id
      // _renderCustomDialog passes to createDialogClientComponent.
      if (!_usesUnifiedButtons)
      {
        String clientId = ChooseColorRenderer.this.getClientId(context, component);
        return createSubId(clientId, _CUSTOM_PANEL_ID_POSTFIX);
      }
      else
      {
        // With unified buttons the base dialog renderer's id is used.
        return super.getClientId(context, component);    
      }
    }

    /** 
     * Render the color selection palette.
     */
    private void _renderCustomColorPalette(UIComponent component,
                                           String clientId, 
                                           FacesContext context,
                                           RenderingContext arc) throws IOException
    {
      ResponseWriter writer = context.getResponseWriter();

      // Three cells in one row: the hue/saturation map with its crosshair, a spacer cell, and the
      // luminance slider with its thumb.
      writer.startElement("table", component);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");

      writer.startElement("tr", component);
      writer.startElement("td", component);

      // The crosshair div is nested inside the map div, so it is positioned within the map.
      writer.startElement("div", component);
      
      renderStyleClass(context, arc, "af|chooseColor::custom-image-wrapper");

      // Make it focusable for accessibility
      writer.writeAttribute("tabIndex", "0", null); 
      writer.writeAttribute("id", createSubId(clientId, _HUE_SATUR_MAP_ID_POSTFIX), null);

      writer.startElement("div", component);
      renderStyleClass(context, arc, "af|chooseColor::custom-crosshair");

      writer.writeAttribute("id", createSubId(clientId, _CROSSHAIR_ID_POSTFIX), null);
      writer.endElement("div");

      writer.endElement("div");
      writer.endElement("td");
      
      // blank col
      writer.startElement("td", component);
      writer.startElement("div", component);
      renderStyleClass(context, arc, "af|chooseColor::custom-space-before-slider");
      writer.endElement("div");

      writer.endElement("td");

      // Slider: image and thumb
      writer.startElement("td", component);
      // The slider wrapper holds the luminance image and the thumb as sibling divs.
      writer.startElement("div", component);
      
      writer.writeAttribute("id", createSubId(clientId, _LUM_MAP_ID_POSTFIX), null);
      renderStyleClass(context, arc, "af|chooseColor::custom-slider-wrapper");
      
      writer.startElement("div", component);
      
      // Make it focusable for accessibility
      writer.writeAttribute("tabIndex", "0", null);
      writer.writeAttribute("id", createSubId(clientId, _LUM_IMG_ID_POSTFIX), null);
      renderStyleClass(context, arc, "af|chooseColor::custom-slider");
      
      writer.endElement("div");
      
      writer.startElement("div", component);
      renderStyleClass(context, arc, "af|chooseColor::custom-slider-thumb");
      writer.writeAttribute("id", createSubId(clientId, _THUMB_ID_POSTFIX), null);
      writer.endElement("div");
      
      writer.endElement("div");

      writer.endElement("td");

      writer.endElement("tr");
      writer.endElement("table");
    }
    
    /**
     * Render the edit fields for hex and RGB values
     */
    private void _renderEditFields(UIComponent component,
                                   String clientId,
                                   FacesContext context,
                                   RenderingContext arc) throws IOException
    {
      // Four label and input rows in the fixed order hex, red, green, blue, each input id built
      // from the dialog id and its own suffix.
      ResponseWriter writer = context.getResponseWriter();

      writer.startElement("table", component);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");

      String labelText = arc.getTranslatedString("af_chooseColor.LABEL_HEX");
      _insertColorInputRow(component, context, arc, labelText, clientId, _H_EDIT_ID_POSTFIX);

      labelText = arc.getTranslatedString("af_chooseColor.LABEL_RED");
      _insertColorInputRow(component, context, arc, labelText, clientId, _R_EDIT_ID_POSTFIX);

      labelText = arc.getTranslatedString("af_chooseColor.LABEL_GREEN");
      _insertColorInputRow(component, context, arc, labelText, clientId, _G_EDIT_ID_POSTFIX);

      labelText = arc.getTranslatedString("af_chooseColor.LABEL_BLUE");
      _insertColorInputRow(component, context, arc, labelText, clientId, _B_EDIT_ID_POSTFIX);

      writer.endElement("table");
    }
    
    /**
     *  Insert a row of Edit components
     */
    private void _insertColorInputRow(UIComponent component,
                                      FacesContext context,
                                      RenderingContext arc, 
                                      String labelText,
                                      String clientId,
                                      String subIdPostFix) throws IOException
    {
      // The same id goes into the label's for attribute and the input's id, which ties each label
      // to its field.
      String fieldId = createSubId(clientId, subIdPostFix);

      ResponseWriter writer = context.getResponseWriter();
      writer.startElement("tr", component);

      // Label column
      writer.startElement("td", component);
      renderStyleClass(context, arc, "af|chooseColor::custom-label");
      writer.startElement("label", component);
      writer.writeAttribute("for", fieldId, null);
      writer.writeText(labelText, null);
      writer.endElement("label");
      writer.endElement("td");

      // edit column
      writer.startElement("td", component);
      // The input gets only an id and a style class; with no name attribute, a normal browser form
      // submit does not include its value.
      writer.startElement("input", component);
      writer.writeAttribute("id", fieldId, null);
      renderStyleClass(context, arc, "af|chooseColor::custom-input-content");
      writer.endElement("input");
      writer.endElement("td");
      writer.endElement("tr");
    }

    /**
     * Render the new and current color swatches for comparison
     */
    private void _renderDoubleSwatch(UIComponent component,
                                     String clientId, 
                                     FacesContext context,
                                     RenderingContext arc) throws IOException
    {
      // Two stacked single-cell rows; the cells are empty and only carry ids, classes and
      // tooltips.
      ResponseWriter writer = context.getResponseWriter();

      writer.startElement("table",component);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");
      renderStyleClass(context, arc, "af|chooseColor::custom-double-swatch-wrapper");

      // New color swatch
      writer.startElement("tr",component);
      writer.startElement("td",component);
      // The top cell carries the cstCurSwtch id together with the new-color tooltip.
      writer.writeAttribute("id", createSubId(clientId, _CUR_SWATCH_ID_POSTFIX), null);

      String newColorTooltip = arc.getTranslatedString(_NEW_COLOR_TITLE);
      writer.writeAttribute("title", newColorTooltip, null);
      renderStyleClass(context, arc, "af|chooseColor::custom-swatch");
        
      writer.endElement("td");
      writer.endElement("tr");
      
      // Current color swatch
      writer.startElement("tr",component);
      writer.startElement("td",component);
      // The bottom cell carries the cstPrevSwtch id together with the current-color tooltip.
      writer.writeAttribute("id", createSubId(clientId, _PREV_SWATCH_ID_POSTFIX), null);

      renderStyleClass(context, arc, "af|chooseColor::custom-swatch");
      String curColorTooltip = arc.getTranslatedString(_CURRENT_COLOR_TITLE);
      writer.writeAttribute("title", curColorTooltip, null);
      
      writer.endElement("td");
      writer.endElement("tr");

      writer.endElement("table");
    }

  } // End _CustomPanelDialogRenderer class

  
  /**
   * Wraps the dialog in a hidden row of the chooser's table, then renders it through one of two
   * paths chosen by the skin's button type.
   */
  private void _renderCustomDialog(FacesContext context, 
                                   RenderingContext arc,
                                   UIComponent component, 
                                   FacesBean bean) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    // Uses the outer renderer's client id for the wrapper's sub id, not the dialog's id.
    String clientId = getClientId(context, component);

    writer.startElement("tr", component);
    writer.startElement("td", component);
    // The inline display:none keeps the wrapper cell and the dialog markup inside it out of sight.
    writer.writeAttribute("style", "display:none;", null);
    writer.writeAttribute("id", createSubId(clientId, _CUSTOM_PANEL_WRAPPER_ID_POSTFIX), null);

    _CustomPanelDialogRenderer customPanelRenderer = new _CustomPanelDialogRenderer(arc);
    // Same skin test as in the inner renderer's constructor, so the branch chosen here agrees with
    // how that renderer builds its client id.
    String buttonType = (String) arc.getSkin().getProperty("af|dialog-tr-button-type");
    boolean usesUnifiedButtons = !"old".equals(buttonType);
    
    if (usesUnifiedButtons)
    {
      // Render through a transient af:dialog added as a facet
      // of the choose color component
      RichDialog customDialogComp = new RichDialog();
      // Transient, so the dialog component is not kept in saved view state; putting it under the
      // same facet name on each render replaces the earlier one.
      customDialogComp.setTransient(true);
      component.getFacets().put(_COLOR_DIALOG_FACET, customDialogComp);
      // Inside a popup the id is built from the parent's parent; otherwise a chooser with id cc1
      // gets a dialog id of cc1_ccPnl.
      if (component.getParent() instanceof RichPopup)
      {
        customDialogComp.setId(component.getParent().getParent().getId() + "_" + _CUSTOM_PANEL_ID_POSTFIX);
      }
      else
      {
        customDialogComp.setId(component.getId() + "_" + _CUSTOM_PANEL_ID_POSTFIX);
      }
      // Renders the facet component with the inner renderer; getRenderedFacetsAndChildren reports
      // this facet as rendered.
      delegateRenderer(context, arc, customDialogComp, customPanelRenderer);
    }
    else
    {
      // Old-style path: no facet is created, and the dialog's client component is registered under
      // the chooser id plus ccPnl.
      String dlgId = customPanelRenderer.getClientId(context, component);

      ClientComponent dlgClientComponent = DialogRenderer.
                                             createDialogClientComponent(arc, bean, dlgId);
      // Delegates using the chooser component and its bean, so the dialog getters receive the
      // chooser's bean.
      delegateRenderer(context, arc, component, dlgClientComponent, bean, customPanelRenderer);
    }

    writer.endElement("td");
    writer.endElement("tr");
  }
    
  /**
   * Writes one button row: a title, style classes, the feature name in _adfSwBtn, the uppercased
   * color in _adfClr when there is a real color, an optional swatch image, then the label text.
   */
  private void _insertButton(UIComponent component,
                             String labelText, 
                             Color swatchColor,
                             String clientId,
                             String featureName,
                             StringBuilder sb,
                             boolean createSwatch,
                             FacesContext context,
                             RenderingContext arc) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("tr", component);
    writer.startElement("td", component);

    writer.startElement("button", component);
    writer.writeAttribute("type", "button", null);
    writer.writeAttribute("data-action", "return false", null);
    writer.writeAttribute("title", labelText, null);
    
    if (!createSwatch)
    {
      // Plain button without a swatch
      renderStyleClass(context, arc, "af|chooseColor::button");
    }
    else
    {
      // Swatch buttons get both the button and the swatch-button classes.
      renderStyleClasses(context, arc, _SWATCH_BUTTON_CLASSES);
    }
      
    writer.writeAttribute(_BUTTON_EXPANDO, featureName, null);
    if (!ColorRenderUtils.isTransparentOrNull(swatchColor))
    {
      // The CSS color string is uppercased before it is written.
      writer.writeAttribute(_COLOR_VALUE_EXPANDO, CSSUtils.getColorValue(swatchColor).toUpperCase(), null);
    }
    // Cleared here because the swatch helper builds its tooltip and style in the same buffer.
    _clearStringBuilder(sb);
    
    if (createSwatch)
    {
      _renderButtonSwatch(component, swatchColor, sb, context, arc, clientId, featureName);
    }
    
    writer.writeText(labelText, null);

    writer.endElement("button");
    writer.endElement("td");
    writer.endElement("tr");
  }
    
  private void _renderButtonSwatch(UIComponent component,
                                   Color swatchColor,
                                   StringBuilder sb,
                                   FacesContext context,
                                   RenderingContext arc,
                                   String clientId,
                                   String featureName) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("img", component);
    // The image source is a transparent image; any visible color comes from the background-color
    // style written below.
    renderEncodedResourceURI(context, "src", toResourceUri(context, _TRANSPARENT_IMG_PATH));
    _clearStringBuilder(sb);

    // The tooltip is built into the shared buffer and written as the image's alt and tooltip, and
    // the buffer is then cleared again before the style is built.
    ColorRenderUtils.formatSwatchTooltip(sb, swatchColor, arc, false);
    // Always render the tooltip for the image
    OutputUtils.renderAltAndTooltipForImage(context, arc, sb);
    
    // A null or transparent color gets the p_AFTransparent class and no style or _adfClr
    // attribute.
    if (ColorRenderUtils.isTransparentOrNull(swatchColor))
    {
      renderStyleClasses(context, arc, _EMPTY_BUTTON_SWATCH_CLASSES);
    }
    else
    {
      renderStyleClass(context, arc, "af|chooseColor::button-swatch");
      _clearStringBuilder(sb);
      sb.append("background-color:");
      sb.append(CSSUtils.getColorValue(swatchColor));
      writer.writeAttribute("style",sb, null);
      writer.writeAttribute(_COLOR_VALUE_EXPANDO, CSSUtils.getColorValue(swatchColor).toUpperCase(), null);
    }
      
    // This should be an id that relates to attr id so renderer can determine
    // what we click on
    String swatchId = createSubId(clientId, featureName);
    writer.writeAttribute("id", swatchId, null);
      
    writer.writeAttribute(_BUTTON_EXPANDO, featureName, null);

    writer.endElement("img");
  }
  
  /**
   * Writes an empty row; its height comes only from the given skin style class.
   */
  private void _insertHeightAdjustRow(UIComponent component,
                                      FacesContext context,
                                      RenderingContext arc,
                                      String styleClass) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("tr", component);
    writer.startElement("td", component);
    
    renderStyleClass(context, arc, styleClass);
    writer.endElement("td");
    writer.endElement("tr");
  }
  
  /**
   * Empties the buffer in place, so one StringBuilder serves the whole render; an empty buffer is
   * left untouched.
   */
  private static void _clearStringBuilder(StringBuilder sb)
  {
    int length = sb.length();
    if (length > 0)
      sb.delete(0, length);
  }

  // Insert the standard color swatch 
  private void _insertColorSwatchTable(UIComponent component,
                                       FacesContext context,
                                       RenderingContext arc,
                                       String clientId, 
                                       StringBuilder sb,
                                       List colorData,
                                       Color currentSelectedColor,
                                       int width) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    // create the standard colors table
    writer.startElement("tr", component);
    writer.startElement("td", component);
    writer.startElement("table", component);
    // The grid role and the stdTbl sub id are written while the table start tag is open.
    writer.writeAttribute("role", "grid", null);
    renderStyleClass(context, arc, "af|chooseColor::swatch-table");

    writer.writeAttribute("id", createSubId(clientId, _STANDARD_SWATCH_TABLE_ID_POSTFIX), null);

    // The standard table has width cells a row and as many rows as the colors fill: 64 colors at
    // width 8 give 8 rows, 10 colors give 2, the trailing cells of the last row left empty.
    int rows = (width > 0) ? (colorData.size() + width - 1) / width : 0;
    for (int i = 0; i < rows; i++)
    {
      // Only row 0 is passed isFirstRow, so the grid has exactly one cell with tabIndex 0.
      _insertSwatchRow(component, clientId, colorData, i, currentSelectedColor, false, (i == 0), width, sb, context, arc );
    }

    writer.endElement("table");
    writer.endElement("td");
    writer.endElement("tr");
  }

  //
  // Insert a row for the swatch tables
  //
  // @param row - the zero-based index of the table row
  //
  private void _insertSwatchRow(UIComponent component,
                                String clientId, 
                                List colorData, 
                                int row,
                                Color currentSelectedColor,
                                boolean isCustomColor, 
                                boolean isFirstRow, 
                                int width,
                                StringBuilder sb,
                                FacesContext context,
                                RenderingContext arc) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("tr", component);    
    // The custom row gets the ccRow sub id; standard rows get no id.
    writer.writeAttribute("role", "row", null);

    if (isCustomColor)
    {
      String rowId = createSubId(clientId, _CUSTOM_ROW_ID_POSTFIX);
      writer.writeAttribute("id", rowId, null);
    }
    
    // Cell i of a row shows color row*width+i; with width 8, row 2 covers list indices 16 to 23.
    int baseColorIndex = row * width;
    int index = baseColorIndex;
    int colorDataSize = colorData.size();
    Color color = null;
    
    for (int i = 0; i < width; i++)
    {  
      writer.startElement("td", component);  
      
      // Only the first cell of the first row is a tab stop
      if (i == 0 && isFirstRow)
      {
        writer.writeAttribute("tabIndex", "0", null);
      }
      else
      {
        writer.writeAttribute("tabIndex", "-1", null);
      }
      
      index = baseColorIndex + i;

      // Cells beyond the color data get no color
      if (index >= colorDataSize)
      {
        color = null;
      }
      else
      {
        // The list entries are cast to Color, so each entry must be a Color or null.
        color = (Color)colorData.get(index);
      }

      writer.writeAttribute("role", "gridcell", null);

      boolean isColorTransparentOrNull = ColorRenderUtils.isTransparentOrNull(color);
        
      // A cell is selected when its color equals the selected one. In the standard grid it is also
      // selected when both it and the selected color are null or transparent, so with no value set
      // every empty standard cell, including trailing padding cells, gets the selected classes.
      if ((currentSelectedColor != null && currentSelectedColor.equals(color)) ||
          ( !isCustomColor && isColorTransparentOrNull && ColorRenderUtils.isTransparentOrNull(currentSelectedColor)))
      {
        renderStyleClasses(context, arc, _SELECTED_CELL_CLASSES);
      }
      else if (isCustomColor && isColorTransparentOrNull)
      {
        renderStyleClasses(context, arc, _DISABLED_CELL_CLASSES);          
      }
      else
      {
        renderStyleClass(context, arc, "af|chooseColor::swatch-cell");
      }
      
      writer.startElement("img", component);
      renderEncodedResourceURI(context, "src", toResourceUri(context, _TRANSPARENT_IMG_PATH));
     
      if (isColorTransparentOrNull)
      {
        renderStyleClasses(context, arc, _EMPTY_SWATCH_CLASSES);

        // Only standard empty cells carry tooltip text in _adfSw; custom empty cells get no _adfSw
        // attribute.
        if (!isCustomColor)
        {
          _clearStringBuilder(sb);
          ColorRenderUtils.formatSwatchTooltip(sb, color, arc, true);
          writer.writeAttribute(_SWATCH_EXPANDO, sb, null);
        }
      }
      else
      {
        renderStyleClass(context, arc, "af|chooseColor::swatch");
        // Colored cells carry their uppercased CSS color in _adfSw and paint it with an inline
        // background-color.
        writer.writeAttribute(_SWATCH_EXPANDO,CSSUtils.getColorValue(color).toUpperCase(), null);

        _clearStringBuilder(sb);
        sb.append("background-color:");
        sb.append(CSSUtils.getColorValue(color));
        writer.writeAttribute("style",sb.toString(), null);
      }
        
      // Every cell, empty or colored, gets an alt and tooltip built from its color.
      _clearStringBuilder(sb);
      ColorRenderUtils.formatSwatchTooltip(sb, color, arc, true);
      OutputUtils.renderAltAndTooltipForImage(context, arc, sb);

      writer.endElement("img");
      writer.endElement("td");
    }
    
    writer.endElement("tr");
  }
  
  // Insert the single row of custom color swatches
  private void _insertCustomColorSwatchTable(UIComponent component,
                                             String clientId, 
                                             List customColorData, 
                                             Color currentSelectedColor, 
                                             int width,
                                             StringBuilder sb,
                                             FacesContext context,
                                             RenderingContext arc) throws IOException
  {
    // The custom row is wrapped in a div and a separate table so it can be styled apart from the
    // standard grid.
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("tr", component);
    writer.startElement("td", component);
    writer.startElement("div", component);
    renderStyleClass(context, arc, "af|chooseColor::lower-swatch-row-wrapper");

    writer.startElement("table", component);
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");  
    renderStyleClass(context, arc, "af|chooseColor::lower-swatch-table"); 

    // Pass in true for the isCustomColor parameter
    _insertSwatchRow(component, clientId, customColorData, 0, currentSelectedColor, true, true, width, sb, context, arc);
    
    writer.endElement("table");
    writer.endElement("div");
    writer.endElement("td");
    writer.endElement("tr");
  }
  
  // Get the selected value for the choose color
  private Color _getValue(FacesContext context, 
      RenderingContext arc, 
      UIComponent component, 
      FacesBean bean)
  {
    // The override key is derived from the component's client id; a Color stored under it in the
    // rendering context's properties wins over the bean value for this request.
    String selectedColorKey = ColorRenderUtils.getSelectedColorKey(getClientId(context, component));
    Color inputColorValue = (Color) arc.getProperties().get(selectedColorKey);
    if (inputColorValue != null) 
    {
      return (Color) inputColorValue;
    }
    else 
    {
      Color value = getValue(bean);
      return value;
    }
  }
  
  /**
   * Reports only the color dialog facet, when present, followed by all children.
   */
  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(
                                FacesContext facesContext, 
                                UIComponent component)
  {
    List<String> renderedFacets = new ArrayList<String>(1);
    // The facet exists only after _renderCustomDialog has taken the unified-button path.
    UIComponent colorDialogFacet = getFacet(component, _COLOR_DIALOG_FACET);
    RenderingContext.getCurrentInstance();
    if (colorDialogFacet != null)
    {
      renderedFacets.add(_COLOR_DIALOG_FACET);
    }
    Iterator<UIComponent> facetIterator   = 
      CollectionUtils.subsetValueIterator(component.getFacets(), 
                                          renderedFacets);

    // Facets come before children in the combined iteration.
    return new CompositeIterator(facetIterator,
                                component.getChildren().iterator());        
  }

  /**
   * Representation of all the JSF property keys that
   * are understood by ChooseColor.
   * <p>
   * Our naming convention for keys is "<type>Key", so
   * to access the property key for the "width" property, you'd
   * write "_propertyKeys.widthKey".
   */
    private static class PropertyKeys
    {
      /**
       * Type properties are found by name in the bean type; lastUsedColor and colorValue are
       * created as standalone keys, which is why decodeUnknownKey handles them by name.
       */
      PropertyKeys(FacesBean.Type type)
      {
        colorDataKey = type.findKey("colorData");
        customColorDataKey = type.findKey("customColorData");
        widthKey = type.findKey("width");
        defaultColorKey = type.findKey("defaultColor");
        lastUsedColorKey = PropertyKey.createPropertyKey("lastUsedColor");
        valueKey = PropertyKey.createPropertyKey("colorValue");
        lastUsedVisibleKey = type.findKey("lastUsedVisible");
        defaultVisibleKey = type.findKey("defaultVisible");
        customVisibleKey = type.findKey("customVisible");
      }

      public final PropertyKey colorDataKey;
      public final PropertyKey customColorDataKey;
      public final PropertyKey widthKey;
      public final PropertyKey defaultColorKey;

      public final PropertyKey lastUsedColorKey;
      public final PropertyKey valueKey;

      public final PropertyKey lastUsedVisibleKey;
      public final PropertyKey defaultVisibleKey;
      public final PropertyKey customVisibleKey;
    }

  /**
   * Written by findTypeConstants and read by every getter; volatile so that other threads see a
   * holder that is already fully built.
   */
  private volatile PropertyKeys _propertyKeys;
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(ChooseColorRenderer.class);

  // Maximum width enforced at design time
  private static final int _CHOOSE_COLOR_MAX_WIDTH_DT = 50;

  /**
   * Sub-id suffixes for the three buttons and the standard table, and the resource path of the
   * transparent image used for every swatch.
   */
  private static final String _LAST_USED_COLOR_BTN_POSTFIX = "LucBtn";
  private static final String _DEFAULT_COLOR_BTN_POSTFIX = "DfcBtn";
  private static final String _CUSTOM_COLOR_BTN_POSTFIX = "cstcBtn";
  private static final String _STANDARD_SWATCH_TABLE_ID_POSTFIX = "stdTbl";
  private static final String _TRANSPARENT_IMG_PATH = "/afr/t.gif";

  // Expando attribute names
  private static final String _BUTTON_EXPANDO = "_adfSwBtn";
  private static final String _COLOR_VALUE_EXPANDO = "_adfClr";
  private static final String _SWATCH_EXPANDO = "_adfSw";

  /**
   * Sub-id suffixes for the custom row, the custom dialog and its hidden wrapper cell.
   */
  private static final String _CUSTOM_ROW_ID_POSTFIX = "ccRow";
  private static final String _CUSTOM_PANEL_ID_POSTFIX= "ccPnl";
  private static final String _CUSTOM_PANEL_WRAPPER_ID_POSTFIX= "ccWrap";
    
  // Combined values for style classes

  private static final List<String> _SELECTED_CELL_CLASSES =
    Collections.unmodifiableList(Arrays.asList(
      "af|chooseColor::swatch-cell", "p_AFSelected"
  ));

  private static final List<String> _DISABLED_CELL_CLASSES =
    Collections.unmodifiableList(Arrays.asList(
      "af|chooseColor::swatch-cell", "p_AFDisabled"
  ));

  private static final List<String> _EMPTY_BUTTON_SWATCH_CLASSES =
    Collections.unmodifiableList(Arrays.asList(
      "af|chooseColor::button-swatch", "p_AFTransparent"
  ));

  private static final List<String> _EMPTY_SWATCH_CLASSES =
    Collections.unmodifiableList(Arrays.asList(
      "af|chooseColor::swatch", "p_AFTransparent"));

  private static final List<String> _SWATCH_BUTTON_CLASSES =
    Collections.unmodifiableList(Arrays.asList(
      "af|chooseColor::button", "af|chooseColor::swatch-button"));

  // inner dialog facet id for custom dialog
  private static final String _COLOR_DIALOG_FACET = 
    "oracle.adfinternal.view.COLOR_DIALOG_FACET";
  
}
