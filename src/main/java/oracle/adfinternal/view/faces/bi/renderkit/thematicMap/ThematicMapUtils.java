/*
 * Server-side helpers for rendering a thematic map component. They resolve a basemap's projection,
 * parser and drawable shapes, and they walk the component tree to find area layers, data layers
 * and locations. Marker and area styling is resolved by falling back from attribute-group values
 * to component attributes, then skin defaults, then fixed constants. Basemap scripts are gathered
 * per request: addFeatures and addCustomScript queue script paths and inline scripts in request
 * scope, keyed by the map, and writeFeatureScripts or getBasemapJSPaths and getCustomBasemapJS
 * drain those queues later. Parsed basemaps are cached in the application map and shared across
 * requests, while the script queues and the saved response writer last only for one request.
 */
package oracle.adfinternal.view.faces.bi.renderkit.thematicMap;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.event.PhaseId;
import javax.xml.parsers.DocumentBuilder;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.common.UIMarker;
import oracle.adf.view.faces.bi.component.geoMap.MapUtil;
import oracle.adf.view.faces.bi.component.thematicMap.UIArea;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIAreaLocation;
import oracle.adf.view.faces.bi.component.thematicMap.UICustomAreaLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIPointDataLayer;
import oracle.adf.view.faces.bi.component.thematicMap.UIPointLocation;
import oracle.adf.view.faces.bi.component.thematicMap.UIThematicMap;
import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.LayerArea;
import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.MapProvider;
import oracle.adf.view.faces.bi.component.thematicMap.mapProvider.Projection;
import oracle.adfinternal.share.util.SecureParserFactory;
import oracle.adfinternal.view.faces.bi.renderkit.attributeGroups.AttributeGroupHandler;
import oracle.adfinternal.view.faces.bi.renderkit.common.DVTRendererUtils;
import oracle.adfinternal.view.faces.bi.renderkit.common.RichDVTRenderer;
import oracle.adfinternal.view.faces.bi.renderkit.common.RichDVTRendererUtils;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.AffineProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.AlbersEqualAreaConicProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.AustraliaProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.MercatorProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.NullProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.USProjection;
import oracle.adfinternal.view.faces.bi.renderkit.thematicMap.projection.WorldProjection;
import oracle.adfinternal.view.faces.bi.util.CSSStyle;
import oracle.adfinternal.view.faces.bi.util.CSSStyleUtils;
import oracle.adfinternal.view.faces.bi.util.MapUtils;
import oracle.adfinternal.view.faces.bi.util.OracleSpatialBasemapUtils;
import oracle.adfinternal.view.faces.bi.util.ThematicMapBasemapUtils;
import oracle.dss.presutil.XMLWriter;
import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.containers.Marker;
import oracle.dss.util.renderers.MDOXMLRenderer;
import oracle.dss.util.shapes.CommonShapeUtils;
import oracle.dss.util.shapes.DrawableObjectMap;
import oracle.dss.util.shapes.Path;
import oracle.javatools.mt.annotation.CodeSharingSafe;

import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.RowKeySet;
import oracle.adfinternal.view.faces.util.rich.RichOutputUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Holds only static members. The region projections and TAG_TO_PROJECTION_MAP are built once in
 * static initializers and then shared by every request and thread.
 */
@CodeSharingSafe("StaticInitializer")
public class ThematicMapUtils
{
  public static final double DEFAULT_LEGEND_MAX_WIDTH_PERCENTAGE = 0.25;

  /**
   * Locales that have a translated resource bundle script. loadResource looks for
   * "language_COUNTRY" first and the bare language second, so an entry such as "fr_CA" matches
   * only when the locale's country is CA.
   */
  @CodeSharingSafe("StaticField")
  private static final List<String> RESOURCE_LOCALES = Arrays.asList("ar",
                                                                     "cs",
                                                                     "da",
                                                                     "de",
                                                                     "el",
                                                                     "es",
                                                                     "fi",
                                                                     "fr",
                                                                     "fr_CA",
                                                                     "hu",
                                                                     "it",
                                                                     "iw",
                                                                     "ja",
                                                                     "ko",
                                                                     "nl",
                                                                     "no",
                                                                     "pl",
                                                                     "pt",
                                                                     "pt_BR",
                                                                     "ro",
                                                                     "ru",
                                                                     "sk",
                                                                     "sv",
                                                                     "th",
                                                                     "tr",
                                                                     "zh_CN",
                                                                     "zh_TW");

  private static final ADFLogger _logger = ADFLogger.createADFLogger(ThematicMapUtils.class);

  /**
   * Returns null after logging when the basemap utility throws anything, so callers must handle a
   * null stream. Closing a returned stream is left to the caller, as getThematicMapParser does in
   * its finally block.
   */
  public static InputStream getBasemapAsStream(FacesContext facesContext,
                                               String basemap)
  {
    InputStream is = null;
    
    try
    {
      is = ThematicMapBasemapUtils.getBasemapAsInputStream(basemap);
    }
    catch (Throwable e)
    {
       _logger.severe(e);
    }
    
    return is;
  }
  
  /**
   * Compares case-insensitively against each built-in basemap name, so "USA" and "usa" both match.
   * The argument must not be null because equalsIgnoreCase is called on it.
   */
  public static Boolean isBuiltInBaseMaps(String baseMap)
  {
     String[] allBaseMap = ThematicMapBasemapUtils.getBasemaps();
     for (int i=0; i<allBaseMap.length; i++)
     {
        if (baseMap.equalsIgnoreCase(allBaseMap[i]))
          return true;
     }
     return false;
  }
  
  /**
   * Parses the XML at path, resolved through the image URL helper, and writes it out as a basemap
   * element for the client. A load or parse failure is logged and nothing is written.
   */
  public static void loadCustomBasemap(String basemap, String path, ResponseWriter writer,
                                       UIComponent component) throws IOException
  {
    DocumentBuilder db;
    Document dom = null;
    try
    {
      db = SecureParserFactory.getDocumentBuilder();
      URL url = DVTRendererUtils.getImageURL(path);
      dom = db.parse(url.openStream());
    }catch(Exception e)
    {
      _logger.severe("Could not load custom base map metadata xml file: ", e);
    }
    // dom is still null after any load failure, and that skips all output, including the basemap
    // element.
    if (dom != null)
    {
      Element basemapNode = dom.getDocumentElement();
      writer.startElement("basemap", component);
      if (basemapNode != null)
      {
        // The basemap element always carries the root's id, but layers and points are written only
        // when that id equals the requested basemap name exactly, case included. Otherwise an
        // empty basemap element is written.
        String basemapId = basemapNode.getAttribute("id");
        writer.writeAttribute("id", basemapId, null);
        if (basemap.equals(basemapId))
        {
          loadLayers(basemapNode, writer, component);
          loadPoints(basemapNode, writer, component);
        }
      }
      writer.endElement("basemap");
    }
  }

  /**
   * getElementsByTagName searches all descendants in document order, so a layer element nested
   * anywhere under the root is written. Each layer's images likewise include nested image
   * elements.
   */
  private static void loadLayers(Element basemapNode, ResponseWriter writer, UIComponent component) throws IOException
  {
    NodeList layers = basemapNode.getElementsByTagName("layer");
    int numLayers = layers.getLength();
    FacesContext facesContext = FacesContext.getCurrentInstance();

    // Write each layer together with its images
    for (int i = 0; i < numLayers; i++)
    {
      Element layerNode = (Element) layers.item(i);
      writer.startElement("layer", component);
      writer.writeAttribute("id", layerNode.getAttribute("id"), null);

      //in case we have more than one image, although we do not expect this to be the case
      NodeList images = layerNode.getElementsByTagName("image");
      int numImages = images.getLength();
      for (int j = 0; j < numImages; j++)
      {
        Element imageNode = (Element) images.item(j);
        writer.startElement("image", component);
        writer.writeAttribute("height", imageNode.getAttribute("height"), null);
        writer.writeAttribute("width", imageNode.getAttribute("width"), null);
        // The source is passed through MapUtils.getResourceURL, so the client receives the URL
        // built from the attribute rather than the raw attribute value.
        writer.writeAttribute("source",
          MapUtils.getResourceURL(facesContext, imageNode.getAttribute("source")),
          null);
        writer.endElement("image");
      }
      writer.endElement("layer");
    }
  }

  /**
   * Only the first points element is read. Its point descendants are written with x, y, name and
   * the two label attributes copied as given. Without any points element nothing is written, not
   * even an empty points element.
   */
  private static void loadPoints(Element basemapNode, ResponseWriter writer, UIComponent component)
    throws IOException
  {
    NodeList pointsNodes = basemapNode.getElementsByTagName("points");

    if (pointsNodes.getLength() > 0)
    {
      writer.startElement("points", component);
      NodeList points =
        ((Element) pointsNodes.item(0)).getElementsByTagName("point");
      int numPoints = points.getLength();

      for (int j = 0; j < numPoints; j++)
      {
        Element pointNode = (Element) points.item(j);
        writer.startElement("point", component);
        writer.writeAttribute("x", pointNode.getAttribute("x"), null);
        writer.writeAttribute("y", pointNode.getAttribute("y"), null);
        writer.writeAttribute("name", pointNode.getAttribute("name"), null);

        String shortLabel = pointNode.getAttribute("shortLabel");
        if (shortLabel != null)
          writer.writeAttribute("shortLabel", shortLabel, null);

        String longLabel = pointNode.getAttribute("longLabel");
        if (longLabel != null)
          writer.writeAttribute("longLabel", longLabel, null);

        writer.endElement("point");
      }
      writer.endElement("points");
    }
  }

  /**
   * The labels builder already holds "var l={...};", so the result declares l, then p, r and i,
   * and then pushes [basemap, layer, l, r, p, i, depth, null] onto the first unprocessed-maps list
   * of DvtBaseMapManager. That manager is looked up on this or window, so the bootstrap written by
   * writeFeatureScripts must run first. A depth of -1 becomes null, so depth 2 ends in
   * ",2,null]);" and -1 ends in ",null,null]);". The labels builder is mutated in place and its
   * text returned.
   */
  private static String createScript(String basemap, String layer, int depth, StringBuilder labels,  
                                     StringBuilder regions, StringBuilder parents, StringBuilder labelInfo,
                                     StringBuilder customRegionChildren, String extendsLayer)
                        
  {
    labels.append(parents.toString());
    labels.append(regions.toString());
    labels.append(labelInfo.toString());
    // Queue the map data on DvtBaseMapManager for later processing
    labels.append("(this?this:window)['DvtBaseMapManager']['_UNPROCESSED_MAPS'][0].push([\"");
    labels.append(basemap);
    labels.append("\",\"");
    labels.append(layer);
    labels.append("\",l,r,p,i,");
    labels.append(depth == -1 ? "null" : depth);
    labels.append(",null]);");
    // Only custom layers pass children. In that case c is declared and [basemap, extendsLayer,
    // layer, c] is pushed onto the parent-updates list, with the extended layer named before the
    // custom layer.
    if (customRegionChildren != null)
    {
      labels.append(customRegionChildren.toString());
      // Need to register the update to this custom layer's parent.
      labels.append("(this?this:window)['DvtBaseMapManager']['_UNPROCESSED_PARENT_UPDATES'][0].push([\"");
      labels.append(basemap);
      labels.append("\",\"");
      labels.append(extendsLayer);
      labels.append("\",\"");
      labels.append(layer);
      labels.append("\",c]);");
    }

    return labels.toString();
  }
  
  /**
   * A non-null map provider's projection takes precedence. Without one, "usa" and "world" get a
   * new projection on each call, the region names in TAG_TO_PROJECTION_MAP return a shared static
   * instance, and any other name gives null. Names match case-sensitively, and basemap must be
   * non-null when there is no provider.
   */
  public static Projection getProjection(String basemap, MapProvider mapProvider)
  {
    Object projection = null;

    if (mapProvider != null)
      projection = mapProvider.getProjection();
    else 
    {
      if (basemap.equals("usa"))
        projection = new USProjection();
      else if (basemap.equals("world"))
        projection = new WorldProjection();
      else if (TAG_TO_PROJECTION_MAP.containsKey(basemap))
        projection = TAG_TO_PROJECTION_MAP.get(basemap);
    }
    
    return (Projection) projection;
  }
  
  /**
   * Creates a map projection to convert between a map coordinate
   * and its screen coordinate.
   * @param pathToConfig The path to the configuration file for this basemap
   * @return An object that can convert a map coordinate set into a screen coordinate
   */
  private static Projection createProjection(String pathToConfig)
  {
    // Builds the projection from the parsed properties through the spatial basemap utility. If
    // parsing failed, the null map is passed on as it is.
    Map propMap = parseConfigFile(pathToConfig);

    return OracleSpatialBasemapUtils.createProjection(propMap);
  }

  /**
   * Takes a configuration file and parses it into a Map
   * @param configFile The path to the configuration file
   * @return a Map that contains the parsed file
   */
  private static Map parseConfigFile(String configFile)
  {
    Map propMap = null;

    try
    {
      // The file is loaded as a classpath resource relative to this class, so a path without a
      // leading slash resolves inside this package. An IOException is logged and null is returned.
      BufferedReader in =
          new BufferedReader(new InputStreamReader(ThematicMapUtils.class.getResourceAsStream(configFile)));
      propMap = OracleSpatialBasemapUtils.parseConfigFile(in);
      in.close();
    }
    catch (IOException e)
    {
      _logger.severe(e);
    }

    return propMap;
  }
  
  /**
   * Keys per-component data by client id. For example, client id "tm1" gives "tm1_mapShapesKey",
   * so two maps on one page get separate entries.
   */
  protected static String getMapShapesKey(
    FacesContext context, 
    UIComponent component)
  {
    return component.getClientId(context) + MAP_SHAPES_KEY;
  }
  
  /**
   * Starts at comp itself and climbs through its parents, returning the first UIThematicMap. The
   * result is null when comp is null or no ancestor is a map.
   */
  public static UIThematicMap getThematicMap(UIComponent comp)
  {
    UIComponent curComp;
    for (curComp=comp; curComp!=null && !(curComp instanceof UIThematicMap); curComp=curComp.getParent()) 
    ;

    if( curComp != null && curComp instanceof UIThematicMap)
    {
      return (UIThematicMap)curComp;
    }

    return null;

  }
  
  /**
   * The script path builders below compare this value with PNG to choose a packaged META-INF path
   * over a context-relative one.
   */
  public static RichDVTRenderer.ImageFormat getImageFormat(UIThematicMap tm)
  {
    return (RichDVTRenderer.ImageFormat) tm.getFacesBean().getProperty(ThematicMapRenderer.IMAGE_FORMAT_KEY);
  }
  
  /**
   * Searches only direct children and matches on the layer attribute, not the component id. The
   * first match wins, and a null layerName or no match gives null.
   */
  public static UIAreaLayer findAreaLayer(UIThematicMap tm, String layerName)
  {
    if (layerName != null)
    {
      List<UIComponent> childList = tm.getChildren();
      for (UIComponent childComp : childList)
      {
        if (childComp instanceof UIAreaLayer)
        {
          UIAreaLayer areaLayer = (UIAreaLayer) childComp;
          if (layerName.equals(areaLayer.getLayer()))
            return areaLayer;
        }
      }
    }
    
    return null;
  }
  
  // Assumes the parent layer in the provider's hierarchy has a matching
  // area layer in the map.
  public static boolean isDisclosedLayer(MapProvider mapProvider, UIThematicMap tm, String layerName)
  {
    // Example: with hierarchy [countries, states, counties] and layerName "states", parentIdx is
    // 0, so the countries area layer is inspected. The result is true if any of its area data
    // layers has at least one disclosed row key. A layerName that is first in the hierarchy, or
    // absent from it, gives an index below 0 and returns false.
    List<String> hierarchy = mapProvider.getHierarchy();
    int parentIdx = hierarchy.indexOf(layerName) - 1;

    if (parentIdx > -1)
    {
      UIAreaLayer parent = ThematicMapUtils.findAreaLayer(tm, hierarchy.get(parentIdx));
      List<UIComponent> childList = parent.getChildren();
      for (UIComponent childComp : childList)
      {
        if (childComp instanceof UIAreaDataLayer)
        {
          UIAreaDataLayer dl = (UIAreaDataLayer) childComp;
          RowKeySet disclosed = dl.getDisclosedRowKeys();
          if (disclosed.size() != 0)
            return true; 
        }
      }
    }
    
    return false;
  }
  
  /**
   * Matches custom area layers by component id rather than by a layer attribute, and looks only at
   * direct children of the map.
   */
  public static boolean isCustomAreaLayer(UIThematicMap tm, String layerName)
  {
    List<UIComponent> childList = tm.getChildren();
    for (UIComponent childComp : childList)
    {
      if (childComp instanceof UICustomAreaLayer)
      {
        if (childComp.getId().equals(layerName))
          return true;
      }
    }
    
    return false;
  }
  
  /**
   * Returns the first direct child that is an area location or a point location, skipping other
   * children, or null when there is none.
   */
  public static UIComponent findDataLocation(FacesContext facesContext, UIDataLayer dataLayer)
  {
    List<UIComponent> childList = dataLayer.getChildren();
    for (UIComponent childComp : childList)
    {
      if (childComp instanceof UIAreaLocation || childComp instanceof UIPointLocation)
        return childComp;
    }
    
    return null;
  }
  
  /**
   * Only the first UIAreaLayer among the map's children decides the result. Example: with children
   * [pointDataLayer, areaLayer "states", areaLayer "counties"], "states" is the top layer, and
   * "counties" returns false even though it is an area layer.
   */
  public static boolean isTopLayer(UIThematicMap tm, UIAreaLayer areaLayer)
  {
    List<UIComponent> mapChildren = tm.getChildren();
    int numChildren = mapChildren.size();
    
    for (int i = 0; i < numChildren; i++)
    { 
      UIComponent mapLayer = mapChildren.get(i);
      // Only the first area layer of the map is compared
      if (mapLayer instanceof UIAreaLayer)
      {
        UIAreaLayer al = (UIAreaLayer) mapLayer;
        if (al.getLayer().equals(areaLayer.getLayer()))
          return true; 
        
        break;
      }
    }
    
    return false;
  }
  
  /**
   * Values for the tooltip display setting, with Auto as the default.
   */
  public static final String DISPLAY_TOOLTIPS_AUTO = "Auto";
  public static final String DISPLAY_TOOLTIPS_NONE = "None";
  public static final String DEFAULT_DISPLAY_TOOLTIPS = DISPLAY_TOOLTIPS_AUTO;

  /**
   * Attribute names and label position values used when reading thematic map styling.
   */
  public static final String LABEL = "label";
  public static final String LABEL_STYLE = "labelStyle";
  public static final String LABEL_POSITION = "labelPosition";
  public static final String LABEL_POSITION_TOP = "top";
  public static final String LABEL_POSITION_BOTTOM = "bottom";
  
  public static final String FILL_COLOR = "fillColor";
  protected static final String CUSTOM_MARKERS_KEY = "customMarkers";
  
  /**
   * Last-resort defaults. getShape, getMarkerColor, getAreaColor and the opacity getters fall back
   * to these when neither the attribute group, the component nor the skin supplies a value.
   */
  public static final String DEFAULT_MARKER_SHAPE = "circle";
  public static final Color DEFAULT_MARKER_COLOR = Color.BLACK;
  public static final Color DEFAULT_AREA_COLOR = CSSStyleUtils.parseColor("#003366");
  public static final double DEFAULT_OPACITY = 1.0;

  /**
   * Returns the drawable object map for the specified layer
   * @param mapProvider Provides screen coordinates to draw the shape
   * @param layer The layer for which the drawable objects are to be returned
   * @return A Map that maps the id of the shape to the drawable object
   */
  public static DrawableObjectMap getMapProviderDrawableObjs(MapProvider mapProvider, String layer)
  {
    // Parses each area's path string as the d attribute of a path through CommonShapeUtils, then
    // mirrors it so every y is negated: (10, 20) becomes (10, -20). The result maps each area id
    // to a Path. Areas are fetched for the locale reported by MapUtil.
    DrawableObjectMap objMap = new DrawableObjectMap();
    //Flip along the X-axis
    AffineTransform yFlip = AffineTransform.getScaleInstance(1, -1);
    Locale locale = MapUtil.getLocale();
    
    Collection<LayerArea> areas = mapProvider.getLayerAreas(layer, locale);
    for (LayerArea area : areas)
    {
      // processPath reads path data from an attribute list, so a one-attribute list holding d is
      // built for each area.
      AttributesImpl attrs = new AttributesImpl();
      attrs.addAttribute("", "", "d", "CDATA", area.getPath());

      Shape s = CommonShapeUtils.processPath(attrs);
      // Flipping the y-axis
      s = yFlip.createTransformedShape(s);
      String areaId = area.getId();
      objMap.put(areaId, new Path(s));
    }
    return objMap;
  }
  
  /**
   * Each region projection wraps a base projection in an AffineProjection and fixes its viewport
   * with constant values. These blocks must stay above TAG_TO_PROJECTION_MAP because static
   * initializers run in textual order; moved below it, the map would store nulls.
   */
  @CodeSharingSafe("StaticField")
  static private AffineProjection AFRICA_PROJECTION = new AffineProjection(null);
  static
  {
    AFRICA_PROJECTION.setProjection(new MercatorProjection(new Point2D.Double(0, 0)));
    AFRICA_PROJECTION.updateViewportTransform(
      -17.379205428479874, 
      -37.201510854305546, 
      68.66391442808313, 
      77.50071544582713);

  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection ASIA_PROJECTION = new AffineProjection(null);
  static
  {
    ASIA_PROJECTION.setProjection(new AlbersEqualAreaConicProjection(
      40, 95, 20, 60));
    ASIA_PROJECTION.updateViewportTransform(
      -0.8436866097568272, 
      -0.7626456732012923, 
      1.8336308036296942, 
      1.5748427214611724);
    // Asia, Europe and South America also concatenate a fixed rotation of 5 or 10 degrees, applied
    // after the viewport has been set.
    ASIA_PROJECTION.concatenateTransform(AffineTransform.getRotateInstance(Math.toRadians(5)));
  }
  
  /**
   * Australia uses its own projection class, with no viewport or rotation set here.
   */
  @CodeSharingSafe("StaticField")
  static private Projection AUSTRALIA_PROJECTION = new AustraliaProjection();
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection EUROPE_PROJECTION = new AffineProjection(null);
  static
  {
    EUROPE_PROJECTION.setProjection(new AlbersEqualAreaConicProjection(
      35, 25, 40, 65));
    EUROPE_PROJECTION.updateViewportTransform(
      -0.47944476148667076, 
      -0.0014669405958800579, 
      0.7364925893845453, 
      0.6293972741802124);
    EUROPE_PROJECTION.concatenateTransform(AffineTransform.getRotateInstance(Math.toRadians(10)));
  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection NORTH_AMERICA_PROJECTION = new AffineProjection(null);
  static
  {
    NORTH_AMERICA_PROJECTION.setProjection(new AlbersEqualAreaConicProjection(
      23, -96, 20, 60));
    NORTH_AMERICA_PROJECTION.updateViewportTransform(
      -0.6154469465354344, 
      -0.24589767758847714, 
      1.2448236795108683, 
      1.2631535127174947);
  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection SOUTH_AMERICA_PROJECTION = new AffineProjection(null);
  static
  {
    // South America and Latin America use a NullProjection as the base instead of a Mercator or
    // Albers projection.
    SOUTH_AMERICA_PROJECTION.setProjection(new NullProjection());
    SOUTH_AMERICA_PROJECTION.updateViewportTransform(
      -80.60817722658722, 
      -60.796273249672765, 
      46.608687602908056, 
      66.96595767361796);
    SOUTH_AMERICA_PROJECTION.concatenateTransform(AffineTransform.getRotateInstance(Math.toRadians(5)));
  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection APAC_PROJECTION = new AffineProjection(null);
  static
  {
    APAC_PROJECTION.setProjection(new MercatorProjection(new Point2D.Double(0, 0)));
    APAC_PROJECTION.updateViewportTransform(
      68.20516856593524, 
      -52.89892708045518, 
      111.65739821771903, 
      116.55460214469134);
  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection EMEA_PROJECTION = new AffineProjection(null);
  static
  {
    EMEA_PROJECTION.setProjection(new MercatorProjection(new Point2D.Double(0, 0)));
    EMEA_PROJECTION.updateViewportTransform(
      -24.543831069368586, 
      -37.202500659225905, 
      204.54283106936856, 
      164.9634493690208);
  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection LATIN_AMERICA_PROJECTION = new AffineProjection(null);
  static
  {
    LATIN_AMERICA_PROJECTION.setProjection(new NullProjection());
     LATIN_AMERICA_PROJECTION.updateViewportTransform(
      -117.12451221229134, 
      -54.95921623126266, 
      82.33223251442891, 
      87.67786623127876);
  }
  
  @CodeSharingSafe("StaticField")
  static private AffineProjection USA_AND_CANADA_PROJECTION = new AffineProjection(null);
  static
  {
    USA_AND_CANADA_PROJECTION.setProjection(new AlbersEqualAreaConicProjection(
      23, -96, 20, 60));
    USA_AND_CANADA_PROJECTION.updateViewportTransform(
      -0.6154656300926513, 
      0.0507209798775865, 
      1.0153104799231851, 
      0.966537441082997);
  }
  
  /**
   * Lookup table for the region basemap names used by getProjection. Its instances are shared by
   * all requests. "worldRegions" gets one WorldProjection created at class load, whereas "world"
   * in getProjection gets a new one on every call.
   */
  @CodeSharingSafe("StaticField")
  static final private Map<String, Projection> TAG_TO_PROJECTION_MAP =
    new HashMap<String, Projection>()
    {
      private static final long serialVersionUID = 1L;
      {
        put("africa", AFRICA_PROJECTION);
        put("asia", ASIA_PROJECTION);
        put("australia", AUSTRALIA_PROJECTION);
        put("europe", EUROPE_PROJECTION);
        put("northAmerica", NORTH_AMERICA_PROJECTION);
        put("southAmerica", SOUTH_AMERICA_PROJECTION);
        put("apac", APAC_PROJECTION);
        put("emea", EMEA_PROJECTION);
        put("latinAmerica", LATIN_AMERICA_PROJECTION);
        put("usaAndCanada", USA_AND_CANADA_PROJECTION);
        put("worldRegions", new WorldProjection());
      }
    };
  
  /**
   * Returns the parser for the basemap of the given map. Parsed basemaps
   * are cached in the application scope.
   */
  public static ThematicMapParser getThematicMapParser(UIThematicMap tm)
  {
    // Retrieves the parser for the specified basemap
    String mapName = tm.getBasemap();
    Map<String, ThematicMapParser> maps = getParsedMaps();
    ThematicMapParser mapParser = maps.get(mapName);
    
    // On a cache miss the basemap stream is parsed, and the parser is stored under the basemap
    // name. The stream is closed in finally even when parsing throws; in that case the exception
    // propagates and nothing is cached. Two requests that miss together can both parse, and the
    // later put replaces the earlier parser.
    if (mapParser == null)
    {
      FacesContext facesContext = FacesContext.getCurrentInstance();
      InputStream basemap = getBasemapAsStream(facesContext, tm.getBasemap());
      ErrorHandler eh = new DefaultErrorHandler();

      try
      {
        mapParser = new ThematicMapParser(eh);
        mapParser.parseFile(basemap);
      }
      finally
      {
        if (basemap != null)
        {
          try
          {
            basemap.close();
          }
          catch (IOException e)
          {
            _logger.severe(e);
          }
        }
      }

      maps.put(mapName, mapParser);
    }

    return mapParser;
  }
  
  private static final String MAP_SHAPES_KEY = "_mapShapesKey";
  private static final String PARSED_BASEMAPS_KEY = "_parsedBasemapsKey";
  
  /**
   * Returns null outside a faces request. Otherwise it returns the single parser cache held in the
   * application map, creating it on first use.
   */
  private static Map<String, ThematicMapParser> getParsedMaps()
  {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    if (facesContext == null)
      return null;
    
    // Parsed basemaps are kept in the application map
    Map<String, Object> applicationMap =
      facesContext.getExternalContext().getApplicationMap();

    // The check-then-put holds the external context object, which all requests share, so only one
    // cache map is ever stored even when requests arrive together. The ConcurrentHashMap then lets
    // requests read and add parsers without this lock.
    Object lock = facesContext.getExternalContext().getContext();
                                  
    synchronized (lock)
    {
      Map<String, ThematicMapParser> parsedMaps =
        (Map) applicationMap.get(PARSED_BASEMAPS_KEY);
    
      if(parsedMaps == null)
      {
        parsedMaps = new ConcurrentHashMap<String, ThematicMapParser>();
        applicationMap.put(PARSED_BASEMAPS_KEY, parsedMaps);
      }
      
      return parsedMaps;
    }
  }
  
  /**
   * Returns all the UIDataLayers of the specified UIThematicMap
   * @param component the UIThematicMap
   * @return an ArrayList of UIDataLayers of the given UIThematicMap
   */
  public static List<UIDataLayer> getAllDataLayers(UIThematicMap component)
  {
    // Area data layers come first, grouped by area layer in the order those layers were visited.
    // Next come the rendered point data layers that are direct children of the map. Non-rendered
    // components and everything under them are left out of the first part.
    List<UIDataLayer> layers = new ArrayList<UIDataLayer>();
    Map<String, List<UIDataLayer>> mapping = getLayerHierarchyMapping(component);
    FacesContext facesContext = FacesContext.getCurrentInstance();
    
    for (String layer : mapping.keySet())
    {
      layers.addAll(mapping.get(layer));
    }
    
    layers.addAll(getChildPointDataLayers(component));
    
    return layers;
  }
  
  /**
   * Returns all the UIPointDataLayers within the given UIThematicMap
   * @param tm the UIThematicMap to search in
   * @return an ArrayList of UIPointDataLayers in the given UIThematicMap
   */
  public static List<UIPointDataLayer> getChildPointDataLayers(UIThematicMap tm)
  {
    // Counts only direct, rendered children. Point data layers nested under an area layer are
    // picked up by getLayerHierarchyMapping instead.
    List<UIPointDataLayer> pointLayers = new ArrayList<UIPointDataLayer>();
    List<UIComponent> childList = tm.getChildren();
    
    for (UIComponent layer : childList)
    {
      if (layer.isRendered() && layer instanceof UIPointDataLayer)
      {
        pointLayers.add((UIPointDataLayer)layer);
      }
    }
    
    return pointLayers;
  }
  
  /**
   * Builds a mapping of layer id to its direct child datalayer
   * @param component UIThematicMap to parse through
   * @return A mapping of layer id to its child datalayer
   */
  public static LinkedHashMap<String, List<UIDataLayer>> getLayerHierarchyMapping(UIThematicMap component)
  {
    // The tree is visited parent before children, so an area layer's entry exists before its data
    // layers are added. Returning REJECT for a non-rendered component skips its whole subtree.
    // Only data layers whose direct parent is an area layer are recorded; other data layers are
    // ignored.
    VisitCallback callback = new VisitCallback()
    {
      @Override
      public VisitResult visit(VisitContext visitContext, UIComponent component)
      {
        ThematicMapVisitContext tmVisitContext = (ThematicMapVisitContext) visitContext;
        if (!component.isRendered())
          return VisitResult.REJECT;
        
        if (component instanceof UIDataLayer)
        {
          UIComponent parent = component.getParent();
          if (parent instanceof UIAreaLayer)
          {
            String currentLayer = ((UIAreaLayer) parent).getLayer();
            // Creates the entry on demand when a data layer's area layer has no entry yet.
            if (!tmVisitContext.getLayers().containsKey(currentLayer))
            {
              tmVisitContext.getLayers().put(currentLayer, new ArrayList<UIDataLayer> ());
            }
            
            tmVisitContext.getLayers().get(currentLayer).add((UIDataLayer) component);
          }
        }
        
        if (component instanceof UIAreaLayer)
        {
          // Every visited area layer gets an entry, even with no data layers. A later area layer
          // with the same layer name replaces the list gathered so far, but the LinkedHashMap
          // keeps that name at its first position.
          tmVisitContext.getLayers().put(((UIAreaLayer) component).getLayer(), new ArrayList<UIDataLayer> ());
        }
        
        return VisitResult.ACCEPT;
      }
    };
    
    // A new context on each call keeps the collected layers from carrying over between calls.
    ThematicMapVisitContext visitContext = new ThematicMapVisitContext();
    UIXComponent.visitTree(visitContext, component, callback);
    
    return visitContext.getLayers();
  }
  
  /**
   * Minimal visit context that visits every id, in any phase, with no hints. It also carries the
   * layer-to-data-layer map that getLayerHierarchyMapping fills; its callback casts the visit
   * context to this type, so it needs this context.
   */
  public static class ThematicMapVisitContext extends VisitContext
  {     
    LinkedHashMap<String, List<UIDataLayer>> layers = new LinkedHashMap<String, List<UIDataLayer>>();
    
    public FacesContext getFacesContext()
    {
      return FacesContext.getCurrentInstance();
    }

    public PhaseId getPhaseId()
    {
      return PhaseId.ANY_PHASE;
    }

    public Collection<String> getIdsToVisit()
    {
      return ALL_IDS;
    }
    
    public Collection<String> getSubtreeIdsToVisit(UIComponent component)
    {
      return ALL_IDS;
    }

    public VisitResult invokeVisitCallback(UIComponent component,
                                           VisitCallback callback)
    {
      // Calls the callback directly, with no setup or teardown around it.
      return callback.visit(this, component);
    }

    public Set<VisitHint> getHints()
    {
      return Collections.emptySet();
    }
    
    public void setLayers(LinkedHashMap<String, List<UIDataLayer>> layers)
    {
      this.layers = layers;
    }
    
    public LinkedHashMap<String, List<UIDataLayer>> getLayers()
    {
      return layers;
    }
  }
  
  /**
   * Searches the list from getAllDataLayers in order, so only rendered data layers are found.
   * Returns the first one whose component id equals id, or null.
   */
  public static UIDataLayer getDataLayerById(UIThematicMap component, String id)
  {
    List<UIDataLayer> dataLayers = getAllDataLayers(component);
    
    for (UIDataLayer dataLayer : dataLayers)
    {
      if (dataLayer.getId().equals(id))
        return dataLayer;
    }
    
    return null;
  }

  /**
   * Precedence: the attribute-group shape, then the marker's shape, then the skin's type property,
   * then circle. An empty marker shape is not null, so it skips the skin lookup and falls straight
   * to circle.
   */
  public static String getShape(AttributeGroupHandler agh, UIMarker marker)
  {
    CSSStyle defaultStyle = CSSSkinningUtils.transferMarkerProperties(RenderingContext.getCurrentInstance());
    String shape = (String) agh.getGroupValue(marker, "shape");
    if (shape == null)
      shape = marker.getShape();

    if (defaultStyle != null && shape == null)
      shape = defaultStyle.getProperty("type");
    
    if (shape == null || "".equals(shape))
      shape = DEFAULT_MARKER_SHAPE;

    return shape;
  }
  
  /**
   * Same precedence as getShape, applied to colors: group color, then the marker's fill color,
   * then the skin's background-color parsed as a color, then black.
   */
  public static Color getMarkerColor(AttributeGroupHandler agh, UIMarker marker)
  {
    CSSStyle defaultStyle = CSSSkinningUtils.transferMarkerProperties(RenderingContext.getCurrentInstance());
    Color c = (Color) agh.getGroupValue(marker, "color");
    if (c == null)
      c = marker.getFillColor();

    if (defaultStyle != null && c == null)
      c = CSSStyleUtils.parseColor(defaultStyle.getProperty("background-color"));
    
    if (c == null)
      c = DEFAULT_MARKER_COLOR;

    return c;
  }
  
  /**
   * True exactly when getAreaColor would fall back to DEFAULT_AREA_COLOR, since both check the
   * group color first and then the area's fill color.
   */
  public static boolean isDefaultAreaColor(AttributeGroupHandler agh, UIArea area)
  {
    Color c = (Color) agh.getGroupValue(area, "color");
    if (c == null)
      c = area.getFillColor();

    if (c == null)
      return true;

    return false;
  }
  
  /**
   * The group color wins over the area's fill color, and with neither the default area color is
   * used. Unlike markers, areas get no skin lookup.
   */
  public static Color getAreaColor(AttributeGroupHandler agh, UIArea area)
  {
    Color c = (Color) agh.getGroupValue(area, "color");
    if (c == null)
      c = area.getFillColor();

    if (c == null)
      c = DEFAULT_AREA_COLOR;

    return c;
  }
  
  /**
   * A group scaleX overrides the marker's value; otherwise the marker's getter result is returned.
   */
  public static Double getScaleX(AttributeGroupHandler agh, UIMarker marker)
  {
    Double scaleX = (Double) agh.getGroupValue(marker, "scaleX");
    if (scaleX == null)
      scaleX = marker.getScaleX();

    return scaleX;
  }
  
  /**
   * True when the group supplies scaleX or the marker's faces bean holds a non-null value under
   * SCALE_X_KEY. The bean property is read directly rather than through getScaleX.
   */
  protected static boolean isScaleXSpecified(AttributeGroupHandler agh, UIMarker marker)
  {
    Object scaleX = agh.getGroupValue(marker, "scaleX");
    if (scaleX == null)
      scaleX = marker.getFacesBean().getProperty(UIMarker.SCALE_X_KEY);

    if (scaleX == null)
      return false;
    
    return true;
  }
  
  /**
   * Y counterpart of getScaleX, with the same group-first precedence.
   */
  public static Double getScaleY(AttributeGroupHandler agh, UIMarker marker)
  {
    Double scaleY = (Double) agh.getGroupValue(marker, "scaleY");
    if (scaleY == null)
      scaleY = marker.getScaleY();

    return scaleY;
  }
  
  /**
   * Y counterpart of isScaleXSpecified, reading SCALE_Y_KEY from the faces bean.
   */
  protected static boolean isScaleYSpecified(AttributeGroupHandler agh, UIMarker marker)
  {
    Object scaleY = agh.getGroupValue(marker, "scaleY");
    if (scaleY == null)
      scaleY = marker.getFacesBean().getProperty(UIMarker.SCALE_Y_KEY);

    if (scaleY == null)
      return false;
    
    return true;
  }
  
  /**
   * An opacity of -1 from the marker marks an unset value, and the skin's opacity is then parsed.
   * Any failure gives 1.0, whether there is no default style, no opacity property or a non-numeric
   * value. For example, a skin value "0.4" gives 0.4, and "abc" gives 1.0.
   */
  public static Double getMarkerOpacity(AttributeGroupHandler agh, UIMarker marker)
  {
    CSSStyle defaultStyle = CSSSkinningUtils.transferMarkerProperties(RenderingContext.getCurrentInstance());
    Double opacity = (Double) agh.getGroupValue(marker, "opacity");
    if (opacity == null)
      opacity = marker.getOpacity();
    
    if (opacity == -1)
    {
      try
      {
      opacity = Double.parseDouble(defaultStyle.getProperty("opacity"));
      }
      catch (Exception e)
      {
        opacity = DEFAULT_OPACITY;
      }
    }
  
    return opacity;
  }
  
  /**
   * Uses the same -1 sentinel as markers, but areas go straight to 1.0 without consulting the
   * skin.
   */
  public static Double getAreaOpacity(AttributeGroupHandler agh, UIArea area)
  {
    Double opacity = (Double) agh.getGroupValue(area, "opacity");
    if (opacity == null)
      opacity = area.getOpacity();
    
    if (opacity == -1)
    {
      opacity = DEFAULT_OPACITY;
    }
    
    return opacity;
  }
  
  /**
   * An opacity above 1 returns the color unchanged, keeping its own alpha, and one below 0 is
   * clamped to 0. Otherwise alpha is 255 times opacity truncated toward zero: 0.5 gives 127, and
   * 1.0 gives 255.
   */
  public static Color transformOpacity(Color color, double opacity)
  {
    if (opacity > 1)
      return color;
    else if (opacity < 0)
      opacity = 0;

    return new Color(
      color.getRed(), 
      color.getGreen(), 
      color.getBlue(), 
      (new Double((255*opacity))).intValue());
  }
  
  /**
   * Gives the int code for "none" unless usePattern finds a pattern. In that case the group
   * pattern overrides the marker's fill pattern.
   */
  public static int getMarkerPattern(AttributeGroupHandler agh, UIMarker marker)
  {
    String pattern = "none";
    if (usePattern(agh, marker))
    {
      pattern = (String) agh.getGroupValue(marker, "pattern");
      if (pattern == null)
        pattern = marker.getFillPattern();
    }
    return CommonShapeUtils.convertPatternNameToInt(pattern);
  }
  
  /**
   * Area counterpart of getMarkerPattern, with the same rule of "none" unless usePattern and the
   * group first.
   */
  public static int getAreaPattern(AttributeGroupHandler agh, UIArea area)
  {
    String pattern = "none";
    if (usePattern(agh, area))
    {
      pattern = (String) agh.getGroupValue(area, "pattern");
      if (pattern == null)
        pattern = area.getFillPattern();
    }
    return CommonShapeUtils.convertPatternNameToInt(pattern);
  }
  
  /**
   * True only for the exact, case-sensitive value "auto".
   */
  public static boolean getMarkerGradientEffect(UIMarker marker)
  {
    String gradientEffect  = marker.getGradientEffect();
    return gradientEffect.equals("auto");
  }
  
  /**
   * True when the stamp's own fill pattern is anything other than "none", or when the attribute
   * group supplies a pattern. A stamp that is neither a marker nor an area never uses one.
   */
  public static boolean usePattern(AttributeGroupHandler agh, UIComponent stamp)
  {
    boolean usePattern = false;
    
    if (stamp instanceof UIMarker || stamp instanceof UIArea)
    {
      String fillPattern = "none";
      if (stamp instanceof UIMarker)
        fillPattern = (String) ((UIMarker) stamp).getFillPattern();
      else if (stamp instanceof UIArea)
        fillPattern = (String) ((UIArea) stamp).getFillPattern();
      
      String patternName = (String) agh.getGroupValue(stamp, "pattern"); 
      usePattern =  !fillPattern.equals("none") || patternName != null;
    }
      
    return usePattern;
  }
  
  /**
   * Renders the marker into an XML string through MDOXMLRenderer, then strips line breaks so the
   * definition fits on one line. Any failure is logged as a warning and null is returned.
   */
  public static String generateMarkerDef(Marker marker)
  {   
    StringWriter sw = new StringWriter();
    XMLWriter xw = new XMLWriter(sw, null);
    MDOXMLRenderer mdox = new MDOXMLRenderer(xw);
    
    try
    {
      mdox.drawShape(marker);
      xw.flush();
      return sw.toString().replaceAll("[\\n\\r]","");
    }
    catch (Exception e)
    {
      _logger.warning("Thematic Map - Custom marker shape could not be created");
      return null;
    }
  }
  
  /**
   * A URI counts as relative when it has no leading slash and no colon. So "img/a.svg" is
   * relative, while "/img/a.svg" and "file:a.svg" are not. The string must be non-empty because
   * charAt(0) is read.
   */
  private static boolean _isRelativeURI(String uri) 
  {
    return (uri.charAt(0) != '/') && (uri.indexOf(':') < 0);
  }
  
  /**
   * The path is chosen in stages, each able to override the last. First comes the
   * thematic-map-specific path for the shape, else the general one. Shapes starting with "custom"
   * use the custom-shape lookups instead. Last, the marker's own shapePath replaces everything
   * when set.
   */
  public static String getMarkerPath(FacesContext facesContext, UIMarker marker, 
                                     AttributeGroupHandler agh)
  {
    String shape = getShape(agh, marker);
    String path;
    if ((path = DVTRendererUtils.getComponentSpecificPathForShape("thematicMap", shape)) == null)
      path = DVTRendererUtils.getPathForShape(shape);
    
    if (shape.startsWith("custom"))
    {
      path = DVTRendererUtils.getComponentSpecificCustomPathForShape("thematicMap", shape);
      if (path == null)
        path = DVTRendererUtils.getCustomPathForShape(shape);
    }

    String shapePath = marker.getShapePath();
    
    if (shapePath != null)
    {  
      path = shapePath;
    }
    // Strip the url( ) wrapper from the path.
    if (path != null)
    {
      // Example: "url(shapes/star.svg)" loses "url(" to become "shapes/star.svg)", then loses ")"
      // to become "shapes/star.svg". A path without the wrapper passes through unchanged.
      path = trim(path, "url(");
      path = trim(path, ")");
    }
    return path;
  }
  
  /**
   * Removes trimExpression at most once from the start and then at most once from the end, and a
   * null source returns null. Example: trim("xaxbx", "x") gives "axbx" after the first step and
   * "axb" after the second.
   */
  public static String trim(String source, String trimExpression)
  {
    String result = source;
    
    if (result != null && result.startsWith(trimExpression))
      result = result.substring(trimExpression.length());
    
    if (result != null && result.endsWith(trimExpression))
      result = result.substring(0, result.length() - trimExpression.length());
    
    return result;
  }
  
  /**
   * Returns the parent area layer's layer name, or an empty string when the data layer's parent is
   * not an area layer.
   */
  public static String getExtendedLayer(UIDataLayer dataLayer)
  {
    UIComponent parent = dataLayer.getParent();
    UIAreaLayer parentAreaLayer = null;
    String extendedLayer = "";
    
    if (parent instanceof UIAreaLayer)
    {
      parentAreaLayer = (UIAreaLayer) parent;
      extendedLayer = parentAreaLayer.getLayer();
    }
    
    return extendedLayer;
  }
  
  /**
   * The result is a String, not a converted object. A ValueHolder with a converter formats the
   * value through getAsString; otherwise toString is used, and null stays null.
   */
  public static Object getConvertedValue(FacesContext context, 
      UIComponent comp, Object submittedValue)
  {
    if (comp instanceof ValueHolder)
    {
      Converter c = ((ValueHolder) comp).getConverter();
      if (c != null)
      {
        return c.getAsString(context, comp, submittedValue);
      }
    }
    
    return submittedValue == null ? null : submittedValue.toString();
  }
  
  /**
   * Example: locale fr_CA matches "fr_CA" and queues that bundle. de_AT has no entry, so "de" is
   * used. en_US matches neither, and no bundle is queued.
   */
  private static void loadResource(FacesContext facesContext, UIThematicMap tm, 
                                   String basemap, String layer)
  {
    Locale locale = MapUtil.getLocale();
    String lang = locale.getLanguage();
    String country = locale.getCountry();
    String resourceLocale = null;
    
    //check if country specific resource is available
    if (country != null && !country.isEmpty() &&  
        RESOURCE_LOCALES.contains(lang + '_' + country))
      resourceLocale = lang + '_' + country;
    
    //if country specific is not found, check for language resource 
    if (resourceLocale == null && RESOURCE_LOCALES.contains(lang))
      resourceLocale = lang;
    
    if (resourceLocale != null)
      addJSPath(facesContext, tm, getResourceJSPath(facesContext, tm, basemap, layer, resourceLocale));
  }
  
  /**
   * Queues the layer's basemap script and then any localized bundle for it. Neither is written
   * here; writeFeatureScripts or getBasemapJSPaths sends them later.
   */
  static void addFeatures(FacesContext facesContext, 
                          UIThematicMap tm, String basemap, String layer)                         
  {
    addJSPath(facesContext, tm, getBasemapJSPath(facesContext, tm, basemap, layer));
    loadResource(facesContext, tm, basemap, layer);
  }
  
  /**
   * Builds JavaScript object literals from the areas. l maps each id to [shortLabel or null,
   * longLabel], r maps each id to its path string, and i maps each id that has a label box to [[x,
   * y, width, height]]. For example, areas A and B that share parent P give p={"P":"A,B"}. The
   * assembled text is queued as one inline script for this map.
   */
  static void addCustomScript(FacesContext facesContext, UIThematicMap tm,
                              String basemap, String layer, int depth, 
                              Collection<LayerArea> areas, 
                              String extendsLayer, Map<String, String> customRegionChildren)
  {
    StringBuilder labels = new StringBuilder("var l={");
    StringBuilder regions = new StringBuilder("var r={");
    Map<String, List<String>> parentMap = new HashMap<String, List<String>>();
    //parents is used to generate a JSON Object mapping each parent area ID
    //to a comma-separated list of its child area IDs.
    StringBuilder parents = new StringBuilder("var p={");
    StringBuilder labelInfo = new StringBuilder("var i={");
    
    Iterator iterator = areas.iterator();
    while (iterator.hasNext())
    {
      LayerArea area = (LayerArea) iterator.next();
      // Read before the separators are appended, so the last entry gets no trailing comma.
      boolean notLast = iterator.hasNext();
      
      labels.append('\"');
      labels.append(area.getId());
      String shortLabel = area.getShortLabel();
      if (shortLabel != null)
      {
        labels.append("\":[\"");
        labels.append(shortLabel);
        labels.append("\",\"");
      }
      else
      {
        labels.append("\":[null,\"");
      }
      
      labels.append(area.getLongLabel());
      labels.append("\"]");
      
      regions.append('\"');
      regions.append(area.getId());
      regions.append("\":\"");
      regions.append(area.getPath());
      regions.append('\"');
      
      Rectangle2D labelBox = area.getLabelBox();
      if (labelBox != null)
      {
        labelInfo.append('\"');
        labelInfo.append(area.getId());
        labelInfo.append("\":[[");
        labelInfo.append(labelBox.getMinX());
        labelInfo.append(',');
        labelInfo.append(labelBox.getMinY());
        labelInfo.append(',');
        labelInfo.append(labelBox.getWidth());
        labelInfo.append(',');
        labelInfo.append(labelBox.getHeight());
        labelInfo.append("]]");
        if (notLast)
          labelInfo.append(',');
      }
      
      if (notLast)
      {
        labels.append(',');
        regions.append(',');
      }
      
      // Areas are grouped by parent id in a HashMap, so the order of entries in p is unspecified,
      // while each child list keeps the order of the areas. An area with a null parent is grouped
      // under the key null.
      String parent = area.getParent();
      List<String> children = parentMap.get(parent);
      
      if (children == null)
        children = new ArrayList<String>();
      
      children.add(area.getId());
      parentMap.put(parent,children);
    }
    
    labels.append("};");
    regions.append("};");
    labelInfo.append("};");
    
    // counter tracks each entry's position so that no comma follows the last one.
    int counter = 0;
    int mapSize = parentMap.size();
    for (Object entryObj : parentMap.entrySet())
    {
      Map.Entry entry = (Map.Entry) entryObj;
      parents.append('\"');
      parents.append(entry.getKey());
      parents.append("\":\"");
      List children = (List) entry.getValue();
      int numChildren = children.size();
      for (int j = 0; j < numChildren; j++)
      {
        parents.append(children.get(j));
        if (j != numChildren-1)
          parents.append(',');
      }
      parents.append('\"');
      
      if (counter != mapSize-1)
        parents.append(',');
      
      counter ++;
    }
    
    parents.append("};");
    
    StringBuilder children = null;
    // A null map here also makes createScript skip declaring c and the parent-update push.
    if (customRegionChildren != null)
    {
      counter = 0;
      mapSize = customRegionChildren.size();
      children = new StringBuilder("var c={");
      for (Object entryObj : customRegionChildren.entrySet())
      {
        Map.Entry entry = (Map.Entry) entryObj;
        children.append('\"');
        children.append(entry.getKey());
        children.append("\":\"");
        children.append(entry.getValue());
        children.append('\"');
        
        if (counter != mapSize -1)
          children.append(',');
        
        counter ++;
      }
      children.append("};");
    }

    addJSScript(facesContext, tm, createScript(basemap, layer, depth, 
                                               labels, regions, parents, labelInfo,
                                               children, extendsLayer));
  }
  
  /**
   * The set lives in request scope under this map's key. As a HashSet, it keeps a path queued
   * twice only once and iterates in unspecified order. It is saved back after the add so that a
   * newly created set gets stored.
   */
  private static void addJSPath(FacesContext facesContext, UIThematicMap tm, String jsPath)
  {
    Set<String> scriptsToSend = 
      (Set<String>)RichDVTRendererUtils.getRequestScopeValue(facesContext, tm, SCRIPTS_TO_SEND);
    if (scriptsToSend == null)
    {
      scriptsToSend = new HashSet<String>();
    }
    scriptsToSend.add(jsPath);
    RichDVTRendererUtils.saveRequestScopeValue(facesContext, tm, SCRIPTS_TO_SEND, scriptsToSend);
  }
  
  /**
   * Same scheme as addJSPath, applied to inline script text under a separate key, so identical
   * scripts are also kept only once.
   */
  private static void addJSScript(FacesContext facesContext, UIThematicMap tm, String script)
  {
    Set<String> scriptsToWrite =
      (Set<String>)RichDVTRendererUtils.getRequestScopeValue(facesContext,
                                                             tm,
                                                             SCRIPTS_TO_WRITE);
    if (scriptsToWrite == null)
    {
      scriptsToWrite = new HashSet<String>();
    }
    scriptsToWrite.add(script);
    RichDVTRendererUtils.saveRequestScopeValue(facesContext, tm,
                                               SCRIPTS_TO_WRITE,
                                               scriptsToWrite);
    
  }
  
  
  /**
   * Example: basemap "usa" and layer "states" give ".../basemaps/js/DvtBaseMapUsaStates.js". For
   * PNG output the path is a packaged META-INF resource; otherwise it starts with the request
   * context path. Both names must be non-empty because their first characters are upper-cased.
   */
  private static String getBasemapJSPath(FacesContext facesContext, UIThematicMap tm,
                                         String basemap, String layer)
  {
    StringBuilder sb = new StringBuilder();
    
    RichDVTRenderer.ImageFormat imageFormat = getImageFormat(tm);
    if (imageFormat == RichDVTRenderer.ImageFormat.PNG)
    {
      sb.append("META-INF/bi/jsLibs/thematicMap/basemaps/js/DvtBaseMap");
    }
    else
    {
      sb.append(facesContext.getExternalContext().getRequestContextPath());
      sb.append("/bi/jsLibs/thematicMap/basemaps/js/DvtBaseMap");
    }
    
    sb.append(Character.toUpperCase(basemap.charAt(0)));
    sb.append(basemap.substring(1));
    sb.append(Character.toUpperCase(layer.charAt(0)));
    sb.append(layer.substring(1));
    sb.append(".js");
    
    return sb.toString();
  }
  
  /**
   * Same naming scheme in the resource folder with a Bundle suffix: usa, states and fr_CA give
   * "UsaStatesBundle_fr_CA.js".
   */
  private static String getResourceJSPath(FacesContext facesContext, UIThematicMap tm,
                                          String basemap, String layer, String lang)
  {
    StringBuilder sb = new StringBuilder();
    
    RichDVTRenderer.ImageFormat imageFormat = getImageFormat(tm);
    if (imageFormat == RichDVTRenderer.ImageFormat.PNG)
    {
      sb.append("META-INF/bi/jsLibs/thematicMap/resource/js/");
    }
    else
    {
      sb.append(facesContext.getExternalContext().getRequestContextPath());
      sb.append("/bi/jsLibs/thematicMap/resource/js/");
    }
    
    sb.append(Character.toUpperCase(basemap.charAt(0)));
    sb.append(basemap.substring(1));
    sb.append(Character.toUpperCase(layer.charAt(0)));
    sb.append(layer.substring(1));
    sb.append("Bundle_");
    sb.append(lang);
    sb.append(".js");
    
    return sb.toString();
  }
  
  /**
   * Request-scope keys. The first two hold one map's queued script paths and inline scripts.
   * SENT_SCRIPTS is stored without a component, so one set is shared by every map in the request.
   */
  private static final String SCRIPTS_TO_SEND = "scripts";
  private static final String SCRIPTS_TO_WRITE = "writeScripts";
  private static final String SENT_SCRIPTS = "ThematicMapScripts";
 
  /**
   * Writes a bootstrap script that finds or creates DvtBaseMapManager, then each queued script
   * file, then each queued inline script. The inline scripts push onto the manager's lists, so
   * they must come after the bootstrap. Scripts already in the request-wide sent set are skipped,
   * so two maps using the same basemap layer send it once.
   */
  static void writeFeatureScripts(FacesContext facesContext, UIThematicMap tm)
    throws IOException
  {
    Set<String> sentScripts =
      (Set<String>) RichDVTRendererUtils.getRequestScopeValue(facesContext,
                                                             null,
                                                             SENT_SCRIPTS);
    if (sentScripts == null)
    {
      sentScripts = new HashSet<String>();
    }
    
    // write DvtBaseMapManager if not present
    ResponseWriter rw = facesContext.getResponseWriter();
    rw.startElement("script", null);
    rw.writeAttribute("type", "text/javascript", null);
    rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
    // A newly created manager gets three unprocessed-map lists and one parent-update list;
    // createScript pushes onto index 0 of each.
    rw.writeText("var DvtBaseMapManager;" +
                 "if(this){" + 
                 "if(this['DvtBaseMapManager']){" + 
                 "DvtBaseMapManager=this['DvtBaseMapManager'];" +
                 "}", null);
    rw.writeText("else{" + 
                 "DvtBaseMapManager={};" + 
                 "this['DvtBaseMapManager']=DvtBaseMapManager;" +
                 "DvtBaseMapManager['_UNPROCESSED_MAPS']=[[],[],[]];" +
                 "DvtBaseMapManager['_UNPROCESSED_PARENT_UPDATES']=[[]];" +
                 "}" +
                 "}",null);
    
    // Fall back to window when this is not defined
    rw.writeText("else{" + 
                 "if(window['DvtBaseMapManager']){" + 
                 "DvtBaseMapManager=window['DvtBaseMapManager'];" +
                 "}", null);    
    rw.writeText("else{" + 
                "DvtBaseMapManager={};" + 
                "window['DvtBaseMapManager']=DvtBaseMapManager;" +
                "DvtBaseMapManager['_UNPROCESSED_MAPS']=[[],[],[]];" +
                "DvtBaseMapManager['_UNPROCESSED_PARENT_UPDATES']=[[]];" +
                "}" +
                "}",null);
    rw.endElement("script");
    
    // send any scripts held as reference
    Set<String> scriptsToSend = 
      (Set<String>)RichDVTRendererUtils.getRequestScopeValue(facesContext, tm, SCRIPTS_TO_SEND);
    if (scriptsToSend != null)
    {
      for (String script : scriptsToSend)
      {
        if (!sentScripts.contains(script))
        {
          rw.startElement("script", null);
          rw.writeAttribute("type", "text/javascript", null);
          rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
          rw.writeURIAttribute("src", script, null);
          rw.endElement("script");
          sentScripts.add(script);
        }
      }
      // Clearing the queue means a second call for this map in the same request writes no file
      // scripts again.
      RichDVTRendererUtils.saveRequestScopeValue(facesContext, tm, SCRIPTS_TO_SEND, null);
    }
    
    // write any inline scripts
    Set<String> scriptsToWrite =
      (Set<String>)RichDVTRendererUtils.getRequestScopeValue(facesContext, tm, SCRIPTS_TO_WRITE);
    if (scriptsToWrite != null)
    {
      for (String script : scriptsToWrite)
      {
        if (!sentScripts.contains(script))
        {
          rw.startElement("script", null);
          rw.writeAttribute("type", "text/javascript", null);
          rw.writeAttribute("nonce", RichOutputUtils.getCSPNonce(), null);
          rw.writeText(script, null);
          rw.endElement("script");
          sentScripts.add(script);
        }
      }
      RichDVTRendererUtils.saveRequestScopeValue(facesContext, tm, SCRIPTS_TO_WRITE, null);
    }
    
    // Saved back so that maps rendered later in the request skip what was already written.
    RichDVTRendererUtils.saveRequestScopeValue(facesContext, null, SENT_SCRIPTS, sentScripts);
  }
  
  /**
   * Returns and clears this map's queued script paths without writing them or consulting the sent
   * set. Their order follows the HashSet and is unspecified.
   */
  public static List<String> getBasemapJSPaths(UIComponent tm)
  {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    List<String> jsPaths = new ArrayList<String>();
    
    // send any scripts held as reference
    Set<String> scriptsToSend = 
      (Set<String>)RichDVTRendererUtils.getRequestScopeValue(facesContext, tm, SCRIPTS_TO_SEND);
    if (scriptsToSend != null)
    {
      for (String script : scriptsToSend)
      {
        jsPaths.add(script);
      }
      RichDVTRendererUtils.saveRequestScopeValue(facesContext, tm, SCRIPTS_TO_SEND, null);
    }
    return jsPaths;
  }
  
  /**
   * Inline-script counterpart of getBasemapJSPaths: it returns and clears the queued scripts
   * without recording them as sent.
   */
  public static List<String> getCustomBasemapJS(UIComponent tm)
  {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    List<String> jsFiles = new ArrayList<String>();
    
    // write any inline scripts
    Set<String> scriptsToWrite =
      (Set<String>)RichDVTRendererUtils.getRequestScopeValue(facesContext, tm, SCRIPTS_TO_WRITE);
    if (scriptsToWrite != null)
    {
      for (String script : scriptsToWrite)
      {
        jsFiles.add(script);
      }
      RichDVTRendererUtils.saveRequestScopeValue(facesContext, tm, SCRIPTS_TO_WRITE, null);
    }
    return jsFiles;
  }
  
  /**
   * Suffix added to a component's client id to key its saved writer in the request map.
   */
  private static final String RESPONSE_WRITER_KEY = "_xmlResponseWriter";
  
  /**
   * Stores writer under the component's client id plus the suffix. getResponseWriter with the same
   * component in the same request returns it, and returns null before any put.
   */
  public static void putResponseWriter(
    FacesContext facesContext, 
    UIComponent component, 
    ResponseWriter writer)
  {
    String key = getResponseWriterKey(facesContext, component);
    facesContext.getExternalContext().getRequestMap().put(key, writer);
  }
  
  public static ResponseWriter getResponseWriter(
    FacesContext facesContext, 
    UIComponent component)
  {
    String key = getResponseWriterKey(facesContext, component);
    return (ResponseWriter)
      facesContext.getExternalContext().getRequestMap().get(key);
  }
  
  private static String getResponseWriterKey(
    FacesContext facesContext, 
    UIComponent component)
  {
    return component.getClientId(facesContext) + RESPONSE_WRITER_KEY;
  }
}
