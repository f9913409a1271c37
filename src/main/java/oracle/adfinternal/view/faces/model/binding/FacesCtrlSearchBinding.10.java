package oracle.adfinternal.view.faces.model.binding;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.el.ValueExpression;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.jbo.Category;
import oracle.jbo.CategoryManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.client.remote.ViewUsageImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.StreamedObject;
import oracle.mds.mopart.CustomizationLayer;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.PDocument;

import org.apache.myfaces.trinidad.change.AttributeComponentChange;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class FacesCtrlSearchBinding extends JUFormBinding
{
  public static final class AttributeComponentChangeMap
    extends HashMap<String, List<AttributeComponentChange>>
  {
    private static final long serialVersionUID = 1L;

  }

  private static final class SavedSearchTransResetListener
    implements MDSTransResetListener
  {
    SavedSearchTransResetListener()
    {
    }

    /**
     * A failed flush is logged and the session's pending changes are discarded.
     */
    public void postFlushException(MDSTransContext mdsTransCon)
    {

      Exception exception = mdsTransCon.getException();
      MDSSession mdsSession = mdsTransCon.getMDSSession();

      if (exception != null)
      {
        _LOG.warning(exception.getMessage());
      }

      if (mdsSession != null)
      {
        if (mdsSession.hasChanges())
         {
           mdsSession.cancelChanges();
         }
      }
      mdsTransCon.getMDSSession().cancelChanges();

    }

    public void postSuccessfulFlush(MDSTransContext mdsTransCon)
    {
      //Nothing
    }

    public Object getClientContext()
    {
      return null;
    }

  }

  private static int _sCounter;

  private static Object _sLock = new Object();

  /**
   * Keyed by component class name. Attributes of classes with no entry here never turn into
   * changes.
   */
  private static final Map<String, List<String>> _mdscustomizableAttributesPerComponent = new HashMap<String, List<String>>();

  // The logger
  private static final ADFLogger _LOG;

  private void _restoreResultsComponent(ViewCriteria vc, UIComponent query, boolean initilization)
  {
    // if the query component is not an AFRichQuery then we don't support saved search results
    if (query == null || !(query instanceof RichQuery))
    {
      return;
    }
    
    Map<String, Object> payload = _getPayload();
    FacesContext fctx = FacesContext.getCurrentInstance();
    RequestContext rctx = RequestContext.getCurrentInstance();

    String resultCompId = ((RichQuery)query).getResultComponentId();
    
    // Restore the layout of the result component from MDS.
    UIComponent pristineResultsComp = null;
    // Restoring needs both a result component id and the save-layout option on the query;
    // otherwise the method returns without changing anything.
    if ((resultCompId != null) && _isSaveResultsTableLayoutEnabled(query))
    {
      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: _restoreResultsComponent()::  Restores the layout of the result component from MDS.");
      }
    }
    else
    {
      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: _restoreResultsComponent()::  Can't restore Results Component.");
      }
      return;
    }

    
    // Find the old results component.
    UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultCompId);
    if (resultsComp == null)
    {
      _LOG.warning(LogUtils.getMessage("NO_COMPONENT_WITH_ID", new Object[]{resultCompId}));
      return;
    }
    
    // Strip the naming container prefix from the old component's id.
    String componentId = resultCompId;
    // _idToIndex compares against child.getId(), which has no naming-container prefix, so "pc1:t1"
    // is reduced to "t1".
    int seperatorIndex = componentId.lastIndexOf(NamingContainer.SEPARATOR_CHAR);
    if (seperatorIndex != -1)
    {  
      componentId = componentId.substring(seperatorIndex + 1);
    }
      
    // Restore a new copy (pristine) results component, except during initialization.
    if (!initilization)
    {
      // If there is no "defaultSO" entry, or restoring it fails, pristineResultsComp stays null
      // and the tree is not replaced.
      Object defaultStreamedObject =  payload.get("defaultSO");
      
      if (defaultStreamedObject != null)
      {
        try
        {
          pristineResultsComp = rctx.restoreComponent(defaultStreamedObject);
        }
        catch (Exception e)
        {
          _LOG.warning(e.getMessage());
        }
      }
    }
    else
    {
      // During initialization the existing component serves as the pristine copy. It is set back
      // at its own index with the saved changes applied.
      pristineResultsComp = resultsComp;
    }
    
    // Replace old results component in the tree with the restored one.
    UIComponent resultsCompParent = resultsComp.getParent();
    // -1 when the result component is not a direct child of its parent; nothing is replaced then.
    int childIndex = _idToIndex(resultsCompParent, componentId);
    if (childIndex == -1)
    {
      _LOG.warning(LogUtils.getMessage("COMPONENT_NOT_IN_PARENT", new Object[]{resultCompId}));
      return;
    }
    
    // Loaded even when pristineResultsComp is null, because a tip conversion writes to MDS here
    // regardless of whether the tree is replaced.
    AttributeComponentChangeMap attrChangeMap = _loadOrConvertToAttrChangeMapFromMDS(fctx, rctx, vc, query, pristineResultsComp,  resultCompId);
    
    //  Apply the pristine results component to the views tree.  
    if (pristineResultsComp != null)
    {
      pristineResultsComp.getAttributes().put("_afrQryResultsLayRestored", Boolean.TRUE);
      
      if (attrChangeMap != null)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _restoreResultsComponent()::  restoring attr changes into result comp tree: ");
        }
        try
        {
          // A failure while applying the changes is only logged; the pristine component is still
          // put into the tree.
          _restoreComponentAttrChangesIntoPristineComp(attrChangeMap, pristineResultsComp);
        }
        catch (Exception e)
        {
          _LOG.warning(LogUtils.getMessage(
                         "SAVED_SEARCH_RESULTS_LAYOUT_APPLY_DELTA_FAILED",
                         new Object[]{resultCompId, vc.getName()}));
        }
      }
      // Replacing at the same index keeps the sibling order of the parent unchanged.
      resultsCompParent.getChildren().set(childIndex, pristineResultsComp);
      LifecycleImpl.deliverPostRestoreStateEvents(fctx, pristineResultsComp);
  
      // Send a partial rendering
      rctx.addPartialTarget(resultsCompParent);
  
      AdfSearchBindingComponentChangeFilter componentChangeFilter = _getComponentChangeFilter(query);
      // The filter gets the same map that was applied to the tree, which may be null.
      componentChangeFilter._scopedIdToAttributeChanges = attrChangeMap;
    }

  }
  
  private AttributeComponentChangeMap _loadOrConvertToAttrChangeMapFromMDS(
    FacesContext fctx,
    RequestContext rctx,
    ViewCriteria vc,
    UIComponent query,
    UIComponent pristineResultsComp,
    String resultCompId)
  {
    AttributeComponentChangeMap attrChangeMap = null;
    
    MDSSession mdsSession = (MDSSession)ADFContext.getCurrent().getTipMDSSessionAsObject();
    UIViewRoot viewRoot = fctx.getViewRoot();
    String viewId = _getURIPath(fctx, viewRoot.getViewId());
    String soName;
    List<CustomizationLayer> custMOParts = _getCustomizationMOParts(mdsSession, viewId);
    int custPartsLen = 0;
    StreamedObject so = null;
    boolean streamedObjectIsAttrsChange = false;
    boolean soIsTip = false;
    soName = null;
    if (custMOParts != null)
    {
      custPartsLen = custMOParts.size();
    }
    
    // Walks the customization layers from the last entry down to the first and stops at the first
    // layer that holds a document. Within one layer, the "-ComponentAttrChanges" document is
    // preferred over the older component-tree document.
    for (int i = custPartsLen - 1; i >= 0 && so == null; i--)
    {
      CustomizationLayer cust = custMOParts.get(i);
      soName = _createUniqueMDSPath(cust, vc.getName(), query.getId(), viewId, resultCompId);
      // The attribute-change document sits next to the tree document under a suffixed name, e.g.
      // "X" becomes "X-ComponentAttrChanges".
      String soNameAttrChanges =  soName + "-ComponentAttrChanges";
  
      try
      {
        MOName moName = (MOName)DocumentName.create(soNameAttrChanges);
        PDocument document = mdsSession.getPersistenceManager().getDocument(mdsSession.getPContext(), moName);
        if (document != null)
        {
          so = StreamedObject.getStreamedObject(mdsSession, soNameAttrChanges);
        }
        
        if (so != null)
        {
          // Found the AttrChange document in MDS
          streamedObjectIsAttrsChange = true;
          if (_LOG.isFine())
          {
            _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  Found the AttrChange document in MDS: " + soNameAttrChanges);
          }
        }
        else
        {
          moName = (MOName)DocumentName.create(soName);
          document = mdsSession.getPersistenceManager().getDocument(mdsSession.getPContext(), moName);
          if (document != null)
          {
            so = StreamedObject.getStreamedObject(mdsSession, soName);
            if (_LOG.isFine())
            {
              _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  Found the component tree document in MDS: " + soName);
            }
            // Only a component-tree document found in the last layer counts as the tip. Only that
            // one is later rewritten as an attribute-change document and deleted; tree documents
            // in lower layers are converted in memory on every load.
            soIsTip = (i == custPartsLen - 1);
          }
        }
     }
      catch (MetadataNotFoundException mnfe)
      {
        // No MDS customization.
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  MetadataNofFoundException, check the next layer: " + mnfe.getErrorMessage());
        }
      }
      catch (ReferenceException re)
      {
        _LOG.warning(re.getErrorMessage());
        // A ReferenceException ends the whole search and returns null. A MetadataNotFoundException
        // only moves on to the next layer down.
        return attrChangeMap;        
      }
    }
    
    if (so != null)
    {
      if (!streamedObjectIsAttrsChange)
      {
        // It is a component tree document, well, there is more work to do ...
        attrChangeMap = _convertStreamComponentObjectIntoAttrChangeMap(rctx, soName, so, pristineResultsComp, mdsSession, soIsTip);
      }
      else
      {
        // It is a attr changes document, just load the attributes.
       if (_LOG.isFine())
       {
         _LOG.fine("ADFv: _loadOrConvertToAttrChangeMapFromMDS()::  loading attr changes from MDS: " + soName);
        }

       attrChangeMap =  _loadAttrChangeMapFromStreamedObject(so);
      }
    }

    return attrChangeMap;
  }

  private AttributeComponentChangeMap _convertStreamComponentObjectIntoAttrChangeMap(
    RequestContext rctx, String soName, StreamedObject so, UIComponent pristineResultsComp, MDSSession mdsSession, boolean isTip)
  {
    AttributeComponentChangeMap attrChanges = null;

    InputStream is;
    UIComponent comp = null;
    ObjectInputStream ois = null;
    try
    {
      is = so.getContents();
      // The document holds Java-serialized component state, which is passed to restoreComponent.
      // Any read failure is logged and leaves comp null, so null is returned.
      ois = new ObjectInputStream(is);

      //Read the component from the Stream
      if (ois != null)
      {
        Object savedComponent = ois.readObject();
        comp = (UIComponent)rctx.restoreComponent(savedComponent);
      }
    }
    catch (MDSIOException e)
    {
      _LOG.warning(LogUtils.getMessage("CANT_READ_OBJECT", new Object[]{})); 
    }
    catch (Exception e)
    {
      _LOG.warning(e.getMessage());
    }
    finally
    {
      try
      {
        if (ois != null)
        {
          ois.close();
        }
      }
      catch (Exception e)
      {
        _LOG.warning(e.getMessage());
      }
    }

    // Saved children are walked with getFacetsAndChildren, so facet contents are compared as well.
    if (comp != null)
    {
      attrChanges = new AttributeComponentChangeMap();

      if (_LOG.isFine())
      {
        _LOG.fine("ADFv: _convertStreamComponentObjectIntoAttrChangeMap()::  converting document: " +  soName);
      }
      
      _convertMDSCustomizableAttributesToAttrChanges(comp, comp, pristineResultsComp, attrChanges);
      _convertSavedComponentChildrenToAttrChanges(comp, comp, pristineResultsComp, attrChanges);
        
      // Migrates the tip: writes the attribute changes under soName + "-ComponentAttrChanges",
      // deletes the tree document, then flushes. On the next load the attribute-change document is
      // found first, so this conversion does not repeat.
      if (isTip)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _convertStreamComponentObjectIntoAttrChangeMap()::  deleting tip document: " +  soName);
        }
  
        // If we are here, then we loaded the tip, so delete it.
        try
        {
          // Save the attr changes at the tip, delete the component tree
          // document and flush the MDS session.
          SavedSearchTransResetListener  listener = new SavedSearchTransResetListener();
          
          // Registered before the flush so that a flush failure cancels the pending save and
          // delete instead of leaving them in the session.
          MDSTransManager.addListener(listener);

          InputStream is2 = _getInputStreamForJavaObject(attrChanges);
          if (is2 != null)
          {
            if (_LOG.isFine())
            {
              _LOG.fine("ADFv: _convertStreamComponentObjectIntoAttrChangeMap()::  saving attr changes at tip: " +  soName +
                        "-ComponentAttrChanges");
            }
            _saveInputStreamToMDSDocument(soName +  "-ComponentAttrChanges", is2 , mdsSession);
          }
          _deleteStreamedObjectFromMDS(soName, mdsSession);
          MDSTransManager.beginFlushCurrentMDSSess();
          MDSTransManager.endFlushCurrentMDSSess();
          MDSTransManager.finalFlushChanges(mdsSession);
        }
        catch (MDSIOException mioe)
        {
          _LOG.warning(mioe.getMessage());
          if (mdsSession != null)
          {
            if (mdsSession.hasChanges())
            {
              mdsSession.cancelChanges();
            }
          }
        }
        catch (Exception e)
        {
          _LOG.warning(e.getMessage());
        }
      }
    }
    
    return attrChanges;
  }

  @SuppressWarnings("unchecked")
  private void _convertMDSCustomizableAttributesToAttrChanges(UIComponent savedResultComp,
    UIComponent comp, UIComponent pristineResultsComp, AttributeComponentChangeMap attrChangeMap)
  {
    String childClassName = comp.getClass().getName();
    List<String> customizableAttrs = _mdscustomizableAttributesPerComponent.get(childClassName);

    if (customizableAttrs != null)
    {
      Map<String, Object> attrs = comp.getAttributes();
      for (String key : attrs.keySet())
      {
        if (customizableAttrs.contains(key))
        {
          Object value = attrs.get(key);

          // Values bound through EL are skipped, so only literal attribute values become changes.
          if (!(value instanceof ValueExpression) &&
              !(value instanceof ValueBinding))
          {
            // The id is scoped relative to the saved root, so it resolves the same way against the
            // pristine root.
            String scopedId = ComponentUtils.getScopedIdForComponent(comp, savedResultComp);
            UIComponent targetComp = ComponentUtils.findRelativeComponent(pristineResultsComp, scopedId);

            if (targetComp != null)
            {
              Object targetValue = targetComp.getAttributes().get(key);
              // Only values that differ from the pristine component are recorded. Two nulls, or
              // equal values, fall through to continue.
              if (!((value == null && targetValue != null) || 
                    (targetValue == null && value != null) || 
                    (value != targetValue && (!value.equals(targetValue)))))
              {
                continue;
              }

              List<AttributeComponentChange> attrChanges = attrChangeMap.get(scopedId);
              if (attrChanges == null)
              {
                attrChanges = new ArrayList<AttributeComponentChange>();
                attrChangeMap.put(scopedId, attrChanges);
              }

              attrChanges.add(new AttributeComponentChange(key, value));
            }
          }
        }
      }
    }
  }

  private void _convertSavedComponentChildrenToAttrChanges(UIComponent savedResultsComp,
    UIComponent comp, UIComponent pristineResultsComp, AttributeComponentChangeMap attrChangeMap)
  {
    Iterator<UIComponent> fChildren = comp.getFacetsAndChildren();
    while (fChildren.hasNext())
    {
      UIComponent child = fChildren.next();

      _convertMDSCustomizableAttributesToAttrChanges(savedResultsComp, child, pristineResultsComp, attrChangeMap);
      _convertSavedComponentChildrenToAttrChanges(savedResultsComp, child, pristineResultsComp, attrChangeMap);
    }
  }

  private AttributeComponentChangeMap _loadAttrChangeMapFromStreamedObject(StreamedObject so)
  {
    AttributeComponentChangeMap attrChanges = null;

    ObjectInputStream ois = null;
    try
    {
      InputStream is;
      is = so.getContents();
      ois = new ObjectInputStream(is);

      if (ois != null)
      {
        // A document that cannot be read or cast yields null rather than an exception.
        attrChanges =  (AttributeComponentChangeMap)ois.readObject();
      }
    }
    catch (MDSIOException e)
    {
      _LOG.warning(LogUtils.getMessage("CANT_READ_OBJECT", new Object[]{})); 
    }
    catch (Exception e)
    {
      _LOG.warning(e.getMessage());
    }
    finally
    {
      try
      {
        if (ois != null)
        {
          ois.close();
        }
      }
      catch (Exception e)
      {
        _LOG.warning(e.getMessage());
      }
    }

    return attrChanges;
  }
  
  private void _restoreComponentAttrChangesIntoPristineComp(
    AttributeComponentChangeMap attrChangeMap, UIComponent pristineComp)
  {
    // Update the Queries component attributes from the map  
    for (String scopedId : attrChangeMap.keySet())
    {
      // Scoped ids that do not exist in the pristine tree are skipped silently.
      UIComponent targetComp = ComponentUtils.findRelativeComponent(pristineComp, scopedId);
      if (targetComp != null)
      {
        List<AttributeComponentChange> attrChanges = attrChangeMap.get(scopedId);
        for (AttributeComponentChange attrChange : attrChanges)
        {
          attrChange.changeComponent(targetComp);
        }
      }
    }
  }

  private int _idToIndex(UIComponent parent, String childId)
  {   
    // A null parent is treated as an illegal state, not as "not found".
    if (parent == null)
    {
      throw new IllegalStateException(LogUtils.getMessage("EXC_PARENT_NULL", new Object[0]));
    }

    final int numChildren = parent.getChildCount();
    
    //
    // optimization - if there are no children, we know
    // that the specified child can't be there. 
    //
    if (numChildren == 0)
    {
      return -1;
    }
    
    List<UIComponent> children = parent.getChildren();
    for (int i = 0; i < numChildren; ++i)
    {
      UIComponent child = children.get(i);

      //
      // see if the child's id matches
      // the id that is specified.
      //       
      if (childId.equals(child.getId()))
      {
        return i;
      }
    }
    
    //
    // we don't have the component in the tree 
    // so return -1
    return -1;
  }

  /**
   * The counter is static and shared by all instances, hence the lock. It returns the value before
   * the increment, so the first call returns 0.
   */
  private int _getCounter()
  {
    synchronized(_sLock)
    {
      return _sCounter++;
    }
  }


  /**
   * Clears the default flag on every other descriptor, so at most the selected one stays default.
   * The selected descriptor's own flag is left as it is.
   */
  private void _ensureUniqueDefaultCriteria(QueryDescriptor selectedQD)
  {
    QueryModelImpl qm = (QueryModelImpl)getQueryModel();
    for (QueryDescriptor qd : qm.getQueries().values())
    {
      // Skip the selected QD
      if (qd == selectedQD)
        continue;

      QueryDescriptorImpl qdImpl = (QueryDescriptorImpl)qd;
      if (qdImpl.getDefault())
      {
          qdImpl.setDefault(false);
      }
    }
  }

  /**
   * True only when the binding container's exception list is non-null and non-empty.
   */
  private boolean _isExceptionReported()
  {
    ArrayList exceptionList = getBindingContainer().getExceptionsList();
    boolean hasException = false;
    if (exceptionList != null)
    {
      if (exceptionList.size() > 0)
      hasException = true;
    }
    return hasException;
  }
  
  /**
   * Get the view object's attribute categories that have a label.
   *
   * @return map of category name to category, in category order
   */
  @SuppressWarnings("unchecked")
  private Map<String, Category> _initializeValidCategoryMap()
   {
     List<Category> categories = null;
     Object categoryManager = null;
     Map<String, Category> validCategories = null;
     
     _getCurrentViewCriteria(true);
     
     ViewObject vo =  JUSearchBindingCustomizer.getViewObject(this);
     
     // Only these two view object types provide a category manager; any other type leads to the
     // empty map.
     if(vo instanceof ViewObjectImpl)
       categoryManager = ((ViewObjectImpl)vo).ensureCategoryManager();
     else if (vo instanceof ViewUsageImpl)
       categoryManager = ((ViewUsageImpl)vo).ensureCategoryManager();

     if (categoryManager != null)
         categories =  ((CategoryManager)categoryManager).getOrderedCategories(false,Category.CategoryType.ATTRIBUTE,getLocaleContext());

     if ( categories == null)
     {
       // Collections.EMPTY_MAP is immutable, so callers must not add to the result.
       return Collections.EMPTY_MAP;
     }
     else
     {
       // A LinkedHashMap keeps the order returned by getOrderedCategories. Categories without a
       // LABEL in the current locale are left out.
       validCategories = new LinkedHashMap<String, Category>();
       for ( Category category : categories )
       {
         String categoryLabel = (String) category.getProperty("LABEL", getLocaleContext());
         if ( categoryLabel != null )
         validCategories.put(category.getName() ,category);
       }
       return validCategories;
     }
   }

  /**
   * get the corresponding query descriptor based on a view criteria name.
   *
   * @param currVCName The name of the viewCriteria to get the qd for
   * @param queryModelInterface The query model to do the lookup from
   * @return the corresponding query descriptor
   */
  private QueryDescriptor _getCachedQueryDescriptor(String currVCName, QueryModel queryModelInterface)
  {
    QueryDescriptor queryDescriptor = null;

    // Returns null when there is no query model to search.
    if (queryModelInterface == null)
      return null;

    QueryModelImpl qm = (QueryModelImpl)queryModelInterface;
    Map<String, QueryDescriptor> qdMap = qm.getQueries();

    // There is no break, so if several descriptors share the criteria name, the last one in
    // iteration order wins.
    for (Map.Entry<String, QueryDescriptor> qdIterator : qdMap.entrySet())
    {
      QueryDescriptor qdIteratorValue = qdIterator.getValue();
      if (((QueryDescriptorImpl)qdIteratorValue).getCriteriaName().equals(currVCName))
      {
        queryDescriptor = qdIteratorValue;
      }
    }
    return queryDescriptor;
  }

  /**
   * Apply the filter view criteria of the specified query descriptor,
   * executing it if requested.
   *
   * @param descriptor The query descriptor to which filter criteria should be applied
   * @param filterVC The view criteria
   * @param execute whether the filter view criteria is also executed
   */
  private void _addFilterCriteria(QueryDescriptorImpl descriptor, ViewCriteria filterVC, boolean execute)
  {
    // Descriptors without a filter conjunction criterion are left untouched.
    if (descriptor._filterConjunctionCriterion != null)
    {
      // Apply without executing
      if (!execute)
      {
        // Apply the filter VC to the VO
        ViewCriteria vc =
          JUSearchBindingCustomizer.getViewCriteria(descriptor._filterSearchBC,
                                                    "__FilterViewCriteria__");
        ViewObject vo = vc.getViewObject();
        // The criteria are applied only if they are not already on the view object, so repeated
        // calls do not apply them twice.
        if (!JUSearchBindingCustomizer.isViewCriteriaApplied(vc, vo))
        {
          vo.applyViewCriteria(vc, true);
        } 
      }
      else
      {
        JUSearchBindingCustomizer.applyAndExecuteViewCriteria(descriptor._filterSearchBC,
                                                              "__FilterViewCriteria__");
      }

    }
  }
}
