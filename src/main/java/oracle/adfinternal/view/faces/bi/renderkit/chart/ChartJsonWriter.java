/*
 * Turns a JSF chart component and its child tags into a nested map of options for a client-side
 * chart renderer, and separately into a map of translated labels. getOptionsObj writes
 * skin-derived defaults first, then type-specific attributes, resources, locale, selection, hidden
 * categories and zoom extents, so later writes to the same keys follow the skin values. A
 * ChartCollectionWalker drives a ChartItemVisitor over the chart's data, and the ChartDataModel it
 * yields becomes series whose item lists line up with the innermost groups. Legend, axis,
 * value-format and overview children are added afterwards, and design-time placeholder data fills
 * an empty model.
 */
package oracle.adfinternal.view.faces.bi.renderkit.chart;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import oracle.adf.view.faces.bi.component.attributeGroups.UIAttributeGroups;
import oracle.adf.view.faces.bi.component.chart.UIAreaChart;
import oracle.adf.view.faces.bi.component.chart.UIAxisBase;
import oracle.adf.view.faces.bi.component.chart.UIAxisLine;
import oracle.adf.view.faces.bi.component.chart.UIBarChart;
import oracle.adf.view.faces.bi.component.chart.UIBubbleChart;
import oracle.adf.view.faces.bi.component.chart.UIChartBase;
import oracle.adf.view.faces.bi.component.chart.UIChartGroup;
import oracle.adf.view.faces.bi.component.chart.UIChartValueFormat;
import oracle.adf.view.faces.bi.component.chart.UIComboChart;
import oracle.adf.view.faces.bi.component.chart.UIDataItem;
import oracle.adf.view.faces.bi.component.chart.UIFunnelChart;
import oracle.adf.view.faces.bi.component.chart.UIFunnelDataItem;
import oracle.adf.view.faces.bi.component.chart.UIHorizontalBarChart;
import oracle.adf.view.faces.bi.component.chart.UILegend;
import oracle.adf.view.faces.bi.component.chart.UILineChart;
import oracle.adf.view.faces.bi.component.chart.UIPieChart;
import oracle.adf.view.faces.bi.component.chart.UIPieDataItem;
import oracle.adf.view.faces.bi.component.chart.UIScatterChart;
import oracle.adf.view.faces.bi.component.chart.UISeriesStyle;
import oracle.adf.view.faces.bi.component.chart.UIStockChart;
import oracle.adf.view.faces.bi.component.chart.UIStockDataItem;
import oracle.adf.view.faces.bi.component.chart.UITickLabel;
import oracle.adf.view.faces.bi.component.chart.UIXAxis;
import oracle.adf.view.faces.bi.component.chart.UIY2Axis;
import oracle.adf.view.faces.bi.component.chart.UIYAxis;
import oracle.adf.view.faces.bi.component.common.UIMajorTick;
import oracle.adf.view.faces.bi.component.common.UIMinorTick;
import oracle.adf.view.faces.bi.component.legend.UILegendSection;
import oracle.adf.view.faces.bi.component.overview.UIOverview;
import oracle.adf.view.rich.render.TransitionInfo;
import oracle.adfinternal.view.faces.bi.renderkit.attributeGroups.AttributeGroupHandler;
import oracle.adfinternal.view.faces.bi.renderkit.common.DVTRendererUtils;
import oracle.adfinternal.view.faces.bi.renderkit.common.ReferenceObjectRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.common.ResourceBundleUtils;
import oracle.adfinternal.view.faces.bi.renderkit.common.RichDVTRendererUtils;
import oracle.adfinternal.view.faces.bi.renderkit.common.json.BaseJsonWriter;
import oracle.adfinternal.view.faces.bi.util.CSSStyleUtils;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;

import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * Declares no instance fields; all per-render state lives in local maps and in the ChartDataModel
 * built during getOptionsObj, which is why getJsonObj can create a throwaway instance for each
 * call.
 */
public class ChartJsonWriter extends BaseJsonWriter
    implements ChartSkinSelectors
{
  // Default color for legend item when no group, series or pattern specified
  private static final String DEFAULT_LEGEND_ITEM_COLOR = "#808080";
  // Default group name when series without group for pie chart
  private static final String DEFAULT_PIE_GROUP = "";
  // Default group name when series without group for funnel chart
  private static final String DEFAULT_FUNNEL_GROUP = " ";

  /**
   * Element names passed as trailing path arguments to addEntry, so an attribute such as text
   * lands inside the title, subtitle or footnote element rather than at the top level; the three
   * axis names equal the ELEM_NAME constants of ELEM_AXIS.
   */
  private static final String CHILD_AXIS_LINE = "axisLine";
  private static final String CHILD_FOOTNOTE = "footnote";
  private static final String CHILD_LEGEND = "legend";
  private static final String CHILD_MAJOR_TICK = "majorTick";
  private static final String CHILD_MINOR_TICK = "minorTick";
  private static final String CHILD_OVERVIEW = "overview";
  private static final String CHILD_PLOT_AREA = "plotArea";
  private static final String CHILD_SUBTITLE = "subtitle";
  private static final String CHILD_STYLE_DEFAULTS = "styleDefaults";
  private static final String CHILD_PIE_CENTER_LABEL = "pieCenterLabel";
  private static final String CHILD_TICK_LABEL = "tickLabel";
  private static final String CHILD_TITLE = "title";
  private static final String CHILD_XAXIS = "xAxis";
  private static final String CHILD_YAXIS = "yAxis";
  private static final String CHILD_Y2AXIS = "y2Axis";

  /**
   * Creates a new writer for each call and returns the options map produced by the inherited
   * single-argument getOptionsObj.
   */
  public static Map<String, Object> getJsonObj(UIComponent component)
    throws IOException
  {
    ChartJsonWriter writer = new ChartJsonWriter();
    return writer.getOptionsObj(component);
  }

  /**
   * Collects the translated strings the client chart shows: tooltip labels, the default group
   * name, the aggregated other label and the pan, marquee-select and marquee-zoom affordances, on
   * top of the shared utility entries added by ResourceBundleUtils. Every key put here carries the
   * DvtChartBundle prefix; most resource keys come from af_dvt_chart, but the default group name
   * and the other label are read from af_dvt_graph, and the percentage label is read from
   * LABEL_PERCENTAGE_VALUE.
   */
  public static Map<String, Object> getResourceBundleMap(
    RenderingContext rc)
    throws IOException
  {
    Map<String, Object> bundle = new HashMap<String, Object>();
    ResourceBundleUtils.addUtilBundle(bundle, rc);

    // Add default group name
    bundle.put("DvtChartBundle.DEFAULT_GROUP_NAME",
               rc.getTranslatedString(
                        "af_dvt_graph.DEFAULT_GROUP_NAME"));
    // Add tooltips
    bundle.put("DvtChartBundle.LABEL_SERIES",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_SERIES"));
    bundle.put("DvtChartBundle.LABEL_GROUP",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_GROUP"));
    bundle.put("DvtChartBundle.LABEL_VALUE",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_VALUE"));
    bundle.put("DvtChartBundle.LABEL_TARGET_VALUE",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_TARGET_VALUE"));
    bundle.put("DvtChartBundle.LABEL_X",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_X"));
    bundle.put("DvtChartBundle.LABEL_Y",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_Y"));
    bundle.put("DvtChartBundle.LABEL_Z",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_Z"));
    bundle.put("DvtChartBundle.LABEL_MIN",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_MIN"));
    bundle.put("DvtChartBundle.LABEL_MAX",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_MAX"));
    bundle.put("DvtChartBundle.LABEL_PERCENTAGE",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_PERCENTAGE_VALUE"));
    bundle.put("DvtChartBundle.LABEL_LOW",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_LOW"));
    bundle.put("DvtChartBundle.LABEL_HIGH",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_HIGH"));
    bundle.put("DvtChartBundle.LABEL_OPEN",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_OPEN"));
    bundle.put("DvtChartBundle.LABEL_CLOSE",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_CLOSE"));
    bundle.put("DvtChartBundle.LABEL_VOLUME",
               rc.getTranslatedString(
                        "af_dvt_chart.LABEL_VOLUME"));
    bundle.put("DvtChartBundle.LABEL_OTHER",
               rc.getTranslatedString(
                        "af_dvt_graph.LABEL_OTHER"));
    // Tooltips for navigation affordances
    bundle.put("DvtChartBundle.PAN",
               rc.getTranslatedString(
                        "af_dvt_chart.PAN"));
    bundle.put("DvtChartBundle.MARQUEE_SELECT",
               rc.getTranslatedString(
                        "af_dvt_chart.MARQUEE_SELECT"));
    bundle.put("DvtChartBundle.MARQUEE_ZOOM",
               rc.getTranslatedString(
                        "af_dvt_chart.MARQUEE_ZOOM"));

    return bundle;
  }

  /**
   * Assembles the whole options map for one chart render. The component is cast to UIChartBase
   * unconditionally, so it must be one; a subclass matching none of the type branches writes no
   * type entry, which addDesignTimePlaceholders treats as bar. Order matters: skin values go in
   * before chart attributes on the same keys, zoom extents before the axis children, and the data
   * model is walked before the popups, titles and the design-time emptiness check.
   */
  protected Map<String, Object> getOptionsObj(
    FacesContext context,
    UIComponent component
  ) throws IOException
  {
    RenderingContext rc =  RenderingContext.getCurrentInstance();
    Map<String, Object> map = new HashMap<String, Object>();
    UIChartBase chart =  (UIChartBase) component;

    // Sets the skin name and the skin-derived styleDefaults, including the default series color
    // list, before any chart attribute is read.
    addSkinProperties(map, rc.getSkin());

    // Render the type
    if (chart instanceof UIAreaChart) {
      addEntry(map, ATTR_TYPE, "area");
      addTypeSpecificAttributes(map, (UIAreaChart) chart);
    } else if (chart instanceof UIBarChart) {
      addEntry(map, ATTR_TYPE, "bar");
      addTypeSpecificAttributes(map, (UIBarChart) chart);
    } else if (chart instanceof UIBubbleChart) {
      addEntry(map, ATTR_TYPE, "bubble");
      addTypeSpecificAttributes(map, (UIBubbleChart) chart);
    } else if (chart instanceof UIComboChart) {
      addEntry(map, ATTR_TYPE, "combo");
      addTypeSpecificAttributes(map, (UIComboChart) chart);
    } else if (chart instanceof UIHorizontalBarChart) {
       addEntry(map, ATTR_TYPE, "horizontalBar");
       addTypeSpecificAttributes(map, (UIHorizontalBarChart) chart);
    } else if (chart instanceof UILineChart) {
      addEntry(map, ATTR_TYPE, "line");
      addTypeSpecificAttributes(map, (UILineChart) chart);
    } else if (chart instanceof UIPieChart) {
      addEntry(map, ATTR_TYPE, "pie");
      addTypeSpecificAttributes(map, (UIPieChart) chart);
    } else if (chart instanceof UIScatterChart) {
        addEntry(map, ATTR_TYPE, "scatter");
        addTypeSpecificAttributes(map, (UIScatterChart) chart);
    } else if (chart instanceof UIFunnelChart) {
      addEntry(map, ATTR_TYPE, "funnel");
      addTypeSpecificAttributes(map, (UIFunnelChart) chart);
    } else if (chart instanceof UIStockChart) {
      addEntry(map, ATTR_TYPE, "stock");
      addTypeSpecificAttributes(map, (UIStockChart) chart);
    }

    // Render the resources
    Map<String, Object> resources = new HashMap<String, Object>();
    // Icon URIs for the pan, zoom and select toolbar states and the overview grippy come from skin
    // selectors, while the two pan cursors below are static resources resolved through
    // CoreRenderer.toResourceUri.
    resources.put("panUp", getSkinIconUri("af|dvt-chart::pan-icon"));
    resources.put("panDown", getSkinIconUri("af|dvt-chart::pan-icon:active"));
    resources.put("zoomUp", getSkinIconUri("af|dvt-chart::zoom-icon"));
    resources.put("zoomDown", getSkinIconUri("af|dvt-chart::zoom-icon:active"));
    resources.put("selectUp", getSkinIconUri("af|dvt-chart::select-icon"));
    resources.put("selectDown", getSkinIconUri("af|dvt-chart::select-icon:active"));
    resources.put("overviewGrippy", getSkinIconUri("af|dvt-chart::overviewGrippy-icon"));

    resources.put("panCursorUp", CoreRenderer.toResourceUri(context,
                                          "/bi/cursors/hand-open.cur"));
    resources.put("panCursorDown", CoreRenderer.toResourceUri(context,
                                          "/bi/cursors/hand-closed.cur"));
    // Put with map.put rather than addEntry, so the resources map goes in as built, including any
    // null icon URI inside it.
    map.put("_resources", resources);

    // The locale is the formatting IANA string lowercased, so en-US is sent as en-us.
    map.put("_locale", RenderingContext.getCurrentInstance().getLocaleContext().getFormattingIANALocaleString().toLowerCase());
    // Custom empty text
    map.put("emptyText", chart.getEmptyText());

    // Render attributes non-specific to the chart type
    addEntry(map, ATTR_DATA_SELECTION, chart.getDataSelection());
    addEntry(map, ATTR_DRILLING, chart.getDrilling());
    addEntry(map, ATTR_HIDE_AND_SHOW_BEHAVIOR, chart.getHideAndShowBehavior());
    addEntry(map, ATTR_HOVER_BEHAVIOR, chart.getHoverBehavior());

    // Render initial selection
    RowKeySet selectedRowKeys = chart.getSelectedRowKeys();
    // Selection is written only when at least one row is selected. Each server row key is turned
    // into its client row key by the chart's ClientRowKeyManager, so these ids match the id field
    // that each ChartDataItem constructor stores for its item.
    if (selectedRowKeys != null && selectedRowKeys.size() > 0) {
      ClientRowKeyManager crkm = chart.getClientRowKeyManager();
      List<Map<String, Object>> selectedItems = new ArrayList<Map<String, Object>>();
      for (Object rowKey : selectedRowKeys) {
        String clientRowKey = crkm.getClientRowKey(context, chart, rowKey);
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("id", clientRowKey);
        selectedItems.add(item);
      }
      map.put("selection", selectedItems);
    }

    // Render hiddenCategories
    String hiddenCategories = ComponentUtils.resolveString(
                    chart.getFacesBean().getProperty(
                                AbstractChartRenderer.HIDDEN_CATEGORIES_KEY), 
                    null);
    // The stored value is one string joined with the literal $afr$ marker, escaped because $ is a
    // regex anchor in split; for example a$afr$b yields the list [a, b]. A null property writes
    // nothing.
    if (hiddenCategories != null) {
      List<String> hiddenCategoriesList = 
          Arrays.asList(hiddenCategories.split("\\$afr\\$"));
      addEntry(map, "hiddenCategories", hiddenCategoriesList);
    }

    // Render zoomExtents
    String zoomExtents = ComponentUtils.resolveString(
                        chart.getFacesBean().getProperty(
                            AbstractChartRenderer.ZOOM_EXTENTS_KEY), 
                        null);
    // The extents string is split on the same $afr$ marker and must hold at least two values:
    // positions 0 and 1 are the x-axis viewport minimum and maximum, positions 2 and 3 the y-axis
    // ones. For example 0$afr$10$afr$5 gives x from 0 to 10, a y minimum of 5 and a null y
    // maximum, because only three parts exist.
    if (zoomExtents != null) {
      Object[] extents = zoomExtents.split("\\$afr\\$");
      addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MINIMUM, 
               DVTRendererUtils.resolveDateOrNumber(extents[0]),
               ELEM_AXIS.ELEM_NAME);
      addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MAXIMUM, 
               DVTRendererUtils.resolveDateOrNumber(extents[1]),
               ELEM_AXIS.ELEM_NAME);
      if (extents.length > 2) {
        addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MINIMUM, 
                 DVTRendererUtils.resolveDateOrNumber(extents[2]),
                 ELEM_AXIS.ELEM_NAME_Y);
        addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MAXIMUM, 
                 extents.length > 3 ?
                   DVTRendererUtils.resolveDateOrNumber(extents[3]) : null,
                 ELEM_AXIS.ELEM_NAME_Y);
      }
    }

    // Written after addSkinProperties stored the skin's series effect under the same styleDefaults
    // key, so the chart attribute follows the skin value.
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_SERIES_EFFECT,
             chart.getSeriesEffect(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_DATA_LABEL_POSITION,
             chart.getDataLabelPosition(), ELEM_STYLE_DEFAULTS.ELEM_NAME);

    // Render data
    {
      // The walker visits the chart's data and the visitor gathers it into a ChartDataModel; the
      // model's series and groups entries are then merged into the top-level map with putAll.
      ChartItemVisitor visitor = new ChartItemVisitor();
      ChartCollectionWalker walker =
        new ChartCollectionWalker(context, chart);
      walker.walkModel(visitor);

      ChartDataModel model = visitor.getDataModel();
      map.putAll(model.getJsonObj());

      // Store popups for the data items/series styles.
      List<UIComponent> popupItems =
          AbstractChartRenderer.getDataItems(chart);
      // Data items and series styles share one list so both kinds can carry show-popup behaviors;
      // each component that has any is recorded under its component id inside the _spb element,
      // and components without behaviors add nothing.
      popupItems.addAll(AbstractChartRenderer.getSeriesStyles(chart));

      for (UIComponent popupItem : popupItems) {
        List<ShowPopupBehavior> spbs = getShowPopupBehaviors(popupItem);
        if (!spbs.isEmpty()) {
          addEntry(map, popupItem.getId(), spbs, "_spb");
        }
      }

      // Render animation transitions
      TransitionInfo[] transitionsArray = chart.getTransitions();
      // Each transition's trigger picks the option: dataChange maps to animationOnDataChange and
      // display to animationOnDisplay, both taking the string form of the transition type; any
      // other trigger is ignored. A later transition with the same trigger is written after an
      // earlier one.
      if (transitionsArray != null) {

        for (TransitionInfo ti: transitionsArray) {
          String transitionType = ti.getTransitionType(context).toString();
          String transitionTrigger = ti.getTriggerType(context).toString();
          if (transitionTrigger.equals("dataChange"))
            addEntry(map, ATTR_ANIMATION_ON_DATA_CHANGE, transitionType);
          else if (transitionTrigger.equals("display"))
            addEntry(map, ATTR_ANIMATION_ON_DISPLAY, transitionType);
        }
      }

      // Render chart title data
      addEntry(map, ELEM_TITLE.ATTR_TEXT,
               chart.getTitle(), CHILD_TITLE);
      // Title, subtitle and footnote share the ELEM_TITLE attribute names and differ only in the
      // element name passed last; only title and footnote receive an alignment.
      addEntry(map, ELEM_TITLE.ATTR_TEXT,
               chart.getSubtitle(), CHILD_SUBTITLE);
      addEntry(map, ELEM_TITLE.ATTR_TEXT,
               chart.getFootnote(), CHILD_FOOTNOTE);
      addEntry(map, ELEM_TITLE.ATTR_H_ALIGN,
               chart.getTitleHAlign(), CHILD_TITLE);
      addEntry(map, ELEM_TITLE.ATTR_H_ALIGN,
               chart.getFootnoteHAlign(), CHILD_FOOTNOTE);

      // Render axes and other children data
      List<ValueFormat> valueFormats = new ArrayList<ValueFormat>();
      // Children are handled in their tree order. Value formats are gathered into one list here
      // and written once after the loop, so a chart without any writes no valueFormats entry.
      List<UIComponent> children = chart.getChildren();
      for (UIComponent child : children) {

        // Every legend attribute goes under the legend element; rendered is sent as on or off
        // rather than a boolean, in the same way as the axis and overview rendered flags.
        if (child instanceof UILegend) {
          // Legend
          UILegend legend = (UILegend) child;
            
          addEntry(map, ELEM_LEGEND.ATTR_MAXIMUM_SIZE,
                   legend.getMaximumSize(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_POSITION,
                   legend.getPosition(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_REFERENCE_OBJECT_TITLE,
                   legend.getReferenceObjectTitle(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_RENDERED,
                   legend.isRendered() ? "on" : "off",
                   ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_SCROLLING,
                   legend.getScrolling(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_SIZE,
                   legend.getSize(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_SYMBOL_HEIGHT,
                   legend.getSymbolHeight(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_SYMBOL_WIDTH,
                   legend.getSymbolWidth(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_TITLE,
                   legend.getTitle(), ELEM_LEGEND.ELEM_NAME);
          addEntry(map, ELEM_LEGEND.ATTR_TITLE_H_ALIGN,
                   legend.getTitleHAlign(), ELEM_LEGEND.ELEM_NAME);
          // Sections are added after the flat legend attributes and appear only if at least one
          // section resolves to an attribute group.
          addLegendSections(map, chart, legend);
            
        } else if (child instanceof UIXAxis) {
          // X Axis
          addXAxis(map, (UIXAxis) child);

        } else if (child instanceof UIYAxis) {
          // Y Axis
          addYAxis(map, (UIYAxis) child);

        } else if (child instanceof UIY2Axis) {
          // Y2 Axis
          addY2Axis(map, (UIY2Axis) child);
        } else if (child instanceof UIChartValueFormat) {

          UIChartValueFormat format = (UIChartValueFormat) child;

          // Formats without a type are skipped. The converter's view format is computed before the
          // group check, so it is built even for a group format that is merged into an earlier one
          // below.
          if (format.getType() != null) {
            
            Converter converter = format.getConverter();
            String viewFormat = getViewFormat(context, format, converter); 
            boolean isInnerGroupInstance = false;
            // Group formats merge: the first creates a ValueFormat whose tooltipLabel is a list,
            // and each later group format only appends its tooltip label to that list,
            // contributing no converter or scaling of its own. For example two group formats
            // labelled Quarter and Year produce one entry with tooltipLabel [Quarter, Year].
            // containsValue looks for any value equal to group, which the type entry of the first
            // group format supplies.
            if ("group".equals(format.getType())) {
                
                for (ValueFormat vf : valueFormats) {
                    if (vf.containsValue("group")) {
                        ((ArrayList)vf.get("tooltipLabel")).add(format.getTooltipLabel());
                        isInnerGroupInstance = true;
                    }
                }   
            }
            if (!isInnerGroupInstance) {
                ValueFormat vf = new ValueFormat(format.getType(), viewFormat,
                                             format.getScaling(),
                                             format.getTooltipDisplay(),
                                             format.getTooltipLabel());
                valueFormats.add(vf);
            }
          }
        }
      }

      if (!valueFormats.isEmpty())
        addEntry(map, ATTR_VALUE_FORMATS, valueFormats);

      // Render other facets data
      // Render overview data
      UIComponent facet = chart.getFacet("overview");
      // Overview settings are written only when the overview facet is a UIOverview; its height is
      // taken from the height property of the facet's parsed inline style rather than from a
      // dedicated attribute.
      if (facet instanceof UIOverview) {
        UIOverview overview = (UIOverview) facet;
        addEntry(map, ELEM_OVERVIEW.ATTR_RENDERED,
                 overview.isRendered() ? "on" : "off",
                 ELEM_OVERVIEW.ELEM_NAME);
        addEntry(map, ELEM_OVERVIEW.ATTR_HEIGHT,
            CSSStyleUtils.parseStyle(overview.getInlineStyle())
                .getProperty("height"),
                ELEM_OVERVIEW.ELEM_NAME);
      }
      
      // Placeholder data is added only at design time and only when no rendered data item reached
      // the model; at runtime an empty model adds nothing here, leaving the emptyText written
      // earlier.
      if (DVTRendererUtils.isDesignTime() && model.isEmpty())
        addDesignTimePlaceholders(map);

    }

    return map;
  }

  /**
   * Writes the skin name and skin-driven styleDefaults. Alta versus skyros is decided by
   * RichDVTRendererUtils, not by the passed skin. Skin property values are handed to addEntry as
   * returned, so a skin lacking a property passes null.
   */
  private void addSkinProperties(
    Map<String, Object> map, 
    Skin skin)
  {
    if (RichDVTRendererUtils.isSkinAlta())
      addEntry(map, "skin", "alta");
    else
      addEntry(map, "skin", "skyros");

    // Render seriesEffect from skin selector
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_SERIES_EFFECT,
             skin.getProperty(
                "af|dvt-chart-tr-series-effect"),
             ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_HOVER_BEHAVIOR_DELAY,
      skin.getProperty("af|dvt-chart-tr-hover-behavior-delay"),
      ELEM_STYLE_DEFAULTS.ELEM_NAME);

    // Render animationDuration from skin selector
    int animationDuration = 
      DVTRendererUtils.resolveAnimationDuration(
              skin.getProperty(
                 "af|dvInternalt-chart-tr-animation-duration"),
              1000);
    // The duration comes from a skin property resolved by DVTRendererUtils with 1000 as the second
    // argument, which differs from the declared default of 500 on ATTR_ANIMATION_DURATION.
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_DURATION, 
             animationDuration,
             ELEM_STYLE_DEFAULTS.ELEM_NAME);

    // Marquee colors and the series border and marker defaults come from skin alias selectors
    // rather than component attributes, so only the skin changes them.
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MARQUEE_COLOR,
      skin.getProperty(".AFDvtInternalMarquee:alias-tr-background-color"), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MARQUEE_BORDER_COLOR,
        skin.getProperty(".AFDvtInternalMarquee:alias-tr-border-color"), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_BORDER_COLOR, 
        skin.getProperty(".AFDvtChartSeries:alias-tr-border-color"), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_BORDER_WIDTH, 
        skin.getProperty(".AFDvtChartSeries:alias-tr-border-width"), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MARKER_COLOR, 
        skin.getProperty(".AFDvtChartSeries:alias-tr-marker-color"), ELEM_STYLE_DEFAULTS.ELEM_NAME);

    // Render series index colors
    List<String> defaultSeriesColors = new ArrayList<String>();
    // Series colors are read for index 1, 2, 3 and onward, trying the current selector first and
    // the legacy one second; the loop stops at the first index where neither is defined. For
    // example a skin defining indexes 1, 2 and 4 yields only two colors, because the gap at index
    // 3 ends the loop.
    for (int i = 1; ; i++) {
      String selector = MessageFormat.format(
                            "af|dvt-chartSeriesStyle::index{0}-tr-background-color",
                            i);
      String color = (String) skin.getProperty(selector);
      // Try the legacy skin selector
      if (color == null) {
        selector = MessageFormat.format(
                            "af|dvtInternal-series::index{0}-tr-background-color",
                            i);
        color = (String) skin.getProperty(selector);
      }
      if (color == null)
        break;
      defaultSeriesColors.add(color);
    }
    // No colors entry is written when the skin defines no index color at all.
    if (!defaultSeriesColors.isEmpty())
      addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_COLORS,
               defaultSeriesColors, ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }


  /**
   * Fills an empty design-time chart with sample data picked by the chart type already written to
   * the map, falling back to the ATTR_TYPE default of bar when no type branch matched. Afterwards
   * the top-level timeAxisType entry is removed, whatever the chart set.
   */
  protected void addDesignTimePlaceholders(
    Map<String, Object> map)
  {
    String type = (String) map.get(ATTR_TYPE.name);
    if (type == null) {
      type = (String) ATTR_TYPE.defaultValue;
    }

    ChartDefaultData.addDefaultData(map, type);
    
    map.remove(ATTR_TIME_AXIS_TYPE.name);

  }

  /**
   * Area charts write coordinate system, data cursor, zooming, orientation, polar grid shape,
   * dual-Y split, stack, time axis and zoom settings; the line overload writes the same set in the
   * same order.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIAreaChart chart
  )
  {
    // Render coordinateSystem
    addEntry(map, ATTR_COORDINATE_SYSTEM, chart.getCoordinateSystem());
    // Render dataCursor
    addEntry(map, ATTR_DATA_CURSOR, chart.getDataCursor());
    // Render dataCursorBehavior
    addEntry(map, ATTR_DATA_CURSOR_BEHAVIOR, chart.getDataCursorBehavior());
    // Render initialZooming
    addEntry(map, ATTR_INITIAL_ZOOMING, chart.getInitialZooming());
    // Render orientation
    addEntry(map, ATTR_ORIENTATION, chart.getOrientation());
    // Render polarGridShape
    addEntry(map, ATTR_POLAR_GRID_SHAPE, chart.getPolarGridShape());

    // These go at the top level of the options; of this group only animationIndicators is nested,
    // under styleDefaults.
    addEntry(map, ATTR_SPLIT_DUAL_Y, chart.getSplitDualY());
    addEntry(map, ATTR_SPLITTER_POSITION, chart.getSplitterPosition());
    addEntry(map, ATTR_STACK, chart.getStack());
    addEntry(map, ATTR_TIME_AXIS_TYPE, chart.getTimeAxisType());
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_INDICATORS, 
      chart.getAnimationIndicators(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Bar charts write the area set with sorting in place of polarGridShape, plus barGapRatio and
   * maxBarWidth under styleDefaults.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIBarChart chart
  )
  {
    // Render coordinateSystem
    addEntry(map, ATTR_COORDINATE_SYSTEM, chart.getCoordinateSystem());
    // Render dataCursor
    addEntry(map, ATTR_DATA_CURSOR, chart.getDataCursor());
    // Render dataCursorBehavior
    addEntry(map, ATTR_DATA_CURSOR_BEHAVIOR, chart.getDataCursorBehavior());
    // Render initialZooming
    addEntry(map, ATTR_INITIAL_ZOOMING, chart.getInitialZooming());
    // Render orientation
    addEntry(map, ATTR_ORIENTATION, chart.getOrientation());
    // Render sorting
    addEntry(map, ATTR_SORTING, chart.getSorting());

    addEntry(map, ATTR_SPLIT_DUAL_Y, chart.getSplitDualY());
    addEntry(map, ATTR_SPLITTER_POSITION, chart.getSplitterPosition());
    addEntry(map, ATTR_STACK, chart.getStack());
    addEntry(map, ATTR_TIME_AXIS_TYPE, chart.getTimeAxisType());
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_INDICATORS, 
      chart.getAnimationIndicators(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_BAR_GAP_RATIO,
      chart.getBarGapRatio(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MAX_BAR_WIDTH,
      chart.getMaximumBarWidth(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Bubble charts write only coordinateSystem and zoomAndScroll, the same two attributes as the
   * scatter overload, with no data cursor, orientation or time axis.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIBubbleChart chart
  )
  {
    // Render coordinateSystem
    addEntry(map, ATTR_COORDINATE_SYSTEM, chart.getCoordinateSystem());
    // Render zoomAndScroll
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
  }

  /**
   * Combo charts write the full area and line set, polarGridShape included, plus the bar
   * styleDefaults barGapRatio and maxBarWidth.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIComboChart chart
  )
  {
    // Render coordinateSystem
    addEntry(map, ATTR_COORDINATE_SYSTEM, chart.getCoordinateSystem());
    // Render dataCursor
    addEntry(map, ATTR_DATA_CURSOR, chart.getDataCursor());
    // Render dataCursorBehavior
    addEntry(map, ATTR_DATA_CURSOR_BEHAVIOR, chart.getDataCursorBehavior());
    // Render initialZooming
    addEntry(map, ATTR_INITIAL_ZOOMING, chart.getInitialZooming());
    // Render orientation
    addEntry(map, ATTR_ORIENTATION, chart.getOrientation());
    // Render polarGridShape
    addEntry(map, ATTR_POLAR_GRID_SHAPE, chart.getPolarGridShape());

    addEntry(map, ATTR_SPLIT_DUAL_Y, chart.getSplitDualY());
    addEntry(map, ATTR_SPLITTER_POSITION, chart.getSplitterPosition());
    addEntry(map, ATTR_STACK, chart.getStack());
    addEntry(map, ATTR_TIME_AXIS_TYPE, chart.getTimeAxisType());
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_INDICATORS, 
      chart.getAnimationIndicators(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_BAR_GAP_RATIO,
      chart.getBarGapRatio(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MAX_BAR_WIDTH,
      chart.getMaximumBarWidth(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Horizontal bar charts write no coordinateSystem, orientation, initialZooming or sorting; their
   * layout is carried by the horizontalBar type string set in getOptionsObj.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIHorizontalBarChart chart
  )
  {
    // Render dataCursor
    addEntry(map, ATTR_DATA_CURSOR, chart.getDataCursor());
    // Render dataCursorBehavior
    addEntry(map, ATTR_DATA_CURSOR_BEHAVIOR, chart.getDataCursorBehavior());
    // Render stack
    addEntry(map, ATTR_STACK, chart.getStack());
    // Render timeAxisType
    addEntry(map, ATTR_TIME_AXIS_TYPE, chart.getTimeAxisType());
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_INDICATORS, 
      chart.getAnimationIndicators(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_BAR_GAP_RATIO,
      chart.getBarGapRatio(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MAX_BAR_WIDTH,
      chart.getMaximumBarWidth(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Writes the same attributes, in the same order, as the area overload.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UILineChart chart
  )
  {
    // Render coordinateSystem
    addEntry(map, ATTR_COORDINATE_SYSTEM, chart.getCoordinateSystem());
    // Render dataCursor
    addEntry(map, ATTR_DATA_CURSOR, chart.getDataCursor());
    // Render dataCursorBehavior
    addEntry(map, ATTR_DATA_CURSOR_BEHAVIOR, chart.getDataCursorBehavior());
    // Render initialZooming
    addEntry(map, ATTR_INITIAL_ZOOMING, chart.getInitialZooming());
    // Render orientation
    addEntry(map, ATTR_ORIENTATION, chart.getOrientation());
    // Render polarGridShape
    addEntry(map, ATTR_POLAR_GRID_SHAPE, chart.getPolarGridShape());

    addEntry(map, ATTR_SPLIT_DUAL_Y, chart.getSplitDualY());
    addEntry(map, ATTR_SPLITTER_POSITION, chart.getSplitterPosition());
    addEntry(map, ATTR_STACK, chart.getStack());
    addEntry(map, ATTR_TIME_AXIS_TYPE, chart.getTimeAxisType());
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_INDICATORS, 
      chart.getAnimationIndicators(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Writes no axis, cursor or zoom attributes; only otherThreshold, sorting, the center label text
   * and style, and pie styleDefaults for inner radius, other color, 3D effect, selection effect,
   * slice labels and slice gaps.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIPieChart chart
  )
  {
    // Render otherThreshold
    addEntry(map, ATTR_OTHER_THRESHOLD, chart.getOtherThreshold());
    // Render sorting
    addEntry(map, ATTR_SORTING, chart.getSorting());
    // Render center label data
    addEntry(map, ELEM_PIE_CENTER_LABEL.ATTR_TEXT,
             chart.getCenterLabel(), ELEM_PIE_CENTER_LABEL.ELEM_NAME);
    addEntry(map, ELEM_PIE_CENTER_LABEL.ATTR_STYLE,
             chart.getCenterLabelStyle(), ELEM_PIE_CENTER_LABEL.ELEM_NAME);

    // Render styleDefaults data
    // Render innerRadius
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_PIE_INNER_RADIUS,
             chart.getInnerRadius(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    // Render otherColor
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_OTHER_COLOR,
             chart.getOtherColor(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_THREE_D_EFFECT, 
             chart.getThreeDEffect(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_SELECTION_EFFECT,
             chart.getSelectionEffect(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_SLICE_LABEL_POSITION,
             chart.getSliceLabelPosition(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_SLICE_LABEL_STYLE,
             chart.getSliceLabelStyle(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_SLICE_GAPS,
             chart.getSliceGaps(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Writes the same two attributes as the bubble overload.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIScatterChart chart
  )
  {
    // Render coordinateSystem
    addEntry(map, ATTR_COORDINATE_SYSTEM, chart.getCoordinateSystem());
    // Render zoomAndScroll
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
  }

  /**
   * Funnel charts send orientation, threeDEffect and a funnelSliceGaps switch. The numeric
   * sliceGaps is reduced to on or off: 0.25 gives on, while 0 or any negative value gives off,
   * even though the Attr declares an integer default of 0.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIFunnelChart chart
  )
  {
    // Render orientation
    addEntry(map, ATTR_ORIENTATION, chart.getOrientation());

    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_THREE_D_EFFECT, 
             chart.getThreeDEffect(), ELEM_STYLE_DEFAULTS.ELEM_NAME);

    // Render funnelSliceGaps
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_FUNNEL_SLICE_GAPS,
             (chart.getSliceGaps().doubleValue() > 0.0) ? "on" : "off",
             ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Stock charts write cursor, zooming, time-axis and zoom attributes but no coordinateSystem or
   * orientation, and add the falling, rising, range and volume colors under styleDefaults together
   * with bar gap and maximum bar width.
   */
  private void addTypeSpecificAttributes(
    Map<String, Object> map,
    UIStockChart chart
  )
  {
    // Render dataCursor
    addEntry(map, ATTR_DATA_CURSOR, chart.getDataCursor());
    // Render dataCursorBehavior
    addEntry(map, ATTR_DATA_CURSOR_BEHAVIOR, chart.getDataCursorBehavior());
    // Render initialZooming
    addEntry(map, ATTR_INITIAL_ZOOMING, chart.getInitialZooming());
    // Render timeAxisType
    addEntry(map, ATTR_TIME_AXIS_TYPE, chart.getTimeAxisType());
    addEntry(map, ATTR_ZOOM_AND_SCROLL, chart.getZoomAndScroll());
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_ANIMATION_INDICATORS, 
      chart.getAnimationIndicators(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_BAR_GAP_RATIO,
      chart.getBarGapRatio(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_FALLING_COLOR,
             chart.getFallingColor(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_MAX_BAR_WIDTH,
      chart.getMaximumBarWidth(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_RANGE_COLOR,
             chart.getRangeColor(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_RISING_COLOR,
             chart.getRisingColor(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
    addEntry(map, ELEM_STYLE_DEFAULTS.ATTR_VOLUME_COLOR,
             chart.getVolumeColor(), ELEM_STYLE_DEFAULTS.ELEM_NAME);
  }

  /**
   * Each legendSection child names an attribute group through its source, resolved with
   * chart.findComponent under the JSF search rules; a source that resolves to nothing or to
   * anything other than UIAttributeGroups produces no section. The attribute group handler is
   * obtained from the current FacesContext the same way the data model obtains it for data items.
   */
  private void addLegendSections(
    Map<String, Object> map,
    UIChartBase chart,
    UILegend      legend
  )
  {
    List<Map<String, Object>> sectionList = new ArrayList<Map<String, Object>>();
    AttributeGroupHandler agh = RichDVTRendererUtils.getAttributeGroupHandler(
                                               FacesContext.getCurrentInstance());

    List<UIComponent> children = legend.getChildren();
    for (UIComponent child : children) {
      if (child instanceof UILegendSection) {
        UILegendSection section = (UILegendSection) child;
        UIComponent legendSource = chart.findComponent(section.getSource());

        if (legendSource instanceof UIAttributeGroups) {
          UIAttributeGroups ag = (UIAttributeGroups) legendSource;
          Map<String, Object> sectionMap = new HashMap<String, Object>();
          // The section map joins the list before it is filled; since the list holds that same
          // object, the title and items written next still appear in it.
          sectionList.add(sectionMap);
          addEntry(sectionMap,
               ELEM_LEGEND.ELEM_LEGEND_SECTION.ATTR_TITLE,
               section.getLabel());
          addEntry(  sectionMap,
                     ELEM_LEGEND.ELEM_LEGEND_SECTION.ATTR_ITEMS, 
                     getLegendItems(agh, ag));
        }
      }
    }

    // The sections list goes under the legend element only when at least one section was built.
    if (sectionList.size() > 0)
      addEntry(map, ELEM_LEGEND.ATTR_SECTIONS, sectionList,
                    ELEM_LEGEND.ELEM_NAME);
  }

  /**
   * Builds one legend item per bucket group across the color, shape and pattern groupings. The
   * type string is tested with contains, so a type such as color shape collects both. bucketMap
   * lets a group met again in a later grouping reuse its item, so one item can carry color,
   * markerShape and pattern together; item order follows first appearance, with color buckets
   * scanned first.
   */
  private static List<Map<String, Object>> getLegendItems(AttributeGroupHandler agh,
                                 UIAttributeGroups ag)
  {
    List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
    String agType = ag.getType();
    Map<String, Map<String, Object>> bucketMap = 
         new HashMap<String, Map<String, Object>>();

    // Add items for the color attribute group buckets
    if (agType.contains("color")) {
      List<AttributeGroupHandler.GroupBucket> bucketList = agh.getBuckets(ag,
                                    "color");

      // Each color bucket writes its color over the default color that getLegendItem puts on a
      // newly created item.
      for (AttributeGroupHandler.GroupBucket bucket : bucketList) {
        Map<String, Object> item = getLegendItem(bucket, itemList, bucketMap);
        addEntry(item, ELEM_LEGEND.ELEM_LEGEND_SECTION.ELEM_LEGEND_SECTION_ITEM.ATTR_COLOR, 
             bucket.getAttributeValue("color"));
      }
    }

    // Shape buckets reuse items created by color buckets for the same group; a group that first
    // appears here keeps the default color.
    if (agType.contains("shape")) {
      List<AttributeGroupHandler.GroupBucket> bucketList = agh.getBuckets(ag, 
                                    "shape");

      for (AttributeGroupHandler.GroupBucket bucket : bucketList) {
        Map<String, Object> item = getLegendItem(bucket, itemList, bucketMap);
        addEntry(item, ELEM_LEGEND.ELEM_LEGEND_SECTION.ELEM_LEGEND_SECTION_ITEM.ATTR_MARKER_SHAPE, 
             bucket.getAttributeValue("shape"));
      }
    }

    if (agType.contains("pattern")) {
      List<AttributeGroupHandler.GroupBucket> bucketList = agh.getBuckets(ag, 
                                    "pattern");

      for (AttributeGroupHandler.GroupBucket bucket : bucketList) {
        Map<String, Object> item = getLegendItem(bucket, itemList, bucketMap);
        addEntry(item, ELEM_LEGEND.ELEM_LEGEND_SECTION.ELEM_LEGEND_SECTION_ITEM.ATTR_PATTERN, 
             bucket.getAttributeValue("pattern"));
      }
    }

    return itemList;
  }

  /**
   * Looks the item up by bucket group; on first sight it creates the item with the group as id,
   * the bucket's group label as text and the default color, then adds it to both itemList and
   * bucketMap. Because both are updated together here, itemList holds at most one item per group.
   */
  private static Map<String, Object> getLegendItem(
    AttributeGroupHandler.GroupBucket bucket,
    List<Map<String, Object>> itemList,
    Map<String, Map<String, Object>> bucketMap
  )
  {
    String group = bucket.getGroup();
    Map<String, Object> item = bucketMap.get(group);

    if (item == null) {
      item = new HashMap<String, Object>();
      addEntry(item, ELEM_LEGEND.ELEM_LEGEND_SECTION.ELEM_LEGEND_SECTION_ITEM.ATTR_ID, group);
      // Set default color for handling when no group, series or pattern defined
      addEntry(item, ELEM_LEGEND.ELEM_LEGEND_SECTION.ELEM_LEGEND_SECTION_ITEM.ATTR_COLOR, DEFAULT_LEGEND_ITEM_COLOR);
      addEntry(item, ELEM_LEGEND.ELEM_LEGEND_SECTION.ELEM_LEGEND_SECTION_ITEM.ATTR_TEXT, 
               bucket.getGroupLabel());
      itemList.add(item);
      bucketMap.put(group, item);
    }

    return item;
  }

  /**
   * The x axis passes minimum, maximum and viewport bounds through resolveDateOrNumber, whereas
   * the y and y2 axes send those values as the component returns them. Only the x axis writes
   * viewportStartGroup and viewportEndGroup. These viewport writes come after the zoom extents
   * stored earlier in getOptionsObj under the same keys.
   */
  private void addXAxis(Map<String, Object> map, UIXAxis axis)
  {
    // Render axis attributes
    addEntry(map, ELEM_AXIS.ATTR_MINIMUM,
             DVTRendererUtils.resolveDateOrNumber(axis.getMinimum()),
             ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_MAXIMUM,
             DVTRendererUtils.resolveDateOrNumber(axis.getMaximum()),
             ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MINIMUM,
             DVTRendererUtils.resolveDateOrNumber(axis.getViewportMinimum()),
             ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MAXIMUM,
             DVTRendererUtils.resolveDateOrNumber(axis.getViewportMaximum()),
             ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_BASELINE_SCALING,
             axis.getBaselineScaling(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_DATA_MINIMUM,
             axis.getDataMinimum(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_DATA_MAXIMUM,
             axis.getDataMaximum(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_MAJOR_INCREMENT,
             axis.getMajorIncrement(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_MAXIMUM_SIZE,
             axis.getMaximumSize(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_MINIMUM_INCREMENT,
             axis.getMinimumIncrement(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_MINOR_INCREMENT,
             axis.getMinorIncrement(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_SCALE,
             axis.getScale(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_SIZE,
             axis.getSize(), ELEM_AXIS.ELEM_NAME);
    addEntry(map, ELEM_AXIS.ATTR_TITLE,
             axis.getTitle(), ELEM_AXIS.ELEM_NAME);
    // Render viewportStartGroup
    addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_START_GROUP,
             axis.getViewportStartGroup(), ELEM_AXIS.ELEM_NAME);
    // Render viewportEndGroup
    addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_END_GROUP,
             axis.getViewportEndGroup(), ELEM_AXIS.ELEM_NAME);
    // rendered is always written for the axis, as on or off.
    addEntry(map, ELEM_AXIS.ATTR_RENDERED,
             axis.isRendered() ? "on" : "off",
             ELEM_AXIS.ELEM_NAME);
    // Render axis children data
    addAxisChildren(map, ELEM_AXIS.ELEM_NAME, axis);
  }

  /**
   * Writes the y-axis attributes under yAxis, including position, which the x axis does not write;
   * its viewport bounds follow the y extents written from zoomExtents.
   */
  private void  addYAxis(Map<String, Object> map, UIYAxis axis)
  {
    // Render axis attributes
    addEntry(map, ELEM_AXIS.ATTR_BASELINE_SCALING,
             axis.getBaselineScaling(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_MINIMUM,
             axis.getMinimum(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_MAXIMUM,
             axis.getMaximum(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_DATA_MINIMUM,
             axis.getDataMinimum(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_DATA_MAXIMUM,
             axis.getDataMaximum(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_MAJOR_INCREMENT,
             axis.getMajorIncrement(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_MAXIMUM_SIZE,
             axis.getMaximumSize(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_MINIMUM_INCREMENT,
             axis.getMinimumIncrement(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_MINOR_INCREMENT,
             axis.getMinorIncrement(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_POSITION,
             axis.getPosition(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_SCALE,
             axis.getScale(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_SIZE,
             axis.getSize(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_TITLE,
             axis.getTitle(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MINIMUM,
             axis.getViewportMinimum(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_VIEWPORT_MAXIMUM,
             axis.getViewportMaximum(), ELEM_AXIS.ELEM_NAME_Y);
    addEntry(map, ELEM_AXIS.ATTR_RENDERED,
             axis.isRendered() ? "on" : "off",
             ELEM_AXIS.ELEM_NAME_Y);
    // Render axis children data
    addAxisChildren(map, ELEM_AXIS.ELEM_NAME_Y, axis);
  }

  /**
   * Like the y axis but under y2Axis; it adds alignTickMarks as on or off and writes no viewport
   * bounds.
   */
  private void  addY2Axis(Map<String, Object> map, UIY2Axis axis)
  {
    // Render axis attributes
    addEntry(map, ELEM_AXIS.ATTR_ALIGN_TICK_MARKS,
             axis.isAlignTickMarks() ? "on" : "off",
             ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_BASELINE_SCALING,
             axis.getBaselineScaling(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_MINIMUM,
             axis.getMinimum(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_MAXIMUM,
             axis.getMaximum(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_DATA_MINIMUM,
             axis.getDataMinimum(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_DATA_MAXIMUM,
             axis.getDataMaximum(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_MAJOR_INCREMENT,
             axis.getMajorIncrement(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_MAXIMUM_SIZE,
             axis.getMaximumSize(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_MINIMUM_INCREMENT,
             axis.getMinimumIncrement(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_MINOR_INCREMENT,
             axis.getMinorIncrement(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_POSITION,
             axis.getPosition(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_SCALE,
             axis.getScale(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_SIZE,
             axis.getSize(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_TITLE,
             axis.getTitle(), ELEM_AXIS.ELEM_NAME_Y2);
    addEntry(map, ELEM_AXIS.ATTR_RENDERED,
             axis.isRendered() ? "on" : "off",
             ELEM_AXIS.ELEM_NAME_Y2);
    // Render axis children data
    addAxisChildren(map, ELEM_AXIS.ELEM_NAME_Y2, axis);
  }

  /**
   * Adds reference objects and the axisLine, majorTick, minorTick and tickLabel children, nested
   * under the given axis name. Reference objects are only read here, from a request-map entry
   * whose key ReferenceObjectRenderer derives from the axis, so that entry must be stored earlier
   * in the same request; when it is absent, null is passed to addEntry. A repeated child type
   * writes its values again under the same keys.
   */
  private void addAxisChildren(
    Map<String, Object> map,
    String axisName,
    UIAxisBase axis)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    // Render reference objects data
    String requestMapKey = ReferenceObjectRenderer.getRequestMapKey(context,
                                                                    axis);
    List<Map<String, Object>> refObjList =
      (List<Map<String, Object>>) context.getExternalContext().getRequestMap().get(requestMapKey);

    addEntry(map, ELEM_AXIS.ATTR_REFERENCE_OBJECTS, refObjList,
             axisName);

    List<UIComponent> children = axis.getChildren();
    for (UIComponent child : children) {
      // Axis line color, width and rendered state go under the axisLine element of this axis.
      if (child instanceof UIAxisLine) {
        UIAxisLine axisLine = (UIAxisLine) child;

        addEntry(map, ELEM_AXIS.ELEM_AXIS_LINE.ATTR_LINE_COLOR,
                 axisLine.getLineColor(), axisName, CHILD_AXIS_LINE);
        addEntry(map, ELEM_AXIS.ELEM_AXIS_LINE.ATTR_LINE_WIDTH,
                 axisLine.getLineWidth(), axisName, CHILD_AXIS_LINE);
        addEntry(map, ELEM_AXIS.ELEM_AXIS_LINE.ATTR_RENDERED,
                 axisLine.isRendered() ? "on" : "off",
                 axisName, CHILD_AXIS_LINE);
      } else if (child instanceof UIMajorTick) {
        UIMajorTick tick = (UIMajorTick) child;

        addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_BASELINE_COLOR,
                 tick.getBaselineColor(),
                 axisName, CHILD_MAJOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_BASELINE_WIDTH,
                 tick.getBaselineWidth(),
                 axisName, CHILD_MAJOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_BASELINE_STYLE,
                 tick.getBaselineStyle(),
                 axisName, CHILD_MAJOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_LINE_COLOR,
                 tick.getLineColor(),
                 axisName, CHILD_MAJOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_LINE_WIDTH,
                 tick.getLineWidth(),
                 axisName, CHILD_MAJOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_LINE_STYLE,
                 tick.getLineStyle(),
                 axisName, CHILD_MAJOR_TICK);
        // If not set, let the axis decide if ticks should be rendered
        if (tick.getFacesBean().getProperty(UIMajorTick.RENDERED_KEY) != null)
          addEntry(map, ELEM_AXIS.ELEM_MAJOR_TICK.ATTR_RENDERED,
                   tick.isRendered() ? "on" : "off",
                   axisName, CHILD_MAJOR_TICK);
      } else if (child instanceof UIMinorTick) {
        // Unlike the major tick, the minor tick always writes rendered as on or off, whether or
        // not the attribute was set.
        UIMinorTick tick = (UIMinorTick) child;

        addEntry(map, ELEM_AXIS.ELEM_MINOR_TICK.ATTR_LINE_COLOR,
                 tick.getLineColor(),
                 axisName, CHILD_MINOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MINOR_TICK.ATTR_LINE_WIDTH,
                 tick.getLineWidth(),
                 axisName, CHILD_MINOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MINOR_TICK.ATTR_LINE_STYLE,
                 tick.getLineStyle(),
                 axisName, CHILD_MINOR_TICK);
        addEntry(map, ELEM_AXIS.ELEM_MINOR_TICK.ATTR_RENDERED,
                 tick.isRendered() ? "on" : "off",
                 axisName, CHILD_MINOR_TICK);
      } else if (child instanceof UITickLabel) {
        // Style, rendered, position, rotation and scaling are written for every tick label; the
        // converter entry is added only when getViewFormat returns a non-null format.
        UITickLabel tickLabel = (UITickLabel) child;
        addEntry(map, ELEM_AXIS.ELEM_TICK_LABEL.ATTR_LABEL_STYLE,
                 tickLabel.getLabelStyle(), axisName, CHILD_TICK_LABEL);
        addEntry(map, ELEM_AXIS.ELEM_TICK_LABEL.ATTR_RENDERED,
                 tickLabel.isRendered() ? "on" : "off",
                 axisName, CHILD_TICK_LABEL);
        addEntry(map, ELEM_AXIS.ELEM_TICK_LABEL.ATTR_POSITION,
                 tickLabel.getPosition(), axisName, CHILD_TICK_LABEL);
        addEntry(map, ELEM_AXIS.ELEM_TICK_LABEL.ATTR_ROTATION,
                 tickLabel.getRotation(), axisName, CHILD_TICK_LABEL);
        addEntry(map, ELEM_AXIS.ELEM_TICK_LABEL.ATTR_SCALING,
                 tickLabel.getScaling(), axisName, CHILD_TICK_LABEL);
        Converter converter = tickLabel.getConverter();
        String viewFormat = getViewFormat(context, tickLabel, converter);
        if (viewFormat != null)
          addEntry(map, ELEM_AXIS.ELEM_TICK_LABEL.ATTR_CONVERTER, viewFormat, axisName,
                   CHILD_TICK_LABEL);
      }
    }
  }

  /**
   * Collects the chart's series, groups and data items between the walk and serialization. Series
   * are matched by name and kept in first-seen order; groups are keyed by group id when present
   * and by name otherwise; each series keeps at most one item per group key. getJsonObj lays each
   * series' items out in the order of the innermost groups, with null where a series has no item
   * for a group.
   */
  protected static class ChartDataModel
  {
    /**
     * Filled only by addSeriesStyle, keyed by series name, to mark series whose style has been
     * applied; any later style for the same series is ignored.
     */
    private final Map<Object, SeriesModel> seriesModelMap =
        new HashMap<Object, SeriesModel>();
    /**
     * Output order of the series; lookups scan it linearly by each model's name entry.
     */
    private final List<SeriesModel> seriesModelList =
        new ArrayList<SeriesModel>();
    /**
     * Every group model by key, nested groups from processChartGroup included, so data items and
     * group tags with the same key share one model.
     */
    private final Map<Object, GroupModel> groupModelMap =
        new HashMap<Object, GroupModel>();
    /**
     * Top-level groups only, in first-seen order; nested groups are reached through each model's
     * groups list.
     */
    private final List<GroupModel> groupModelList =
        new ArrayList<GroupModel>();

    /**
     * Starts true and becomes false when the private addDataItem stores an item, so a model whose
     * items were all unrendered stays empty.
     */
    private boolean bEmpty = true;

    /**
     * Handles generic data items; unrendered items are dropped. y falls back to value when unset,
     * so an item with only value 42 sends y 42. Attribute-group color, shape and pattern are
     * written first, and the item's own color, markerShape and pattern come later under the same
     * keys, so reordering these calls changes which value can survive.
     */
    public void addDataItem(
      UIChartBase chart,
      UIDataItem item,
      String clientRowKey
    )
    {
      if (!item.isRendered())
        return;

      Object yValue = item.getY() != null ? item.getY() : item.getValue();
      ChartDataItem dataItem = new ChartDataItem(item, clientRowKey,
                     item.getX(), yValue, item.getZ(), 
                     item.getHigh(), item.getLow());

      // Use the attribute group handler stored in the FacesContext
      AttributeGroupHandler agh = 
              RichDVTRendererUtils.getAttributeGroupHandler(FacesContext.getCurrentInstance());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
          agh.getGroupValue(item, "color"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_SHAPE,
          agh.getGroupValue(item, "shape"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
          agh.getGroupValue(item, "pattern"));

      // record all categories from all attribute group buckets
      List<String> categoriesList = agh.getCategories(item,
                                        new String[] { "color", 
                                                       "shape", 
                                                       "pattern" });
      // categories combines the categories from all three attribute-group types and is left out
      // when the list is empty.
      if (!categoriesList.isEmpty())
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_CATEGORIES, categoriesList);
      
      // Render other data item attributes
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_COLOR,
          item.getBorderColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_WIDTH,
          item.getBorderWidth());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
          item.getColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_DRILLING,
          item.getDrilling());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL,
          item.getLabel());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL_POSITION,
          item.getLabelPosition());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL_STYLE,
          item.getLabelStyle());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_SHAPE,
          item.getMarkerShape());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_SIZE,
          item.getMarkerSize());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_SHORT_DESC,
          item.getShortDesc());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
          item.getPattern());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ID,
          item.getId());

      // markerDisplayed is sent only when explicitly set on the bean, as on or off; an unset value
      // adds no entry.
      if (item.getFacesBean().getProperty(UIDataItem.MARKER_DISPLAYED_KEY) != null)
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_DISPLAYED,
                 item.isMarkerDisplayed() ? "on" : "off");

      // An item with an action expression sends its own component id as action; items without one
      // send no action entry.
      if (item.getActionExpression() != null)
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ACTION, item.getId());

      // The item is filed under its series and under its group id when present, else its group
      // name.
      addDataItem(item.getSeries(), item.getGroup(), item.getGroupId(),
                  dataItem);
    }

    /**
     * Each pie slice becomes its own series named by the slice's label, all in the one shared
     * group DEFAULT_PIE_GROUP, so every pie series holds a single item. The slice label text comes
     * from the raw SLICE_LABEL_KEY property converted by getBeanProperty, while item.getLabel
     * names the series. Color, border, legend, explode and pattern are later moved up to the
     * series by SeriesModel.getJsonObj.
     */
    public void addDataItem(
      UIPieDataItem item,
      String clientRowKey
    )
    {
      if (!item.isRendered())
        return;

      // Only a value is given, so x is null and the value is stored as y.
      ChartDataItem dataItem = new ChartDataItem(item, clientRowKey,
                                                 item.getValue());

      // Use the attribute group handler stored in the FacesContext
      AttributeGroupHandler agh = 
              RichDVTRendererUtils.getAttributeGroupHandler(FacesContext.getCurrentInstance());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
          agh.getGroupValue(item, "color"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
          agh.getGroupValue(item, "pattern"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_COLOR,
                         item.getBorderColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_WIDTH,
                         item.getBorderWidth());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
                         item.getColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_DISPLAY_IN_LEGEND,
                         item.getDisplayInLegend());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_DRILLING,
                         item.getDrilling());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_EXPLODE,
                         item.getExplode());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL,
                         getBeanProperty(item, UIPieDataItem.SLICE_LABEL_KEY));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL_POSITION,
                         item.getSliceLabelPosition());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL_STYLE,
                         item.getSliceLabelStyle());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
                         item.getPattern());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_SHORT_DESC,
                         item.getShortDesc());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ID,
                         item.getId());

      if (item.getActionExpression() != null)
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ACTION, item.getId());

      addDataItem(item.getLabel(), DEFAULT_PIE_GROUP, dataItem);
    }

    /**
     * Funnel items follow the pie pattern: one series per item label in the shared
     * DEFAULT_FUNNEL_GROUP, value and targetValue instead of x and y, and label text read from the
     * raw LABEL_KEY property. Their color, border, legend and pattern settings are moved up to the
     * series at serialization.
     */
    public void addDataItem(
      UIFunnelDataItem item,
      String clientRowKey
    )
    {
      if (!item.isRendered())
        return;

      ChartDataItem dataItem =
          new ChartDataItem(item, clientRowKey, item.getValue(),
                            item.getTargetValue());
      // Use the attribute group handler stored in the FacesContext
      AttributeGroupHandler agh = 
              RichDVTRendererUtils.getAttributeGroupHandler(FacesContext.getCurrentInstance());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
          agh.getGroupValue(item, "color"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
          agh.getGroupValue(item, "pattern"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_COLOR,
                         item.getBorderColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_WIDTH,
                         item.getBorderWidth());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
                         item.getColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_DISPLAY_IN_LEGEND,
                         item.getDisplayInLegend());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_DRILLING,
                         item.getDrilling());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL,
                         getBeanProperty(item, UIFunnelDataItem.LABEL_KEY));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL_POSITION,
                         item.getLabelPosition());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_LABEL_STYLE,
                         item.getLabelStyle());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
                         item.getPattern());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_SHORT_DESC,
                         item.getShortDesc());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ID,
                         item.getId());

      if (item.getActionExpression() != null)
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ACTION, item.getId());

      addDataItem(item.getLabel(), DEFAULT_FUNNEL_GROUP, dataItem);
    }

    /**
     * Stock items carry open, high, low, close and volume plus x. After each item is stored, every
     * series style of the chart is applied; addSeriesStyle skips series already in seriesModelMap,
     * so each style takes effect once. As a result, styled series can be created, in style order,
     * before their own items arrive.
     */
    public void addDataItem(
      UIChartBase  chart,
      UIStockDataItem item,
      String       clientRowKey
    )
    {
      if (!item.isRendered())
        return;

      ChartDataItem dataItem =
          new ChartDataItem(item, clientRowKey, item.getX(),
                            item.getClose(), item.getHigh(), item.getLow(),
                            item.getOpen(), item.getVolume());
      // Use the attribute group handler stored in the FacesContext
      AttributeGroupHandler agh = 
              RichDVTRendererUtils.getAttributeGroupHandler(FacesContext.getCurrentInstance());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
          agh.getGroupValue(item, "color"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
          agh.getGroupValue(item, "pattern"));
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_COLOR,
                         item.getBorderColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_BORDER_WIDTH,
                         item.getBorderWidth());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_COLOR,
                         item.getColor());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_DRILLING,
                         item.getDrilling());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_SHAPE,
                         item.getMarkerShape());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_SIZE,
                         item.getMarkerSize());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_PATTERN,
                         item.getPattern());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_SHORT_DESC,
                         item.getShortDesc());
      addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ID,
                         item.getId());
      if (item.getActionExpression() != null)
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_ACTION, item.getId());
      if (item.getFacesBean().getProperty(
                              UIStockDataItem.MARKER_DISPLAYED_KEY) != null)
        addEntry(dataItem, ELEM_DATA_ITEM.ATTR_MARKER_DISPLAYED,
                 item.isMarkerDisplayed() ? "on" : "off");
      addDataItem(item.getSeries(), item.getGroup(), dataItem);

      List<UIComponent> seriesStyles = 
          AbstractChartRenderer.getSeriesStyles(chart);
      for (UIComponent seriesStyle : seriesStyles)
        addSeriesStyle(seriesStyle);
    }

    /**
     * Variant for item types without a group id; passing null makes the group name the key.
     */
    private void addDataItem(
      Object series,
      Object group,
      ChartDataItem dataItem
    )
    {
      addDataItem(series, group, null, dataItem);
    }

    /**
     * Finds the series by a linear scan that treats two null names as equal, creating and
     * appending a SeriesModel when none matches. The group model is created on first use of its
     * key, the group id when given and the group name otherwise. A second item for the same series
     * and key replaces the first. For example items (S1,Q1), (S2,Q2), (S1,Q2) give series S1, S2
     * and groups Q1, Q2, with S2 holding null for Q1.
     */
    private void addDataItem(
      Object series,
      Object group,
      Object groupId,
      ChartDataItem dataItem
    )
    {
      // Look up the series items map
      SeriesItems seriesItems = null;
      for (SeriesModel seriesModel : seriesModelList) {
        Object seriesModelName = seriesModel.get("name");
        if (((series == null) && (seriesModelName == null)) ||
            (series != null && series.equals(seriesModelName))) {
          seriesItems = seriesModel.getSeriesItemMap();
          break;
        }
      }

      if (seriesItems == null) {
        // create new SeriesModel
        SeriesModel seriesModel = new SeriesModel();
        seriesModel.put("name", series);
        seriesModelList.add(seriesModel);
        seriesItems = seriesModel.getSeriesItemMap();
      }

      // Look up or create the group model
      // Use group id as the key if available
      Object groupKey = (groupId != null) ? groupId : group;
      // A group first created here always goes into the top-level list.
      if (!groupModelMap.containsKey(groupKey)) {
        GroupModel groupModel = new GroupModel(group, groupId);
        groupModelList.add(groupModel);
        groupModelMap.put(groupKey, groupModel);
      }

      // Add the chart data item to the series
      seriesItems.putDataItem(groupKey, dataItem);
      bEmpty = false; 
    }
    
    // Reads a bean property and converts it for output
    private Object getBeanProperty(UIXComponentBase component, PropertyKey key) { 
        Object value = component.getFacesBean().getProperty(key);
        return (Object) JsfUtils.convertObject(value);
    }

    /**
     * Applies every series style found by AbstractChartRenderer; calling it again changes nothing,
     * because addSeriesStyle skips series already recorded in seriesModelMap.
     */
    public void addSeriesStyles(
      UIChartBase chart
    )
    {
      // Render series styles data
      List<UIComponent> seriesStyles = 
          AbstractChartRenderer.getSeriesStyles(chart);
      for (UIComponent seriesStyle : seriesStyles)
        addSeriesStyle(seriesStyle);
    }

    /**
     * Ignores components that are not series styles, unrendered styles and series already styled,
     * so the first rendered style for a series wins. The series model is found by name, null
     * matching null, or created and appended, which can add a series with no data items; such a
     * series serializes with null in every group slot. Style values go through the Attr overload
     * of put and so through addEntry.
     */
    private void addSeriesStyle(
      UIComponent component
    )
    {
      if (!(component instanceof UISeriesStyle))
        return;

      UISeriesStyle seriesStyle = (UISeriesStyle) component;
      Object series = seriesStyle.getSeries();

      if (seriesStyle == null || !seriesStyle.isRendered() ||
         seriesModelMap.containsKey(series))
        return;

      SeriesModel seriesModel = null;
      for (SeriesModel currentModel : seriesModelList) {
        Object currentName = currentModel.get("name");
        if ((series == null) ? (currentName == null) : series.equals(currentName)) {
          seriesModel = currentModel;
          break;
        }
      }

      if (seriesModel == null) {
        seriesModel = new SeriesModel();
        seriesModel.put("name", series);
        seriesModelList.add(seriesModel);
      }
      seriesModelMap.put(series, seriesModel);

      // assignedToY2 is always sent, as on or off.
      seriesModel.put(ELEM_SERIES.ATTR_ASSIGNED_TO_Y2,
                      seriesStyle.isAssignedToY2() ? "on" : "off");
      seriesModel.put(ELEM_SERIES.ATTR_AREA_COLOR,
                      seriesStyle.getAreaColor());
      seriesModel.put(ELEM_SERIES.ATTR_BORDER_COLOR,
                      seriesStyle.getBorderColor());
      seriesModel.put(ELEM_SERIES.ATTR_BORDER_WIDTH,
                      seriesStyle.getBorderWidth());
      seriesModel.put(ELEM_SERIES.ATTR_COLOR,
                      seriesStyle.getColor());
      seriesModel.put(ELEM_SERIES.ATTR_DISPLAY_IN_LEGEND,
                      seriesStyle.getDisplayInLegend());
      seriesModel.put(ELEM_SERIES.ATTR_DRILLING,
                      seriesStyle.getDrilling());
      seriesModel.put(ELEM_SERIES.ATTR_LINE_STYLE,
                      seriesStyle.getLineStyle());
      seriesModel.put(ELEM_SERIES.ATTR_LINE_TYPE,
                      seriesStyle.getLineType());
      seriesModel.put(ELEM_SERIES.ATTR_LINE_WIDTH,
                      seriesStyle.getLineWidth());
      seriesModel.put(ELEM_SERIES.ATTR_MARKER_COLOR,
                      seriesStyle.getMarkerColor());
      seriesModel.put(ELEM_SERIES.ATTR_MARKER_SHAPE,
                      seriesStyle.getMarkerShape());
      seriesModel.put(ELEM_SERIES.ATTR_MARKER_SIZE,
                      seriesStyle.getMarkerSize());
      seriesModel.put(ELEM_SERIES.ATTR_PATTERN,
                      seriesStyle.getPattern());
      seriesModel.put(ELEM_SERIES.ATTR_STACK_CATEGORY,
                      seriesStyle.getStackCategory());
      seriesModel.put(ELEM_SERIES.ATTR_TYPE, seriesStyle.getType());
      seriesModel.put(ELEM_SERIES.ATTR_ID, seriesStyle.getId());

      // markerDisplayed is added only when explicitly set on the series style, as for data items.
      if (seriesStyle.getFacesBean().getProperty(UISeriesStyle.MARKER_DISPLAYED_KEY) != null)
        seriesModel.put(ELEM_SERIES.ATTR_MARKER_DISPLAYED,
                        seriesStyle.isMarkerDisplayed() ? "on" : "off");

      if (seriesStyle.getActionExpression() != null)
        seriesModel.put(ELEM_SERIES.ATTR_ACTION, seriesStyle.getId());
    }

    /**
     * Processes every chart group tag returned by AbstractChartRenderer as a root, so new root
     * groups join the top-level list and their children nest beneath them.
     */
    public void addChartGroups(
      UIChartBase chart
    )
    {
      // Render groups data
      List<UIComponent> chartGroups = 
          AbstractChartRenderer.getChartGroups(chart);
      for (UIComponent chartGroup : chartGroups)
        processChartGroup(chartGroup, true);
    }

    /**
     * Returns the group model for a rendered UIChartGroup, or null for other components and
     * unrendered groups. The key is the group id when set, else the group name; an existing model
     * under that key is reused, found by scanning the map for a matching getId. A new model goes
     * into the map and, only for roots, into the top-level list. Drilling, label style and short
     * description are then set, and children are processed recursively as non-roots.
     */
    public GroupModel processChartGroup(
      UIComponent component,
      boolean isRoot
    )
    {
      if (!(component instanceof UIChartGroup))
        return null;
      UIChartGroup chartGroup = (UIChartGroup) component;

      GroupModel groupModel = null;

      if (chartGroup != null && chartGroup.isRendered()) {
        Object groupKey = (chartGroup.getGroupId() != null) ? 
                          chartGroup.getGroupId() : chartGroup.getGroup();

        if(groupModelMap.containsKey(groupKey)) {
          for(GroupModel currentModel: groupModelMap.values()) {
            if(currentModel.getId().equals(groupKey)) {
              groupModel = currentModel;
              break;
            }
          }
        } else {
          groupModel = new GroupModel(chartGroup.getGroup(), chartGroup.getGroupId());
          groupModelMap.put(groupKey, groupModel);

          if (isRoot)
            groupModelList.add(groupModel);
        }
      }

      if (groupModel != null) {
        groupModel.put(ELEM_GROUP.ATTR_DRILLING, chartGroup.getDrilling());
        groupModel.put(ELEM_GROUP.ATTR_LABEL_STYLE, chartGroup.getLabelStyle());
        groupModel.put(ELEM_GROUP.ATTR_SHORT_DESC, chartGroup.getShortDesc());
        List<UIComponent> children = chartGroup.getChildren();
        // Existing children are kept and new ones appended without repeats, so processing the same
        // tag twice does not duplicate children; contains compares GroupModel objects by identity
        // because GroupModel does not override equals.
        if (children.size() > 0) {
          List<GroupModel> childList = 
              (ArrayList<GroupModel>)groupModel.get("groups");
          if (childList == null)
            childList = new ArrayList<GroupModel>();
          for (UIComponent child : children) {
            GroupModel gm = processChartGroup(child, false);
            if (gm != null && !childList.contains(gm))
              childList.add(gm);
          }
          if (!childList.isEmpty())
            groupModel.put("groups", childList);
        }
      }

      return groupModel;
    }

    /**
     * Serializes the model. Items are aligned to the flattened innermost groups, while groups are
     * written as the top-level tree. For example a root group 2014 holding Q1 and Q2, with series
     * A having items for both, gives one top-level group containing Q1 and Q2, and A items [a1,
     * a2]. The series entry is omitted when no series exists, but groups is always present,
     * possibly empty.
     */
    public Map<String, Object> getJsonObj()
    {
      Map<String, Object> map = new HashMap<String, Object>();

      List<GroupModel> groups = getInnermostGroupList(groupModelList);
      List<Map<String, Object>> seriesMapList =
        new ArrayList<Map<String, Object>>();
      for (SeriesModel seriesModel : seriesModelList) {
        seriesMapList.add(seriesModel.getJsonObj(groups));
      }

      if (!seriesMapList.isEmpty())
        map.put("series", seriesMapList);

      List<Object> groupJsonList = new ArrayList<Object>();
      for (GroupModel gm : groupModelList)
        groupJsonList.add(gm.getJsonObj());

      map.put("groups", groupJsonList);

      return map;
    }

    /**
     * Flattens the group tree depth first, keeping only groups without a groups list. For example
     * [2014 with Q1 and Q2, then 2015] yields [Q1, Q2, 2015], and every series then gets three
     * item slots.
     */
    private List<GroupModel> getInnermostGroupList(List<GroupModel> groupModelList) {
      List<GroupModel> groupList = new ArrayList<GroupModel>();
      for (GroupModel gm : groupModelList) {
        if (gm.get("groups") != null)
          groupList.addAll(getInnermostGroupList(
                        (ArrayList<GroupModel>)gm.get("groups")));
        else
          groupList.add(gm);
      }
      return groupList;
    }

    public boolean isEmpty()
    {
      return bEmpty;
    }

    /**
     * Series attributes in a map, plus the series' items keyed by group key; the name entry
     * identifies the series during lookups.
     */
    private static class SeriesModel
    {
      // Series
      private final Map<String, Object> seriesMap = new HashMap<String, Object>();
      // Map from group name/id to data item.
      private final SeriesItems seriesItemMap = new SeriesItems();

      private SeriesItems getSeriesItemMap()
      {
        return seriesItemMap;
      }

      private Object get(
        String key
      )
      {
        return seriesMap.get(key);
      }

      private void put(
        String key,
        Object value
      )
      {
        seriesMap.put(key, value);
      }

      /**
       * Routes through addEntry, unlike the String overload, which puts directly into the map.
       */
      private void put(
        Attr key,
        Object value
      )
      {
        addEntry(seriesMap, key, value);
      }

      /**
       * Copies the series attributes and builds items in the order of groupList, looking each up
       * by the group's getId, the id or else the name, which matches the key used when items were
       * stored. Missing items become null placeholders, so the list length equals the number of
       * innermost groups; with no groups the items entry is omitted.
       */
      private Map<String, Object> getJsonObj(
        List<GroupModel> groupList
      )
      {
        Map<String, Object> map = new HashMap<String, Object>(seriesMap);
        List<Map<String, Object>> itemsList =
          new ArrayList<Map<String, Object>>();

        for (GroupModel chartGroup : groupList) {
          Object group = chartGroup.getId();
          ChartDataItem item = seriesItemMap.getDataItem(group);
          // Pie and funnel items sit one per series, so their slice-level color, border, legend
          // and pattern settings (and explode for pie) are lifted to the series and removed from
          // the item. The removal changes the stored item itself, because ChartDataItem.getJsonObj
          // returns that same map.
          if (item != null) {
            // Transfer attributes from pie items up to the series
            if (item.getComponent() instanceof UIPieDataItem) {
              addEntry(map, ELEM_SERIES.ATTR_BORDER_COLOR,
                       item.get(ELEM_DATA_ITEM.ATTR_BORDER_COLOR.name));
              addEntry(map, ELEM_SERIES.ATTR_BORDER_WIDTH,
                       item.get(ELEM_DATA_ITEM.ATTR_BORDER_WIDTH.name));
              addEntry(map, ELEM_SERIES.ATTR_COLOR,
                       item.get(ELEM_DATA_ITEM.ATTR_COLOR.name));
              addEntry(map, ELEM_SERIES.ATTR_DISPLAY_IN_LEGEND,
                       item.get(ELEM_DATA_ITEM.ATTR_DISPLAY_IN_LEGEND.name));
              addEntry(map, ELEM_SERIES.ATTR_EXPLODE,
                       item.get(ELEM_DATA_ITEM.ATTR_EXPLODE.name));
              addEntry(map, ELEM_SERIES.ATTR_PATTERN,
                       item.get(ELEM_DATA_ITEM.ATTR_PATTERN.name));

              item.remove(ELEM_DATA_ITEM.ATTR_BORDER_COLOR.name);
              item.remove(ELEM_DATA_ITEM.ATTR_BORDER_WIDTH.name);
              item.remove(ELEM_DATA_ITEM.ATTR_COLOR.name);
              item.remove(ELEM_DATA_ITEM.ATTR_DISPLAY_IN_LEGEND.name);
              item.remove(ELEM_DATA_ITEM.ATTR_EXPLODE.name);
              item.remove(ELEM_DATA_ITEM.ATTR_PATTERN.name);
            }
            // end transferring
            // Transfer attributes from funnel items up to the series
            else if (item.getComponent() instanceof UIFunnelDataItem) {
              addEntry(map, ELEM_SERIES.ATTR_BORDER_COLOR,
                       item.get(ELEM_DATA_ITEM.ATTR_BORDER_COLOR.name));
              addEntry(map, ELEM_SERIES.ATTR_BORDER_WIDTH,
                       item.get(ELEM_DATA_ITEM.ATTR_BORDER_WIDTH.name));
              addEntry(map, ELEM_SERIES.ATTR_COLOR,
                       item.get(ELEM_DATA_ITEM.ATTR_COLOR.name));
              addEntry(map, ELEM_SERIES.ATTR_DISPLAY_IN_LEGEND,
                       item.get(ELEM_DATA_ITEM.ATTR_DISPLAY_IN_LEGEND.name));
              addEntry(map, ELEM_SERIES.ATTR_PATTERN,
                       item.get(ELEM_DATA_ITEM.ATTR_PATTERN.name));

              item.remove(ELEM_DATA_ITEM.ATTR_BORDER_COLOR.name);
              item.remove(ELEM_DATA_ITEM.ATTR_BORDER_WIDTH.name);
              item.remove(ELEM_DATA_ITEM.ATTR_COLOR.name);
              item.remove(ELEM_DATA_ITEM.ATTR_DISPLAY_IN_LEGEND.name);
              item.remove(ELEM_DATA_ITEM.ATTR_PATTERN.name);
            }
            // end transferring
            itemsList.add(item.getJsonObj());
          } else
            itemsList.add(null);
        }

        if (!itemsList.isEmpty())
          map.put(ELEM_SERIES.ITEMS, itemsList);

        return map;
      }
    }

    /**
     * Maps group key to the single data item a series holds for that group; putting a second item
     * under the same key replaces the first.
     */
    private static class SeriesItems
    {
      private Map<Object, ChartDataItem> seriesItemMap =
        new HashMap<Object, ChartDataItem>();

      private ChartDataItem getDataItem(
        Object group
      )
      {
        return seriesItemMap.get(group);
      }

      private void putDataItem(
        Object group,
        ChartDataItem dataItem
      )
      {
        seriesItemMap.put(group, dataItem);
      }
    }

    /**
     * Group attributes in a map; both put overloads skip null values, so a group without an id has
     * no id entry at all.
     */
    private static class GroupModel
    {
      // Group info
      private final Map<String, Object> groupMap = new HashMap<String, Object>();

      private GroupModel(Object group, Object groupId)
      {
          put(ELEM_GROUP.ATTR_NAME, group);
          put(ELEM_GROUP.ATTR_ID, groupId);
      }

      private Object get(
        String key
      )
      {
        return groupMap.get(key);
      }

      private void put(
        Attr key,
        Object value
      )
      {
        if (value != null)
          addEntry(groupMap, key, value);
      }

      private void put(
        String key,
        Object value
      )
      {
        if (value != null)
          groupMap.put(key, value);
      }

      /**
       * Uses the id when set, otherwise the name, the same choice made for group keys when items
       * and group tags are stored.
       */
      private Object getId()
      {
          Object id = get(ELEM_GROUP.ATTR_ID.name);
          if (id == null) {
              id = get(ELEM_GROUP.ATTR_NAME.name);
          }
          
          return id;
      }

      /**
       * A group whose map holds only its name is written as the bare name, for example Q1 rather
       * than a map with name Q1; any other group becomes a copy of its map, with child groups
       * serialized recursively into the same compact form.
       */
      private Object getJsonObj()
      {
        if (groupMap.size() == 1 && groupMap.containsKey(ELEM_GROUP.ATTR_NAME.name))
          return get(ELEM_GROUP.ATTR_NAME.name);

        Map<String, Object> ret = new HashMap<String, Object>(groupMap);
        List<GroupModel> childList = 
            (ArrayList<GroupModel>)groupMap.get("groups");
        if (childList != null) {
          List<Object> jsonList = new ArrayList<Object>();
          for (GroupModel gm : childList)
            jsonList.add(gm.getJsonObj());
          ret.put("groups", jsonList);
        }
        return ret;
      }
    }

    // Class for serializing each chart data item.
    private static class ChartDataItem
      extends HashMap<String, Object>
    {
      private static final long serialVersionUID = 1L;

      /**
       * transient keeps the component out of Java serialization of this HashMap subclass; it is
       * read only to tell pie and funnel items apart during serialization.
       */
      private final transient UIComponent component;

      /**
       * Single-value form: x is null and the value becomes y.
       */
      private ChartDataItem(
        UIComponent component,
        String clientRowKey,
        Object value
      )
      {
        this(component, clientRowKey, null, value);
      }

      private ChartDataItem(
        UIComponent component,
        String clientRowKey,
        Object x,
        Object y
      )
      {
        this(component, clientRowKey, x, y, null);
      }

      /**
       * x is resolved with resolveDateOrNumber, while y and z are stored as given; id holds the
       * client row key, separate from the component id that callers store under _id.
       */
      private ChartDataItem(
        UIComponent component,
        String clientRowKey,
        Object x,
        Object y,
        Object z
      )
      {
        this.component = component;

        put("id", clientRowKey);
        put("x", DVTRendererUtils.resolveDateOrNumber(x));
        put("y", y);
        put("z", z);
      }

      /**
       * Adds high and low for range items on top of x, y and z.
       */
      private ChartDataItem(
                UIComponent component,
                String clientRowKey,
                Object x,
                Object y,
                Object z,
                Object high,
                Object low
      )
      {
            this(component, clientRowKey, x, y, z);
            put("high", high);
            put("low", low);
      }


      /**
       * Funnel form writes value and targetValue, with no x, y or z entries.
       */
      private ChartDataItem(
        UIFunnelDataItem component,
        String clientRowKey,
        Object value,
        Object targetValue
      )
      {
        this.component = component;

        put("id", clientRowKey);
        put("value", value);
        put("targetValue", targetValue);
      }

      /**
       * Stock form writes the price fields and volume, with x resolved as in the generic form and
       * no y entry.
       */
      private ChartDataItem(
        UIStockDataItem component,
        String clientRowKey,
        Object x,
        Object close,
        Object high,
        Object low,
        Object open,
        Object volume
      )
      {
        this.component = component;

        put("id", clientRowKey);
        put("close", close);
        put("high", high);
        put("low", low);
        put("open", open);
        put("volume", volume);
        put("x", DVTRendererUtils.resolveDateOrNumber(x));
      }

      private UIComponent getComponent()
      {
        return component;
      }

      /**
       * Returns this map itself rather than a copy, so any later change to the item shows up in
       * the output.
       */
      private Map<String, Object> getJsonObj()
      {
        return this;
      }
    }
  }

  // Class for serializing the valueFormats attributes
  private static class ValueFormat
    extends HashMap<String, Object>
  {
    private static final long serialVersionUID = 1L;

    /**
     * Group formats keep tooltipLabel as a list so later group formats can append to it; every
     * other type keeps a single string. type must be non-null, which getOptionsObj checks before
     * constructing.
     */
    private ValueFormat(
      String type,
      String converter,
      String scaling,
      String tooltipDisplay,
      String tooltipLabel
    )
    {
      put("type", type);
      put("converter", converter);
      put("scaling", scaling);
      put("tooltipDisplay", tooltipDisplay);
      if (type.equals("group")){
        ArrayList<String> groupLabels = new ArrayList<String>();
        groupLabels.add(tooltipLabel);
        put("tooltipLabel", groupLabels);
      }
      else
        put("tooltipLabel", tooltipLabel);
    }
  }

  /**
   * Each Attr pairs the option name sent to the client with an optional default value; the Java
   * name does not always match, for example ATTR_DATA_SELECTION is sent as selectionMode.
   */
  private static final BaseJsonWriter.Attr ATTR_ANIMATION_ON_DATA_CHANGE     = 
    new BaseJsonWriter.Attr("animationOnDataChange", "none");
  private static final BaseJsonWriter.Attr ATTR_ANIMATION_ON_DISPLAY         = 
    new BaseJsonWriter.Attr("animationOnDisplay", "none");
  private static final BaseJsonWriter.Attr ATTR_COORDINATE_SYSTEM            =  
    new BaseJsonWriter.Attr("coordinateSystem", "cartesian");
  private static final BaseJsonWriter.Attr ATTR_DATA_CURSOR                  = 
    new BaseJsonWriter.Attr("dataCursor", "auto");
  private static final BaseJsonWriter.Attr ATTR_DATA_CURSOR_BEHAVIOR         = 
    new BaseJsonWriter.Attr("dataCursorBehavior", "auto");
  private static final BaseJsonWriter.Attr ATTR_DATA_SELECTION               = 
    new BaseJsonWriter.Attr("selectionMode", "none");
  private static final BaseJsonWriter.Attr ATTR_DRILLING                     = 
    new BaseJsonWriter.Attr("drilling", "off");
  private static final BaseJsonWriter.Attr ATTR_HIDE_AND_SHOW_BEHAVIOR       = 
    new BaseJsonWriter.Attr("hideAndShowBehavior", "none");
  private static final BaseJsonWriter.Attr ATTR_HOVER_BEHAVIOR               = 
    new BaseJsonWriter.Attr("hoverBehavior", "none");
  private static final BaseJsonWriter.Attr ATTR_INITIAL_ZOOMING              = 
    new BaseJsonWriter.Attr("initialZooming", "none");
  private static final BaseJsonWriter.Attr ATTR_OTHER_THRESHOLD              = 
    new BaseJsonWriter.Attr("otherThreshold", Integer.valueOf(0));
  private static final BaseJsonWriter.Attr ATTR_ORIENTATION                  = 
    new BaseJsonWriter.Attr("orientation", "vertical");
  private static final BaseJsonWriter.Attr ATTR_POLAR_GRID_SHAPE             = 
    new BaseJsonWriter.Attr("polarGridShape", "circle");
  private static final BaseJsonWriter.Attr ATTR_SORTING                      = 
    new BaseJsonWriter.Attr("sorting", "off");
  private static final BaseJsonWriter.Attr ATTR_SPLIT_DUAL_Y                 = 
    new BaseJsonWriter.Attr("splitDualY", "off");
  private static final BaseJsonWriter.Attr ATTR_SPLITTER_POSITION            = 
    new BaseJsonWriter.Attr("splitterPosition", Double.valueOf(0.5));
  private static final BaseJsonWriter.Attr ATTR_STACK                        = 
    new BaseJsonWriter.Attr("stack", "off");
  private static final BaseJsonWriter.Attr ATTR_TIME_AXIS_TYPE               = 
    new BaseJsonWriter.Attr("timeAxisType", "disabled");
  /**
   * Its default of bar is what addDesignTimePlaceholders falls back on when no type was written.
   */
  private static final BaseJsonWriter.Attr ATTR_TYPE                         =  
    new BaseJsonWriter.Attr("type", "bar");
  private static final BaseJsonWriter.Attr ATTR_VALUE_FORMATS = 
    new BaseJsonWriter.Attr("valueFormats");
  private static final BaseJsonWriter.Attr ATTR_ZOOM_AND_SCROLL              = 
    new BaseJsonWriter.Attr("zoomAndScroll", "off");

  // Attribute names for chart axis elements
  private static class ELEM_AXIS
  {
    /**
     * alignTickMarks is written only by addY2Axis.
     */
    private static final BaseJsonWriter.Attr ATTR_ALIGN_TICK_MARKS    = 
      new BaseJsonWriter.Attr("alignTickMarks", "on");
    private static final BaseJsonWriter.Attr ATTR_BASELINE_SCALING    = 
      new BaseJsonWriter.Attr("baselineScaling", "zero");
    private static final BaseJsonWriter.Attr ATTR_DATA_MINIMUM        = 
      new BaseJsonWriter.Attr("dataMin");
    private static final BaseJsonWriter.Attr ATTR_DATA_MAXIMUM        = 
      new BaseJsonWriter.Attr("dataMax");
    private static final BaseJsonWriter.Attr ATTR_MINIMUM             = 
      new BaseJsonWriter.Attr("min");
    private static final BaseJsonWriter.Attr ATTR_MAXIMUM             = 
      new BaseJsonWriter.Attr("max");
    /**
     * The component's majorIncrement is sent as step, minimumIncrement as minStep and
     * minorIncrement as minorStep.
     */
    private static final BaseJsonWriter.Attr ATTR_MAJOR_INCREMENT     = 
      new BaseJsonWriter.Attr("step");
    private static final BaseJsonWriter.Attr ATTR_MAXIMUM_SIZE        = 
      new BaseJsonWriter.Attr("maxSize");
    private static final BaseJsonWriter.Attr ATTR_MINIMUM_INCREMENT   = 
      new BaseJsonWriter.Attr("minStep");
    private static final BaseJsonWriter.Attr ATTR_MINOR_INCREMENT     = 
      new BaseJsonWriter.Attr("minorStep");
    private static final BaseJsonWriter.Attr ATTR_POSITION            = 
      new BaseJsonWriter.Attr("position", "auto");
    private static final BaseJsonWriter.Attr ATTR_REFERENCE_OBJECTS   = 
      new BaseJsonWriter.Attr("referenceObjects");
    private static final BaseJsonWriter.Attr ATTR_RENDERED            = 
      new BaseJsonWriter.Attr("rendered", "on");
    private static final BaseJsonWriter.Attr ATTR_SCALE               = 
      new BaseJsonWriter.Attr("scale", "linear");
    private static final BaseJsonWriter.Attr ATTR_SIZE                = 
      new BaseJsonWriter.Attr("size");
    private static final BaseJsonWriter.Attr ATTR_TITLE               = 
      new BaseJsonWriter.Attr("title");
    private static final BaseJsonWriter.Attr ATTR_TITLE_STYLE         = 
      new BaseJsonWriter.Attr("titleStyle");
    private static final BaseJsonWriter.Attr ATTR_VIEWPORT_MINIMUM    = 
      new BaseJsonWriter.Attr("viewportMin");
    private static final BaseJsonWriter.Attr ATTR_VIEWPORT_MAXIMUM    = 
      new BaseJsonWriter.Attr("viewportMax");
    private static final BaseJsonWriter.Attr ATTR_VIEWPORT_START_GROUP = 
      new BaseJsonWriter.Attr("viewportStartGroup");
    private static final BaseJsonWriter.Attr ATTR_VIEWPORT_END_GROUP   = 
      new BaseJsonWriter.Attr("viewportEndGroup");

    /**
     * Element names for the three axes; each axis method passes one of them as the path for all
     * its attributes and children.
     */
    private static final String ELEM_NAME                             = "xAxis";
    private static final String ELEM_NAME_Y                           = "yAxis";
    private static final String ELEM_NAME_Y2                          = "y2Axis";

    private static class ELEM_AXIS_LINE
    {
      private static final BaseJsonWriter.Attr ATTR_LINE_COLOR        = 
        new BaseJsonWriter.Attr("lineColor");
      private static final BaseJsonWriter.Attr ATTR_LINE_WIDTH        = 
        new BaseJsonWriter.Attr("lineWidth");
      private static final BaseJsonWriter.Attr ATTR_RENDERED          = 
        new BaseJsonWriter.Attr("rendered", "on");
    }

    private static class ELEM_MAJOR_TICK
    {
      private static final BaseJsonWriter.Attr ATTR_BASELINE_COLOR    = 
        new BaseJsonWriter.Attr("baselineColor");
      private static final BaseJsonWriter.Attr ATTR_BASELINE_STYLE    = 
        new BaseJsonWriter.Attr("baselineStyle");
      private static final BaseJsonWriter.Attr ATTR_BASELINE_WIDTH    = 
        new BaseJsonWriter.Attr("baselineWidth");
      private static final BaseJsonWriter.Attr ATTR_LINE_COLOR        = 
        new BaseJsonWriter.Attr("lineColor");
      private static final BaseJsonWriter.Attr ATTR_LINE_STYLE        = 
        new BaseJsonWriter.Attr("lineStyle", "solid");
      private static final BaseJsonWriter.Attr ATTR_LINE_WIDTH        = 
        new BaseJsonWriter.Attr("lineWidth");
      /**
       * Major tick rendered defaults to auto, unlike the minor tick's off; addAxisChildren writes
       * it only when the tag sets it.
       */
      private static final BaseJsonWriter.Attr ATTR_RENDERED          = 
        new BaseJsonWriter.Attr("rendered", "auto");
    }

    private static class ELEM_MINOR_TICK
    {
      private static final BaseJsonWriter.Attr ATTR_LINE_COLOR        = 
        new BaseJsonWriter.Attr("lineColor");
      private static final BaseJsonWriter.Attr ATTR_LINE_STYLE        = 
        new BaseJsonWriter.Attr("lineStyle", "solid");
      private static final BaseJsonWriter.Attr ATTR_LINE_WIDTH        = 
        new BaseJsonWriter.Attr("lineWidth");
      private static final BaseJsonWriter.Attr ATTR_RENDERED          = 
        new BaseJsonWriter.Attr("rendered", "off");
    }

    private static class ELEM_TICK_LABEL
    {
      /**
       * Tick label style is sent as style, not labelStyle.
       */
      private static final BaseJsonWriter.Attr ATTR_LABEL_STYLE       = 
        new BaseJsonWriter.Attr("style");
      private static final BaseJsonWriter.Attr ATTR_RENDERED          = 
        new BaseJsonWriter.Attr("rendered", "on");
      private static final BaseJsonWriter.Attr ATTR_POSITION          = 
        new BaseJsonWriter.Attr("position", "outside");
      private static final BaseJsonWriter.Attr ATTR_ROTATION          = 
        new BaseJsonWriter.Attr("rotation", "auto");
      private static final BaseJsonWriter.Attr ATTR_SCALING           = 
        new BaseJsonWriter.Attr("scaling", "auto");
      private static final BaseJsonWriter.Attr ATTR_CONVERTER         = 
        new BaseJsonWriter.Attr("converter");
    }
  }

  // Attribute names for chart data item elements
  private static class ELEM_DATA_ITEM
  {
    /**
     * Names for per-item entries; ATTR_ID sends the component id as _id, separate from the id
     * entry holding the client row key.
     */
    private static final BaseJsonWriter.Attr ATTR_ACTION            = 
      new BaseJsonWriter.Attr("action");
    private static final BaseJsonWriter.Attr ATTR_BORDER_COLOR      = 
      new BaseJsonWriter.Attr("borderColor");
    private static final BaseJsonWriter.Attr ATTR_BORDER_WIDTH      = 
      new BaseJsonWriter.Attr("borderWidth");
    private static final BaseJsonWriter.Attr ATTR_CATEGORIES        = 
      new BaseJsonWriter.Attr("categories");
    private static final BaseJsonWriter.Attr ATTR_COLOR             = 
      new BaseJsonWriter.Attr("color");
    private static final BaseJsonWriter.Attr ATTR_DISPLAY_IN_LEGEND = 
      new BaseJsonWriter.Attr("displayInLegend", "auto");
    private static final BaseJsonWriter.Attr ATTR_DRILLING          = 
      new BaseJsonWriter.Attr("drilling", "inherit");
    /**
     * Explode is sent as pieSliceExplode, and for pie items it is moved to the series in
     * SeriesModel.getJsonObj.
     */
    private static final BaseJsonWriter.Attr ATTR_EXPLODE           = 
      new BaseJsonWriter.Attr("pieSliceExplode", Integer.valueOf(0));
    private static final BaseJsonWriter.Attr ATTR_LABEL             = 
      new BaseJsonWriter.Attr("label");
    private static final BaseJsonWriter.Attr ATTR_LABEL_POSITION    = 
      new BaseJsonWriter.Attr("labelPosition", "auto");
    private static final BaseJsonWriter.Attr ATTR_LABEL_STYLE       = 
      new BaseJsonWriter.Attr("labelStyle");
    private static final BaseJsonWriter.Attr ATTR_MARKER_DISPLAYED  = 
      new BaseJsonWriter.Attr("markerDisplayed");
    private static final BaseJsonWriter.Attr ATTR_MARKER_SHAPE      = 
      new BaseJsonWriter.Attr("markerShape", "auto");
    private static final BaseJsonWriter.Attr ATTR_MARKER_SIZE       = 
      new BaseJsonWriter.Attr("markerSize");
    private static final BaseJsonWriter.Attr ATTR_PATTERN           = 
      new BaseJsonWriter.Attr("pattern", "auto");
    private static final BaseJsonWriter.Attr ATTR_SHORT_DESC        = 
      new BaseJsonWriter.Attr("shortDesc");
    private static final BaseJsonWriter.Attr ATTR_ID        = 
      new BaseJsonWriter.Attr("_id");
  }

  //Attribute names for chart legend elements
  private static class ELEM_LEGEND
  {
    private static final BaseJsonWriter.Attr ATTR_BACKGROUND_COLOR   = 
      new BaseJsonWriter.Attr("backgroundColor");
    private static final BaseJsonWriter.Attr ATTR_BORDER_COLOR       = 
      new BaseJsonWriter.Attr("borderColor");
    private static final BaseJsonWriter.Attr ATTR_MAXIMUM_SIZE       = 
      new BaseJsonWriter.Attr("maxSize");
    private static final BaseJsonWriter.Attr ATTR_POSITION           = 
      new BaseJsonWriter.Attr("position", "auto");
    private static final BaseJsonWriter.Attr ATTR_REFERENCE_OBJECT_TITLE = 
      new BaseJsonWriter.Attr("referenceObjectTitle");
    private static final BaseJsonWriter.Attr ATTR_RENDERED           = 
      new BaseJsonWriter.Attr("rendered", "on");
    private static final BaseJsonWriter.Attr ATTR_SCROLLING          = 
      new BaseJsonWriter.Attr("scrolling", "asNeeded");
    /**
     * Holds the list of section maps built by addLegendSections.
     */
    private static final BaseJsonWriter.Attr ATTR_SECTIONS           = 
      new BaseJsonWriter.Attr("sections");
    private static final BaseJsonWriter.Attr ATTR_SIZE               = 
      new BaseJsonWriter.Attr("size");
    private static final BaseJsonWriter.Attr ATTR_SYMBOL_HEIGHT      = 
      new BaseJsonWriter.Attr("symbolHeight");
    private static final BaseJsonWriter.Attr ATTR_SYMBOL_WIDTH       = 
      new BaseJsonWriter.Attr("symbolWidth");
    private static final BaseJsonWriter.Attr ATTR_TEXT_STYLE         = 
      new BaseJsonWriter.Attr("textStyle");
    private static final BaseJsonWriter.Attr ATTR_TITLE              = 
      new BaseJsonWriter.Attr("title");
    private static final BaseJsonWriter.Attr ATTR_TITLE_H_ALIGN      = 
      new BaseJsonWriter.Attr("titleHalign", "start");
    private static final BaseJsonWriter.Attr ATTR_TITLE_STYLE        = 
      new BaseJsonWriter.Attr("titleStyle");
    
    private static final String ELEM_NAME                            = "legend";

    private static class ELEM_LEGEND_SECTION
    {
      private static final BaseJsonWriter.Attr ATTR_ITEMS             = 
        new BaseJsonWriter.Attr("items");
      private static final BaseJsonWriter.Attr ATTR_TITLE             = 
        new BaseJsonWriter.Attr("title");

      private static class ELEM_LEGEND_SECTION_ITEM
      {
        private static final BaseJsonWriter.Attr ATTR_COLOR          = 
          new BaseJsonWriter.Attr("color");
        /**
         * The legend item id is the attribute-group bucket group, the same value getLegendItem
         * uses to merge buckets.
         */
        private static final BaseJsonWriter.Attr ATTR_ID          = 
          new BaseJsonWriter.Attr("id");
        private static final BaseJsonWriter.Attr ATTR_MARKER_SHAPE   = 
          new BaseJsonWriter.Attr("markerShape", "auto");
        private static final BaseJsonWriter.Attr ATTR_PATTERN        = 
          new BaseJsonWriter.Attr("pattern", "auto");
        private static final BaseJsonWriter.Attr ATTR_TEXT           = 
          new BaseJsonWriter.Attr("text");
      }
    }
  }

  // Attribute names for chart overview elements
  private static class ELEM_OVERVIEW
  {
    /**
     * Defaults to off; getOptionsObj writes it only when the overview facet is a UIOverview.
     */
    private static final BaseJsonWriter.Attr ATTR_RENDERED = 
      new BaseJsonWriter.Attr("rendered", "off");
    private static final BaseJsonWriter.Attr ATTR_HEIGHT   = 
      new BaseJsonWriter.Attr("height");

    private static final String ELEM_NAME                            = "overview";
  }

  // Attribute names for chart plot area elements
  private static class ELEM_PLOT_AREA
  {
    private static final BaseJsonWriter.Attr ATTR_BACKGROUND_COLOR = 
        new BaseJsonWriter.Attr("backgroundColor");
  }

  // Attribute names for chart series elements
  private static class ELEM_SERIES
  {
    /**
     * Series names mirror the data item names where both exist, so pie and funnel values move from
     * item to series under the same keys.
     */
    private static final BaseJsonWriter.Attr ATTR_ACTION            = 
      new BaseJsonWriter.Attr("action");
    private static final BaseJsonWriter.Attr ATTR_AREA_COLOR        = 
      new BaseJsonWriter.Attr("areaColor");
    private static final BaseJsonWriter.Attr ATTR_ASSIGNED_TO_Y2    = 
      new BaseJsonWriter.Attr("assignedToY2", "off");
    private static final BaseJsonWriter.Attr ATTR_BORDER_COLOR      = 
      new BaseJsonWriter.Attr("borderColor");
    private static final BaseJsonWriter.Attr ATTR_BORDER_WIDTH      = 
      new BaseJsonWriter.Attr("borderWidth");
    private static final BaseJsonWriter.Attr ATTR_COLOR             = 
      new BaseJsonWriter.Attr("color");
    private static final BaseJsonWriter.Attr ATTR_DISPLAY_IN_LEGEND = 
      new BaseJsonWriter.Attr("displayInLegend", "auto");
    private static final BaseJsonWriter.Attr ATTR_DRILLING          = 
      new BaseJsonWriter.Attr("drilling", "inherit");
    private static final BaseJsonWriter.Attr ATTR_EXPLODE           = 
      new BaseJsonWriter.Attr("pieSliceExplode", Integer.valueOf(0));
    private static final BaseJsonWriter.Attr ATTR_LINE_STYLE        = 
      new BaseJsonWriter.Attr("lineStyle", "solid");
    private static final BaseJsonWriter.Attr ATTR_LINE_TYPE         = 
      new BaseJsonWriter.Attr("lineType", "auto");
    private static final BaseJsonWriter.Attr ATTR_LINE_WIDTH        = 
      new BaseJsonWriter.Attr("lineWidth");
    private static final BaseJsonWriter.Attr ATTR_MARKER_COLOR      = 
      new BaseJsonWriter.Attr("markerColor");
    private static final BaseJsonWriter.Attr ATTR_MARKER_DISPLAYED  = 
      new BaseJsonWriter.Attr("markerDisplayed");
    private static final BaseJsonWriter.Attr ATTR_MARKER_SHAPE      = 
      new BaseJsonWriter.Attr("markerShape", "auto");
    private static final BaseJsonWriter.Attr ATTR_MARKER_SIZE       = 
      new BaseJsonWriter.Attr("markerSize");
    private static final BaseJsonWriter.Attr ATTR_PATTERN           = 
      new BaseJsonWriter.Attr("pattern", "auto");
    private static final BaseJsonWriter.Attr ATTR_STACK_CATEGORY    = 
      new BaseJsonWriter.Attr("stackCategory");
    private static final BaseJsonWriter.Attr ATTR_TYPE              = 
      new BaseJsonWriter.Attr("type", "auto");
    private static final BaseJsonWriter.Attr ATTR_ID        = 
      new BaseJsonWriter.Attr("_id");

    /**
     * Key under which SeriesModel.getJsonObj stores the item list aligned to the innermost groups.
     */
    private static final String ITEMS                              = "items";
  }

  // Attribute names for chart group elements
  private static class ELEM_GROUP
  {
    /**
     * id is written only when a chart group or data item supplies a group id; otherwise the
     * group's name serves as its key.
     */
    private static final BaseJsonWriter.Attr ATTR_DRILLING          = 
      new BaseJsonWriter.Attr("drilling", "inherit");
    private static final BaseJsonWriter.Attr ATTR_LABEL_STYLE       = 
      new BaseJsonWriter.Attr("labelStyle");
    private static final BaseJsonWriter.Attr ATTR_NAME              = 
      new BaseJsonWriter.Attr("name");
    private static final BaseJsonWriter.Attr ATTR_SHORT_DESC        = 
      new BaseJsonWriter.Attr("shortDesc");
    private static final BaseJsonWriter.Attr ATTR_ID        = 
      new BaseJsonWriter.Attr("id");
  }

  // Attribute names for chart styleDefaults elements
  private static class ELEM_STYLE_DEFAULTS
  {
    private static final BaseJsonWriter.Attr ATTR_ANIMATION_DURATION    = 
      new BaseJsonWriter.Attr("animationDuration", Integer.valueOf(500));
    private static final BaseJsonWriter.Attr ATTR_ANIMATION_INDICATORS  = 
      new BaseJsonWriter.Attr("animationIndicators", "all");
    private static final BaseJsonWriter.Attr ATTR_ANIMATION_DOWN_COLOR  = 
      new BaseJsonWriter.Attr("animationDownColor");
    private static final BaseJsonWriter.Attr ATTR_ANIMATION_UP_COLOR    = 
      new BaseJsonWriter.Attr("animationUpColor");
    private static final BaseJsonWriter.Attr ATTR_BAR_GAP_RATIO         = 
      new BaseJsonWriter.Attr("barGapRatio");
    private static final BaseJsonWriter.Attr ATTR_BORDER_COLOR          = 
      new BaseJsonWriter.Attr("borderColor");
    private static final BaseJsonWriter.Attr ATTR_BORDER_WIDTH          = 
      new BaseJsonWriter.Attr("borderWidth");
    private static final BaseJsonWriter.Attr ATTR_COLORS                = 
      new BaseJsonWriter.Attr("colors");
    private static final BaseJsonWriter.Attr ATTR_DATA_LABEL_POSITION   = 
      new BaseJsonWriter.Attr("dataLabelPosition", "auto");
    private static final BaseJsonWriter.Attr ATTR_DATA_LABEL_STYLE      = 
      new BaseJsonWriter.Attr("dataLabelStyle");
    /**
     * Stock colors carry a stock prefix in their client names, so fallingColor is sent as
     * stockFallingColor.
     */
    private static final BaseJsonWriter.Attr ATTR_FALLING_COLOR         = 
      new BaseJsonWriter.Attr("stockFallingColor");
    /**
     * Declared default is the integer 0, but the funnel overload sends on or off.
     */
    private static final BaseJsonWriter.Attr ATTR_FUNNEL_SLICE_GAPS     = 
      new BaseJsonWriter.Attr("funnelSliceGaps", Integer.valueOf(0));
    private static final BaseJsonWriter.Attr ATTR_MARKER_COLOR          = 
      new BaseJsonWriter.Attr("markerColor");
    private static final BaseJsonWriter.Attr ATTR_MARQUEE_COLOR         = 
      new BaseJsonWriter.Attr("marqueeColor");
    private static final BaseJsonWriter.Attr ATTR_MARQUEE_BORDER_COLOR  = 
      new BaseJsonWriter.Attr("marqueeBorderColor");
    private static final BaseJsonWriter.Attr ATTR_MAX_BAR_WIDTH         = 
      new BaseJsonWriter.Attr("maxBarWidth");
    private static final BaseJsonWriter.Attr ATTR_OTHER_COLOR           = 
      new BaseJsonWriter.Attr("otherColor");
    private static final BaseJsonWriter.Attr ATTR_PIE_FEELER_COLOR      = 
      new BaseJsonWriter.Attr("pieFeelerColor");
    private static final BaseJsonWriter.Attr ATTR_PIE_INNER_RADIUS      = 
      new BaseJsonWriter.Attr("pieInnerRadius", Integer.valueOf(0));
    private static final BaseJsonWriter.Attr ATTR_RANGE_COLOR           = 
      new BaseJsonWriter.Attr("stockRangeColor");
    private static final BaseJsonWriter.Attr ATTR_RISING_COLOR          = 
      new BaseJsonWriter.Attr("stockRisingColor");
    private static final BaseJsonWriter.Attr ATTR_SELECTION_EFFECT      = 
      new BaseJsonWriter.Attr("selectionEffect", "highlight");
    /**
     * No declared default; a value can come from the skin selector and from the chart's
     * seriesEffect attribute, both written under styleDefaults.
     */
    private static final BaseJsonWriter.Attr ATTR_SERIES_EFFECT         = 
      new BaseJsonWriter.Attr("seriesEffect");
    private static final BaseJsonWriter.Attr ATTR_HOVER_BEHAVIOR_DELAY  = 
      new BaseJsonWriter.Attr("hoverBehaviorDelay");
    private static final BaseJsonWriter.Attr ATTR_SLICE_LABEL_POSITION  = 
      new BaseJsonWriter.Attr("sliceLabelPosition", "auto");
    private static final BaseJsonWriter.Attr ATTR_SLICE_LABEL_STYLE     = 
      new BaseJsonWriter.Attr("sliceLabelStyle");
    private static final BaseJsonWriter.Attr ATTR_SLICE_GAPS            = 
      new BaseJsonWriter.Attr("sliceGaps", Integer.valueOf(0));
    private static final BaseJsonWriter.Attr ATTR_THREE_D_EFFECT        = 
      new BaseJsonWriter.Attr("threeDEffect", "off");
    private static final BaseJsonWriter.Attr ATTR_VOLUME_COLOR          = 
      new BaseJsonWriter.Attr("stockVolumeColor");

    private static final String ELEM_NAME                             = "styleDefaults";
  }

  // Attribute names for chart title elements
  private static class ELEM_TITLE
  {
    /**
     * Shared by title, subtitle and footnote, which differ only by the element name passed to
     * addEntry.
     */
    private static final BaseJsonWriter.Attr ATTR_H_ALIGN           = 
      new BaseJsonWriter.Attr("hAlign", "start");
    private static final BaseJsonWriter.Attr ATTR_STYLE             = 
      new BaseJsonWriter.Attr("style");
    private static final BaseJsonWriter.Attr ATTR_TEXT              = 
      new BaseJsonWriter.Attr("text");
  }

  // Attribute names for pie chart center label elements
  private static class ELEM_PIE_CENTER_LABEL
  {
    private static final BaseJsonWriter.Attr ATTR_STYLE             = 
      new BaseJsonWriter.Attr("style");
    private static final BaseJsonWriter.Attr ATTR_TEXT              = 
      new BaseJsonWriter.Attr("text");

    /**
     * Used by the pie overload for the center label text and style.
     */
    private static final String ELEM_NAME                           = "pieCenterLabel";
  }

}
