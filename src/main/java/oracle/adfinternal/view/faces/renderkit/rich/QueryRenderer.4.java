package oracle.adfinternal.view.faces.renderkit.rich;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryBehavior;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyPropertyModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.Service;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;

  /**
   * Renderer class for af:query component
   *
   */
  public class QueryRenderer extends  PanelHeaderRenderer
                             implements NeedsPostConstructionInitialization<RichRenderer>,
                             LifecycleRenderer
  {
    private class RichQueryPopup extends RichPopup
    {
        RichQueryPopup(UIComponent queryComp, String popupSubId)
        {
            _queryComp = queryComp;
            _popupSubId = popupSubId;
        }

        @Override
        public final String getClientId(FacesContext context)
        {
            String clientId = _queryComp.getClientId(context);
            return QueryRenderer.this.createSubId(clientId, _popupSubId);
        }
       


        private final UIComponent _queryComp;
        private final String _popupSubId;
    }
    

    private void _processSearchFieldReorder(RichQuery query, Object value)
    {
        String sValue = value.toString();
        
        //Get the tree and selected row key
        RichDialog reorderDialog = 
            (RichDialog)_getReorderPopup(query).getChildren().get(0);
        RichTree treeComp = 
            (RichTree)(reorderDialog.getFacet("T_RE").getFacet("center")).getChildren().get(0);
        RowKeySet rowKeySet = treeComp.getSelectedRowKeys();

        if(rowKeySet != null && rowKeySet.getSize() > 0)
        {
            List<Object> rowKey = (List<Object>)rowKeySet.iterator().next();
            Object selectedGroupRowKey = rowKey.get(0);
            // A selected row key is a path: element 0 is the group key, element 1 the leaf key; a
            // path of length 1 means a whole group is selected, which cannot be reordered, so
            // nothing changes.
            if(rowKey.size() < 2)
            {
                return;
            }
            Object selectedLeafRowKey = rowKey.get(1);
            // Only leaf rows, whose keys start with "leaf", are movable search fields; any other
            // second element leaves the order untouched.
            if(selectedLeafRowKey == null || 
               !selectedLeafRowKey.toString().startsWith("leaf"))
            {
                return;
            }
            ArrayList selectedGroupRowKeyList = new ArrayList();
            selectedGroupRowKeyList.add(selectedGroupRowKey);
            selectedGroupRowKeyList.add(selectedLeafRowKey);
            
            String queryClientId = query.getClientId(FacesContext.getCurrentInstance());
            QueryReorderTreeModel treeModel = _getTreeModelFromPageFlowScope(selectedGroupRowKeyList, queryClientId); 
            // The group is looked up with a one-element path and the leaf with the two-element
            // path, both against the same tree model taken from page flow scope.
            Node currentlySelectedGroup = (Node)treeModel.getRowData(new ArrayList(Arrays.asList(new Object[] {selectedGroupRowKey})));
            Node leaf = (Node)treeModel.getRowData(selectedGroupRowKeyList);
            LinkedList<Node> children = currentlySelectedGroup.getChildren();
            // Position of the selected field inside its group; the UP, DOWN, TOP and BOTTOM
            // branches below all work on this index.
            int index = children.indexOf(leaf);

            if("UP".equals(sValue))
            {
                if(index > 0)
                {
                    // Swap with the field above: both are removed first, then reinserted in
                    // swapped order. Example: with index 2, positions 1 and 2 exchange and the
                    // list size is unchanged.
                    Node child = children.remove(index);
                    Node childAbove = children.remove(index - 1);
                    children.add(index -1 , child);
                    children.add(index, childAbove);
                    currentlySelectedGroup.setOrderChanged(true);
                }
                else
                {
                    //Move search field to the last field in the previous group
                    RowKeyPropertyModel rowKeyModel =
                            (RowKeyPropertyModel)treeModel.getWrappedData();
                    List <Node> groups = (List<Node>)rowKeyModel.getWrappedData();
                    if (groups != null && !groups.isEmpty()) 
                    {
                      // At the top of its group, a field moves to the end of the previous group;
                      // in the first group (index 0) it stays where it is.
                      int indexOfCurrentlySelectedGroup = groups.indexOf(currentlySelectedGroup);
                      if (indexOfCurrentlySelectedGroup > 0) 
                      {
                        Node child = children.remove(index);
                        Node earlierNode = groups.get(indexOfCurrentlySelectedGroup - 1);
                        String earlierNodeGroupName = earlierNode.getNodeGroup();
                        // Moving into the default group is refused; the return happens after the
                        // field was removed from its list, and the tree model is then neither
                        // saved nor re-rendered.
                        if ("af_query.QUERY_REORDER_DEFAULT_KEY".equals(earlierNodeGroupName))
                            return;
                        earlierNode.getChildren().addLast(child);
                        earlierNode.setOrderChanged(true);
                        currentlySelectedGroup.setOrderChanged(true);
                        // The group-changed flag makes _updateCriterionFieldOrder copy the new
                        // group name onto the criterion.
                        child.setGroupChanged(true);
                        child.setNodeGroup(earlierNodeGroupName);
                      }
                    }
                }
            }
            else if("DOWN".equals(sValue))
            {
                // Swap with the field below. The lower element is removed first so that index
                // still points at the selected field for the second remove.
                if(index != children.size() - 1)
                {
                    Node childBelow = children.remove(index + 1);
                    Node child = children.remove(index);
                    children.add(index, childBelow);
                    children.add(index + 1, child);
                    currentlySelectedGroup.setOrderChanged(true);
                }
                else
                {
                    //Move search field to the first position of the next group

                    RowKeyPropertyModel rowKeyModel =
                            (RowKeyPropertyModel)treeModel.getWrappedData();
                    List <Node> groups =
                        (List<Node>)rowKeyModel.getWrappedData();
                    if (groups != null && !groups.isEmpty()) 
                    {
                      int indexOfCurrentlySelectedGroup = groups.indexOf(currentlySelectedGroup);
                      // At the bottom of the last group there is no next group, so nothing moves.
                      if (indexOfCurrentlySelectedGroup != (groups.size() - 1)) 
                      {
                        Node child = children.remove(index);
                        Node nextNode = groups.get(indexOfCurrentlySelectedGroup + 1);
                        // A field crossing down lands at the first position of the next group,
                        // mirroring UP, which appends to the end of the previous group.
                        nextNode.getChildren().addFirst(child);
                        nextNode.setOrderChanged(true);
                        currentlySelectedGroup.setOrderChanged(true);
                        child.setGroupChanged(true);
                        child.setNodeGroup(nextNode.getNodeGroup());
                      }
                    }

                }
            }
            else if("TOP".equals(sValue))
            {
                if(index > 0)
                {
                    Node child = children.remove(index);
                    children.addFirst(child);
                    currentlySelectedGroup.setOrderChanged(true);
                }
            }
            else if("BOTTOM".equals(sValue))
            {
                if(index != children.size() - 1)
                {
                    Node child = children.remove(index);
                    children.addLast(child);
                    currentlySelectedGroup.setOrderChanged(true);
                }       
            }
            // The changed model is written back under the query's client id, and the tree's parent
            // is added as a partial target so the new order is rendered.
            _saveTreeModelInPageFlowScope(treeModel, queryClientId);
            RequestContext requestContext = RequestContext.getCurrentInstance();
            requestContext.addPartialTarget(treeComp.getParent());
        }
    }

    /**
     * Applies the reordered tree to the query descriptor: for each group whose order changed, its
     * criteria get consecutive field orders "0.0", "1.0", ... in list order. Does nothing when no
     * tree model or no groups are stored.
     */
    private void _updateCriterionFieldOrder(RichQuery query)
    {
        QueryDescriptor queryDesc = query.getValue();
    
        String queryClientId = query.getClientId(FacesContext.getCurrentInstance());
        QueryReorderTreeModel treeModel =
                _getTreeModelFromPageFlowScope(null, queryClientId); 
        if(treeModel == null)
        {
            return;
        }
        RowKeyPropertyModel rowKeyModel =
                (RowKeyPropertyModel)treeModel.getWrappedData();
        List <Node> groups = (List<Node>)rowKeyModel.getWrappedData();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        
        Map<Object, AttributeCriterion> criterionKeyMap =
                _getCriterionKeyMap(queryDesc.getConjunctionCriterion());
        for(Node group : groups)
        {
            if(group.isOrderChanged())
            {
                List<Node> children = group.getChildren();
                int count = 0;
                for(Node child : children)
                {
                    AttributeCriterion criterion = 
                        criterionKeyMap.get(child.getCriterionKey());
                    // Nodes with no matching attribute criterion are skipped and do not consume an
                    // order number, so numbering stays gapless.
                    if(criterion != null)
                    {
                      criterion.setFieldOrder(count + ".0");
                      count++;
                      if (child.hasGroupChanged())
                      {
                        String groupName = group.getNodeGroup();
                        // The default group maps back to no group name, so a field moved into it
                        // leaves its named group.
                        if ("QUERY_REORDER_DEFAULT_KEY".equals(groupName))
                          criterion.setGroupName(null);
                        else
                          criterion.setGroupName(groupName);
                      }
                    }
                }
            }
        }
        // The reorder popup is removed only after a stored tree model with groups was applied;
        // early returns keep it.
        _removeReorderPopup(query);
        return;
    }

    /**
     * Builds a key-to-criterion map of the top-level criteria. Only AttributeCriterion entries
     * with a non-null key are included; nested conjunctions are not searched, and a duplicate key
     * keeps the last criterion.
     */
    private Map<Object, AttributeCriterion> _getCriterionKeyMap(ConjunctionCriterion conjCriterion)
    {
        List<Criterion> criterionList = conjCriterion.getCriterionList();
        Map<Object, AttributeCriterion> map = 
            new HashMap<Object, AttributeCriterion>();
        for(Criterion criterion : criterionList)
        {
            Object key = conjCriterion.getKey(criterion);
            if(criterion instanceof AttributeCriterion &&
               key != null)
            {
                map.put(key, (AttributeCriterion)criterion);
            }
        }
        return map;
    }
    
    /**
     * Renders the query's popups (personalize, saved search, delete warning, override warning,
     * override error) as nested children of the query; each encode is wrapped in mark/remove
     * nested so the popup renders in the query's nested context.
     */
    private void _encodePopupChildren(
      FacesContext context,
      RenderingContext arc,
      RichQuery         richQuery
      ) throws IOException
    {
          RichPopup pssPopup = _getPopup(richQuery, true);
          String    clientId = getClientId(context, richQuery);
          
          if (pssPopup != null)
          {
            RichRenderUtils.markComponentNested(context, arc, clientId);
            encodeChild(context, pssPopup);
            RichRenderUtils.removeComponentNested(context, arc, clientId);
            
          }
                    
          RichPopup ssPopup = _getPopup(richQuery, false);
          
          if (ssPopup != null){
              RichRenderUtils.markComponentNested(context, arc, clientId);
              encodeChild(context, ssPopup);
              RichRenderUtils.removeComponentNested(context, arc, clientId);
              
          }
          ClientEvent event = _getQueryInternalEvent(context, richQuery, "SHOW_POPUP");
          
          // The saved-search name lists are sent only during a partial request that carries a
          // SHOW_POPUP queryInternal event.
          if (arc.getPartialPageContext() != null && event != null) {
              Object value = event.getParameters().get("value");
              ComponentUtils.resolveBoolean(value, false);
              _renderSavedSearchListScript(context, arc, richQuery);
          }       

          RichPopup dwPopup = 
            _getWarningPopups(context, arc, richQuery, true, false);
          if (dwPopup != null){
              RichRenderUtils.markComponentNested(context, arc, clientId);
              encodeChild(context, dwPopup);
              RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
          RichPopup osPopup = 
            _getWarningPopups(context, arc, richQuery, false, true);
          if (osPopup != null){
              RichRenderUtils.markComponentNested(context, arc, clientId);
              encodeChild(context, osPopup);
              RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
          RichPopup oePopup = 
            _getWarningPopups(context, arc, richQuery, false, false);
          if (oePopup != null){
            RichRenderUtils.markComponentNested(context, arc, clientId);
            encodeChild(context, oePopup);
            RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
    }
    

    /**
     * Emits the add-fields sub id map as a data-afr-addFldSubIds expando on the query; nothing is
     * written when there is no rendering context or the encoder cannot encode the map.
     */
    private static void _sendJSForAddFieldsSubId(
      FacesContext  context,  
      RenderingContext arc, 
      String        queryClientId,
      Map<String, String> subIdMap
      ) throws IOException
    {
      if (arc != null){
        StringBuilder        out = new StringBuilder(); 
        ClientEncoder encoder = RichRenderer.getRichRenderingContext(arc).getClientEncoder();
        if (encoder.appendObject(out, subIdMap))
          QueryUtils.encodeExpando(
            context, 
            "addFldExId", 
            "data-afr-addFldSubIds", 
            queryClientId, 
            out.toString());    
      }                                            
    }



    // Creates the transient info text component and sets it as the query's info

    private UIComponent _createInfoFacet(RichQuery richQuery, 
                                           RenderingContext arc 
    )
    {
      
      // Index 0 and 1 are two independent reasons to show instruction text; the info component
      // renders if either is true.
      boolean[] displayInfo = QueryBehavior.shouldShowInstructionText(richQuery);
      // The info component is transient, so it is rebuilt on each render rather than kept in saved
      // view state.
      UIComponent infoGroup = new RichInfoGroupText();
      infoGroup.setTransient(true);
      infoGroup.setRendered(displayInfo[0] || displayInfo[1]);
      richQuery.setInfo(infoGroup);
      return infoGroup;

    }  
    public static final class RichInfoGroupText extends RichOutputText
    {
      protected Renderer getRenderer(FacesContext context) 
      {
            return new InfoGroupTextRenderer();
      }      
    }
   
    private RichPopup _createPopup(RichQuery richQuery, 
                                   String    popupSubId, 
                                   String dialogSubId,
                                   boolean isPersonalize)
    {
        RenderingContext arc = RenderingContext.getCurrentInstance();
        boolean usesUnifiedButtons = _usesUnifiedButtonInDialog(richQuery, arc);
        
        // RichQueryPopup derives its client id from the query's client id plus the sub id, so the
        // popup is addressable under the query even though it is transient and created on the fly.
        RichPopup richPopup = new RichQueryPopup(richQuery, popupSubId);
        richPopup.setTransient(true);
        // Lazy uncached delivery fetches dialog content from the server each time the popup opens;
        // the warning popups below use immediate delivery instead.
        richPopup.setContentDelivery("lazyUncached");
        RichDialog richDialog = new RichQueryDialog(richQuery, dialogSubId, isPersonalize, usesUnifiedButtons);
        richDialog.setTransient(true);
        richDialog.setModal(true);
        // Only the dialog id depends on unified buttons ("dlgPSS"/"dlgSS" versus "PSSD"/"SSD");
        // the popup ids are the same in both cases.
        if (usesUnifiedButtons){
          if (isPersonalize){
              richPopup.setId("PSSPop");
              richDialog.setId("dlgPSS");
          }else{
              richPopup.setId("SSPop");
              richDialog.setId("dlgSS");
          }
        }else{
          if (isPersonalize){
              richPopup.setId("PSSPop");
              richDialog.setId("PSSD");
          }else{
              richPopup.setId("SSPop");
              richDialog.setId("SSD");
          }
        }
        richPopup.getChildren().add(richDialog);
        return richPopup;
    
    }
    
    private RichPopup _createWarningPopups(FacesContext context, 
                                           RenderingContext arc, 
                                           RichQuery         richQuery,
                                           boolean deletePopup,
                                           boolean overrideSave)
    {
      // Flags pick one of three popups: delete takes precedence over overrideSave, and neither
      // flag gives the override error popup ("OEPop").
      final String popupId = deletePopup ? "DWPop": overrideSave ? "OWPop": "OEPop";
      RichPopup richPopup = new RichQueryPopup(richQuery, popupId);
      
      richPopup.setId(popupId);
      richPopup.setTransient(true);
      richPopup.setContentDelivery("immediate"); 

      RichDialog dialog = _createWarningDialogs(context, arc, richQuery, deletePopup, overrideSave);
      richPopup.getChildren().add(dialog);
      return richPopup;
    }
    
    private RichDialog _createWarningDialogs(FacesContext context, 
                                             RenderingContext arc, 
                                             RichQuery         richQuery,
                                             boolean deletePopup,
                                             boolean overrideSave)
    {
      final String clientId = richQuery.getClientId(context);
      final String dialogId = deletePopup ? "DWD": overrideSave ? "OWD": "OED";
      RichDialog dialog = new RichDialog(){
        @Override
        public final String getClientId(FacesContext context)
        {
          return QueryRenderer.this.createSubId(clientId, dialogId);
        }
      };
      dialog.setId(dialogId);
      dialog.setTransient(true);
      dialog.setModal(true);
      // Delete and override warnings ask yes or no; the override error only needs acknowledgement.
      dialog.setType(deletePopup || overrideSave ? "yesNo" : "ok");

      String key;
      if (deletePopup){
        key = "af_query.TIP_DELETE_WARNING";                
      }else{
        key = overrideSave ?
                    "af_query.TIP_SEARCH_OVERRIDE_WARNING":
                    "af_query.TIP_SEARCH_OVERRIDE_ERROR";
      }

      dialog.setTitle(arc.getTranslatedString(key));
      String iconName;
      if (deletePopup){
          iconName = "af|query::delete-warning-icon";
      }else{
          iconName = overrideSave ?
                    "af|query::override-warning-icon":
                    "af|query::override-error-icon";          
      }

      Icon icon = arc.getIcon(iconName);
      // The icon is optional; with no skin icon the dialog simply has no title icon.
      String  imageUri = (icon != null)?String.valueOf(icon.getImageURI(context, arc)):null;
      if (imageUri != null){
          String cotextPath = context.getExternalContext().getRequestContextPath();
          // The context path is stripped so the dialog gets a path relative to the application.
          // Example: "/app/images/w.png" with context path "/app" becomes "/images/w.png". The
          // prefix is cut only by length, even if the path occurs elsewhere in the URI.
          if (imageUri.contains(cotextPath)){
            imageUri = imageUri.substring(cotextPath.length());
          }
          dialog.setTitleIconSource(imageUri);
      }
      final String messageId = deletePopup ? "DWDMsg": overrideSave ? "OWDMsg":"OEDMsg";
      final RichOutputText message = new RichOutputText(){
              @Override
              public final String getClientId(FacesContext context)
              {
                return QueryRenderer.this.createSubId(clientId, messageId);
              }
      };
      message.setId(messageId);
      // The message is a client component so its text can be set on the client, since no value is
      // set here.
      message.setClientComponent(true);      
      dialog.getChildren().add(message);
      return dialog;
      
    }
    /**
     * Returns the pattern used to name a duplicated saved search. A missing bundle, key or locale
     * is logged and falls back to "{0} copy".
     */
    private String _getDuplicatePattern()
    {
        String dupPattern = null;
        FacesContext context = FacesContext.getCurrentInstance();
        // Get it from the resource bundle initially
        try 
        {
          ResourceBundle bundle  = 
            ResourceBundle.getBundle(
              "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle",
              context.getViewRoot().getLocale());
          dupPattern = bundle.getString("af_query.LABEL_DUPLICATE_NAME_PREFIX");
        } 
        catch (MissingResourceException mre) 
        {
          // log and continue
          _LOG.warning(mre);
        } 
        catch (NullPointerException ne) 
        {
          // log and continue
          _LOG.warning(ne);
        }
        if(dupPattern == null)
        {
            dupPattern = "{0} copy";
        }
        return dupPattern;
    }
    
    private String _getDuplicatedName(UIComponent component, 
                                      String selectedSavedSearch,String dupPattern){
        // The first candidate name is the pattern applied to the selected name, for example "Emp"
        // gives "Emp copy".
        String newName = MessageFormat.format(dupPattern, selectedSavedSearch);
        List<QueryDescriptor> userQueries = _getUserQueries(((RichQuery)component).getModel());
        int noOfCopies = 0;
        List<Integer> copies = new ArrayList<Integer>();
        if (userQueries != null && !userQueries.isEmpty()){     
            for (QueryDescriptor userQD : userQueries){
                String name = userQD.getName();
                if (name.equals(newName)){
                    noOfCopies++;
                }else{
                    // Names equal to the candidate, or the candidate followed only by digits,
                    // count as existing copies. Example: "Emp copy" and "Emp copy3" exist, so the
                    // result is "Emp copy4"; with only "Emp copy" it is "Emp copy1". A very long
                    // digit suffix makes parseInt throw.
                    if (name.startsWith(newName) && 
                        isNumber(name.substring(newName.length()))){
                        copies.add(Integer.parseInt(name.substring(newName.length())));
                        noOfCopies++;
                    }
                }            
            }    
        }
        if (noOfCopies > 0){
            if (!copies.isEmpty()){
                newName += (Collections.max(copies) + 1);
            }else{
                newName += 1;
            }
        }
        return newName;
    
    }
    /**
     * True only for a non-blank string made up entirely of digits; a string containing whitespace
     * fails the digit test.
     */
    private boolean isNumber(String str){
        if (str != null && !str.trim().equals("")){ 
            for (char c : str.toCharArray()){
                if (!Character.isDigit(c)) return false;
            }
            return true;
        }
        return false;
    }
    /**
     * Returns the queryInternal event for this component only when its operation equals eventType,
     * else null.
     */
    private ClientEvent _getQueryInternalEvent(FacesContext context, 
                                        UIComponent component,
                                        String eventType){
        String clientId = component.getClientId(context);
        ClientEvent event = ClientEventUtils.getEvent(context, clientId, "queryInternal");
        if (event != null) {
            Object operation = event.getParameters().get("operation");
            if (operation != null && operation.equals(eventType)){
                return event;
            }
        }
        return null;
    }

    private ClientEvent _getQueryOperationEvent(FacesContext context, 
                                        UIComponent component,
                                        QueryOperationEvent.Operation operationType){
        String clientId = component.getClientId(context);
        ClientEvent event = ClientEventUtils.getEvent(context, clientId, "queryOperation");
        if (event != null) {
            Object operation = event.getParameters().get("operation");
            if (operation != null){
              // The operation name must match an enum constant exactly; an unknown name throws
              // from valueOf rather than returning null.
              QueryOperationEvent.Operation clientOp = QueryOperationEvent.Operation.valueOf(toString(operation)); 
              if (operationType.equals(clientOp))
                return event;
            }
        }
        return null;
    }

    private boolean _isPopupDataFetchEvent(FacesContext context, String clientId, String popupSubId)
    {
      String popupId = RichRenderUtils.createSubId(clientId,popupSubId);
      return ContentFetchUtils.isFetchRequest(context, popupId); 
    }


    /**
     * Sends two scripts handing the client the user and system saved-search names as JavaScript
     * arrays; each name is written through the client encoder, and an empty or null list yields an
     * empty array.
     */
    private void _renderSavedSearchListScript(FacesContext context, 
          RenderingContext rc, RichQuery query) throws IOException{
      ClientEncoder encoder = 
            RichRenderer.getRichRenderingContext(rc).getClientEncoder();
      QueryModel model = query.getModel();
      StringBuilder userQueryNames = 
          new StringBuilder("AdfDhtmlQueryPeer.setUserSavedSearchNames( new Array(");
      List<QueryDescriptor> userQueries = _getUserQueries(model);
      boolean isFirstName = true;
      if(userQueries != null && !userQueries.isEmpty())
      {
          for(QueryDescriptor qd : userQueries)
          {
              String name = qd.getName();
              if(isFirstName)
              {
                  isFirstName = false;
              }
              else
              {
                  userQueryNames.append(',');
              }
              encoder.appendCharSequence(userQueryNames, name);
          }
      }
      userQueryNames.append(')').append(");");
      // The first-name flag is reset so the system list starts without a leading comma.
      isFirstName = true;
      StringBuilder systemQueryNames = 
          new StringBuilder("AdfDhtmlQueryPeer.setSystemSavedSearchNames( new Array(");
      List<QueryDescriptor> systemQueries = _getSystemQueries(model);
      if(systemQueries != null && !systemQueries.isEmpty())
      {
          for(QueryDescriptor qd : systemQueries)
          {
              String name = qd.getName();
              if(isFirstName)
              {
                  isFirstName = false;
              }
              else
              {
                  systemQueryNames.append(',');
              }
              encoder.appendCharSequence(systemQueryNames, name);
          }
      }
      systemQueryNames.append(')').append(");");
      
        ExtendedRenderKitService erks = (ExtendedRenderKitService)
          Service.getService(context.getRenderKit(), ExtendedRenderKitService.class);
        erks.addScript(context, userQueryNames.toString());  
        erks.addScript(context, systemQueryNames.toString());
    }    
    
    private static final ADFLogger _LOG;
}
