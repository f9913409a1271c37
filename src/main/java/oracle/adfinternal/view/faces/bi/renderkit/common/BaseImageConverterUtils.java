/*
 * Renders data visualization components to SVG by running a JavaScript toolkit inside a JDK script
 * engine, and converts SVG text to PNG with Batik. The static getSVG creates a fresh
 * JDKScriptHelper, which, under a class-wide lock, loads toolkit scripts into one static engine
 * and places the caller's inputs in engine globals. It then evaluates a generated script that
 * builds and renders the component, and reads back the serialized SVG. The first load also imports
 * the Java packages and classes held in two static lists, so toolkit scripts can name them without
 * the Packages. prefix. exportSVGToPNG stands apart: it transcodes a finished SVG string into the
 * caller's stream and closes that stream.
 */
package oracle.adfinternal.view.faces.bi.renderkit.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.mt.annotation.CodeSharingSafe;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.myfaces.trinidad.resource.AggregatingResourceLoader;
import org.apache.myfaces.trinidad.resource.ClassLoaderResourceLoader;

/**
 * Class to transform Data Visualization Components' JSON to SVG fragment.
 */
@CodeSharingSafe("StaticInitializer")
public class BaseImageConverterUtils
{
  /**
   * Data Visualization component types and their JavaScript classes.
   */
  public enum Component
  {
    /**
     * Each constant carries the toolkit class name that the generated script calls, e.g. CHART
     * yields "var component = dvt.Chart.newInstance(dvtContext);".
     */
    CHART("dvt.Chart"),
    LEGEND("dvt.Legend"),
    TREEMAP("dvt.Treemap"),
    SUNBURST("dvt.Sunburst"),
    DIAGRAM("dvt.Diagram"),
    ADF_DIAGRAM("dvt.AdfDiagram"),
    TIMELINE("dvt.Timeline"),
    TIMELINE_OVERVIEW("dvt.TimelineOverview"),
    DIAL_GAUGE("dvt.DialGauge"),
    LED_GAUGE("dvt.LedGauge"),
    STATUS_METER_GAUGE("dvt.StatusMeterGauge"),
    RATING_GAUGE("dvt.RatingGauge"),
    PICTO_CHART("dvt.PictoChart"),
    SPARK_CHART("dvt.SparkChart"),
    THEMATIC_MAP("dvt.ThematicMap"),
    HIERARCHY_VIEWER("dvt.HierarchyViewer"),
    NBOX("dvt.NBox"),
    TAG_CLOUD("dvt.TagCloud"),
    TIME_AXIS("dvt.TimeAxis"),
    GANTT("dvt.Gantt");
    

    private Component(String jsClass)
    {
      _jsClass = jsClass;
    }
    
    /**
     * evaluateSvg concatenates the constant itself into JavaScript, so this must return the exact
     * toolkit class name; changing it changes the script that runs.
     */
    @Override
    public String toString()
    {
      return _jsClass;
    }
    private String _jsClass;
  }

  /**
   * Each entry becomes one importPackage(...) statement in importJavaPackages, in list order, e.g.
   * "importPackage(java.awt);".
   */
  @CodeSharingSafe("StaticField")
  private static final List<String> packageImports = new ArrayList<String>();
  
  static
  {
    packageImports.add("java.awt");
    packageImports.add("java.awt.font");
    packageImports.add("java.awt.geom");
    packageImports.add("java.awt.image");
    packageImports.add("java.io");
    packageImports.add("java.lang");
    packageImports.add("java.lang.math");
    packageImports.add("java.lang.number");
    packageImports.add("java.util");
    packageImports.add("Packages.oracle.dss.util.svg.batik");
    packageImports.add("Packages.org.w3c.dom");
  }

  /**
   * Each entry becomes one importClass(...) statement, emitted after all package imports in the
   * same evaluated script.
   */
  @CodeSharingSafe("StaticField")
  private static final List<String> classImports = new ArrayList<String>();

  static
  {
    classImports.add("Packages.javax.faces.FacesException");
    classImports.add("Packages.javax.faces.context.ExternalContext");
    classImports.add("Packages.javax.faces.context.FacesContext");
    classImports.add("Packages.javax.faces.context.FacesContextFactory");
    classImports.add("Packages.javax.faces.context.ResponseStream");
    classImports.add("Packages.javax.faces.context.ResponseWriter");
    classImports.add("Packages.javax.faces.context.ResponseWriterWrapper");
    classImports.add("Packages.javax.imageio.IIOParamController");
    classImports.add("Packages.javax.imageio.ImageTranscoder");
    classImports.add("Packages.javax.imageio.IIOImage");
    classImports.add("Packages.javax.imageio.IIOParam");
    classImports.add("Packages.javax.imageio.ImageIO");
    classImports.add("Packages.javax.imageio.ImageReader");
    classImports.add("Packages.javax.imageio.ImageReadParam");
    classImports.add("Packages.javax.imageio.ImageTypeSpecifier");
    classImports.add("Packages.javax.imageio.ImageWriteParam");
    classImports.add("Packages.javax.imageio.ImageWriter");
    classImports.add("Packages.javax.imageio.IIOException");
    classImports.add("Packages.javax.xml.parsers.DocumentBuilder");
    classImports.add("Packages.javax.xml.parsers.DocumentBuilderFactory");
    classImports.add("Packages.javax.xml.parsers.SAXParser");
    classImports.add("Packages.javax.xml.parsers.SAXParserFactory");
    classImports.add("Packages.javax.xml.parsers.ParserConfigurationException");
    classImports.add("Packages.javax.xml.parsers.FactoryConfigurationError");
    classImports.add("Packages.oracle.adf.view.faces.bi.model.HeaderCellIndex");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.renderkit.common.DVTRendererUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.renderkit.common.MarkerHolder");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.renderkit.common.URLInputStreamProvider");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.renderkit.common.image.ImageRenderer");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.renderkit.common.image.ImageRendererUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.ArrayMap");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CSSGradientParser");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CSSStyleUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.DvtNumberConverterImpl");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.JsfUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.NumberConverterImpl");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CSSCommonUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CssLRUCache");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CSSUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.FileUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.SubmitUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CSSGradientObject");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.CSSStyle");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.DataAccessDecorator");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.ImageViewAttrConverterUtils");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.NumberConverterCopy");
    classImports.add("Packages.oracle.adfinternal.view.faces.bi.util.SwfVersioningUtils");
    classImports.add("Packages.oracle.dss.util.DataAccess");
    classImports.add("Packages.oracle.dss.util.DataException");
    classImports.add("Packages.oracle.dss.util.EdgeOutOfRangeException");
    classImports.add("Packages.oracle.dss.util.QDR");
    classImports.add("Packages.oracle.dss.util.SliceOutOfRangeException");
  }
  
  /**
   * Generates the SVG result by evaluating the component JavaScript in a script engine.
   * 
   * @param width The width that is required to determine the dimensions of the SVG.
   * @param height The height that is required to determine the dimensions of the SVG.
   * @param rightToLeft The rightToLeft that is required to determine whether to render in rtl mode or not.
   * @param componentType The component type name that is required to determine which component JS file to use.
   * @param clientId The id assigned to the SVG and the component.
   * @param options The options string that is required for rendering the SVG.
   * @param resources The localized resources that is used to initialize the Bundle for SVG rendering.
   * @param styles The stylesString that is used for SVG rendering.
   * 
   * @return The SVG fragment.
   */
  public static String getSVG(
    int width,
    int height,
    boolean rightToLeft,
    Component componentType,
    String clientId,
    String options, 
    String resources,
    String styles)
  {
    // A new helper per call means its loadedJS set starts empty, while the static engine and the
    // isInitialized flag persist across calls.
    return new JDKScriptHelper().getSVG(width, height, rightToLeft, componentType, clientId, options, resources, styles);
  }

  /**
   * Exports SVG document to a PNG image.
   * 
   * @param width The width that is required to determine the dimensions of the PNG image.
   * @param height The height that is required to determine the dimensions of the PNG image.
   * @param svg The SVG document.
   * @param out The output stream where the PNG image will be streamed.
   */
  public static void exportSVGToPNG(int width, int height, String svg, OutputStream out)
  throws IOException, TranscoderException
  {
    // Batik rasterizes the SVG; the size hints below set the output pixel dimensions.
    PNGTranscoder transcoder = new PNGTranscoder();
    
    // Use a transcoding hint to indicate the target width and height
    transcoder.addTranscodingHint(
      PNGTranscoder.KEY_WIDTH, 
      new Float(width));
    // The hints take Float values, so the int arguments are boxed as Float.
    transcoder.addTranscodingHint(
      PNGTranscoder.KEY_HEIGHT, 
      new Float(height));
    
    // Create an Input stream
    StringReader in = new StringReader(svg);
    // The nested finally blocks flush and close the caller's stream even if transcoding throws,
    // then close the reader; callers cannot write to out after this returns.
    try {
      TranscoderInput input = new TranscoderInput(in);
      
      try {
        // Create the output and transcode into it
        TranscoderOutput output = new TranscoderOutput(out);
        transcoder.transcode(input, output);
      } finally {
        out.flush();
        out.close();
      }
    } finally {
      in.close();
    }
  }

  /**
   * @param jsPaths the list of Javascript paths in priority order
   * @return an InputStreamReader to read contents of resource specified
   */
  private static InputStreamReader getReader(String[] jsPaths) throws Exception
  {
    // The loader is built and queried under the same key, so the returned URL reads the listed
    // paths resolved through the class loader; readAllJS passes one path per call.
    AggregatingResourceLoader aggregating = new AggregatingResourceLoader("jsPaths", jsPaths, new ClassLoaderResourceLoader());
    URL jsUrl = aggregating.getResource("jsPaths");
    InputStreamReader jsReader = new InputStreamReader(jsUrl.openStream());
    return jsReader;
  }
  
  /**
   * Evaluates the DVT JavaScript toolkit in a script engine to render SVG.
   */
  protected static class JDKScriptHelper
  {   
    /**
     * Class-path prefix shared by every toolkit script path below.
     */
    protected static final String TOOLKIT = "advdbg/META-INF/bi/sharedJS/toolkit/";

    /**
     * One engine for the whole class loader, created lazily by setUp; every helper instance
     * evaluates into its global scope.
     */
    protected static ScriptEngine scriptEngine;
    
    /**
     * Stays true unless setUp finds no Nashorn engine; importJavaPackages reads it to decide
     * whether to load the compatibility script first.
     */
    private static boolean isNashorn = true;
    /**
     * Static, so the base toolkit scripts and Java imports are evaluated once, on the first getSVG
     * that reaches loadStaticJavascript.
     */
    private static boolean isInitialized = false;
    /**
     * Per instance, so it only prevents listing the same component script twice within one helper;
     * component scripts are re-read on each static getSVG call.
     */
    private Set<String> loadedJS = new HashSet<String>();
    
    public JDKScriptHelper()
    {
    }
    
    /**
     * The lock on the class serializes whole renders because the engine and its globals are
     * shared; any exception is printed and the method returns null.
     */
    public String getSVG(
      int width, 
      int height,
      boolean rightToLeft,
      Component componentType,
      String clientId,
      String options,
      String resources,
      String styles,
      boolean includeOuterDiv)
    {
      String svg = null;
      synchronized (JDKScriptHelper.class)
      {
        try
        {
          // Order matters: scripts must be loaded before the globals are set and the render script
          // runs against them.
          loadStaticJavascript(componentType);
          addScopeVariables(options,  resources, styles, clientId);
          svg = evaluateSvg(width, height, componentType, rightToLeft, includeOuterDiv);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          // tearDown is an empty hook here and still runs inside the lock, so subclass cleanup
          // cannot overlap another render.
          tearDown();
        }
      }
      return svg;
    }
    
    public String getSVG(
      int width, 
      int height,
      boolean rightToLeft,
      Component componentType,
      String clientId, 
      String options,
      String resources,
      String styles)
    {
      // Passing false returns only the svg element's markup, not its wrapping div.
      return getSVG(width, height, rightToLeft, componentType, clientId, options, resources, styles, false);
    }

    protected void setupEnvironment() throws Exception
    {
      // Selects the toolkit's Batik environment before the render script runs; evaluateSvg calls
      // this first.
      evaluate("dvt.Agent.setEnvironment('batik');");
    }
    
    /**
     * Builds a single script string and evaluates it once: document stubs, SVG context, component
     * creation, options parsing and render. A second evaluation then serializes the result.
     */
    protected String evaluateSvg(int width, int height, Component componentType, boolean rightToLeft, boolean includeOuterDiv) throws Exception
    {
      setupEnvironment();
      StringBuilder sb = new StringBuilder();
      // The toolkit's own document object replaces the missing browser document, so createElement
      // and the rtl dir attribute work inside the engine.
      sb.append("window.document = new dvt.DvtDocument();");
      
      if (rightToLeft)
      {       
        sb.append("window.document.documentElement.dir = 'rtl';");
      }

      sb.append("window.DOMParser = dvt.DvtDOMParser;");
      sb.append("var DOMParser = dvt.DvtDOMParser;");

      // Create an SVG environment
      sb.append("var outerDiv = document.createElement('div');");
      // svgId is the engine global set from clientId in addScopeVariables; it names both the
      // context and, below, the component.
      sb.append("var dvtContext = new dvt.Context(outerDiv, svgId);");
      sb.append("var svg = dvtContext.getSvgDocument();");
      // Numbers are concatenated into the script text, e.g. width 400 gives
      // "svg.setAttributeNS(null, 'width', 400);".
      sb.append("svg.setAttributeNS(null, 'width', " + width + ");"
                + "svg.setAttributeNS(null, 'height', " + height + ");");   
      
      // Provide objects that are needed by some components.
      if (Component.ADF_DIAGRAM.equals(componentType) || Component.DIAGRAM.equals(componentType))
      {
        // Only the two diagram types get these window aliases for the toolkit point and rectangle
        // classes.
        sb.append("window.DvtDiagramPoint = dvt.DiagramPoint;");
        sb.append("window.DvtDiagramRectangle = dvt.DiagramRectangle;");
      }

      // Setup JSON and options
      sb.append("if(resourceBundleString) { var resourceBundle = dvt.DvtJsonParser.parse(resourceBundleString); dvt.Bundle.addLocalizedStrings(resourceBundle);}");
      // Create the component - some components don't have a newInstance method.
      if (Component.ADF_DIAGRAM.equals(componentType) || Component.HIERARCHY_VIEWER.equals(componentType) || Component.TIMELINE_OVERVIEW.equals(componentType))
      {
        // Just initialize the component, a call to render will follow.
        sb.append("var component = new " + componentType + "(dvtContext);");
      }
      else
      {
        // All types except the three constructor-based ones above are created through a static
        // newInstance on their class, e.g. dvt.Gauge is not used; DIAL_GAUGE gives
        // "dvt.DialGauge.newInstance(dvtContext)".
        sb.append("var component = " + componentType + ".newInstance(dvtContext);");
      }

      // Add it to the display list.
      sb.append("dvtContext.getStage().addChild(component);");

      // Set the ID of the component.
      sb.append("component.setId(svgId);");

      // options must hold JSON; it is parsed into the object later passed to render.
      sb.append("var jsonObj = dvt.DvtJsonParser.parse(options);");
      // A null or empty stylesString skips the merge; otherwise style values are merged into the
      // options object before rendering.
      sb.append("if(stylesString) { var stylesObj = dvt.DvtJsonParser.parse(stylesString); jsonObj = dvt.JsonUtils.merge(jsonObj, stylesObj);}");

      // eval Diagram layout function
      if (Component.DIAGRAM.equals(componentType))
      {
        // For DIAGRAM, a string layout option is evaluated as JavaScript so render receives the
        // resulting value instead of the text.
        sb.append("var layoutOption = jsonObj['layout']; if (layoutOption && typeof layoutOption == 'string') {jsonObj['layout'] = eval(layoutOption);}");
      }

      // Render the component
      sb.append("component.render(jsonObj, ").append(width).append(", ").append(height).append(");");

      // Output dvtContext as a SVG String
      evaluate(sb.toString());

      // includeOuterDiv chooses between the wrapping div's markup and the svg element's markup;
      // the engine result is converted with toString.
      Object result = includeOuterDiv ? evaluate("outerDiv.toString();") : evaluate("svg.toString();");
      return result.toString();
    }
    
    /**
     * Double-checked creation of the shared engine: Nashorn is tried first, then Rhino.
     */
    protected void setUp()
    {    
      if (scriptEngine == null) {
        synchronized(JDKScriptHelper.class) {
          if (scriptEngine == null) {
            ScriptEngineManager manager = new ScriptEngineManager();
            // Prefer Nashorn, fall back to Rhino
            scriptEngine = manager.getEngineByName("nashorn");
            
            // Reaching here means no Nashorn engine was found, so later imports must not load the
            // Nashorn compatibility script.
            if (scriptEngine == null) {
              isNashorn = false;
              scriptEngine = manager.getEngineByName("rhino");
            }
          }
        }
      }   
    }
     
    /**
     * These names match the globals referenced by the generated render script: options,
     * resourceBundleString, stylesString and svgId.
     */
    protected void addScopeVariables(String options, String resources, String styles, String id) {
      if (scriptEngine != null) {
        scriptEngine.put("options", options);
        scriptEngine.put("resourceBundleString", resources);
        scriptEngine.put("stylesString", styles);
        scriptEngine.put("svgId", id);

        // Browser globals are defined but left empty
        scriptEngine.put("navigator", null);

        // navigator and console are bound to null so toolkit code that refers to these names finds
        // them defined.
        scriptEngine.put("console", null);
      }
    }
    
    protected void tearDown()
    {
    }

    protected Object evaluate(String javascript) throws Exception
    {
      // Shares the single static engine across all helper instances, so scope variables set by one
      // call stay visible to the next; getSVG runs one render at a time on it.
      return scriptEngine.eval(javascript);
    }

    /**
     * Collects script paths in a LinkedHashSet so they are evaluated in insertion order: base
     * scripts on first use only, then component scripts, then subclass additions.
     */
    protected void loadStaticJavascript(Component componentType) throws Exception
    {
      LinkedHashSet<String> files = new LinkedHashSet<String>();

      // The base scripts go straight into files, not into loadedJS, and this branch runs only
      // while isInitialized is false.
      if (!isInitialized) {
        setUp();

        // Import java classes so that they can be used without the Packages. prefix.
        JDKScriptHelper.this.importJavaPackages();
        
        // Load all static JS first.
        files.add(TOOLKIT + "concat/base.js");

        // Globals used by the toolkit scripts
        evaluate("var window = this;");
        // window and dvt are declared before any toolkit file runs, because the toolkit scripts
        // assign into these globals.
        evaluate("var dvt;");
        files.add(TOOLKIT + "concat/DvtToolkit.js");

        files.add(TOOLKIT + "concat/DvtSubcomponent.js");
        files.add(TOOLKIT + "concat/DvtAfComponent.js");
        files.add(TOOLKIT + "concat/DvtPanZoomCanvas.js");
        files.add(TOOLKIT + "concat/DvtJavaUtils.js");

        // Set before readAllJS runs, so later calls skip the base block whatever the reading
        // outcome.
        isInitialized = true;
      }
      
      // Component scripts follow the base ones, so they can use what the base scripts define.
      addComponentJS(files, componentType); // based on component type
      addAdditionalJS(files, componentType); // hook for subclasses to add more javascript
      
      readAllJS(files);
    }

    /**
     * Adds a path only if this instance has not listed it before, e.g. TREEMAP lists DvtLegend.js
     * once even if another case would add it again.
     */
    private void addJSFile(LinkedHashSet<String> files, String file) {
      if (!loadedJS.contains(file)) {
        files.add(file);
        loadedJS.add(file);
      }
    }
    
    /**
     * Concatenates every listed file into one string and evaluates it once. A read error is logged
     * and that file's remaining lines are dropped, while the other files still run.
     */
    protected void readAllJS(LinkedHashSet<String> files) throws Exception
    {
      StringBuilder sb = new StringBuilder();
      for (String jsFile : files)
      {
        InputStreamReader jsReader = getReader(new String[]{jsFile});
        BufferedReader bufferedReader = new BufferedReader(jsReader);
        try
        {
          String line;
          while ((line = bufferedReader.readLine()) != null)
          {
            // Only lines beginning with // at column zero are dropped; indented comments and
            // trailing comments stay in the script.
            if (!line.startsWith("//"))
            {
              // Keeping a separator after each line stops statements from adjacent lines or files
              // from running together.
              sb.append(line).append(System.getProperty("line.separator"));
            }
          }

        }
        catch (Exception e)
        {
          _LOG.severe("Exception in reading JS File: " + jsFile, e);
        }
        finally
        {
          if (bufferedReader != null)
          {
            try
            {
              bufferedReader.close();
            }
            catch (Exception ex)
            {}
          }
          if (jsReader != null)
          {
            try
            {
              jsReader.close();
            }
            catch (Exception ex)
            {}
          }
        }
      }

      // When nothing was read, no evaluation happens.
      if (sb.length() > 0)
      {
        evaluate(sb.toString());
      }
    }

    /**
     * Every current enum constant has a case, so default is not reached. Within a case, the call
     * order is the evaluation order, e.g. CHART loads DvtAxis.js, DvtLegend.js and DvtOverview.js
     * before DvtChart.js.
     */
    protected void addComponentJS(LinkedHashSet<String> files, Component componentType) {

      switch (componentType) {
      case TREEMAP:
      case SUNBURST:
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        addJSFile(files, TOOLKIT + "concat/DvtTreeView.js");
        break;
      case DIAGRAM:
        addJSFile(files, TOOLKIT + "concat/DvtBaseDiagram.js");
        addJSFile(files, TOOLKIT + "concat/DvtDiagram.js");
        break;
      case ADF_DIAGRAM:
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        addJSFile(files, TOOLKIT + "concat/DvtBaseDiagram.js");
        addJSFile(files, TOOLKIT + "concat/DvtAdfDiagram.js");
        break;
      case TIMELINE:
        addJSFile(files, TOOLKIT + "concat/DvtOverview.js");
        addJSFile(files, TOOLKIT + "concat/DvtTimelineOverview.js");
        addJSFile(files, TOOLKIT + "concat/DvtTimeAxis.js");
        addJSFile(files, TOOLKIT + "concat/DvtTimeComponent.js");
        addJSFile(files, TOOLKIT + "concat/DvtTimeline.js");
        break;
      case TIMELINE_OVERVIEW:
        addJSFile(files, TOOLKIT + "concat/DvtOverview.js");
        addJSFile(files, TOOLKIT + "concat/DvtTimelineOverview.js");
        break;
      case CHART:
      case SPARK_CHART:
        addJSFile(files, TOOLKIT + "concat/DvtAxis.js");
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        addJSFile(files, TOOLKIT + "concat/DvtOverview.js");
        addJSFile(files, TOOLKIT + "concat/DvtChart.js");
        break;
      case PICTO_CHART:
        addJSFile(files, TOOLKIT + "concat/DvtPictoChart.js");
        break;
      case STATUS_METER_GAUGE:
      case LED_GAUGE:
      case DIAL_GAUGE:
      case RATING_GAUGE:
        addJSFile(files, TOOLKIT + "concat/DvtAxis.js");
        addJSFile(files, TOOLKIT + "concat/DvtGauge.js");
        break;
      case LEGEND:
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        break;
      case THEMATIC_MAP:
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        addJSFile(files, TOOLKIT + "concat/DvtThematicMap.js");
        break;
      case HIERARCHY_VIEWER:
        addJSFile(files, TOOLKIT + "concat/DvtBaseDiagram.js");
        addJSFile(files, TOOLKIT + "concat/DvtAdfDiagram.js");
        addJSFile(files, TOOLKIT + "concat/DvtHierarchyViewer.js");
        break;
      case NBOX:
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        addJSFile(files, TOOLKIT + "concat/DvtNBox.js");
        break;
      case TAG_CLOUD:
        addJSFile(files, TOOLKIT + "concat/DvtLegend.js");
        addJSFile(files, TOOLKIT + "concat/DvtTagCloud.js");
        break;
      case GANTT:
        addJSFile(files, TOOLKIT + "concat/DvtTimeAxis.js");
        addJSFile(files, TOOLKIT + "concat/DvtTimeComponent.js");
        addJSFile(files, TOOLKIT + "concat/DvtGantt.js");
        break;
      case TIME_AXIS:
        addJSFile(files, TOOLKIT + "concat/DvtTimeAxis.js");
        break;
      default:
        break;
      }
    }

    /**
     * Empty extension point; subclasses add paths here and they are evaluated after the component
     * scripts.
     */
    protected void addAdditionalJS(LinkedHashSet<String> files, Component componentType) throws Exception {

    }

    /**
     * Rhino supports importPackage and importClass directly, while Nashorn needs its
     * mozilla_compat script first. All imports are then evaluated as one script, e.g.
     * "importClass(Packages.oracle.dss.util.QDR);".
     */
    protected void importJavaPackages() throws Exception {
      StringBuilder sb = new StringBuilder();
      
      if (isNashorn) {
        evaluate("load(\"nashorn:mozilla_compat.js\");");
      }

      for (String packageImport : packageImports)
      {
        sb.append("importPackage(" + packageImport + ");");
      }
      for (String classImport : classImports)
      {
        sb.append("importClass(" + classImport + ");");
      }

      if (sb.length() > 0)
      {
        evaluate(sb.toString());
      }
    }
     
  }

  /**
   * Used by readAllJS to report script files that fail while being read.
   */
  protected static final ADFLogger _LOG = ADFLogger.createADFLogger(BaseImageConverterUtils.class);
}
