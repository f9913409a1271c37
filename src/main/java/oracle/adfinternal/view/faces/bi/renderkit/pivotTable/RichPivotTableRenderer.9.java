package oracle.adfinternal.view.faces.bi.renderkit.pivotTable;
import java.io.IOException;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.pivotTable.UIPivotTable;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class RichPivotTableRenderer extends RichRenderer implements LifecycleRenderer
{
 /**
   * Renders the accessible pivot icons for one layer as a single-row table.
   * Nothing is rendered when pivoting is disabled.
   */
  protected void renderAdaPivotIcons(
    FacesContext    context,
    RenderingContext rc,
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    DataAccess     da,
    int            edge,
    int            layer,
    int            thisEdgeLayerCount,
    int            otherEdgeLayerCount,
    boolean       pivotEnabled
    )
    throws IOException, DataException
  {
    // When pivoting is disabled, return before any markup is written, not even an empty table.
    if(!pivotEnabled)
    {
      return;
    }

    rw.startElement("table", pivotTable);
    rw.writeAttribute("border", "0", null);
    rw.writeAttribute("cellspacing", "0", null);
    rw.writeAttribute("cellpadding", "0", null);
    rw.startElement("tr", pivotTable);    

    // A layer is pivotable unless this metadata is exactly Boolean false. Null or a value of any
    // other type leaves bCanPivot true.
    Object canPivot = da.getLayerMetadata(edge, layer, "dimCanPivot");
    boolean bCanPivot = true;
    if(canPivot instanceof Boolean)
    {
      if (!((Boolean)canPivot).booleanValue())
      {
        bCanPivot = false;
      }
    }    

    if(bCanPivot)
    {
      boolean isRightToLeft = rc.getLocaleContext().isRightToLeft();
      
      // The pivot-to-page-edge icon and key are the same for both edges
      String moveToPageEdgeIconName = 
                         "af|dvt-pivotTable::pivot-to-page-edge-icon";
      String moveToPageEdgeAltTextKey = "af_dvt_pivotTable.PIVOT_TO_PAGE_EDGE";
      String moveUpIconName;
      String moveDownIconName;
      String moveToOtherEdgeIconName;
      String moveUpIconAltTextKey;
      String moveDownIconAltTextKey;
      String moveToOtherEdgeIconAltTextKey;
      
      // we need to pick up appropriate icon names and text keys so that the user
      // knows what each icon does
      if (edge == 0)
      {
        // icons are always the same for the column edge
        moveUpIconName = "af|dvt-pivotTable::pivot-move-up-icon";
        moveDownIconName = "af|dvt-pivotTable::pivot-move-down-icon";
        moveToOtherEdgeIconName = "af|dvt-pivotTable::pivot-to-rows-icon";
        moveUpIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_UP";
        moveDownIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_DOWN";
        moveToOtherEdgeIconAltTextKey = "af_dvt_pivotTable.PIVOT_TO_ROWS";
      }
      else
      {
        // icons are always the same for the row edge
        moveUpIconName = "af|dvt-pivotTable::pivot-move-left-icon";
        moveDownIconName = "af|dvt-pivotTable::pivot-move-right-icon";
        moveToOtherEdgeIconName = "af|dvt-pivotTable::pivot-to-columns-icon";

        // the keys will be different if we're left-to-right or right-to-left
        if (isRightToLeft)
        {
          // In right-to-left layouts only the alt text swaps direction. The move-left and
          // move-right icon names stay as set above.
          moveUpIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_RIGHT";
          moveDownIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_LEFT";
        }
        else
        {
          moveUpIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_LEFT";
          moveDownIconAltTextKey = "af_dvt_pivotTable.PIVOT_MOVE_RIGHT";          
        }
        moveToOtherEdgeIconAltTextKey = "af_dvt_pivotTable.PIVOT_TO_COLS";
      }

      Object layerLabelObj = da.getLayerMetadata(edge, layer, 
              "layerLabel");
      // A missing label becomes "", which later drops the "label: " prefix from the alt text. The
      // icon renderers call equals on this value, so it must never be null.
      String layerLabel = (layerLabelObj == null) ? "" : layerLabelObj.toString();
      
      // now render the icons
      renderADAPivotBeforePreviousLayerIcon(context, rc, rw, pivotTable, edge, layer,
                                            layerLabel, moveUpIconName, moveUpIconAltTextKey);
      // Cells appear in this order: before previous, to other edge, after next, then to page edge.
      // The first and third may be skipped.
      renderADAPivotToOtherEdgeIcon(context, rc, rw, pivotTable, edge, layer, layerLabel,
                                    otherEdgeLayerCount, moveToOtherEdgeIconName, moveToOtherEdgeIconAltTextKey);
      renderADAPivotAfterNextLayerIcon(context, rc, rw, pivotTable, edge, layer, layerLabel,
                                       thisEdgeLayerCount, moveDownIconName, moveDownIconAltTextKey);
      renderADAPivotToPageEdgeIcon(context, rc, rw, pivotTable, layerLabel,
                                   moveToPageEdgeIconName, moveToPageEdgeAltTextKey);
    }
    else
    {
      // A non-pivotable layer still gets one cell holding a non-breaking space, so the row is
      // never empty and the table keeps its shape.
      rw.startElement("td", pivotTable);
      rw.writeText("\u00a0", null);
      rw.endElement("td");
    }
    // Both the pivotable and non-pivotable paths reach here, so tr and table are always closed
    // once opened.
    rw.endElement("tr");
    rw.endElement("table");
  }

  /**
   * Renders a table cell with a pivot command that moves the layer up one
   */
  protected void renderADAPivotBeforePreviousLayerIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            edge,
    int            layer,
    String         layerName,
    String         moveUpIconName,
    String         moveUpIconAltTextKey
    )
    throws IOException
  {
    // Layer 0 has no previous layer, so it gets no move-up cell.
    if(layer > 0)
    {
      rw.startElement("td", pivotTable);
      renderADAPivotIcon(context, rc, rw, pivotTable,
                         edge, layer,
                         edge, layer-1,
                         "before",
                         moveUpIconName, moveUpIconAltTextKey, layerName);
      rw.endElement("td");
    }
  }

  /**
   * Renders a table cell with a pivot command that moves the layer to the other edge.
   * The layer is placed after the last layer of the other edge or, if that edge
   * has no layers, at layer 0.
   */
  protected void renderADAPivotToOtherEdgeIcon(
    FacesContext    context,
    RenderingContext rc,
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            edge,
    int            layer,
    String         layerName,
    int            otherEdgeLayerCount,
    String         moveToOtherEdgeIconName,
    String         moveToOtherEdgeIconAltTextKey
    )
    throws IOException
  {
    int toLayer;
    String flags;
    
    // If the other edge is empty, the layer goes to layer 0 with "to". Otherwise it goes after the
    // last layer, so 3 layers there gives toLayer 2 with "after".
    if (otherEdgeLayerCount == 0)
    {
      toLayer = 0;
      flags = "to";
    }
    else
    {
      toLayer = otherEdgeLayerCount - 1;
      flags = "after";
    }
    
    rw.startElement("td", pivotTable);
    // 1 - edge swaps edge 0 and 1, so edge is expected to be one of those two values.
    renderADAPivotIcon(context, rc, rw, pivotTable,
                       edge, layer,
                       1 - edge, toLayer,
                       flags,
                       moveToOtherEdgeIconName, moveToOtherEdgeIconAltTextKey, layerName);
    rw.endElement("td");
  }
  
  /**
   * Renders a table cell with a pivot command that moves the layer down one
   */
  protected void renderADAPivotAfterNextLayerIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            edge,
    int            layer,
    String         layerName,
    int            layerCount,
    String         moveDownIconName,
    String         moveDownIconAltTextKey
    )
    throws IOException
  {
    // The last layer has no next layer. With layerCount 3, only layers 0 and 1 get a move-down
    // cell, and with layerCount 0 or 1 none do.
    if(layer < (layerCount - 1))
    {
      rw.startElement("td", pivotTable);
      renderADAPivotIcon(context, rc, rw, pivotTable, 
                         edge, layer,
                         edge, layer+1,
                         "after", 
                         moveDownIconName, moveDownIconAltTextKey, layerName);
      rw.endElement("td");
    }
  }

    /**
   * Renders a table cell with a disabled-styled pivot-to-page-edge command.
   */
  protected void renderADAPivotToPageEdgeIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    String         fromLayerName,
    String         iconName,
    String         iconAltTextKey
    )
    throws IOException
  {
    rw.startElement("td", pivotTable);
    renderStyleClass(context, rc, 
        "af|dvt-pivotTable::pivot-icon-disabled-style");
    // This cell is marked with _adaExtPivot and _fromLayerName instead of the edge and layer
    // attributes that renderADAPivotIcon writes.
    rw.writeAttribute("_adaExtPivot", "true", null);
    rw.writeAttribute("_fromLayerName", fromLayerName, null);
        
    // fromLayerName must be non-null. An empty name gives no prefix, and "Year" gives "Year: "
    // before the translated text.
    String prefix = (fromLayerName.equals("")) ? "" : fromLayerName + ": ";

    JsfUtils.renderClickableIcon(
                                 context, 
                                 rc, 
                                 pivotTable, 
                                 true, 
                                 null, 
                                 new String[]
                                 {"af|dvt-pivotTable::pivot-icon-style"}, 
                                 null, 
                                 prefix + rc.getTranslatedString(iconAltTextKey), 
                                 iconName);
    rw.endElement("td");
  }

  /**
   * Writes a single pivot command as the attributes _adaPivot, _fromEdge,
   * _fromLayer, _toEdge, _toLayer and _flags on the current element, then
   * renders its clickable icon.
   */
  protected void renderADAPivotIcon(
    FacesContext    context,
    RenderingContext rc,    
    ResponseWriter rw,
    UIPivotTable  pivotTable,
    int            fromEdge,
    int            fromLayer,
    int            toEdge,
    int            toLayer,
    String         flags,
    String         iconName,
    String         iconAltTextKey,
    String         fromLayerName
    )
    throws IOException
  {
    // These attributes go on the element the caller opened, so they must be written before
    // renderClickableIcon adds any child content to it.
    rw.writeAttribute("_adaPivot", "true", null);
    rw.writeAttribute("_fromEdge", fromEdge, null);
    rw.writeAttribute("_fromLayer", fromLayer, null);
    rw.writeAttribute("_toEdge", toEdge, null);
    rw.writeAttribute("_toLayer", toLayer, null);
    rw.writeAttribute("_flags", flags, null);
    
    String prefix = (fromLayerName.equals("")) ? "" : fromLayerName + ": ";

    JsfUtils.renderClickableIcon(
                                 context, 
                                 rc, 
                                 pivotTable, 
                                 true, 
                                 null, 
                                 new String[]
                                 {"af|dvt-pivotTable::pivot-icon-style"}, 
                                 null, 
                                 prefix + rc.getTranslatedString(iconAltTextKey), 
                                 iconName);
  }

  /**
   * Renders an HTML checkbox that the user can use to select a particular row, 
   * column, slice, or layer to be used in an ADA pivot command.
   *
   * @param edge          The edge to which the checkbox belongs
   * @param rowOrLayer    The row within the edge to which the checkbox belongs 
   * @param columnOrSlice The column within the edge to which the checkbox belongs
   */
  protected void renderAdaSelectionCheckbox(
    FacesContext context,      
    ResponseWriter rw,
    UIPivotTable   pivotTable,
    int             edge, 
    int             rowOrLayer, 
    int             columnOrSlice,
    boolean         isSelected,
    String          title)
    throws IOException
  {
    // write out the checkbox
    rw.startElement("input", pivotTable);
    rw.writeAttribute("type", "checkbox", null);
    String ptId = pivotTable.getClientId(context);
    // The id encodes edge, row or layer, and column or slice. For example, edge 1, layer 2, slice
    // 0 gives the sub-id "SelectionCheckbox::1::2::0" under the pivot table's client id.
    String checkboxId = createSubId(ptId, "SelectionCheckbox::" + edge + "::" + rowOrLayer + "::" + columnOrSlice);
    rw.writeAttribute("id", checkboxId, null);

    if(isSelected)
    {
      // The checked attribute is written only for selected boxes, because its absence means
      // unchecked.
      rw.writeAttribute("checked", Boolean.TRUE, null);
    }

    // write out the tooltip text
    rw.writeAttribute("title", title, null);

    // and close off the input element
    rw.endElement("input");
  }

  /**
   * Returns true if the pivot table is set to graph screen reader mode.
   */
  protected final boolean isGraphScreenReaderMode(
    UIPivotTable  pivotTable
    )
  {
    FacesBean bean = pivotTable.getFacesBean();

    Object isMode = bean.getProperty(UIPivotTable.GRAPH_SCREENREADER_MODE);
    // If the property is unset or cannot be resolved, the result is false.
    return ComponentUtils.resolveBoolean(isMode, false);
  }

  protected String getDefaultStyleClass(
    FacesContext     context,
    RenderingContext rc,
    FacesBean        bean)
   {
     return("af|dvt-pivotTable");
   }

  /**
   * Returns the inline styles that stretch the pivot table's visual root.
   */
  protected String getPrependedInlineStyle(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean
    )
  {
    return getVisualRootStretchingStyles(context,
                                         arc,
                                         component,
                                         client,
                                         bean);
  }

  /**
   * Strips an optional url('...') wrapper from the URI and returns it as an
   * encoded resource URL relative to the request context path.
   * @param uri
   * @return
   */ 
  private String _resolveURIPath(String uri)
  {
    // A value such as "url('/img/a.png')" loses "url" first and the ('...') wrapper second. With
    // context path "/app", it becomes "/app/img/a.png".
    if (uri.startsWith("url"))
    {
      uri = uri.substring(3);  // strip out the leading url
    }
    // The wrapper is removed only when both "('" and "')" are present. Otherwise the string is
    // kept as it is.
    if (uri.startsWith("('") && uri.endsWith("')"))
    {
      uri = uri.substring(2, uri.length() - 2);  // strip leading ('  trailing ')
    }
    // This needs a current FacesContext and a non-null uri.
    FacesContext facesContext = FacesContext.getCurrentInstance();
    ExternalContext externalContext = facesContext.getExternalContext();
    String contextPath = externalContext.getRequestContextPath();
    // The capacity is the exact joined length, so the builder never grows.
    StringBuilder builder = new StringBuilder(contextPath.length() + uri.length());
    builder.append(contextPath);
    builder.append(uri);
    String resolvedURI = null;
    resolvedURI = builder.toString();
    
    // use context root-relative paths for all URIs
    return externalContext.encodeResourceURL(resolvedURI);
  } 
  }
