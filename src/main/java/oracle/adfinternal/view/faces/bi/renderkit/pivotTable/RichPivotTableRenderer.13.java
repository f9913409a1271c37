package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.el.ValueExpression;
import javax.faces.FacesException;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.faces.bi.component.pivotTable.CellFormat;
import oracle.adf.view.faces.bi.component.pivotTable.UIDataCell;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.nav.RichGoLink;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.model.InternalDataCellKey;
import oracle.adfinternal.view.faces.bi.util.CSSStyle;
import oracle.adfinternal.view.faces.bi.util.CSSStyleUtils;
import oracle.adfinternal.view.faces.renderkit.rich.TableRenderer;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Renderer for the pivot table. This part writes data cells and their stamps, and keeps the public
 * "activeCellKey" attribute in step with the internal "_activeCellKey".
 */
public class RichPivotTableRenderer extends RichRenderer
    implements LifecycleRenderer
{
  //
  // Holds the ADA attributes of a data cell
  //
  public static class AdaDataCellAttributes
  {
    public AdaDataCellAttributes(String headers, String checkboxTitle)
    {
      _headers = headers;
      _checkboxTitle = checkboxTitle;
    }
    
    public String getHeaders()
    {
      return _headers;
    }

    public String getCheckboxTitle()
    {
      return _checkboxTitle;
    }

    private String _headers;
    private String _checkboxTitle;
  }

  /**
   * Writes one data cell element. renderType 1 renders accessibility markup, and 5, 6 and 7 render
   * the cell hidden. At design time, 4 and 7 use the selected style and 3 and 6 use the focused
   * style.
   */
  protected void renderDataCell(FacesContext context,
                                RenderingContext arc,
                                ResponseWriter rw,
                                UIPivotTable pivotTable,
                                DataModel  model,
                                DataAccess da,
                                boolean    isRightToLeft,
                                int iRow, int iCol,
                                AdaHeaderInfo headerInfo,
                                int startRow, int startColumn,
                                Boolean readOnlyInTable,
                                String clickToEditOldCellRowHeight,
                                boolean highlightSelection,
                                boolean pprDataCell,
                                int renderType) throws IOException, DataException
  {

    // set the current cell index 
    DataCellIndex currentCellIndex = new DataCellIndex(iRow, iCol);
    // Must come before getCurrentCellContext, because the raw value, component and format read
    // next belong to the cell index set here.
    pivotTable.setCellIndex(currentCellIndex);
    
    // get the pivot table current cell context
    CurrentCellContext cellContext = 
      (CurrentCellContext)pivotTable.getCurrentCellContext();
    Object rawValue = cellContext.getRawValue();
    UIComponent uiComponent = cellContext.getCellComponent();
    // Null when the cell has no data cell component. The style lookups below guard against that.
    UIDataCell cellComponent = (UIDataCell)uiComponent;
    CellFormat cellFormat = cellContext.getCellFormat();

    String inlineStyle = null;  // initialized below
    String styleClass = null;  // initialized below
    String inlineTextStyle = null;
    Converter convert = null;
    
    // get the css styles from the user and apply
    if (cellFormat != null)
    {
      inlineStyle = cellFormat.getStyle();
      inlineTextStyle = cellFormat.getTextStyle();
      convert = cellFormat.getConverter();
    }

    // check for css styles set on the data cell. The data cell
    // css styles will override the pivotTable css styles
    if (cellComponent != null)
    {
      // A non-empty component style replaces the cell format style rather than merging with it. An
      // empty string counts as unset.
      String componentInlineStyle = cellComponent.getInlineStyle();
      if (componentInlineStyle != null && !componentInlineStyle.equals(""))
      {
        inlineStyle = componentInlineStyle;
      }
      String componentStyleClass = cellComponent.getStyleClass();
      if (componentStyleClass != null && !componentStyleClass.equals(""))
      {
        styleClass = componentStyleClass;
      }
    }

    String elementName = "td";
    
    if (!pprDataCell)
    {
      // In a full render the element is attributed to the pivot table. In a partial page request
      // it is attributed to the data cell component.
      rw.startElement(elementName, pivotTable);
    }
    else
    {
      // in a partial page request the element belongs to the data cell component
      elementName = "td";
      rw.startElement(elementName, cellComponent);
    }
    
 
    // render some hidden cells
    if(renderType == 5 || renderType == 6 
       || renderType == 7)
      rw.writeAttribute("style", "visibility:hidden;", null);

    boolean isAda = (renderType == 1);
    AdaDataCellAttributes dataCellAttributes = null;
    if (isAda)
    {
      // headerInfo must be non-null whenever renderType is 1.
      dataCellAttributes = 
        headerInfo.getDataCellAttributes(startRow, startColumn, iRow, iCol);
      // Render a 'headers' attribute for the element
      String headers = dataCellAttributes.getHeaders();
      // An empty headers string writes no attribute.
      if (headers.length() > 0)
      {
        rw.writeAttribute("headers", headers, null);
      }
        
    }
      
    // Is the data cell currently selected?
    boolean isSelected = 
      (isAda) ?
      isDataCellInDatabodySelection(pivotTable, iRow, iCol,
                                    da.getSliceQDR(1, iRow, 0),
                                    da.getSliceQDR(0, iCol, 0)):
      isDataCellSelected(pivotTable, da, iRow, iCol);

    String mainStyleClass;
    
    if (isAda)
    {
      mainStyleClass = "af|dvt-pivotTable::ada-data-cell";
    }
    else
    {
      // Design time ignores the real selection and takes the cell state from renderType.
      if (arc.isDesignTime())
      {
        if(renderType == 4 || renderType == 7)
          mainStyleClass = "af|dvt-pivotTable::data-cell-selected";
        else
        {
          if(renderType == 3 || renderType == 6)
            mainStyleClass = "af|dvt-pivotTable::data-cell-focused";
          else
            mainStyleClass = "af|dvt-pivotTable::data-cell";
        }
      }
      else if (isSelected && highlightSelection)
      {
        // Only a non-empty inline style is rewritten. A style that fails to parse is replaced by
        // the highlight alone. Without an inline style, the selected style class carries the
        // highlight.
        if ((inlineStyle != null) && !inlineStyle.equals(""))
        {
          CSSStyle style = CSSStyleUtils.parseStyle(inlineStyle);
          if (style == null)
          {
            style = new CSSStyle();
          }
          highlightOneCell(rw, style, -1);
          inlineStyle = style.toInlineString();
        }
        mainStyleClass = "af|dvt-pivotTable::data-cell-selected";
      }
      else
      {
        mainStyleClass = "af|dvt-pivotTable::data-cell";
      }
    }
    
    // Render the user's styleClasses and default
    renderRootStyleClasses2(context, arc, styleClass, mainStyleClass);

    // get the css styles from the user and apply
    if (inlineStyle != null)
    {
      // css style on the data cell overrides the css style on the
      // pivot table
      rw.writeAttribute("style",inlineStyle,null);
    }

    // With stamps, the cell renders its stamp components. Otherwise it renders a text value inside
    // a span.
    List<UIComponent> stamps = cellContext.getStamps();
    if((stamps != null) && (!stamps.isEmpty()))
    {
      boolean isClickToEdit = isClickToEdit(pivotTable);
      boolean isClickToEditAll = isClickToEditAll(pivotTable);
      // In click-to-edit-all mode, a known old row height switches this cell to the single
      // click-to-edit handling.
      if(isClickToEditAll && (clickToEditOldCellRowHeight != null))
        isClickToEdit = true;

      Boolean oldReadOnlyInTable = null;
      // The in-table flag is reset to FALSE in the finally block below, and the read-only flag is
      // restored there only when readOnlyInTable is null. Any new early exit must stay inside that
      // pairing.
      TableRenderer.setInTable(arc, Boolean.TRUE);
      rw.writeAttribute("id", cellComponent.getClientId(context), null);
      if (isClickToEdit)
      {
        // The previous read-only state is saved only when the caller supplied none, which matches
        // the condition of the restore in the finally block.
        if(readOnlyInTable == null)
          oldReadOnlyInTable = TableRenderer.setReadOnlyInTable(Boolean.TRUE);
        
        boolean _readOnlyInTable = true;
        if(readOnlyInTable == null)
        {
          if(currentCellIndex.equals(
            getActiveCellKey(pivotTable, pivotTable.getFacesBean())))
          {
            _readOnlyInTable = false;
            TableRenderer.setReadOnlyInTable(Boolean.FALSE);
          }
          else
          {
            _readOnlyInTable = false;
            TableRenderer.setReadOnlyInTable(Boolean.TRUE);
          }
        }
        else
        {
          // A caller-supplied value leaves the shared read-only flag untouched. _cte tells the
          // client whether the cell is editable: "true" when it is not read-only.
          _readOnlyInTable = readOnlyInTable.booleanValue();
          if(_readOnlyInTable)
            rw.writeAttribute("_cte", "false", null);
          else
            rw.writeAttribute("_cte", "true", null);
        }

        // _orh passes the old row height to the client.
        if(clickToEditOldCellRowHeight != null)
          rw.writeAttribute("_orh", clickToEditOldCellRowHeight, null);
      }
      else if(isClickToEditAll)
      {
        //Collect read-only inputText ids
        ArrayList<String> _readOnlyIds = new ArrayList<String>();
        // Shared with CollectReadOnlyComponentIdProcessor. "readOnlyIds" collects client ids, and
        // "hasInputText" turns TRUE once any input text is found in the stamps.
        HashMap<String, Object> _callback = new HashMap<String, Object>(2);
        _callback.put("readOnlyIds", _readOnlyIds);
        _callback.put("hasInputText", Boolean.FALSE);
        for(int i = 0; i < stamps.size(); i++)
          UIXComponent.processFlattenedChildren(context,
                                                new CollectReadOnlyComponentIdProcessor(pivotTable.getClientId(context)),
                                                stamps.get(i),
                                                (Object)_callback);

        if(readOnlyInTable == null)
        {
          // Any input text in the stamps makes the whole cell render read-only.
          if(Boolean.TRUE.equals(_callback.get("hasInputText")))
          {
            TableRenderer.setReadOnlyInTable(Boolean.TRUE);
          }
          else if(currentCellIndex.equals(
            getActiveCellKey(pivotTable, pivotTable.getFacesBean())))
            oldReadOnlyInTable = TableRenderer.setReadOnlyInTable(Boolean.FALSE);
          else
            oldReadOnlyInTable = TableRenderer.setReadOnlyInTable(Boolean.TRUE);
        }

        // _ros lists the read-only ids separated by single spaces, for example "pt1:a pt1:b".
        if(_readOnlyIds.size() > 0)
        {
          StringBuilder _idBuffer = new StringBuilder();
          for(int j = 0; j < _readOnlyIds.size(); j++)
          {
            if(j > 0)
              _idBuffer.append(" ");
            _idBuffer.append(_readOnlyIds.get(j));
          }
          rw.writeAttribute("_ros", _idBuffer.toString(), null);
        }
      }
        
      // The finally block restores the table flags even if the checkbox or stamp rendering throws.
      try
      {
        // ADA selection checkboxes
        if (isAda && !isGraphScreenReaderMode(pivotTable))
          renderAdaSelectionCheckbox(context, rw, pivotTable, -1, iRow, iCol,
                                     isSelected, dataCellAttributes.getCheckboxTitle());
        
        renderStamps(context, arc, stamps, pivotTable);
      }
      finally
      {
        if(readOnlyInTable == null)
          TableRenderer.setReadOnlyInTable(oldReadOnlyInTable);
        TableRenderer.setInTable(arc, Boolean.FALSE);
      }
    }
    else
    {
      Object value = null;
      // A converter from the cell format takes precedence over the model's formatted value and
      // over the raw value.
      if (convert != null)
      {
        value = convert.getAsString(context, pivotTable, rawValue); 
      }
      else
      {
        if(model.isDataFormattedSupported())
            value = da.getValue(iRow, iCol, "dataFormattedValue");

        if(value == null)
        {
          if (rawValue != null)
          {
            value = getStringValue(context, pivotTable, rawValue);
          }
        }
      }

      // A null or whitespace-only value becomes a non-breaking space, so the span is never empty.
      if(value == null || 
        (value instanceof String && ((String)value).trim().length() == 0))
          value = "\u00A0";

      // Render IDs in the base cell span
      String clientId = getClientId(context, pivotTable);
      // Without stamps, the id is built from the row and column instead of a component client id.
      rw.writeAttribute("id",
                        createUnstampedDataCellId(clientId, iRow, iCol), null);

      // display the value using span.
      rw.startElement("span", pivotTable);
      renderStyleClass(context, arc, "af|dvt-pivotTable::data-cell-text");
      if (inlineTextStyle != null)
      {
        // css style on the data cell overrides the css style on the
        // pivot table
        rw.writeAttribute("style",inlineTextStyle,null);
      }
    
      // ADA selection checkboxes
      if (isAda && !isGraphScreenReaderMode(pivotTable))
        renderAdaSelectionCheckbox(context, rw, pivotTable, -1, iRow, iCol,
                                   isSelected, dataCellAttributes.getCheckboxTitle());
      rw.writeText(value, null);
      rw.endElement("span");

    }

    // close the cell element 
    rw.endElement(elementName);
  }

  //
  // Renders the style classes to the response
  //
  private void renderRootStyleClasses2(
    FacesContext context,
    RenderingContext arc,
    String styleClass,
    String defaultStyleClass
    ) throws IOException
  {
    // Render the user's styleClasses and defaultStyleClass
    if (styleClass == null)
      renderStyleClass(context, arc, defaultStyleClass);
    else {
      // We are going to always put the defaultStyleClass last:
      List<String> parsedStyleClasses = parseStyleClassList2(styleClass);
      // A null list means the user value holds a single class. For example, "a b" with default d
      // renders [a, b, d], and "a" renders [a, d]. The default class is always last.
      int userStyleClassCount = (parsedStyleClasses == null) ? 1 : parsedStyleClasses.size();
      int numClasses = userStyleClassCount + 1;
      String[] styleClasses = new String[numClasses];
      int i=0;
      if (parsedStyleClasses != null) {
        for (; i < userStyleClassCount; i++) {
          styleClasses[i] = parsedStyleClasses.get(i);
        }
      } else {
        styleClasses[i++] = styleClass;
      }
      styleClasses[i] = defaultStyleClass;
      renderStyleClasses(context, arc, styleClasses);
    }
  }

  //
  // Splits a space separated style class list; returns null if there is only one class
  //
  private List<String> parseStyleClassList2(String styleClass)
  {
    if (styleClass == null)
      return null;
    // Returns null instead of a one-element list when there is no space. Repeated, leading and
    // trailing spaces produce no empty entries, so "a  b " yields [a, b].
    int spaceIndex = styleClass.indexOf(' ');
    if (spaceIndex < 0) 
      return null;
    int prevSpaceIndex = 0;
    List<String> styleClasses = new ArrayList<String>();
    do { 
      if (spaceIndex > prevSpaceIndex) 
        styleClasses.add(styleClass.substring(prevSpaceIndex, spaceIndex));
      prevSpaceIndex = spaceIndex+1;
      spaceIndex = styleClass.indexOf(' ', prevSpaceIndex);
    } while (spaceIndex >= 0);
    if (prevSpaceIndex < styleClass.length()) {
      styleClasses.add(styleClass.substring(prevSpaceIndex));
    }
    return styleClasses;
  }

  
  private static boolean checkAndClearActiveCellKeyChange(UIComponent component)
  {
    // The change marker is removed as it is read, so each change reports true at most once.
    return ( component.getAttributes().remove("_afrACKChange") != null );
  }
  
  /**
   * Check and clear the initialization of active cell key.
   * @param component
   * @return boolean <CODE>true</CODE> if initializing active cell key; <CODE>false</CODE> if not.
   */
  static public boolean checkAndClearActiveCellKeyInitialize(UIComponent component)
  {
    // clear that there is a need to initialize the activeCellKey on the client on 
    // this render
    return (component.getAttributes().remove("_afrInitACK") != null);
  }
  
  //
  // Synchronizes the public active cell key with the internal one
  //
  private static void syncUpActiveCellKeys(FacesContext context, RenderingContext rc,
                                    UIComponent component, boolean isClickToEdit)
  {
    // No need to process the active cell keys on a read-only component
    if(isReadOnly(context,component))
      return;

    PartialPageContext ppc = rc.getPartialPageContext();

    CellKey activeCellKey = (CellKey)component.getAttributes().get("activeCellKey");
    CellIndex activeCellIndex = null;
    if(activeCellKey != null)
    {
      // An internal key carries its own index. Other keys are resolved through the data model,
      // which moves the model's current cell key.
      if(activeCellKey instanceof InternalDataCellKey)
        activeCellIndex = ((InternalDataCellKey)activeCellKey).getDataCellIndex();
      else
      {
        DataModel _model = getDataModel((UIPivotTable)component);
        _model.setCellKey(activeCellKey);
        activeCellIndex = _model.getCellIndex();
      }
    }

    // When the public key's index differs from the stored internal one, the internal value is
    // replaced and a change is flagged for checkAndClearActiveCellKeyChange.
    if(hasExternalActiveCellKeyChange(component, activeCellIndex))
    {
      component.getAttributes().put("_activeCellKey",
                                        activeCellIndex);
      component.getAttributes().put("_afrACKChange",
                                        Boolean.TRUE);
    }
    else if(ppc == null && activeCellKey == null &&
            isClickToEdit && isNewEditingBehavior(rc) && hasDataCellStamp(component))
    {
      component.getAttributes().put("_afrInitACK",
                                        Boolean.TRUE);
    }
  }

  /**
   * Only direct children are checked.
   */
  private static boolean hasDataCellStamp(UIComponent component)
  {
    List<UIComponent> _children = component.getChildren();
    for(UIComponent _child : _children)
      if(_child instanceof UIDataCell)
        return true;
    
    return false;
  }

  /**
   * Check if activeCellKey has been changed from model
   * and needs to update the client.
   * @param component
   * @return Boolean whether dataCell's activeCellKey has been changed from model.
   */
  public static boolean hasExternalActiveCellKeyChange(UIComponent component, Object publicActiveCellKey)
  {
    Object internalActiveCellKey = component.getAttributes().get("_activeCellKey");
    // The identity check also covers both keys being null.
    if(publicActiveCellKey == internalActiveCellKey)
      return false;

    // equals is tried in both directions. The result is true when exactly one key is null or the
    // two are not equal.
    if((publicActiveCellKey != null && publicActiveCellKey.equals(internalActiveCellKey)) ||
        (internalActiveCellKey != null && internalActiveCellKey.equals(publicActiveCellKey)))
      return false;
    
    return true;
  }

  /**
   *
   * Fix empty links, which renders incorrect output in IE7
   */ 
  private static class FixEmptyLinkProcessor implements ComponentProcessor<Object>
  {
    public void processComponent(FacesContext context, 
                                 ComponentProcessingContext cpContext,
                                 UIComponent component, final Object callbackContext) throws IOException
    {
      // Blank link text becomes a non-breaking space, and the raw property is recorded so
      // renderStamps can put it back. Components that are not links are searched recursively.
      if(component instanceof RichCommandLink)
      {
        String _text = ((RichCommandLink)component).getText();
        if(_text == null || _text.trim().length() == 0)
        {
          HashMap _callback = (HashMap)callbackContext;
          _callback.put(component, ((RichCommandLink)component).getFacesBean().getRawProperty(RichCommandLink.TEXT_KEY));
          ((RichCommandLink)component).setText("\u00A0");
        }
      }
      else if(component instanceof RichGoLink)
      {
        String _text = ((RichGoLink)component).getText();
        if(_text == null || _text.trim().length() == 0)
        {
          HashMap _callback = (HashMap)callbackContext;
          _callback.put(component, ((RichGoLink)component).getFacesBean().getRawProperty(RichGoLink.TEXT_KEY));
          ((RichGoLink)component).setText("\u00A0");
        }
      }
      else if(component != null)
      {
        for(UIComponent comp : component.getChildren())
          processComponent(context, cpContext, comp, callbackContext);
      }
    }
  }

  /**
   * Iterate through the stamps and render them
   * 
   * @param stamps
   */
  protected void renderStamps(FacesContext context, 
                              RenderingContext arc,
                              List stamps,
                              UIPivotTable pivotTable) throws IOException
  {
    // We're going to want to make empty cells look just 
    // as good as non-empty ones, so we replace output 
    // and suppress it if necessary once rendering has 
    // been completed
    boolean isIE = isIE(arc);
    // Link fixing runs only when the agent version string starts with '7'.
    boolean isIE7 = false;
    if (isIE)
    {
      String version = arc.getAgent().getAgentVersion();
      if (version.charAt(0) == '7')
        isIE7 = true;
    }
    ResponseWriter rw = context.getResponseWriter();
    // All stamp output passes through EmptyCellResponseWriter. The original writer is put back in
    // the outer finally block, even on failure.
    EmptyCellResponseWriter ecrw = new EmptyCellResponseWriter(rw);
    context.setResponseWriter(ecrw);

    try 
    {
      boolean renderedOne = false;
      int size = stamps.size();
      for (int i = 0; i < size; i++) 
      {
        UIComponent stamp = (UIComponent)stamps.get(i);
        if (stamp.isRendered()) 
        {
          HashMap _callback = null;
          try
          {
            if(isIE7)
            {
              try
              {
                // The map collects each link whose blank text was replaced, keyed by the link,
                // with its raw text property as the value. It is restored in the finally block
                // below.
                _callback = new HashMap();
                UIXComponent.processFlattenedChildren(context, 
                                                      new FixEmptyLinkProcessor(),
                                                      stamp,
                                                      (Object)_callback);
              }
              catch(Exception ex)
              {
                // A failure while fixing links is only logged, and the stamp is still rendered.
                log("renderStamps", ADFLogger.WARNING,
                    "Error while processing children", null, ex);
              }
            }
          
            // Stamps after the first are separated by an empty div.
            if (renderedOne) 
            {
              ecrw.startElement("div", null);
              ecrw.endElement("div");
            }
            else 
            {
              renderedOne = true;
            }
            
            // The stamp's output is redirected to ecrw.
            encodeChildInContext(context, arc, pivotTable, stamp);
          } finally
          {
            if(_callback != null && _callback.size() > 0)
            {
              Iterator _keys = _callback.keySet().iterator();
              while(_keys.hasNext())
              {
                Object _key = _keys.next();
                Object _value = _callback.get(_key);
                if(_key instanceof RichCommandLink)
                {
                  // A raw ValueExpression is not written back as a value; the local text property
                  // is cleared instead.
                  if(_value instanceof ValueExpression)
                    ((RichCommandLink)_key).getFacesBean().setProperty(RichCommandLink.TEXT_KEY, null);
                  else
                    ((RichCommandLink)_key).getFacesBean().setProperty(RichCommandLink.TEXT_KEY, _value);
                }
                else if(_key instanceof RichGoLink)
                {
                  if(_value instanceof ValueExpression)
                    ((RichGoLink)_key).getFacesBean().setProperty(RichGoLink.TEXT_KEY, null);
                  else
                    ((RichGoLink)_key).getFacesBean().setProperty(RichGoLink.TEXT_KEY, _value);
                }
              }

              _callback.clear();
            }
          }
        }        
      }
      
      // Flush will throw out any content unless real content 
      // was sent through.
      ecrw.writeIfNecessary();
    }
    finally 
    {
      context.setResponseWriter(rw);
    }
  }

  /**
   * Creates a converter for the converter type. No converter is
   * created if the type is null, String or Object.
   * 
   * @param context
   * @param converterType
   * @return a converter based on the converterType.
   */
  public static Converter createConverter(
                                          FacesContext context, 
                                          Class<?> converterType)
  {
    // null, String and Object need no conversion. A FacesException from the application is logged
    // at trace level and yields null.
    if ((converterType == null) || 
        (converterType == String.class) ||
        (converterType == Object.class))
      return null;
    try
    {
      Application application = context.getApplication();
      return application.createConverter(converterType);
    }
    catch (FacesException e)
    {
      log("createConverter", ADFLogger.TRACE,
          "6001", new Object[] { converterType.toString() },
          e);
      return null;
    }
  }

  /**
   * The trailing separator is removed. For example, {"a","b"} with ", " gives "a, b", and an empty
   * array gives "".
   */
  private String concatenate(String[] strings, String separator)
  {
    StringBuilder builder = new StringBuilder();
    for (String string: strings)
    {
      builder.append(string).append(separator);
    }
    // Get the length and subtract the length of the separator
    int length = builder.length();
    if (length > 0)
      builder.delete(length - separator.length(), length);
    return builder.toString();
  }

  //
  // Collects the client ids of read-only input texts in a stamp and
  // adds a property change listener to client input texts
  //
  private static class CollectReadOnlyComponentIdProcessor implements ComponentProcessor<Object>
  {
    CollectReadOnlyComponentIdProcessor(String clientId)
    {
      _clientId = clientId;
    }

    public void processComponent(FacesContext context, 
                                 ComponentProcessingContext cpContext,
                                 UIComponent component, final Object callbackContext) throws IOException
    {

      // Input texts are handled here; other components are searched recursively
      if(component instanceof RichInputText)
      {
        RichInputText _inputText = (RichInputText)component;
        ((Map)callbackContext).put("hasInputText", Boolean.TRUE);
        // Every input text sets hasInputText, and read-only ones also add their client id.
        if(_inputText.isReadOnly())
        {
          ArrayList<String> _list = (ArrayList)((Map)callbackContext).get("readOnlyIds");
          _list.add(_inputText.getClientId(context));
        }

        // Client components get a propertyChange listener added to their existing listener set, or
        // to a new set if they have none.
        if(_inputText.isClientComponent())
        {
          ClientListenerSet _listeners = _inputText.getClientListeners();
          if(_listeners == null)
            _listeners = new ClientListenerSet();
          _listeners.addListener("propertyChange", getPropertyChangeListener());
          _inputText.setClientListeners(_listeners);
        }
      }
      else if(component != null)
      {
        for(UIComponent comp : component.getChildren())
        {
          processComponent(context, cpContext, comp, callbackContext);
        }
      }
    }

    private String getPropertyChangeListener()
    {
      // javascript listener to cancel any updateFields on the client
      StringBuilder _listener = new StringBuilder();
      // For pivot table id "pt1" this builds "function anonymous(event)
      // {AdfDhtmlPivotTablePeer.handlePropertyChange(event, 'pt1'); event.cancel();}".
      _listener.append("AdfDhtmlPivotTablePeer.handlePropertyChange(event, '");
      _listener.append(_clientId);
      _listener.append("')");

      StringBuilder sb = new StringBuilder();
      sb.append("function anonymous(event) {");
      sb.append(_listener.toString());
      sb.append("; event.cancel();}");
      return sb.toString();
    }

    private String _clientId;
  }
}
