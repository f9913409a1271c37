package oracle.adfinternal.view.faces.bi.renderkit.legend;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeExceptionRule;
import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;
import oracle.adf.view.faces.bi.component.common.UIMarker;
import oracle.adf.view.faces.bi.component.diagram.UIDiagram;
import oracle.adf.view.faces.bi.component.diagram.UIDiagramNodes;
import oracle.adf.view.faces.bi.component.legend.UILegend;
import oracle.adf.view.faces.bi.component.legend.UILegendSection;
import oracle.adf.view.faces.bi.component.legend.UIShowLegendGroup;
import oracle.adf.view.faces.bi.component.thematicMap.UIArea;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIPointDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIThematicMap;
import oracle.adfinternal.view.faces.bi.renderkit.attributeGroups.AttributeGroupHandler;
import oracle.adfinternal.view.faces.bi.renderkit.common.RichDVTRendererUtils;
import oracle.adfinternal.view.faces.bi.renderkit.common.json.BaseJsonWriter;
import oracle.adfinternal.view.faces.bi.renderkit.subcomponents.LegendResources;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.ThematicMapUtils;
import oracle.adfinternal.view.faces.bi.util.CSSStyle;
import oracle.adfinternal.view.faces.bi.util.MapUtils;
import oracle.javatools.mt.annotation.CodeSharingSafe;

import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.TransientHolder;

/**
 * Utility class for converting an ADF Legend JSF component to a JSON Object.
 */
public class LegendJsonWriter
  extends BaseJsonWriter
{
  // top-level legend keys
  public static final String LEGEND          = "legend";
  public static final String ID              = "id";
  public static final String TITLE           = "title";
  public static final String DISCLOSED       = "disclosed";
  public static final String DISPLAY         = "display";
  public static final String NO_WRAP         = "noWrap";
  public static final String MAX_WIDTH       = "maxWidth";
  public static final String HOVER_BEHAVIOR  = "hoverBehavior";
  public static final String HIDE_SHOW_BEHAVIOR = "hideAndShowBehavior";

  // section and group keys
  public static final String COLLAPSIBLE     = "collapsible";
  public static final String EXPANDED        = "expanded";

  // symbol keys
  public static final String SYMBOL_WIDTH    = "symbolWidth";
  public static final String SYMBOL_HEIGHT   = "symbolHeight";
  public static final String SYMBOL_TYPE     = "symbolType";

  // array keys
  public static final String SECTIONS        = "sections";
  public static final String ITEMS           = "items";

  // legend item keys
  public static final String COLOR           = "color";
  public static final String PATTERN         = "pattern";
  public static final String MARKER_SHAPE    = "markerShape";
  public static final String TEXT            = "text";
  public static final String SOURCE          = "source";

  // CSS styling keys
  public static final String TITLE_STYLE     = "titleStyle";
  public static final String TEXT_STYLE      = "textStyle";

  // miscellaneous
  @CodeSharingSafe("StaticField")
  public static final Color   DEFAULT_LEGEND_ITEM_COLOR = Color.decode("#808080");
  public static final String  LEGEND_LABEL_STRING       = "legendLabel";
  public static final String  PPR_KEY_LEGEND_DISCLOSED  = "isLegendDisclosed";
  public static final String  DEFAULT_LEGEND_MAX_WIDTH  = "25%";
  public static final String  CATEGORY_DELIMITER        = ":";
  public static final String  HIDDEN_CATEGORIES         = "hiddenCategories";

  // Layout attributes
  public static final String  LAYOUT                    = "layout";
  public static final String  ROW_GAP                   = "rowGap";
  public static final String  OUTER_GAP_WIDTH           = "outerGapWidth";
  public static final String  OUTER_GAP_HEIGHT          = "outerGapHeight";

  private static final PropertyKey _LEGEND_ITEMS_MAP =
    PropertyKey.createPropertyKey("legendItemsMap");

  /**
   * Get the JSON representation for a component.
   * @param owningComponent the legend's parent component
   * @param legend the legend
   * @throws IOException if a problem occurs converting to JSON
   */
  public static Map<String, Object> getJsonObj(UIComponent owningComponent,
                                               UILegend legend)
    throws IOException
  {
    LegendJsonWriter writer = new LegendJsonWriter();
    return writer.getOptionsObj(owningComponent, legend);
  }

  // Satisfy the contract with {@link BaseJsonWriter}.
  @Override
  protected Map<String, Object> getOptionsObj(FacesContext context,
                                              UIComponent component)
    throws IOException
  {
    return Collections.emptyMap();
  }

  // Build the JSON map that represents the state of the legend.
  protected Map<String, Object> getOptionsObj(UIComponent owningComponent,
                                              UILegend legend)
  {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    RenderingContext rc =
      RenderingContext.getCurrentInstance();

    // The legend items collected per source component by the owning component.
    Map<UIComponent, List<Map<String, Object>>> legendItemsMap =
      getLegendItemsMap((UIXComponent)owningComponent);

    String skin = RichDVTRendererUtils.getSkinFamily();
    Map<String, Object> legendJSONMap = new HashMap<String, Object>();

    // If the legend tag is null, the returned legend object is empty.
    if (legend == null)
      return legendJSONMap;

    // If the legend is defined, continue building out the legend tree structure.
    Map<String, Object> map = new HashMap<String, Object>();

    // Add the nested sections into the main legend JSON map.
    _addLegendSections(map, facesContext, rc, owningComponent, legend, legendItemsMap);

    // If one or more sections were added, continue with legend composition.
    if (map.size() > 0)
    {
      // Physically put the JSON map under the "legend" key.
      legendJSONMap.put(LEGEND, map);

      // Non-optional attributes
      addEntry(map, ID, legend.getId());
      String label = _getDisplayLegendTitle(rc, legend);
      if (label != null)
        addEntry(map, TITLE, label);

      // Is this legend coming from a diagram component or not?
      if (owningComponent instanceof UIDiagram)
      {
        // Diagrams always use alta symbol sizes and section images, whatever the current skin
        // family.
        skin = "alta";
        UIDiagram diagram = ((UIDiagram) owningComponent);

        // Set the hide/show behavior.
        addEntry(map, HIDE_SHOW_BEHAVIOR, "on");

        // Set the hover behavior.
        addEntry(map, HOVER_BEHAVIOR, diagram.getRolloverBehavior());
      }
      else
      {
        addEntry(map, HIDE_SHOW_BEHAVIOR, "none");
        addEntry(map, HOVER_BEHAVIOR, "none");
      }

      // Optional attributes have defaults that will be used if the attribute isn't set as a component property
      addEntry(map, DISCLOSED, Boolean.toString(legend.isDisclosed()));
      addEntry(map, DISPLAY, legend.getDisplay());
      addEntry(map, NO_WRAP, Boolean.toString(legend.isNoWrap()));
      addEntry(map, MAX_WIDTH, _getMaxWidth(legend));
      // Width and height use the same value, so symbols are always square.
      addEntry(map, SYMBOL_WIDTH, _getSymbolSize(skin));
      addEntry(map, SYMBOL_HEIGHT, _getSymbolSize(skin));
      
      // CSS styles
      CSSStyle legendTitleStyle = CSSSkinningUtils.getLegendTitleStyle(rc);
      CSSStyle legendItemStyle = CSSSkinningUtils.getLegendItemStyle(rc);
      addEntry(map, TEXT_STYLE, (legendItemStyle.toInlineString()));
      addEntry(map, TITLE_STYLE, (legendTitleStyle.toInlineString()));
      
      // Layout gaps
      addEntry(map, LAYOUT, _getLayoutAttributes());
      
      // Add the section image resources for the skin
      addEntry(map, "_resources", LegendResources.getSectionImageResources(facesContext, rc, skin));
    }

    // Return whatever was created for the legend. Empty if invalid.
    return legendJSONMap;
  }

  // Add each section of the legend to the legend JSON object.
  private void _addLegendSections(Map<String, Object> map,
                                  FacesContext facesContext,
                                  RenderingContext rc,
                                  UIComponent owningComponent,
                                  UIComponent component,
                                  Map<UIComponent, List<Map<String, Object>>> legendItemsMap)
  {
    List<Map<String, Object>> sectionList = new ArrayList<Map<String, Object>>();

    List<UIComponent> children = component.getChildren();
    for (UIComponent child : children)
    {
      // Don't add a section to the legend if it isn't rendered.
      if (!child.isRendered())
        continue;

      if (child instanceof UILegendSection)
      {
        UILegendSection section = (UILegendSection) child;
        Map<String, Object> sectionMap = new HashMap<String, Object>();
        addEntry(sectionMap, ID, section.getId());

        CSSStyle legendSectionTitleStyle = CSSSkinningUtils.getLegendSectionTitleStyle(rc);
        addEntry(sectionMap, TITLE_STYLE, (legendSectionTitleStyle.toInlineString()));
        addEntry(sectionMap, TITLE, section.getLabel());
        // Plain sections are fixed open and cannot be collapsed, unlike show-legend groups.
        addEntry(sectionMap, COLLAPSIBLE, "off");
        addEntry(sectionMap, EXPANDED, "on");
        
        // Look up the items collected for the section's source component.
        // If there are none, use a single empty-text item for this section.
        UIComponent legendSource = owningComponent.findComponent(section.getSource());
        List<Map<String, Object>> sectionItems = null;
        // containsKey is checked because a source can be absent from the map; a null source also
        // takes the empty path.
        if (legendItemsMap.containsKey(legendSource))
          sectionItems = legendItemsMap.get(legendSource);
        else
          sectionItems = _getEmptySectionTextItem(rc, owningComponent, legendSource);

        addEntry(sectionMap, ITEMS, sectionItems);
        sectionList.add(sectionMap);
      }
      else if (child instanceof UIShowLegendGroup)
      {
        UIShowLegendGroup legendGroup = (UIShowLegendGroup) child;

        Map<String, Object> sectionMap = new HashMap<String, Object>();
        // The group map is added to the list before it is filled, so it appears even if none of
        // its children are rendered; its nested sections go under its own "sections" key through
        // the recursive call.
        sectionList.add(sectionMap);
        // Non-optional setting for legendGroups.
        addEntry(sectionMap, ID, legendGroup.getId());

        CSSStyle legendSectionGroupTitleStyle = CSSSkinningUtils.getLegendSectionGroupTitleStyle(rc);
        addEntry(sectionMap, TITLE_STYLE, (legendSectionGroupTitleStyle.toInlineString()));
        addEntry(sectionMap, TITLE, legendGroup.getLabel());
        addEntry(sectionMap, COLLAPSIBLE, "on");
        addEntry(sectionMap, EXPANDED, "on");
        _addLegendSections(sectionMap, facesContext, rc, owningComponent, child, legendItemsMap);
      }
    } // end of for loop

    // The "sections" key is only written when at least one rendered section exists, which
    // getOptionsObj uses to decide whether to build the legend at all.
    if (sectionList.size() > 0)
    {
      // SECTIONS is the top-level array to hold all of the different legend sections.
      addEntry(map, SECTIONS, sectionList);
    }
  }

  // Get the map, stored on the owning component, from each source component
  // to the list of legend items it spawned. Creates the map if it is missing.
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static Map<UIComponent, List<Map<String, Object>>> getLegendItemsMap(UIXComponent owningComponent)
  {
    TransientHolder<Map<UIComponent, List<Map<String, Object>>>> legendItemsMapHolder =
      (TransientHolder<Map<UIComponent, List<Map<String, Object>>>>)
      owningComponent.getFacesBean().getProperty(_LEGEND_ITEMS_MAP);

    // A holder with a null value is treated like a missing one, and a fresh map is stored so later
    // callers share it.
    if ((legendItemsMapHolder == null) ||
        (legendItemsMapHolder.getValue() == null))
    {
      Map<UIComponent, List<Map<String, Object>>> legendItemsMap =
        new HashMap<UIComponent, List<Map<String, Object>>>();
      // The map is kept in a TransientHolder so it is not saved with the component state.
      legendItemsMapHolder = TransientHolder.newTransientHolder(legendItemsMap);
      owningComponent.getFacesBean().setProperty(_LEGEND_ITEMS_MAP, legendItemsMapHolder);
    }
    return legendItemsMapHolder.getValue();
  }

  // Remove any stored legend item state from the owning component.
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static void clearLegendItemsMap(UIXComponent owningComponent)
  {
    // Specify a null entry to clear the map state.
    owningComponent.getFacesBean().setProperty(_LEGEND_ITEMS_MAP, null);
  }

  // Use a key object to remove an entry from the legend mapping object.
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static void removeEntryFromLegendMap(UIXComponent owningComponent,
                                              UIComponent key)
  {
    TransientHolder<Map<UIComponent, List<Map<String, Object>>>> legendItemsMapHolder =
      (TransientHolder<Map<UIComponent, List<Map<String, Object>>>>)
      owningComponent.getFacesBean().getProperty(_LEGEND_ITEMS_MAP);

    if ((legendItemsMapHolder != null) &&
        (legendItemsMapHolder.getValue() != null))
    {
      // Only the given key is removed; a missing map or key leaves the state unchanged.
      legendItemsMapHolder.getValue().remove(key);
    }
  }

  // Add a legend item to the component mapping structure. This method returns
  // the item that was added or finds the item that already matches the signature.
  // This makes sure that each legend entry is only added once.
  private static Map<String, Object> _addLegendItemToMapping(Map<UIComponent, List<Map<String, Object>>> legendGroupItemMap,
                                                             UIComponent comp,
                                                             Map<String, Object> item)
  {
    // Create the item list for the component if it doesn't exist yet.
    if (!legendGroupItemMap.containsKey(comp))
      legendGroupItemMap.put(comp, new ArrayList<Map<String, Object>>());
    
    List<Map<String, Object>> legendList = legendGroupItemMap.get(comp);
    for (Map<String, Object> entry : legendList)
    {
      // Reusing the existing entry keeps one legend row per distinct look and label, even when
      // many stamps render the same group value.
      if (_areEqual(item, entry))
        return entry;
    }

    // Couldn't find an item in the legend section.
    legendList.add(item);

    // Create the identifier for this item: the group id, the delimiter and the item's index.
    StringBuilder sb = new StringBuilder();
    // The index is taken after the add, so the first item of a component gets suffix 0; for group
    // "ag1" the items become "ag1:0", "ag1:1" and so on. The ID is rewritten in place, which is
    // why _areEqual strips the suffix before comparing.
    sb.append(item.get(ID)).append(CATEGORY_DELIMITER).append(legendList.indexOf(item));
    item.put(ID, sb.toString());

    return item;
  }

  // Given a rootStamp, find the stamp that spawns the legend item. Return the
  // matching or newly added item of the legend map, or null if there is none.
  public static Map<String, Object> getLegendItem(Map<UIComponent, List<Map<String, Object>>> legendListItemMap,
                                                  UIComponent rootStamp,
                                                  AttributeGroupHandler agh,
                                                  UIComponent rootComp)
  {
    // Only return a legendItem if the rootStamp is being rendered.
    if (!LegendRenderUtils.isStampRendered(rootStamp, rootComp))
      return null;

    // Use the parent of an attributeGroups rootStamp, otherwise its legend component.
    UIComponent stamp = (rootStamp instanceof UIAttributeGroups ? rootStamp.getParent() :
                         LegendRenderUtils.getComponentLegend(rootStamp));

    // If no stamp is found, this rootStamp cannot spawn a legend item.
    if (stamp == null)
      return null;

    double opacity                  = 1.0;
    String pattern                  = null;
    Color color                     = null;
    String shape                    = null;
    String imageUrl                 = null;

    // For diagram nodes with an attributeGroups rootStamp, read the rendered
    // group values from the attribute group handler.
    if (rootComp instanceof UIDiagramNodes &&
        rootStamp instanceof UIAttributeGroups)
    {
      // These group values are only read for diagram nodes; thematic map stamps keep the null and
      // default values and rely on _createLegendItem defaults.
      shape = (String)agh.getGroupValue(rootStamp, "shape");
      color = (Color)agh.getGroupValue(rootStamp, "color");
      pattern = (String)agh.getGroupValue(rootStamp, "pattern");
      // Unboxing throws if the handler returns no opacity for this group.
      opacity = (Double)agh.getGroupValue(rootStamp, "opacity");

      if (stamp instanceof UIMarker)
        imageUrl = ((UIMarker)stamp).getSource();
    }

    return getLegendItem(legendListItemMap, stamp, agh, rootStamp, opacity, pattern, color, shape, imageUrl);
  }

  // Generate a legend item based on the current rendering context.
  public static Map<String, Object> getLegendItem(Map<UIComponent, List<Map<String, Object>>> legendListItemMap,
                                                  UIComponent stamp,
                                                  AttributeGroupHandler agh,
                                                  UIComponent rootStamp,
                                                  double opacity,
                                                  String pattern,
                                                  Color color,
                                                  String shape,
                                                  String imageUrl)
  {
    FacesContext fc = FacesContext.getCurrentInstance();

    UIComponent labelItem = stamp;
    String label        = null;          // Label that will show up on the legend entry.
    String attributeGroupId = null;
    String types        = null;
    // An attributeGroups root stamp supplies the types and id for the item, and its chosen
    // exception rule may override the label.
    if (rootStamp instanceof UIAttributeGroups)
    {
      // Get the types from the rootstamp of the legend item stamped, generally any/all of (color, pattern, shape).
      UIAttributeGroups ag = (UIAttributeGroups)rootStamp;
      types = ag.getType();
      attributeGroupId = ag.getId();

      // Handle the attributeGroup and its potential nested attributeExceptionRule tag.
      UIComponent ruleComp = agh.getChosenRuleComponent(stamp, types);

      // Due to exception rules, the label comes from either the attributeExceptionRule
      // or the attributeGroups tag.
      if (ruleComp instanceof UIAttributeExceptionRule)
        label = ((UIAttributeExceptionRule)ruleComp).getLabel();
      else
        label = ag.getLabel();
    }
    else
    {
      // Without an attributeGroups rootStamp, use the default types of the stamp.
      types = _getDefaultTypes(stamp);
      // The stamp's own id becomes the group part of the item ID when there is no attributeGroups
      // tag.
      attributeGroupId = stamp.getId();

      // Only bother to get a label if the stamp has a legend.
      if (LegendRenderUtils.componentHasLegend(stamp))
      {
        // Try to get the label from the legendLabel attribute.
        label = _getLabelText(labelItem);

        // Otherwise fall back to the converted value of a marker or area.
        if (label == null || label.isEmpty())
        {
          // Only markers and areas get a value-based fallback label; other stamps fall through to
          // the translated no-label text.
          if (stamp instanceof UIMarker)
            label = ComponentUtils.resolveString(ThematicMapUtils.getConvertedValue(fc, stamp, ((UIMarker)stamp).getValue()));
          else if (stamp instanceof UIArea)
            label = ComponentUtils.resolveString(ThematicMapUtils.getConvertedValue(fc, stamp, ((UIArea)stamp).getValue()));
        }
      }
    }

    // Pick the default labelText from a localization key if no specific label value was found.
    if (null == label || "".equals(label))
      label = _getNoLabelText();

    // A non-null imageUrl turns the symbol into an image whose source is the resolved resource
    // URL; otherwise it is drawn as a marker.
    Map<String, Object> testItem =
      _createLegendItem(types,
                        attributeGroupId,
                        label,
                        (imageUrl == null ? "marker" : "image"),
                        (imageUrl == null ? null : MapUtils.getResourceURL(fc, imageUrl).toString()),
                        color,
                        opacity,
                        shape,
                        pattern);

    // Add the item, or return an existing item that matches it.
    return _addLegendItemToMapping(legendListItemMap, rootStamp, testItem);
  }

  // Create a legend item from the node's properties. Properties not covered by
  // the types get their defaults.
  private static Map<String, Object> _createLegendItem(String types,
                                                       String id,
                                                       String label,
                                                       String markerType,
                                                       String imageUrl,
                                                       Color markerColor,
                                                       double markerOpacity,
                                                       String markerShape,
                                                       String markerPattern)
  {
    // Each property is only taken from the marker when its type is listed in types; otherwise the
    // gray default, full opacity, a square and no pattern are used. A null color falls back to
    // gray even when color is listed.
    Color color       = (types.contains("color") && null != markerColor ? markerColor : DEFAULT_LEGEND_ITEM_COLOR);
    double opacity    = (types.contains("opacity") ? markerOpacity : 1);
    String shape      = (types.contains("shape") ? markerShape : "square");
    String pattern    = (types.contains("pattern") ? markerPattern : "none");

    // A "none" pattern is sent as an empty string.
    pattern = ("none".equals(pattern) ? "" : pattern);

    Map<String, Object> legendItem = new HashMap<String, Object>();
    legendItem.put(ID, id);
    // Alpha is the marker opacity times the color's own alpha, printed with one decimal; for
    // example opacity 0.5 on an opaque color gives "rgba(r,g,b,0.5)". Locale.ENGLISH keeps the
    // decimal point a period in every locale, so the string stays valid CSS.
    legendItem.put(COLOR,
                   String.format(Locale.ENGLISH,
                                 "rgba(%d,%d,%d,%.1f)", 
                                  color.getRed(), 
                                  color.getGreen(), 
                                  color.getBlue(), 
                                  opacity * (color.getAlpha() / 255.0)));
    legendItem.put(PATTERN, pattern);
    legendItem.put(MARKER_SHAPE, shape);
    legendItem.put(TEXT, label);
    legendItem.put(SYMBOL_TYPE, markerType);
    legendItem.put(SOURCE, imageUrl);
    return legendItem;
  }

  // Default types for a stamp without an attributeGroups tag: markers use
  // color, pattern and shape; areas use color and pattern.
  private static String _getDefaultTypes(UIComponent stamp)
  {
    StringBuilder types = new StringBuilder();
    String delim = " ";
    if (stamp instanceof UIMarker)
    {
      types.append("color").append(delim);
      types.append("pattern").append(delim);
      types.append("shape");
    }
    else if (stamp instanceof UIArea)
    {
      types.append("color").append(delim);
      types.append("pattern");
    }
    return types.toString();
  }

  // Get the default label string to display in the legend if no label was found.
  private static String _getNoLabelText()
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    String translated = rc.getTranslatedString("af_dvt_legend.NO_LABEL");
    return translated;
  }

  // Find the legend component under the given component and return its
  // resolved "legendLabel" attribute.
  private static String _getLabelText(UIComponent component)
  {
    String label = null;
    LegendRenderUtils.LegendVisitCallback callback =
      new LegendRenderUtils.LegendVisitCallback();
    LegendRenderUtils.LegendVisitContext visitContext =
      new LegendRenderUtils.LegendVisitContext();
    UIXComponent.visitTree(visitContext, component, callback);

    UIComponent legendLabelSource = callback.getLegendComponent();

    // Only the "legendLabel" attribute is resolved; if the visit finds no legend component this
    // dereference fails.
    Map<String, Object> attributes = legendLabelSource.getAttributes();
    for (String name : attributes.keySet())
    {
      if (LEGEND_LABEL_STRING.equals(name))
        label = ComponentUtils.resolveString(attributes.get(name));
    }

    return label;
  }

  // Compare two legend items for equivalence. Return true if every value matches,
  // where the ID is compared by its group part only.
  private static boolean _areEqual(Map<String, Object> test,
                                  Map<String, Object> existing)
  {
    for (Iterator iterator = test.keySet().iterator(); iterator.hasNext();)
    {
      String key = (String)iterator.next();

      Object testValue = test.get(key);
      Object existingValue = existing.get(key);

      // The existing ID carries an index suffix; compare only the group id before the delimiter.
      if (ID.equals(key))
      {
        // The stored ID always has the form "group:index", so indexOf finds the delimiter; the
        // test item's ID is still the bare group id because the suffix is only appended after the
        // item is added.
        String groupId = ((String)existingValue).substring(0, ((String)existingValue).indexOf(CATEGORY_DELIMITER));
        if (!groupId.equals(testValue))
        {
          return false;
        }
      }
      else if ((testValue == null && existingValue != null) ||
                ( testValue != null && !testValue.equals(existingValue) ) )
      {
        return false;
      }
    }
    return true;
  }

  // Return the legend title: the translated default title if the label is empty,
  // otherwise the label.
  private static String _getDisplayLegendTitle(RenderingContext rc,
                                               UILegend legend)
  {
    String title = legend.getLabel();
    // Only an empty label gets the translated default title; a null label is returned as null and
    // no title is added.
    if ("".equals(title))
      return rc.getTranslatedString("af_dvt_map.Legend_Title");
    return title;
  }

  // Get the maximum width of the legend
  private String _getMaxWidth(UILegend legend)
  {
    String maxWidthStr = ComponentUtils.resolveString(legend.getMaxWidth(),
                                                      DEFAULT_LEGEND_MAX_WIDTH);
    // In the JSON obj, if it ends in "px" we just need the number.
    if (null != maxWidthStr && maxWidthStr.endsWith("px"))
      maxWidthStr = maxWidthStr.replaceAll("px", "");
    return maxWidthStr;
  }
  
  private static Map<String, Object> _getLayoutAttributes()
  {
    Map<String, Object> layoutMap = new HashMap<String, Object>();
    // The row gap is fixed at 2 and is the only layout entry written.
    addEntry(layoutMap, ROW_GAP, 2);
    return layoutMap;
  }

  // Symbol sizes are dependent on skin.
  private static int _getSymbolSize(String skin)
  {
    // alta is 16x16px symbols, all other skins are 11x11px
    return "alta".equals(skin) ? 16 : 11;
  }

  // Get a set of list items for the different empty subcomponents
  private static List<Map<String, Object>> _getEmptySectionTextItem(RenderingContext rc,
                                                                      UIComponent owningComponent,
                                                                      UIComponent legendSource)
  {

    String label = null;
    // Climb the parents of the legend source until a thematicMap is reached,
    // and take the emptyText of the first data layer found.
    if (owningComponent instanceof UIThematicMap)
    {
      UIComponent testComp = legendSource;
      // The walk starts at the source's parent and stops at the first data layer, at the thematic
      // map, or when the parent chain runs out.
      do
      {
        testComp = (testComp == null ? null : testComp.getParent());
        if (testComp instanceof UIAreaDataLayer)
        {
          label = (((UIAreaDataLayer)testComp).getEmptyText());
          break;
        }
        else if (testComp instanceof UIPointDataLayer)
        {
          label = (((UIPointDataLayer)testComp).getEmptyText());
          break;
        }

      } while (testComp != null && !(testComp instanceof UIThematicMap));
    }

    // A null or empty emptyText, or a non-thematic-map owner, yields the translated no-data text.
    label = (label == null || label.isEmpty() ? rc.getTranslatedString("af_dvt_util.NO_DATA") : label);

    List<Map<String, Object>> emptySectionContainer = new ArrayList<Map<String, Object>>();
    // Listing only "opacity" with opacity 0.0 makes this item fully transparent, so only its text
    // shows.
    Map<String, Object> emptyItem = _createLegendItem("opacity", "emptyItem", label, "marker", null, null, 0.0, null, null);
    emptySectionContainer.add(emptyItem);

    // Create a single element, invisible array for this section.
    return emptySectionContainer;
  }

  // Add the hidden categories under the already existing legend object.
  public static void setHiddenCategories(Map<String, Object> jsonMap,
                                         List<String> hiddenCategories)
  {
    // This assumes getOptionsObj already produced a "legend" entry; the cast trusts that value to
    // be a map.
    addEntry((Map<String, Object>)jsonMap.get(LEGEND), HIDDEN_CATEGORIES, hiddenCategories);
  }
}
