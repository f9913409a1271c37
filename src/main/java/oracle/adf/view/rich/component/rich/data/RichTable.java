package oracle.adf.view.rich.component.rich.data;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.FacesException;
import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitContextWrapper;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;
import javax.faces.render.Renderer;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.dnd.DragSourceFactory;
import oracle.adf.view.rich.el.ELUtils;
import oracle.adf.view.rich.event.ActiveRowKeyChangeEvent;
import oracle.adf.view.rich.event.ColumnSelectionEvent;
import oracle.adf.view.rich.event.ColumnVisibilityChangeEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.ReturnPopupEvent;
import oracle.adf.view.rich.model.FilterableQueryDescriptor;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.TableRowEvent;
import org.apache.myfaces.trinidad.component.UIXColumn;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.event.RangeChangeEvent;

/**
 * ADF Faces table component.
 * <p>
 * Adds drag source support, column selection and visibility handling,
 * model driven filtering and click-to-edit rows to the partial table.
 */
public class RichTable extends PartialRichTable
 implements DragSourceFactory
{
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

 public RichTable() {}
 protected RichTable(String rendererType)
 {
   super(rendererType);
 }

 @Override
 public void queueEvent(FacesEvent event)
 {
   if (event instanceof ReturnPopupEvent)
   {
     UIComponent component = event.getComponent();
     String id = component.getId();
     // A popup returning from the model-driven filter also queues a query against the filter model
     // for INVOKE_APPLICATION; the original popup event is still queued below.
     if (id != null && id.startsWith(_MODEL_DRIVEN_FILTER_PREFIX))
     {
       QueryEvent queryEvent =
         new QueryEvent(this, (FilterableQueryDescriptor)getFilterModel());
       queryEvent.setPhaseId(PhaseId.INVOKE_APPLICATION);
       queueEvent(queryEvent);
     }
   }

   super.queueEvent(event);
 }

 @Override
 public void broadcast(FacesEvent event)
 throws AbortProcessingException
 {
   if (event instanceof TableRowEvent)
   {
     // Get the highlighted row key to use in case there is no currency rowKey.
     Object highlightedRowKey = getAttributes().get("_highlightedRowKey");
     TableRowEvent rowEvent = (TableRowEvent) event;
     Object rowKey = rowEvent.getCurrencyKey();
     // The currency key wins; the highlighted row key is the fallback, and if both are null the
     // event is broadcast without a stored row key.
     rowKey = (rowKey == null) ? highlightedRowKey : rowKey;

     FacesEvent wrapped = rowEvent.getEvent();
     boolean isWrappedEventForContextMenu = (wrapped.getComponent() == getContextMenu());

     // If the wrapped event is for the context menu and a rowKey is known,
     // store the rowKey while broadcasting so that popup callbacks run in
     // the context of that row.
     if ((rowKey != null) && (isWrappedEventForContextMenu))
     {
       try
       {
         // The row key is stored only while the event is broadcast, and the finally block clears
         // it even if a listener throws. invokeOnComponent wraps popup callbacks only while this
         // property is non-null, so a stale key would put later popups in the wrong row.
         getFacesBean().setProperty(_ROWKEY_KEY, rowKey);
         super.broadcast(event);
       }
       finally
       {
         getFacesBean().setProperty(_ROWKEY_KEY, null);
       }
     }
     else
     {
       super.broadcast(event);
     }
   }
   // The rowKey is not needed - just pass the event along
   else
   {
     super.broadcast(event);
   }
   
   
   // Table-specific handling runs only after super.broadcast has finished. For example, first is
   // updated from a RangeChangeEvent only after the superclass broadcast.
   if (event instanceof ColumnVisibilityChangeEvent)
   {
     RichTableUtils.processColumnVisiblityChangeEvent(this, (ColumnVisibilityChangeEvent)event);
   } 
   else if (event instanceof ColumnSelectionEvent)
   {
     RichTableUtils.processColumnSelectionEvent(this, (ColumnSelectionEvent)event);
   // If the column selection listener is defined we want to notify it:
    broadcastToMethodExpression(event, getColumnSelectionListener());
   }
   else if (event instanceof ActiveRowKeyChangeEvent)
   {
     RichTableUtils.__setActiveRowKey(this, ((ActiveRowKeyChangeEvent)event).getNewActiveRowKey());
   }
   else if (event instanceof RangeChangeEvent)
   {
     // Update the value of first:
     setFirst(((RangeChangeEvent)event).getNewStart());
     // If a range change listener is defined, notify it:
     broadcastToMethodExpression(event, getRangeChangeListener());
   }
 }
 
 /**
  * Create a default drag source for this component.
  * @param componentDefId default drag source definition id.
  *                       component specific ID for this default drag source
  * @param dragSourceActions set of drag actions allowed on this component
  * @param defaultAction default action
  * @param discriminant drag source discriminant
  * @param dragDropEndListener a methodExpression on the backingBean to perform drag drop end action
  * @param actionContextObjectMap additional drag source properties
  */
 public DragSource createDragSource(
         String componentDefId, 
         Set<DnDAction> dragSourceActions,
         DnDAction defaultAction,
         String discriminant,
         MethodExpression dragDropEndListener,
         Map<String, ?> actionContextObjectMap)
 {
   // This is checked only when assertions are enabled; "default" is the only definition id
   // handled.
   assert(componentDefId.equals("default"));

   FacesContext fContext = FacesContext.getCurrentInstance();
   RichRenderer renderer = (RichRenderer)getRenderer(fContext);
   return renderer.createDefaultDragSource(
     this, dragSourceActions, defaultAction, discriminant, dragDropEndListener, actionContextObjectMap);
 }

 /**
  * Creates the client behavior for the default drag source of this component.
  *
  * @param componentDefId default drag source definition id
  * @param dragSource the dragSource whose client behavior is being created
  * @param dragSourceActions set of drag actions allowed on this component
  * @param defaultAction drag source default action
  * @param discriminant drag source discriminant
  * @param dragDropEndListener a methodExpression on the backingBean to perform drag drop end action
  * @param actionContextObjectMap additional drag source properties
  */
  public CharSequence createDragSourceBehavior(
          String componentDefId, DragSource dragSource,
          Set<DnDAction> dragSourceActions, DnDAction defaultAction,
          String discriminant,
          MethodExpression dragDropEndListener, Map<String, ?> actionContextObjectMap)
  {
    assert(componentDefId.equals("default"));

    FacesContext fContext = FacesContext.getCurrentInstance();
    RichRenderer renderer = (RichRenderer)getRenderer(fContext);
    return renderer.createDefaultDragSourceBehavior(
      this, dragSource, dragSourceActions,
      defaultAction, discriminant, dragDropEndListener, actionContextObjectMap);
  }

  /**
   * Returns the selected columns of this table.
   */
  public Collection<String> getSelectedColumns()
  {
    return RichTableUtils.getSelectedColumns(this);
  }

 /**
  * Returns the table's stamps: its children except hidden columns,
  * plus the detail stamp if there is one.
  */
  private List<UIComponent> _getTableStamps()
  {
    List<UIComponent> children = getChildren();
    List<UIComponent> stamps = new ArrayList<UIComponent>();

    for(UIComponent child : children)
    {
      if ((child instanceof RichColumn) &&
          (!((RichColumn)child).isVisible()))
        continue;
      stamps.add(child);
    }
    UIComponent detail = getDetailStamp();
    if(detail != null)
    {
      stamps.add(detail);
    }
    return stamps;
  }
  
  @Override
  protected boolean visitChildren(VisitContext visitContext, VisitCallback callback)
  {
    // When executing the lifecycle during render response, let the renderer
    // visit the children for encoding.
    FacesContext facesContext = FacesContext.getCurrentInstance();
    
    // The renderer takes over only when the EXECUTE_LIFECYCLE hint is set, the phase is
    // RENDER_RESPONSE and the renderer is a RichRenderer; in every other case, children are
    // visited the default way.
    if (visitContext.getHints().contains(VisitHint.EXECUTE_LIFECYCLE) && 
        (facesContext.getCurrentPhaseId() == PhaseId.RENDER_RESPONSE))
    {
      Renderer renderer = getRenderer(visitContext.getFacesContext());
      if (renderer instanceof RichRenderer)
        return ((RichRenderer)renderer).visitChildrenForEncoding(this, visitContext, callback);
    }
      return super.visitChildren(visitContext, callback);
  }

  /**
   * Visits the facets of the stamped columns of this component,
   * skipping the detail stamp.
   */
  protected boolean visitStampedColumnFacets(VisitContext visitContext,
                                             VisitCallback callback)
  {
    // Hidden columns are left out of the stamps, so their facets are never visited.
    List<UIComponent> stamps = _getTableStamps();
    if (!stamps.isEmpty())
    {
      VisitContext columnVisitingContext =
                new ColumnFacetsOnlyVisitContext(visitContext);

      UIComponent detail = getDetailStamp();
      for (UIComponent stamp : stamps)
      {
        // The detail stamp is matched by identity and skipped here.
        if(stamp != detail)
        {
          if (UIXComponent.visitTree(columnVisitingContext, stamp, callback))
            return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Visits the facets of this component that are not stamps,
   * except the header and footer facets.
   */
  protected boolean visitUnstampedFacets(VisitContext visitContext,
                                         VisitCallback callback)
  {
    List<UIComponent> stamps = _getTableStamps();
    if (getFacetCount() > 0) 
    {
      Set<String> facetNameSet = getFacets().keySet();
      Iterator<String> facetNameIter = facetNameSet.iterator();
      while (facetNameIter.hasNext()) 
      {
        String facetName = facetNameIter.next();
        UIComponent facet = (UIComponent) getFacets().get(facetName);
        boolean stampedFacet = false;
        for (UIComponent stamp : stamps)
        {
          // Compare by identity
          if (facet == stamp)
            stampedFacet = true;
        }
        // A facet that is itself a stamp, such as the detail stamp, is skipped, as are "header"
        // and "footer".
        if (!stampedFacet && !facetName.equals("header") && !facetName.equals("footer"))
        {
          if (UIXComponent.visitTree(visitContext, facet, callback))
            return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Visitor which will only visit the facets and children of a table's
   * columns.
   */
  protected static class ColumnFacetsOnlyVisitContext extends VisitContextWrapper
  {
    public ColumnFacetsOnlyVisitContext(VisitContext wrappedContext)
    {
      _wrapped = wrappedContext;
    }

    @Override
    public VisitContext getWrapped()
    {
      return _wrapped;
    }

    public VisitResult invokeVisitCallback(UIComponent component,
                                           VisitCallback callback)
    {
      if ((component instanceof UIXColumn) &&
          (component.getFacetCount() > 0))
      {
        // Every facet is visited except the "context" facet; the "filter"
        // facet only when the table and the column are filterable
        UIComponent context = component.getFacet("context");
        UIComponent filter = component.getFacet("filter");
        
        boolean filterable = false;
        
        // keep navigating up the parents till we find a table
        UIComponent parent = component.getParent();
        // The nearest RichTable ancestor decides filterability; with no such ancestor, or with a
        // filter model that is not a FilterableQueryDescriptor, the "filter" facet is always
        // skipped.
        while (parent!= null && !(parent instanceof RichTable)) 
        {
          parent = parent.getParent();
        }
        if (parent != null) 
        {
          RichTable table = (RichTable)parent;
          
          Object filterModel = table.getFilterModel();
          if (filterModel != null) 
          {
            if (filterModel instanceof FilterableQueryDescriptor) 
            {
              filterable = true;
            }
          }
        }
        
        Iterator<UIComponent> facets =
            component.getFacets().values().iterator();

        while (facets.hasNext())
        {
          UIComponent facet = facets.next();

          if (facet == context)
            continue;
          if (facet == filter)
          {
            if (!filterable)
              continue;
            else
            {
              // Skip the filter if this column is not filterable
              if ((component instanceof RichColumn) &&
                  !((RichColumn)component).isFilterable())
                continue;
            }
          }

          // Facets are visited with the wrapped context, so everything inside a facet is visited
          // normally rather than filtered again.
          if (UIXComponent.visitTree(getWrapped(), facet, callback))
            return VisitResult.COMPLETE;
        }

        for (UIComponent child : component.getChildren())
        {
          // Children are visited with this same context, so a non-column child is rejected and
          // only the facets of nested columns are reached.
          if (UIXComponent.visitTree(this, child, callback))
            return VisitResult.COMPLETE;
        }
      }

      // REJECT is also returned after a column is handled, so the normal visit does not descend
      // into that column again; non-column components are never passed to the callback at all.
      return VisitResult.REJECT;
    }

    
    private final VisitContext _wrapped;
  }

  /**
   * While a row key is stored for a context menu event, popup callbacks
   * are wrapped so that they run in the context of that row.
   */
  @Override
  public boolean invokeOnComponent(FacesContext facesContext,
                                   String clientId,
                                   ContextCallback callback)
    throws FacesException
  {
    Object rowKey = getFacesBean().getProperty(_ROWKEY_KEY);
    // Only popup callbacks are wrapped, and only while broadcast has stored a row key for a
    // context menu event.
    if ((callback instanceof RichPopup.PopupContextCallback) && (rowKey != null))
    {
      ContextCallback callbackWrapper = 
        RichTableUtils.__createTableRowContextCallbackWrapper(this, callback, rowKey);
      return super.invokeOnComponent(facesContext, clientId, callbackWrapper);
    }
    else
    {
      return super.invokeOnComponent(facesContext, clientId, callback);
    }
  }
  
  protected Object setupELVariable(
    FacesContext fContext,
    String        assignedAttr,
    Object        assignableValue)
  {
     return ELUtils.setTempVar( fContext, assignedAttr, assignableValue);
  }
  
  public boolean isIterator(UIComponent kid)
  {
    // The class must match exactly, so a subclass of RichIterator is not treated as an iterator.
    if ((null == kid) || (kid.getClass() != RichIterator.class))
      return false;
    else 
      return true;
  }

  /**
   * <p>Cancels the editing of the current row in a table with
   * click-to-edit rows.</p>
   */
  public void setClickToEditRowReadOnly() 
  {
    // The flag is stored as the string "true", not as a Boolean. The active row key is cleared as
    // well.
    getAttributes().put(_REMAIN_READ_ONLY,"true");
    RichTableUtils.__setActiveRowKey(this, null);
  }

  /**
   * <p>Lets the current row remain editable in a table with
   * click-to-edit rows.</p>
   */
  public void setClickToEditRowEditable() 
  {
    getAttributes().put(_REMAIN_READ_ONLY,"false");
  }
  
  /**
   * Returns the var status map for this table, with "readOnly" resolved
   * for the current row.
   */
  @Override
  protected Map<String, Object> createVarStatusMap()
  {
    // Get the var status map from the super object
    final Map<String, Object> map = super.createVarStatusMap();

    // Wrap it in a custom map
    Map<String, Object> newMap = 
        new AbstractMap<String, Object>()
      {
        // readOnly is computed on every get, so it follows whichever row is current at the time of
        // the call.
        @Override
        public Object get(Object key)
        {
          // If the key requested is for readOnly, then determine
          // whether the current row is editable
          if ("readOnly".equals(key))
          {
            return (!isCurrentRowEditable());
          }
          
          // Use the wrapped map instead
          return map.get(key);
        }

        
        // Only get is overridden. Iteration, and AbstractMap methods built on entrySet, see the
        // wrapped map's entries rather than the computed readOnly value.
        @Override
        public Set<Map.Entry<String, Object>> entrySet()
        {
          return map.entrySet();
        }
      };

    // Return the custom Map
    return newMap;
  }
  
  /**
   * Any editingMode other than "editAll" or "readOnly", including null, is treated as
   * click-to-edit.
   */
  private boolean isCurrentRowEditable() {
    // look at the editing mode:
    String editingMode = getEditingMode();
    // if the user says all is editable:
    if ("editAll".equals(editingMode)) {
      // then yes this is editable:
      return true;
      // read only mode: nothing is editable
    } else if ("readOnly".equals(editingMode)) {
      return false;
      // OK, the last option (clickToEdit) let's see what row user clicked on:
    } else {
      // get the rowKey for the current row:
      Object currentRow = getRowKey();
      // let's get the editable row's key:
      Object editableRow = getAttributes().get(_EDITABLE_ROW_KEY);
      // if both are not null:
      if (currentRow != null && editableRow != null) {
        // then return whether they are equal or not:
        return currentRow.equals(editableRow);
        // if one or both are null then the current row is not editable:
      } else {
        return false;
      }
    }
  }
  
  /**
   * This key must be registered before TYPE.lock() in the static block below, which runs after
   * this initializer.
   */
  private final static PropertyKey _ROWKEY_KEY =
                          TYPE.registerKey("_rowKey", 
                                           Object.class,
                                           null,
                                           3);

  private static final String _EDITABLE_ROW_KEY = "editableRowKey";
  private final static String _MODEL_DRIVEN_FILTER_PREFIX = "_afrFltrMdl";
  private final static String _REMAIN_READ_ONLY = "_afrRemainReadOnly";

  static
  {
    // All key registrations on TYPE have to come before this lock.
    TYPE.lock();
  }
}
