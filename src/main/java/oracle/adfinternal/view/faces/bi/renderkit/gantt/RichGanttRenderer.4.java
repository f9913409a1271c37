package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

abstract class RichGanttRenderer extends RichRenderer
  implements GanttConstants,
             ClientRowKeyManagerFactory,
             LifecycleRenderer,
             AggregateTreeTableRenderer
{
  /**
   * Partial page target stamp of the affected row tasks component
   */
  private class ComponentProcessorPprStamp implements ComponentProcessor<Object>
  {
    public void processComponent(
      FacesContext             facesContext, 
      ComponentProcessingContext ctxt, 
      UIComponent              child,
      Object                   object    ) throws IOException
    { 
      // Called only after the row key is set, so the child is registered in the context of that
      // row.
      RequestContext.getCurrentInstance().addPartialTarget(child);   
    }
  }

  
  protected abstract boolean  encodeAllHandleEvents(ClientEvent event,
                                                    UIGantt gantt, 
                                                    FacesContext context,
                                                    FacesBean facesBean) throws IOException;
    

  /**
   * Utility method for encoding Gantt task rows' tasks and flattened stamp 
   * children associated with the given model row keys
   */
  private void encodeGanttPPRTargets(
    FacesContext      context, 
    RenderingContext arc,
    UIGantt            gantt,
    Set<Object> rowKeys
  ) throws IOException
  {
    RequestContext afr = RequestContext.getCurrentInstance();
    
    RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt");
    RichTreeTable dtt = (RichTreeTable)gantt.findComponent("dtt");

    // Cache the bars component
    Taskbars taskBars = (Taskbars)ctt.findComponent("tsb");

    Object oldChartTTRowKey = ctt.getRowKey();
    FlattenedTreeModel flattenedModel = GanttUtils.wrapModel(ctt);
    RowKeyIndex rki = GanttUtils.createRowKeyIndexObject(context, ctt, flattenedModel);
    int first = ctt.getFirst();
    int rows = flattenedModel.getRowCount();

    try
    {
      for (Iterator<Object> it = rowKeys.iterator(); it.hasNext();)
      {
        Object rowKey = it.next();

        rki.setRowKey(rowKey);
        // Keys with no matching row are skipped silently.
        if (!rki.isRowAvailable())
          continue;
        
        // PPR row?
        int rowIndex = rki.getRowIndex();
        // Only rows whose index falls in [first, first + rows) are targeted. For example, first =
        // 20 and rows = 25 covers indexes 20 through 44; any other row is skipped.
        if (rowIndex >= first && rowIndex < first + rows)
        {
          // The key is re-read from the flattened index, so both tree tables are stamped with the
          // flattened model's key rather than the caller's key.
          rowKey = rki.getRowKey();
          
          // Stamp the modified task bar
          GanttUtils.setRowKeyInComponentContext(context, ctt, rowKey);
          afr.addPartialTarget(taskBars);

          // Stamp the modified data row
          GanttUtils.setRowKeyInComponentContext(context, dtt, rowKey);

          // Wrap the stamp components
          List<UIComponent> columns = dtt.getChildren();
          for (int i=0; i < columns.size(); i++)
            UIXComponent.processFlattenedChildren(context, 
                                                  new ComponentProcessorPprStamp(), 
                                                  columns.get(i).getChildren(), 
                                                  null);
                                                    
          UIComponent nodeStamp = dtt.getNodeStamp();
          if (nodeStamp instanceof RichColumn)
            UIXComponent.processFlattenedChildren(context, 
                                                  new ComponentProcessorPprStamp(), 
                                                  nodeStamp.getChildren(), 
                                                  null);
        }
      }
    }
    finally
    {
      
      // Restore the modified row key
      GanttUtils.setRowKeyInComponentContext(context, ctt, oldChartTTRowKey);
      GanttUtils.setRowKeyInComponentContext(context, dtt, oldChartTTRowKey);
    }

    // This runs after the finally block, so both tree tables are back on their earlier row key
    // before they render.
    encodeTreeTables(context, arc, ctt, dtt, gantt);
  }

  // Indicates if the specified component is the Gantt's toolbar
  private boolean isGanttToolbar(UIComponent component)
  {
    // The component may be the "tb" component itself
    if ("tb".equals(component.getId()))
      return true;
    
    // Check every component up the chain until we hit the Gantt
    UIComponent parent = component.getParent();
    while (true)
    {
      // The walk stops at the gantt, so a "tb" id above the gantt is never matched.
      if ((parent == null) || (parent instanceof UIGantt))
        return false;
        
      // Look for "tb"
      if ("tb".equals(parent.getId()))
        return true;
        
      parent = parent.getParent();
    }
  }

  // Indicates if the specified component is the Gantt's menu bar
  private boolean isGanttMenuBar(UIComponent component)
  {
    // The component may be the "mb" component itself
    if ("mb".equals(component.getId()))
      return true;
    
    // Check every component up the chain until we hit the Gantt
    UIComponent parent = component.getParent();
    while (true)
    {
      // The walk stops at the gantt, so an "mb" id above the gantt is never matched.
      if ((parent == null) || (parent instanceof UIGantt))
        return false;
        
      // Look for "mb"
      if ("mb".equals(parent.getId()))
        return true;
        
      parent = parent.getParent();
    }
  }

  /**
   * Only ancestors are checked, never the component itself, and the walk stops at the gantt.
   */
  private boolean isPropertiesDialog(UIComponent component)
  {
    // Check every component up the chain until we hit the Gantt
    UIComponent parent = component.getParent();
    while (parent != null)
    {
      if (parent instanceof UIGantt)
        return false;
        
      // Look for "add"
      if ("add".equals(parent.getId()))
        return true;
        
      parent = parent.getParent();
    }
    
    return false;
  }

  // Indicates if any ancestor of the gantt is a partial target
  private static boolean isSubencodableRequest(FacesContext context,
                                               RenderingContext rc,
                                               UIGantt chart)
  {
    UIComponent parent = chart.getParent();
    // The check starts at the parent, so a partial target on the gantt itself does not count. Each
    // level scans every partial target. The static type UIComponent selects the other overload, so
    // this does not recurse.
    boolean isSubencodable = isSubencodableRequest(context, rc, parent);
    while (parent != null && isSubencodable == false)
    {
      parent = parent.getParent();
      isSubencodable = isSubencodableRequest(context, rc, parent);
    }
    return isSubencodable;
  }

  private static boolean isSubencodableRequest(FacesContext context,
                                               RenderingContext rc,
                                               UIComponent parent)
  {
    // Reached once the walk passes the root, which ends the search with false.
    if (parent == null) return false;
    PartialPageContext ppc = rc.getPartialPageContext();
    // Without a partial page context nothing counts as a target.
    if (ppc != null)
    {
      String componentId = parent.getClientId(context);
      for (Iterator partialTargets = ppc.getPartialTargets();
           partialTargets.hasNext();)
      {
        String partialTargetId = partialTargets.next().toString();
        if (componentId.equals(partialTargetId))
          return true;
      }
    }
    return false;
  }        
  
  @SuppressWarnings("unchecked")
  protected boolean isLayoutAttributeUpdated( 
    String[] currentLayout, PropertyKey lastLayout, FacesBean bean)
  {
    // A null current layout is treated as empty, so null against a null or empty stored layout is
    // no change.
    List currentLayoutList = Arrays.asList((Object[]) (currentLayout != null ? currentLayout : new String[]{}));
    boolean isNewValue = false;
    
    String[] lastLayoutObj = (String[])bean.getProperty(lastLayout);
    
    if( ((lastLayoutObj == null) && (currentLayoutList.size() > 0))
          || ((lastLayoutObj != null) && currentLayoutList.size() ==0 )
          ||( ( lastLayoutObj != null )&&
              ( lastLayoutObj.length != currentLayoutList.size() ))
    )
      isNewValue = true;
    else if( (lastLayoutObj != null))
    {
      for (int i = 0; i < lastLayoutObj.length; i++)
      {
        // Lengths are equal here, so get(i) stays in range. For example, stored {"a","b"} against
        // current {"a","c"} is a change.
        if (!lastLayoutObj[i].equals(currentLayoutList.get(i)))
        {
          isNewValue = true;
          break;
        }
      } 
    }
    
    // The stored value is replaced only on a change, so the next call compares against this
    // layout.
    if( isNewValue )
      bean.setProperty(lastLayout,currentLayout);
      
    return isNewValue;
  }
  
  protected Map<String, String> getClientResources(RenderingContext arc)
  {
    // Maps short keys to translated accessibility strings.
    Map<String, String> res = new HashMap<String, String>();
    String tip = arc.getTranslatedString("af_dvt_gantt.ACC_TOOLTIP_UPDATED");
    res.put("tu", tip);
    String instr1 = arc.getTranslatedString("af_dvt_gantt.ACC_NAVIGATE_TO_DATA_INSTRUCTION");
    res.put("nav_instr_to_data", instr1);
    String instr2 = arc.getTranslatedString("af_dvt_gantt.ACC_NAVIGATE_TO_CHART_INSTRUCTION");
    res.put("nav_instr_to_chart", instr2);
    return res;
  } 
   
  protected String getAriaDescribedBy(RenderingContext arc, UIComponent component)
  {
    // Dates use the short style of the formatting locale.
    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, arc.getLocaleContext().getFormattingLocale());
    UIGantt gantt = (UIGantt)component;
    
    StringBuilder sb = new StringBuilder();
    
    sb.append(getAriaLabel(arc));
    sb.append(" ");
    sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_START_END_TIME"), df.format(gantt.getStartTime()), df.format(gantt.getEndTime())));
    sb.append(" ");
    // The current time is described only when a date is set and shown.
    if ((gantt.getCurrentDate() != null) && (gantt.isShowCurrentDate()))
    {
    sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_CURRENT_TIME"), df.format(gantt.getCurrentDate())));
    sb.append(" ");
    }
    // The cast goes through Object, so a facet that is not a TimeAxis fails only at run time with
    // a ClassCastException. A missing facet is skipped.
    TimeAxis majorAxis = (TimeAxis)(Object)gantt.getFacet("major");
    if (majorAxis != null)
    {
      sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_MAJOR_AXIS"), majorAxis.getScale()));
      sb.append(" ");
    }
    TimeAxis minorAxis = (TimeAxis)(Object)gantt.getFacet("minor");
    if (minorAxis != null)
    {
      sb.append(MessageFormat.format(arc.getTranslatedString("af_dvt_gantt.ACC_DESC_MINOR_AXIS"), minorAxis.getScale()));
      sb.append(" ");
    }
    // Every part ends with a space, so the result keeps a trailing space.
    return sb.toString();
  }
  
  abstract protected String getAriaLabel(RenderingContext arc);
  
  protected void renderAdditionalAttributes(FacesContext fContext, RenderingContext arc, UIComponent component, String componentId)
    throws IOException
  {
    // The mouse handler is not rendered on touch devices.
    if (!GanttUtils.isMobileTouchDevice()) {
      renderMouseHandler(fContext, componentId);
    } 
    ResponseWriter writer = fContext.getResponseWriter();
    writer.writeAttribute("aria-label", getAriaLabel(arc), null);
    // Points at the "desc" sub-id of this component.
    writer.writeAttribute("aria-labelledby", createClientSubId(componentId, "desc"), null);
  }
}
