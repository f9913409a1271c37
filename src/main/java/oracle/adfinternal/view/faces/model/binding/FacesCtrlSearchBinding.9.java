package oracle.adfinternal.view.faces.model.binding;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adf.share.mds.MDSTransResetListener;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryResultsLayoutIdentifier;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import oracle.adfinternal.view.faces.util.LogUtils;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataExistsException;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.StreamedObject;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.mopart.CustomizationLayer;
import oracle.mds.mopart.MOPart;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.MDSIOException;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.ComponentReference;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class FacesCtrlSearchBinding extends JUFormBinding
{
  // Discards pending MDS changes when flushing a saved search layout fails.
  private static final class SavedSearchTransResetListener implements MDSTransResetListener
  {
    SavedSearchTransResetListener()
    {
    }

    /**
     * The exception is logged, and any pending session changes are discarded so a failed flush
     * leaves no partial layout.
     */
    public void postFlushException(MDSTransContext mdsTransCon)
    {
      Exception whatever = mdsTransCon.getException();
      MDSSession mdsSession = mdsTransCon.getMDSSession();
      if (whatever != null)
      {
        FacesCtrlSearchBinding._LOG.warning(whatever.getMessage());
      }
      if (mdsSession != null && mdsSession.hasChanges())
      {
        mdsSession.cancelChanges();
      }
      mdsTransCon.getMDSSession().cancelChanges();
    }

    public void postSuccessfulFlush(MDSTransContext mdsTransCon)
    {
    }

    public Object getClientContext()
    {
      return null;
    }
  }

  private String _VIEW_PAGE_PATH = null;

  private String _qualifiedName;

  private String _qualifiedPrefixedName;

  private static final ADFLogger _LOG;

  // Marks the first listed system query as default; otherwise falls back to
  // the query for the design-time criteria name.
  private void _setSystemQueryOrDTQueryAsDefault(QueryModelImpl queryModel)
  {
    List<QueryDescriptor> systemQDs = queryModel.getSystemQueries();
    QueryDescriptor qd = null;
    if (systemQDs.size() > 0)
    {
      // If no system query is returned as shown in the list, this falls through to the design-time
      // criteria.
      qd = QueryUtils.getFirstQDShownInList(systemQDs);
      if (qd != null)
      {
        _setQDDefault((QueryDescriptorImpl)qd);
        return;
      }
    }

    FacesCtrlSearchDef def = (FacesCtrlSearchDef)super.getDef();
    String dtCriteriaName = def.getDTCriteriaName();
    Map<String, QueryDescriptor> queries = queryModel.getQueries();
    // Queries are keyed by criteria name first. If that fails, the criteria's displayName property
    // is used as the key.
    qd = queries.get(dtCriteriaName);
    if (qd == null)
    {
      // can't use criteria name -- must be using a displayName to identify
      String dispName = (String)
        JUSearchBindingCustomizer.getViewCriteria(this, dtCriteriaName).
        getProperty("displayName", null);
      qd = queries.get(dispName);
    }
    if (qd != null)
      ((QueryDescriptorImpl)qd).setDefault(true);

    // Pass the design-time criteria name rather than the one currently used by the VC.
    JUSearchBindingCustomizer.personalizeCriteriaName(this, dtCriteriaName);
  }

  //Compare field-order for attribute criterions
  private class FieldOrderComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      AttributeCriterion criterion1 = (AttributeCriterion)o1;
      AttributeCriterion criterion2 = (AttributeCriterion)o2;
      String fieldOrder1 = criterion1.getFieldOrder();
      String fieldOrder2 = criterion2.getFieldOrder();

      // Both orders are parsed as doubles, so "10" sorts after "9". A non-numeric order throws
      // NumberFormatException.
      if ((fieldOrder1 != null) && (fieldOrder2 != null))
      {
          Double fieldOrderDouble1 = Double.parseDouble(fieldOrder1);
          Double fieldOrderDouble2 = Double.parseDouble(fieldOrder2);
          return fieldOrderDouble1.compareTo(fieldOrderDouble2);
      }
      else if ((fieldOrder1 == null) && (fieldOrder2 != null))
          return 1;
      else if ((fieldOrder1 != null) && (fieldOrder2 == null))
        return -1;

      return 0;
    }
  }

  /**
   * Method that returns the name of the customization MO part currently applied,
   * as "name|value".
   *
   *@param  vo    The current view object.
   */
  private String _getCustNameValue(ViewObject vo)
  {
   if (vo != null && JUSearchBindingCustomizer.isPersistenceEnabled())
   {
     String docName = 
                     JboNameUtil.getDocumentName(vo.getDefFullName());
     if (docName != null)
     {
       // Get the current MDS session
       ADFContext ctx = ADFContext.getCurrent();
       MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();
       Exception e = null;
       try
       {
         // Only a missing document or a bad reference is caught and logged at info level. Either
         // way, the method then returns "|".
         MetadataObject mo = mdsSession.getMetadataObject(docName);
   
         // Read names of customization layers
         List<MOPart> parts = mo.getRequestedParts();
   
         int partsSize = parts.size();
         // Read the last MO part -- the most relevant layer
         for (int i = partsSize - 1; i >= 0 ; i--)
         {
           MOPart part = parts.get(i);
           if (part.getPartType().equals(MOPart.MOPartType.CUSTOMIZATION))
           {
             CustomizationLayer tip = (CustomizationLayer)part;
             return tip.getName() + "|" + tip.getValue();
           }
         }
       }
       catch (MetadataNotFoundException mnfe)
       {
         e=mnfe;
       }
       catch (ReferenceException re)
       {
         e=re;
       }
   
       if (e != null)
       {
         _LOG.info(
                LogUtils.getMessage("MDS_DOCUMENT_ERROR", new Object[] {e}));
       }
     }
   }
   return "|"; //No customization layers if we get this far -- return empty 
               //customization name/value
  }

  // Quick check whether saving the results layout applies: persistence must
  // be enabled, the configured property must not be false, and save layout
  // must not be set to "never" on this instance.
  private boolean _isSaveResultsTableLayoutEnabled(UIComponent query)
  {
    boolean enabled = JUSearchBindingCustomizer.isPersistenceEnabled();
    if (enabled)
    {
      FacesContext context = FacesContext.getCurrentInstance();
      String param =
        QueryUtils.getConfiguredServicePropertyValue(context,
                                                     "oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT",
                                                     Boolean.TRUE,
                                                     null);

      // Boolean.valueOf yields TRUE only for "true" in any case. So a missing property enables
      // saving, but any other configured value, such as "yes", disables it.
      enabled = (param == null) ? true : !Boolean.FALSE.equals(Boolean.valueOf(param));
      if (enabled)
      {
        // Only the exact String "never" disables saving. Any other value, or no value, leaves it
        // enabled.
        enabled = !"never".equals(query.getAttributes().get(RichQuery.SAVE_RESULTS_LAYOUT_KEY.getName()));
      }
    }

    return enabled;
  }

  public AdfSearchBindingComponentChangeFilter _getComponentChangeFilter(UIComponent query)
  {
    Map<String, Object> payload = _getPayload();
    AdfSearchBindingComponentChangeFilter componentChangeFilter =
      (AdfSearchBindingComponentChangeFilter)payload.get("_componentChangeFilter");
    // The filter is created once and cached in the payload. If the result component id or
    // component cannot be found, null is returned and creation is retried on the next call.
    if (componentChangeFilter == null)
    {
      // Connect the query component with its corresponding result component
      // and cache the filter in the payload.
      String resultCompId = (String)query.getAttributes().get(RichQuery.RESULT_COMPONENT_ID_KEY.getName());
      if (resultCompId != null)
      {
        UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultCompId);
        if (resultsComp != null)
        {
          // A set _qualifiedName selects the prefixed name. Otherwise the name is built from
          // "_query" plus the qualified name.
          String qualifiedName = (_qualifiedName != null) ? _qualifiedPrefixedName :
                                                            "_query" + _getQualifiedName();
  
          componentChangeFilter =
            new AdfSearchBindingComponentChangeFilter(ComponentReference.newUIComponentReference(query),
                                                   ComponentReference.newUIComponentReference(resultsComp),
                                                   qualifiedName);
          payload.put("_componentChangeFilter", componentChangeFilter);
        }
      }
    }

    return componentChangeFilter;
  }

  // Save the results component layout for the given view criteria into MDS.
  private void _createStreamedObject(ViewCriteria vc, UIComponent query)
  {
    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: _createStreamedObject():: " +
                      "create a StreamedObject and shove the serialized " +
                      "component into MDS.");
    }

    if ((vc != null) && _isSaveResultsTableLayoutEnabled(query))
    {
      String resultCompId = ((RichQuery)query).getResultComponentId();
      if (resultCompId == null)
        return;

      _saveStreamedObjectToMDS(query, resultCompId, vc.getName());
    }
  }

  // Serialize the default layout of the results component and hold it in
  // the payload.
  private void _createDefaultStreamedObject(UIComponent query)
  {
    if (_LOG.isFine())
      _LOG.fine("ADFv: _createDefaultStreamedObject():: Save the default " +
                      "layout of the results component as a serialized " +
                      "object into memory.");

    // The default layout is kept in the payload under "defaultSO", not in MDS, and only for a
    // RichQuery with a findable result component.
    if (!JUSearchBindingCustomizer.isPersistenceEnabled())
      return;

    // Grab the resultComponentId property on the query component.  If null,
    // then we are done -- nothing we can do.
    if (query instanceof RichQuery)
    {
      String resultComponentId = ((RichQuery)query).getResultComponentId();
      if (resultComponentId == null)
        return;

      // If we cannot find the results component, then we've nothing
      // to "capture" and we can return.
      UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultComponentId);
      if (resultsComp == null)
        return;

      // serialize the component through the Trinidad API
      Object serializedComp = RequestContext.getCurrentInstance().saveComponent(resultsComp);

      Map<String, Object> payload = _getPayload();
      payload.put("defaultSO", serializedComp);
    }
  }

  // Retrieves the viewId that should be used for the current prefix.
  private String _getURIPath(FacesContext context, String viewId)
  {
    if (_LOG.isFine())
      _LOG.fine("ADFv: _getURIPath(viewId):: Attempt to retrieve URIPath from FA for viewId = " + viewId);

    String resLayoutImplClassName =
      QueryUtils.getConfiguredServicePropertyValue(context,
                                                   "oracle.adf.view.faces.component.query.resultsLayoutIdentifier",
                                                   Boolean.FALSE,
                                                   null);

    // Without a configured identifier class, the view id is used unchanged.
    if (resLayoutImplClassName == null)
      return viewId;

    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: _getURIPath(viewId):: resLayoutImplClassName " +
                      "from config property service for key oracle.adf.view.faces.component.query.resultsLayoutIdentifierImplClass = " + resLayoutImplClassName);
    }
    String uriPath;
    try
    {
      //Get the class's Class object and new instance.
      Class implClass = Class.forName(resLayoutImplClassName);

      QueryResultsLayoutIdentifier identifier = (QueryResultsLayoutIdentifier)implClass.newInstance();

      uriPath = identifier.getViewId(viewId);
      if (uriPath != null)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _getURIPath(viewId):: uriPath found from class = " + resLayoutImplClassName);
          _LOG.fine("ADFv: _getURIPath(viewId):: uriPath = " + uriPath);
        }

        // To keep MDS naming consistent, must start with "/".
        if (!uriPath.startsWith("/"))
          uriPath = "/" + uriPath;

        return uriPath;
      }
      else
      {
        _LOG.warning("ADFv: _getURIPath(viewId):: uriPath ***NOT*** found from class = " + resLayoutImplClassName);
        _LOG.warning("ADFv: _getURIPath(viewId):: continuing with viewId = " + viewId);
        // A null from the identifier falls back to the view id, so the layout is still stored
        // under the page's own path.
        return viewId;
      }
    }
    catch (ClassNotFoundException e)
    {
      throw new FacesException(e.getMessage(), e);
    }
    catch (InstantiationException e)
    {
      throw new FacesException(e.getMessage(), e);
    }
    catch (IllegalAccessException e)
    {
      throw new FacesException(e.getMessage(), e);
    }
  }

  // Delete the saved layout of the results component for the given view
  // criteria from MDS.
  private void _deleteStreamedObject(String viewCriteriaName, UIComponent query)
  {
    // Returns silently without a criteria name, a query or persistence. The cast below requires a
    // RichQuery.
    if (viewCriteriaName == null || query == null
        || !JUSearchBindingCustomizer.isPersistenceEnabled())
    {
      return;
    }

    if (_LOG.isFine())
      _LOG.fine("ADFv: _deleteStreamedObject():: Delete the streamedObject " +
                      "of the results component.");

    // Get componentid of the results table
    String resultCompId = ((RichQuery)query).getResultComponentId();
    FacesContext context = FacesContext.getCurrentInstance();
    String viewId = this._getURIPath(context, context.getViewRoot().getViewId());
    if (resultCompId != null)
    {
      // Get the current MDS session
      ADFContext ctx = ADFContext.getCurrent();
      MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();
      // Retrieve customization layers - support multi-level persistence definition customization
      List<CustomizationLayer> custMOParts =  this.
          _getCustomizationMOParts(mdsSession, viewId);
      // get Lowest level customization
      CustomizationLayer cust = null;
      if (custMOParts != null && custMOParts.size()>0)
      {
        // The last requested part is treated as the most specific layer. With no layers, cust
        // stays null and the path gets no name/value segments.
        cust = custMOParts.get(custMOParts.size()-1);
      }
      // Search artifact stored with the following naming pattern:
      // /persdef/query/savedSearches/<ViewId_Without_DOTS>/{<CustName>/<CustValue>/}<vcName>-<queryId>/<resultComponentId>-ComponentAttrChanges
      String soName = this._createUniqueMDSPath(cust,viewCriteriaName, query.getId(), viewId, resultCompId) +
                          "-ComponentAttrChanges";
      // Builds the same path as _saveStreamedObjectToMDS, so the delete targets the object that
      // save wrote.
      _deleteStreamedObjectFromMDS(soName, mdsSession);
    }
  }

  private void _deleteStreamedObjectFromMDS(String soName, MDSSession mdsSession)
  {
    try
    {
      MOReference moReference = MOReference.create(soName);

      // Delete failures are only logged, and nothing is flushed here.
      StreamedObject.deleteStreamedObject(mdsSession, moReference);
    }
    catch (UnsupportedUpdateException uue)
    {
      _LOG.warning(uue.getErrorMessage());
    }
    catch (InvalidReferenceException ire)
    {
      _LOG.warning(ire.getErrorMessage());
    }
    catch (InvalidReferenceTypeException irte)
    {
      _LOG.warning(irte.getErrorMessage());
    }
  }

  // Save the StreamedObject into MDS
  private void _saveStreamedObjectToMDS(UIComponent query,
                                        String resultComponentId,
                                        String vcName)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    UIViewRoot viewRoot = context.getViewRoot();

    Map<String, Object> payload = _getPayload();
    AdfSearchBindingComponentChangeFilter componentChangeFilter =
      (AdfSearchBindingComponentChangeFilter)payload.get("_componentChangeFilter");

    // Nothing is saved until _getComponentChangeFilter has cached a filter in the payload.
    if (componentChangeFilter == null)
      return;

    if (_LOG.isFine())
      _LOG.fine("ADFv: _saveStreamedObjectToMDS():: Create and save the " +
                      "streamedObject of the results component into MDS.");

    InputStream is = null;

    // Get the current MDS session
    ADFContext ctx = ADFContext.getCurrent();
    MDSSession mdsSession = (MDSSession)ctx.getTipMDSSessionAsObject();

    // Serialize the recorded attribute changes
    is = _getInputStreamForJavaObject(componentChangeFilter._scopedIdToAttributeChanges);
    // A serialization failure has already been logged. In that case nothing is written to MDS.
    if (is == null)
      return;

      // Retrieve customization layer - support multi-level persistence definition customization
      String viewId = this._getURIPath(context, viewRoot.getViewId());
      List<CustomizationLayer> custMOParts =  this.
          _getCustomizationMOParts(mdsSession, viewId);
      // get Lowest level customization
      CustomizationLayer cust = null;
      if (custMOParts != null && custMOParts.size()>0)
      {
        cust = custMOParts.get(custMOParts.size()-1);
      }
      // search artifact name
      String soName = this._createUniqueMDSPath(cust,vcName, query.getId(), viewId, resultComponentId) +
                          "-ComponentAttrChanges";
    try
    {
      _saveInputStreamToMDSDocument(soName, is,  mdsSession);
      // The listener is registered before the flush so that a failed flush discards the pending
      // change instead of leaving it in the session.
      SavedSearchTransResetListener listener =
        new SavedSearchTransResetListener();
      MDSTransManager.addListener(listener);
      // have MDS transaction flush changes
      MDSTransManager.beginFlushCurrentMDSSess();
      MDSTransManager.endFlushCurrentMDSSess();
    }
    catch (MDSIOException mioe)
    {
      _LOG.warning(mioe.getMessage());

      // discard pending changes
      if(mdsSession != null && mdsSession.hasChanges())
        mdsSession.cancelChanges();
    }
    catch (Exception e)
    {
      _LOG.warning(e.getMessage());
    }
  }

  //Return an InputStream for a Java Object.  Serialize object to an
  //in-memory buffer.
  private InputStream _getInputStreamForJavaObject(Object serializableObj)
  {
    ObjectOutputStream oos;

    try
    {
      ByteArrayOutputStream out  = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(out);
      oos.writeObject(serializableObj);
      // Closing flushes the stream's internal block buffer. toByteArray before close could return
      // truncated data.
      oos.close();
      byte[] pickled = out.toByteArray( );
      return new ByteArrayInputStream( pickled );
    }
    catch (IOException ioe)
    {
      _LOG.warning(LogUtils.getMessage("ERROR_CREATING_TEMP_FILE",new Object[]{}));
      return null;
    }
  }

  // Save the InputStream into an MDS document.
  private void _saveInputStreamToMDSDocument(String soName,
                                             InputStream is,
                                             MDSSession mdsSession)
    throws ReferenceException, MetadataExistsException, UnsupportedUpdateException
  {
    StreamedObject so = null;
    try
    {
      // Look for an existing streamedObject
      so = StreamedObject.getStreamedObject(mdsSession, soName);
      so.setContents(is);
    }
    catch (MetadataNotFoundException mnfe)
    {
      // Create a new streamedObject
      so = StreamedObject.createStreamedObject(mdsSession, soName, is);
    }
  }

  /**
   * Method that returns the customization layers of the page's
   * metadata object, or null if they cannot be read.
   *
   *@param  mdsSession    The MDS session.
   *@param  viewId        The viewId.
   */
  private List<CustomizationLayer> _getCustomizationMOParts(MDSSession mdsSession,
                                                String viewId)
  {
   // Returns null when there is no viewId or the page MO cannot be found or referenced. Returns an
   // empty list when the page has no customization parts or the update is unsupported. Callers
   // must check for both.
   if (viewId == null)
       return null; //Return no MO customizations if we don't have
             //a viewId.
   List<CustomizationLayer> custMOParts = new ArrayList<CustomizationLayer>();
   try{
         // The page path is resolved once per binding instance. Later calls reuse it even when a
         // different viewId is passed in.
         if(_VIEW_PAGE_PATH == null)
         {
         _VIEW_PAGE_PATH = _getPagePath(viewId);
         }

        // get list of customization parts
        MOReference moRef = mdsSession.getMOReference(_VIEW_PAGE_PATH);
        MetadataObject mo = mdsSession.getMutableMO(moRef);
        List<MOPart> parts = mo.getRequestedParts();

        for (MOPart part : parts)
        {
          if (part.getPartType().equals(MOPart.MOPartType.CUSTOMIZATION))
          {
            custMOParts.add((CustomizationLayer)part);
          }
        }
        return custMOParts;
       }  catch (ReferenceException re) {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _getCustomizationMOParts()::  ReferenceException : " +
                                                      re.getErrorMessage());
          _LOG.fine("ADFv: _getCustomizationMOParts():: _VIEW_PAGE_PATH=" + _VIEW_PAGE_PATH + ",viewId=" + viewId );
        }
        return null; // Found an exception in getting the MDS reference.
      }
      catch (MetadataNotFoundException mnfe)
      {
        if (_LOG.isFine())
        {
          _LOG.fine("ADFv: _getCustomizationMOParts()::  MetadataNofFoundException, check the next layer: " +
                                                      mnfe.getErrorMessage());
          _LOG.fine("ADFv: _getCustomizationMOParts():: _VIEW_PAGE_PATH=" + _VIEW_PAGE_PATH + ",viewId=" + viewId );
        }
        return null; // The page's metadata object was not found.
      }
      catch (UnsupportedUpdateException uoe) {
        _LOG.warning(uoe.getErrorMessage());
        _LOG.warning("ADFv: _getCustomizationMOParts():: _VIEW_PAGE_PATH=" + _VIEW_PAGE_PATH + ",viewId=" + viewId );
      }
      return custMOParts;
  }

  // Maps a page to a physical uri if required by the environment
  private String _getPagePath(String viewId)
  {
    String pagePath = viewId;

    // Use the controller's root viewport to resolve the page if the
    // controller context is available; otherwise use the page resolver of
    // the RequestContext.
    ControllerContextFwk ctrl = ControllerContextFwk.getInstanceFwk();
    // With a controller but no root viewport, or with neither a controller nor a request context,
    // the view id itself is used as the page path.
    if (ctrl != null)
    {
      // Get the root view port
      ViewPortContextFwk root = ctrl.getCurrentViewPortFwk().getRootViewPort();
      if (root != null)
        pagePath = root.getPhysicalURI(pagePath);
    }
    else
    {
      RequestContext reqContext = RequestContext.getCurrentInstance();
      if (reqContext != null)
        pagePath =
          reqContext.getPageResolver().getPhysicalURI(pagePath);
    }

    return pagePath;
  }

  /**
   * Method that returns unique streamed object name based on
   * customization layers.
   *
   *@param  cust               The customization layer, may be null.
   *@param  vcName             The view criteria name.
   *@param  queryId            The query id.
   *@param  viewId             The viewId of the page.
   *@param  resultComponentId  The id of the results component.
   */
  private String _createUniqueMDSPath(CustomizationLayer  cust,
                                     String vcName,
                                     String queryId,
                                     String viewId,
                                     String resultComponentId)
  {
    // Primary namespace prefix
    StringBuffer soNameBuffer = new StringBuffer("/persdef/query/savedSearches");

    // Adds a separator so the view id does not run into "savedSearches". Ids that already start
    // with "/" supply their own.
    if (!viewId.startsWith("/"))
    {
      soNameBuffer.append("/");
    }
    // The regex "\\." matches a literal dot. For example, "/emp.jspx" adds "/emp-jspx/" to the
    // path.
    soNameBuffer.append(viewId.replaceAll("\\.","-")).append("/");

    String custUserIdVal;
    if (cust != null)
    {
      custUserIdVal = cust.getValue();
      try
      {
        // url encode the customization value for use in the path
        custUserIdVal = URLEncoder.encode(cust.getValue(), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
          if (_LOG.isSevere())
          {
              _LOG.severe("ADFv: _createUniqueMDSPath::  Can't encode user-id properly.");
          }
      }
      // With cust name "user", value "u1", view "/emp.jspx", criteria "EmpVC", query "qry1" and
      // result ":t1", the full path is
      // "/persdef/query/savedSearches/emp-jspx/user/u1/EmpVC-qry1/t1".
      soNameBuffer.append(cust.getName()).append("/").append(custUserIdVal).append("/");
    }

    // Colons in a naming-container id would clash with MDS path naming, so they become dashes:
    // "pt1:qry1" turns into "pt1-qry1".
    soNameBuffer.append(vcName).append("-").append(queryId.
      replaceAll(":", "-")).append("/");

    // resultComponentId can start with a ":", so strip the leading separators.
    String resultId = resultComponentId.replaceAll(":", "-");

    // Strips every leading dash, one at a time, so ":pt1:t1" becomes "-pt1-t1" and then "pt1-t1".
    // replaceFirst always hits index 0 here because charAt(0) was just checked. The id must
    // contain at least one character other than ':'; otherwise the string empties and charAt(0)
    // throws.
    while (resultId.charAt(0) == '-')
    {
      resultId = resultId.replaceFirst("-", "");
    }

    soNameBuffer.append(resultId);

    if (_LOG.isFine())
    {
      _LOG.fine("ADFv: _createUniqueMDSPath():: Unique MDS path = " +
                      soNameBuffer.toString());
    }

    return soNameBuffer.toString();
  }

}
