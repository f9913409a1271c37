/*
 * Builds the JSF components that make up a query panel and wires them to the query's
 * QueryDescriptor. It creates the query itself, the AND/OR conjunction radio, the footer with the
 * Add Fields menu and Reorder button, and each criterion's label, operator, required, match-case
 * and value components. Most criterion bindings are EL strings made from the query's value
 * expression plus conjunctionCriterion.criterionList[index], so the components read and write the
 * descriptor when they render and update. The nested listeners get a criterion's index back by
 * stripping a known id prefix, then look it up in the ID_TO_KEY_MAP attribute on the query to find
 * the criterion's row key. Configuration properties are looked up once, cached in the application
 * map, and kept current there by a shared property-change listener.
 */
package oracle.adfinternal.view.faces.renderkit.rich.query;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.convert.NumberConverter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;
import javax.faces.validator.Validator;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.component.rich.input.RichInputComboboxListOfValues;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectManyChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.component.rich.output.RichIcon;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import oracle.adf.view.rich.datatransfer.DataFlavor;
import oracle.adf.view.rich.datatransfer.Transferable;
import oracle.adf.view.rich.event.DropEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeCriterion.RequiredType;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.AttributeDescriptor.ComponentType;
import oracle.adf.view.rich.model.AttributeDescriptor.Operator;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.ConjunctionCriterion.Conjunction;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.el.ValueExpressionBase;
import oracle.adfinternal.view.faces.facelets.rich.JsfValidatorHandler;
import oracle.adfinternal.view.faces.renderkit.rich.QueryRenderer.Node;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.adfinternal.view.faces.taglib.behaviors.AutoSuggestBehaviorTag;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.config.ConfigPropertyService;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.RowKeyPropertyModel;
import org.apache.myfaces.trinidad.model.RowKeyPropertyTreeModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

public class QueryUtils
{
  /**
   * Request scoped 'Refresh criterion list' marker variable.
   */
  public static final String QUERY_CRITERION_REFRESH_LIST_KEY = QueryUtils.class.getName() + "._criterionRefreshList";

  /**
   * Key to get/set the Map stored on the component. This map stores the criterion's element index as key and the
   * corresponding criteria row key as value.
   */
  public static final String ID_TO_KEY_MAP = "_afrindextokeymap";

  /**
   * Every method and nested class here is static, so an instance carries no state of its own.
   */
  public QueryUtils()
  {
    super();
  }

  /**
   * Creates and returns a new Query property.
   * 
   * @param modelVE ValueExpression for Query Model
   * @param descriptorVE ValueExpression for Query Descriptor
   * @param resultComponentId Result Id corresponding to this Query
   * @param queryListener Event Listener for this Query
   * @return RichQuery Returns Query newly created using the input params.
   */
  public static RichQuery createQuery(FacesContext context, ValueExpression modelVE, ValueExpression descriptorVE,
                                      String resultComponentId, QueryListener queryListener)
  {
    // A new RichQuery goes through setupQuery, so it gets the same disclosure, bindings, header
    // text and optional listener as an existing query passed to setupQuery.
    return setupQuery(context, new RichQuery(), modelVE, descriptorVE, resultComponentId, queryListener);
  }

  /**
   * Do partial page rendering for the Results associated with this Query component, if any
   */
  public static void pprResultsComponent(RichQuery query, boolean filterableTableOnly)
  {
    // Implicitly refresh component associated with the Query, if any
    String resultId = query.getResultComponentId();
    // When the query names no result component, nothing is added to the partial response.
    if (resultId != null)
    {
      // The id is first resolved relative to the query. If that fails, a warning is logged and the
      // query's parent is searched with the raw id, which finds a sibling component that has
      // exactly that id.
      UIComponent resultComp = ComponentUtils.findRelativeComponent(query, resultId);
      if (resultComp == null)
      {
        if (_LOG.isWarning())
          _LOG.warning("QUERY_RESULTCOMPONENT_INVALID", new Object[]{ resultId, query });

        // Try using component id directly, if it is defined in the same parent
        // component as the query.
        resultComp = query.getParent().findComponent(resultId);
      }
      if (resultComp != null)
      {
        // With filterableTableOnly set, only a RichTable with a non-null filter model whose
        // isFilterVisible() is true gets refreshed. A tree, or a table without filtering, returns
        // here without a refresh.
        if (filterableTableOnly &&
            ((!(resultComp instanceof RichTable)) || 
             (((RichTable)resultComp).getFilterModel() == null) || 
             (!((RichTable)resultComp).isFilterVisible())))
          return;   
        // The result component is added as a partial target of the current request, so it is
        // rendered again in the partial response.
        RequestContext requestContext = RequestContext.getCurrentInstance();
        requestContext.addPartialTarget(resultComp);
      }
    }
  }

  /**
   * Sets up a given Query property with given params.
   * 
   * @param richQuery Query to be setup
   * @param modelVE ValueExpression for Query Model
   * @param descriptorVE ValueExpression for Query Descriptor
   * @param resultComponentId Result Id corresponding to this Query
   * @param queryListener Event Listener for this Query
   * @return RichQuery Returns Query setup using the input params.
   */
  public static RichQuery setupQuery(FacesContext context, RichQuery richQuery, ValueExpression modelVE,
                                     ValueExpression descriptorVE, String resultComponentId, QueryListener queryListener)
  {
    // Ensure value bindings are non-null.
    assert (modelVE != null);
    // Both expressions must be present. The model expression feeds the Add Fields menu and the
    // criteria group labels, and the descriptor expression is the base that every per-criterion EL
    // string is cut from.
    assert (descriptorVE != null);

    // Queries are always in disclosed state
    richQuery.setDisclosed(true);
    // The helpers further down read VALUE_KEY back by name to build criterion paths. Swapping the
    // two bindings would point every criterion expression at the model instead of the descriptor.
    richQuery.setValueExpression(RichQuery.MODEL_KEY.getName(), modelVE);
    richQuery.setValueExpression(RichQuery.VALUE_KEY.getName(), descriptorVE);

    // sets up header text.
    RenderingContext arc = RenderingContext.getCurrentInstance();
    // The header text is looked up through the current RenderingContext, so this must run while a
    // RenderingContext is active.
    richQuery.setHeaderText(arc.getTranslatedString("af_query.LABEL_HEADER_TEXT"));

    // A null result id or a null listener leaves any value already on the query as it was. This
    // lets callers pass a query they have already configured.
    if (resultComponentId != null)
      richQuery.setResultComponentId(resultComponentId);

    if (queryListener != null)
      richQuery.addQueryListener(queryListener);

    // returns Query created with given parameters.
    return richQuery;
  }

  /**
   * Builds a transient, horizontal AND/OR radio group whose value is the descriptor's current
   * conjunction. Its labels are translated at render time through QueryTranslatedTextVE. The
   * component passed in is cast to RichQuery and its value is asserted to be non-null without a
   * check, so it must be a query holding a descriptor. Returns null when the conjunction criterion
   * has no conjunction, and the caller then shows no match-type choice.
   */
  public static RichSelectOneRadio createConjunction(RenderingContext arc, UIComponent component, boolean conjReadOnly)
                                                                                                                 throws IOException
  {
    QueryDescriptor descriptor = null;

    // checks the type of the component passed in to hold the conjunction
    // radio buttons.
    RichQuery richQuery = (RichQuery)component;
    descriptor = (QueryDescriptor)richQuery.getValue();
    assert (descriptor != null);

    // returns null if there is no conjunction.
    ConjunctionCriterion.Conjunction conjValue = descriptor.getConjunctionCriterion().getConjunction();
    if (conjValue != null)
    {
      // Set up conjunction radio buttons
      RichSelectOneRadio matchTypeRadio = new RichSelectOneRadio();
      // The fixed sub id 'conj' together with the transient flag means the radio is built again on
      // each render instead of being kept in saved view state.
      matchTypeRadio.setId(_CONJUNCTION_SUBID);
      matchTypeRadio.setTransient(true);
      matchTypeRadio.setLayout("horizontal"); // NOI18N
      matchTypeRadio.setValuePassThru(true);

      // resolve disabled
      matchTypeRadio.setDisabled(ComponentUtils.resolveBoolean(conjReadOnly, false));

      // Conjunction.NONE is just a hint to make-no-layout decisions,
      // so we shouldn't write the data back
      if (conjValue != Conjunction.NONE)
        matchTypeRadio.setValue(conjValue);

      
      // Marks the radio as a client component.
      matchTypeRadio.setClientComponent(true);


      // add SelectItem 'AND'. value to be filled in at render time.
      UISelectItem andItem = new UISelectItem();
      // Item values are the Conjunction constants themselves, so the selected value is AND or OR
      // and never a label.
      andItem.setItemValue(Conjunction.AND);

      // add SelectItem 'OR'. value for itemLabel to be filled in at render
      // time.
      UISelectItem orItem = new UISelectItem();
      orItem.setItemValue(Conjunction.OR);

      // The group label and both item labels are QueryTranslatedTextVE instances, so their text
      // comes from the current RenderingContext at each render rather than being fixed here.
      matchTypeRadio.setValueExpression(RichSelectOneRadio.LABEL_KEY.getName(),
                                        new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_CONJUNCTION));
      // labels for radio buttons
      andItem.setValueExpression("itemLabel", new QueryTranslatedTextVE( //NOI18N
                                                                        QueryTranslatedTextVE.LABEL_CONJUNCTION_AND));
      orItem.setValueExpression("itemLabel", new QueryTranslatedTextVE( //NOI18N
                                                                       QueryTranslatedTextVE.LABEL_CONJUNCTION_OR));

      // Child order sets the display order: AND first, then OR.
      matchTypeRadio.getChildren().add(andItem);
      matchTypeRadio.getChildren().add(orItem);
      return matchTypeRadio;

    }
    return null;
  }

  /**
   * Creates the footer facet with the Add Fields button and adds it to the query.
   * 
   * @param arc
   * @param context
   * @param richQuery
   * @return the added component
   */
  public static UIComponent createFooterFacet(RenderingContext arc, FacesContext context, RichQuery richQuery)
  {
    // Passes a null subIdMap, so menu item ids are still numbered but no label-to-id mapping is
    // recorded.
    return createFooterFacet(arc, context, richQuery, null);
  }

  /**
   * Creates the footer facet with the Add Fields button and adds it to the query.
   * 
   * @param arc
   * @param context
   * @param richQuery
   * @param subIdMap stores the nodeId's mapped to corresponding queryClientComponent
   * @return the added component
   */
  public static UIComponent createFooterFacet(RenderingContext arc, FacesContext context, RichQuery richQuery,
                                             Map<String, String> subIdMap)
  {

    // The query is marked with QUERY_DEFAULT_FOOTER_KEY = true before the footer is built,
    // recording that this default footer is in use.
    richQuery.getAttributes().put(QUERY_DEFAULT_FOOTER_KEY, true);

    QueryDescriptor qd = (QueryDescriptor)richQuery.getValue();

    // Collects the names of attributes that already appear as criteria, so their Add Fields menu
    // items can show the presence icon. Criteria that are not AttributeCriterion are skipped.
    List<Criterion> criterions = qd.getConjunctionCriterion().getCriterionList();
    Set<String> criterionNames = new HashSet<String>();

    for (Criterion criterion : criterions)
    {
      if (criterion instanceof AttributeCriterion)
      {
        String name = ((AttributeCriterion)criterion).getAttribute().getName();
        criterionNames.add(name);
      }
    }

    // Adds local menu to Add Fields button.
    RichMenu menu = new RichMenu();
    menu.setId(QueryUtils._ADDFIELDS_MENU_SUBID);
    menu.setTransient(true);

    // Creates items in the Add Fields menu.
    // Step 1: creates and adds menu items to localMenu.
    List< ? extends Descriptor> descriptors = richQuery.getModel().getDescriptors();

    // With a RenderingContext, the presence-icon URI comes from the skin. Without one, the same
    // key is read from the query's attributes. A null URI turns the presence icon off for every
    // menu item.
    Object iconURI = null;
    if (arc != null)
    {
      Icon icon = arc.getSkin().getIcon("af|query::attribute-presence-indicator-icon");
      if (icon != null)
        iconURI = icon.getImageURI(context, arc);
    }
    else
    {
      iconURI = richQuery.getAttributes().get("af|query::attribute-presence-indicator-icon");
    }

    // Menu ids are numbered from 0 across the whole menu tree. The count returned by the builder
    // is not used any further here.
    int subIdCount = 0;
    subIdCount =
        _createAttributesAndGroups(context, descriptors, iconURI,
                                   new QueryTranslatedTextVE(QueryTranslatedTextVE.TEXT_ADD_ALL_FIELDS), menu, null,
                                   criterionNames, subIdCount, subIdMap);

    // Create Add Fields button.
    UIComponent addFieldsButton = _createAddFieldsButton(arc, richQuery, menu);

    // Creates the Reorder button to be added to the footer
    ExternalContext ec = context.getExternalContext();
    String defaultValue = "true";

    // The property defaults to "true", so the Reorder button is shown unless the application map
    // or the property service explicitly resolves it to false.
    Boolean renderReorderButton = 
      Boolean.parseBoolean(getConfiguredServicePropertyValue(context, _INTERNAL_RENDER_REORDER_BUTTON, Boolean.TRUE, defaultValue));

    // The footer holds only the Add Fields button when reordering is switched off, when there are
    // no criteria, when the first criterion is not an AttributeCriterion, or when its
    // getFieldOrder() throws UnsupportedOperationException.
    if (renderReorderButton)
    {
      // API check for the Reorder feature
      if (criterions.size() > 0 && criterions.get(0) instanceof AttributeCriterion)
      {
        try
        {
          // The value returned by getFieldOrder() is not used. The call only tests whether the
          // criterion implements the reorder API, and that decides whether the Reorder button is
          // added.
          String searchOrder = ((AttributeCriterion)(criterions.get(0))).getFieldOrder(); //check if we have a valid API
          
          // When the test succeeds, both buttons are placed in a transient UIXGroup with Add
          // Fields first. The group becomes the footer and is returned.
          UIComponent reorderButton = _createReorderButton(arc, richQuery);
          // Both buttons are added to a group which is set as the footer facet
          UIXGroup group = new UIXGroup();
          group.setId(QueryUtils.FOOTER_GROUP_SUBID);
          group.setTransient(true);
          group.getChildren().add(addFieldsButton);
          group.getChildren().add(reorderButton);
          richQuery.setFooter(group);
          return group;
        }
        catch (UnsupportedOperationException uoe)
        {
          // getFieldOrder() is not implemented, so no reorder button is rendered
          _LOG.info("Default implementation of AttributeCriterion.getFieldOrder() invoked. Implement the API to use Query fields reorder feature");
        }
      }
    }

    // Set Add Fields button as footer facet.
    richQuery.setFooter(addFieldsButton);
    return addFieldsButton;
  }

  /**
   * Writes the operator's client-encoded value into a hidden span, where client script can read it
   * from the data-afr-operator attribute. A null Operator only logs a warning. A null inner value,
   * or one the client encoder cannot append, writes nothing.
   */
  public static void encodeOperatorExpando(FacesContext context, RenderingContext arc, String queryClientId,
                                           Operator operatorObject) throws IOException
  {

    if (operatorObject == null)
    {
      _LOG.warning("operator is null for query/quickquery component. ClientId = " + queryClientId); //NOI18N
      return;
    }
    Object operator = operatorObject.getValue();
    ClientEncoder encoder = RichRenderer.getRichRenderingContext(arc).getClientEncoder();

    StringBuilder builder = new StringBuilder();
    if ((operator != null) && encoder.appendObject(builder, operator))
    {
      // Removes one leading and one trailing single quote when present, so an encoded 'BETWEEN'
      // becomes BETWEEN. Quotes inside the value are kept.
      String operString = builder.toString().replaceAll("^'|'$", ""); //NOI18N
      // The span id is the query's client id joined with the 'oExp' sub id.
      encodeExpando(context, _OPERATOR_EXPANDO_ID, "data-afr-operator", queryClientId, operString);
    }
  }

  /**
   * Resolves a configuration value as a string. It tries three sources in order: the application
   * map, then ConfigPropertyService, then defaultValue. isBoolean must match how the property is
   * cached, because a cached entry is cast to Boolean or to String on that basis. Returns null
   * only when no source has a value and defaultValue is null.
   */
  public static String getConfiguredServicePropertyValue(FacesContext context, String propName, Boolean isBoolean,
                                                         Object defaultValue)
  {

    ExternalContext ec = context.getExternalContext();

    // A value found in the application map skips the property service. A cached Boolean is turned
    // back into "true" or "false".
    Object val = ec.getApplicationMap().get(propName);
    String value = null;
    if (val == null)
      value = null;
    else
      if (isBoolean)
      {
        Boolean b = (Boolean)val;
        value = (!b) ? "false" : "true"; //NOI18N
      }
      else
      {
        value = (String)val;
      }

    if (value == null)
    {
      // On a cache miss, the property service is asked, and the caller's default is used when the
      // service has no value.
      String propValue = ConfigPropertyService.getInstance(ec).getProperty(ec, propName);

      if (propValue == null)
        value = (String)defaultValue; //NOI18N
      else
        value = propValue;

      // With no value from any source, nothing is cached and no listener is registered, so the
      // next call does the whole lookup again.
      if (null == value)
        return null;

      // Boolean properties are cached as Boolean so that the cast above works on later calls. For
      // example, "TRUE" from the service is returned as "TRUE" on this call, stored as
      // Boolean.TRUE, and returned as "true" afterwards.
      if (isBoolean)
        ec.getApplicationMap().put(propName, Boolean.parseBoolean(value));
      else
        ec.getApplicationMap().put(propName, value);

      // The shared listener copies later changes to matching property names into the application
      // map, which keeps this cache current. It is registered again on every cache miss.
      ConfigPropertyService.getInstance(ec).addPropertyChangeListener(_queryPropertyChangeListenerInstance);
    }

    return value;
  }

  /**
   * True only when the protected-search property matches the _BLUECOAT constant, ignoring case.
   * The default "none", and any other value, gives false.
   */
  public static boolean isBluecoatSearchEnabled(FacesContext context)
  {
    // get the configured PropertyService value for protected search
    String defaultValue = "none"; //NOI18N

    String protectedSearch = 
      getConfiguredServicePropertyValue(context, _INTERNAL_BLUECOAT_PROTECTED_SEARCH, Boolean.FALSE, defaultValue);
    
    return _BLUECOAT.equalsIgnoreCase(protectedSearch);
  }

  /*
   * Creates and returns Add Fields button, which would have local menu as popup.
   */
  private static UIComponent _createAddFieldsButton(RenderingContext rc, RichQuery richQuery, RichMenu popupFacetMenu)
  {

    // A button text set on the query takes precedence. Otherwise the text is a translated label
    // resolved at render time.
    String addFieldsText = (String)richQuery.getFacesBean().getProperty(RichQuery.ADD_FIELDS_BUTTON_TEXT_KEY);
    
    // The skin property af|query-tr-button-type chooses the button class. The value "old" gives a
    // RichCommandToolbarButton; any other value, or no value, gives a RichButton. Without a
    // RenderingContext, the same key is read from the query's attributes.
    boolean useUnifiedButton = true;
    if (rc != null)
    {
      useUnifiedButton = !("old".equals(rc.getSkin().getProperty("af|query-tr-button-type"))); //NOI18N
    }
    else
    {
      Object buttonType = richQuery.getAttributes().get("af|query-tr-button-type");
      useUnifiedButton = buttonType != null ? !("old".equals(buttonType)) : true; //NOI18N
    }

    if (useUnifiedButton)
    {
      RichButton button = new RichButton();
      button.setId(ADDFIELDS_SUBID);
      button.setTransient(true);
      if (addFieldsText != null)
      {
        button.setText(addFieldsText);
      }
      else
      {
        button.setValueExpression(RichButton.TEXT_KEY.getName(), 
                                  new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_FOOTER_ADD_FIELDS));
      }
      // An access key that resolves to CHAR_UNDEFINED leaves the button without an access key.
      char addFieldsAccessKey = 
        CoreRenderer.toChar(richQuery.getFacesBean().getProperty(RichQuery.ADD_FIELDS_BUTTON_ACCESS_KEY_KEY));
      if (addFieldsAccessKey != CoreRenderer.CHAR_UNDEFINED)
      {
        button.setAccessKey(addFieldsAccessKey);
      }
      // The Add Fields menu is attached as the button's popup, and the button delivers no action
      // of its own.
      button.setActionDelivery("none");
      button.setPopup(popupFacetMenu);
      button.setShortDesc("");
      return button;
    }
    else
    {
      // This branch applies the same id, text, access key, action delivery, popup and empty
      // shortDesc as the branch above; only the component class differs.
      RichCommandToolbarButton cmdToolbarButton = new RichCommandToolbarButton();
      cmdToolbarButton.setId(ADDFIELDS_SUBID);
      cmdToolbarButton.setTransient(true);
      if (addFieldsText != null)
      {
        cmdToolbarButton.setText(addFieldsText);
      }
      else
      {
        cmdToolbarButton.setValueExpression(RichCommandToolbarButton.TEXT_KEY.getName(),
                                            new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_FOOTER_ADD_FIELDS));
      }
      char addFieldsAccessKey = 
        CoreRenderer.toChar(richQuery.getFacesBean().getProperty(RichQuery.ADD_FIELDS_BUTTON_ACCESS_KEY_KEY));
      if (addFieldsAccessKey != CoreRenderer.CHAR_UNDEFINED)
      {
        cmdToolbarButton.setAccessKey(addFieldsAccessKey);
      }
      cmdToolbarButton.setActionDelivery("none");
      cmdToolbarButton.setPopup(popupFacetMenu);
      cmdToolbarButton.setShortDesc("");
      return cmdToolbarButton;
    }
  }
  
  /*
   * Creates and returns the Reorder button.
   */
  private static UIComponent _createReorderButton(RenderingContext rc, RichQuery richQuery)
  {
    
    // Uses the same skin switch as the Add Fields button. The unified RichButton gets
    // actionDelivery "none", while the older RichCommandButton is set to partial submit.
    boolean useUnifiedButton = true;
    if (rc != null)
    {
      useUnifiedButton = !("old".equals(rc.getSkin().getProperty("af|query-tr-button-type"))); //NOI18N
    }
    else
    {
      Object buttonType = richQuery.getAttributes().get("af|query-tr-button-type");
      useUnifiedButton = buttonType != null ? !("old".equals(buttonType)) : true; //NOI18N
    }
    
    UIXCommand button = null;
    if (useUnifiedButton)
    {
      button = new RichButton();
      ((RichButton)button).setActionDelivery("none");
      ((RichButton)button).setShortDesc("");
    }
    else
    {
      button = new RichCommandButton();
      ((RichCommandButton)button).setPartialSubmit(true);
      ((RichCommandButton)button).setShortDesc("");
    }
    // The label is bound under the name of RichButton.TEXT_KEY whichever class was chosen, and the
    // id is always "reorder".
    button.setId(_REORDER_SUBID);
    button.setTransient(true);
    button.setValueExpression(RichButton.TEXT_KEY.getName(), new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_REORDER_FIELD_BUTTON));
    return button;  
  }  

  /*
   * Recursively creates/adds menu items to the menu, for each attribute/group.
   */
  private static int _createAttributesAndGroups(FacesContext context, List< ? extends Descriptor> descriptors,
                                               Object iconURI, ValueExpression addAllFieldsTextVE,
                                               UIComponent parentContainer, String parentLabel,
                                               Set<String> criterionNames, int subIdCount, Map<String, String> subIdMap)
  {

    // Walks the descriptors depth first. Each ATTRIBUTE becomes one menu item and uses one id
    // number. Each GROUP becomes a submenu with a leading add-all item, uses two numbers, and then
    // has its own attributes added inside it. Any other descriptor type is skipped. The running
    // count is passed into each recursive call and returned, so ids stay unique. For example, [A,
    // G{B}] gives fldItem0, adFldGrpMenu1, adFldGrpAddAllItem2 and fldItem3, and returns 4.
    for (Descriptor desc : descriptors)
    {
      if (desc.getDescriptorType().equals("ATTRIBUTE")) //NOI18N
      {

        String attributeName = (String)desc.getName();
        String label = (String)desc.getLabel();

        RichCommandMenuItem attrMenuItem = new RichCommandMenuItem();
        // The count is taken and then incremented, so this item uses the current number and the
        // next element starts one higher.
        attrMenuItem.setId(_ADDFIELDS_MENUITEM_SUBID + subIdCount++);
        attrMenuItem.setTransient(true);
        attrMenuItem.setText(label);
        // processAddFieldsQueryOperationEvent reads the selected-text hint as the attribute name
        // to add, so selectedText holds the attribute name while text holds its display label.
        attrMenuItem.setSelectedText(attributeName);

        // Attributes already present as criteria get the presence icon (the URI with a leading
        // "/") and a translated tooltip. Every other item uses its label as its tooltip.
        if (iconURI != null && criterionNames.contains(attributeName))
        {
          attrMenuItem.setIcon("/" + iconURI.toString());
          attrMenuItem.setValueExpression(RichCommandMenuItem.SHORT_DESC_KEY.getName(),
                                          new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_ADD_FIELDS_MENU_ITEM_DISPLAYED));
        }
        else
        {
          attrMenuItem.setShortDesc(label);
        }

        parentContainer.getChildren().add(attrMenuItem);

        // subIdMap keys are labels. A top-level item is stored under its own label, and an item
        // inside a group under groupLabel + separator + label. subIdCount - 1 is the number just
        // used, so "G__afrAdFldsSep__B" maps to "fldItem3" in the example above.
        if (subIdMap != null)
        {
          if (parentLabel != null)
            subIdMap.put(parentLabel + _ADDFIELDS_MENU_MENUITEM_SEPARATOR + label, _ADDFIELDS_MENUITEM_SUBID +
                                                                                   (subIdCount - 1));
          else
            subIdMap.put(label, _ADDFIELDS_MENUITEM_SUBID + (subIdCount - 1));
        }
      }
      else
        if (desc.getDescriptorType().equals("GROUP")) //NOI18N
        {

          String label = (String)desc.getLabel();

          // creates menu item to hold subgroups. Uses label from group descriptor.
          RichMenu groupMenu = new RichMenu();
          // A group takes two consecutive numbers: the submenu uses the first and its add-all item
          // the second.
          groupMenu.setId(_ADDFIELDS_GROUP_MENU_SUBID + subIdCount++);
          groupMenu.setTransient(true);
          groupMenu.setText(label);

          // creates menu item to add all attributes contained in this group. 
          RichCommandMenuItem addAllFieldsItem = new RichCommandMenuItem();
          addAllFieldsItem.setId(_ADDFIELDS_GROUP_MENU_ADDALL_ITEM_SUBID + subIdCount++);
          addAllFieldsItem.setValueExpression(RichCommandMenuItem.TEXT_KEY.getName(), addAllFieldsTextVE);
          addAllFieldsItem.setTransient(true);
          addAllFieldsItem.setSelectedText(desc.getName());
          // The add-all item is inserted at index 0, so it stays above the group's attributes. Its
          // selectedText is the group name, which processAddFieldsQueryOperationEvent compares
          // against the names of the model's criteria groups.
          groupMenu.getChildren().add(0, addAllFieldsItem);

          // adds the groupMenu menu item to its parent.
          parentContainer.getChildren().add(groupMenu);

          // iterates on attribute descriptors contained in this group
          List<AttributeDescriptor> children = ((GroupAttributeDescriptor)desc).getAttributes();
          if (subIdMap != null)
          {
            // After the two increments, subIdCount - 2 is the submenu's number and subIdCount - 1
            // is the add-all item's number. With a starting count of 1, this gives adFldGrpMenu1
            // and adFldGrpAddAllItem2.
            subIdMap.put(label, _ADDFIELDS_GROUP_MENU_SUBID + (subIdCount - 2));
            subIdMap.put(label + _ADDFIELDS_MENU_MENUITEM_SEPARATOR + "ALL_FIELDS", _ADDFIELDS_GROUP_MENU_ADDALL_ITEM_SUBID +
                                                                                    (subIdCount - 1));
          }

          // The recursive call passes this group's label as parentLabel, so the map keys of its
          // attributes are prefixed with this group's label only.
          subIdCount =
              _createAttributesAndGroups(context, children, iconURI, addAllFieldsTextVE, groupMenu, label, criterionNames,
                                         subIdCount, subIdMap);
        }
    }
    return subIdCount;
  }


  /**
   * Creates and returns Output Label that holds the Criterion group name.
   * 
   * @param context
   * @param query Query to which Criterion group belongs
   * @param index Position of Criterion group within Query
   * @return RichOutputLabel Component that displays Criterion group name.
   */
  public static RichOutputLabel createCriteriaGroup(FacesContext context, RichQuery query, String sSubId, int index)
  {

    // Create and return output text holding name of criterion group
    RichOutputLabel groupNameText = new RichOutputLabel();
    // The id is sSubId followed by the group index; for example, a sub id "grp" with index 2 gives
    // "grp2".
    groupNameText.setId(sSubId + index);
    groupNameText.setTransient(true);

    // Bind Output Label's value to Criterion Group's label
    ValueExpression descriptorVE = query.getValueExpression("model"); // NOI18N
    // The label and the description are both bound to criteriaGroups[index] under the query's
    // model expression, not its descriptor expression, so they follow the model's list of groups.
    ValueExpression labelExpression =
      RichRenderUtils.createValueExpression(context, descriptorVE, "criteriaGroups[" + index + "].label", String.class); // NOI18N

    // Groups descriptions as shortDesc
    ValueExpression shortDescExpression =
      RichRenderUtils.createValueExpression(context, descriptorVE, "criteriaGroups[" + index + "].description", String.class); // NOI18N    
    groupNameText.setValueExpression(RichOutputText.VALUE_KEY.getName(), labelExpression);
    groupNameText.setValueExpression(RichOutputText.SHORT_DESC_KEY.getName(), shortDescExpression);
    groupNameText.setStyleClass("af|query::group-criterion-name-text");

    // Return new Component
    return groupNameText;
  }


  /**
   * Creates and returns a new data collection that shows the Criterion list belonging to a Query.
   * 
   * @param context
   * @param query Query whose Criterion list is to be returned
   * @return UIXCollection Returns the collection iterating over the Criterions belonging to the Query
   */
  public static UIXCollection createCriteriaCollection(FacesContext context, RichQuery query)
  {

    // Create a new collection component
    UIXIterator collComponent = new UIXIterator();

    // Set the value expression to point to Query's Criterion list
    ValueExpression descriptorVE = query.getValueExpression("value"); //NOI18N
    // The iterator walks the descriptor's conjunctionCriterion.criterionList. It exposes each
    // entry as "criterion" and its loop status as "criterionStatus" to whatever children the
    // caller adds.
    ValueExpression criterionList =
      RichRenderUtils.createValueExpression(context, descriptorVE, "conjunctionCriterion.criterionList", List.class); // NOI18N
    collComponent.setValueExpression(UIXIterator.VALUE_KEY.getName(), criterionList);

    // The collection rows property controls how many rows (criterion) are shown in the table.
    // Setting to 0 shows all criterion.
    collComponent.setRows(0);

    // Set Criterion declaration values
    collComponent.setVar("criterion");
    collComponent.setVarStatus("criterionStatus"); //NOI18N

    // Return newly created Collection component
    return collComponent;
  }


  /**
   * Creates and returns Output Label that holds the Criterion AttributeDescriptor label.
   * 
   * @param context
   * @param richQuery Query to which this Criterion label belong
   * @param attrCriterion Criterion for which Attribute label is to be returned.
   * @param index Position of Criterion within list.
   * @return RichOutputLabel New Component with Criterion Attribute label as value
   */
  public static RichOutputLabel createCriterionLabel(FacesContext context, RichQuery richQuery,
                                                    AttributeCriterion attrCriterion, String index)
  {

    RichOutputLabel outputLabel = new RichOutputLabel();
    // The id "label" + index matches the CRITERION_LABEL prefix.
    outputLabel.setId("label" + index);

    // Only list-of-values criteria keep a non-transient label. Their value panel and value
    // components follow the same rule, so those pieces stay in saved state together while all
    // other criteria are rebuilt each time.
    ComponentType criterionCompType = QueryUtils.getCriterionValueComponentType(attrCriterion);
    if ((criterionCompType != ComponentType.inputListOfValues) &&
        (criterionCompType != ComponentType.inputComboboxListOfValues))
    {
      outputLabel.setTransient(true);
    }

    // Set criterion attribute label
    ValueExpression labelVE = _createCriterionPropertyExpr(context, richQuery, index, "attribute.label", String.class); //NOI18N
    // The label text and the required indicator are EL bindings to the criterion at this index, so
    // they follow whatever criterion sits at that position in the list when rendered.
    outputLabel.setValueExpression(RichOutputLabel.VALUE_KEY.getName(), labelVE);

    // Set criterion attribute isRequired
    ValueExpression requiredVE = _createCriterionPropertyExpr(context, richQuery, index, "attribute.required", Boolean.class); //NOI18N
    outputLabel.setValueExpression(RichOutputLabel.SHOW_REQUIRED_KEY.getName(), requiredVE);

    // Return created label
    return outputLabel;
  }

  /**
   * Creates and returns Tooltip for Criterion Delete icon
   * 
   * @param context
   * @param richQuery Query to which this Criterion label belong
   * @param index Position of Criterion within list.
   * @return Tooltip String with Criterion Attribute label
   */
  public static String createCriterionDeleteIconTooltip(FacesContext context, RichQuery richQuery, String index)
  {
    ValueExpression labelVE = _createCriterionPropertyExpr(context, richQuery, index, "attribute.label", String.class); //NOI18N
    // Unlike the component bindings, this evaluates the label expression immediately and returns
    // the resulting string.
    return (String)labelVE.getValue(context.getELContext());
  }


  /**
   * Creates and returns the Operator list on a Criterion as a SelectableChoice component.
   * 
   * @param context
   * @param richQuery Query to which Operator list to be returned belongs
   * @param attrCriterion Criterion whose Operator list is to be returned
   * @param index Position of Criterion within list
   * @return UIComponent Returns Drop-down list with the Criterion's Operator list
   */
  public static UIComponent createCriterionOperator(FacesContext context, RichQuery richQuery,
                                                    AttributeCriterion attrCriterion, String index)
  {

    // Returns null without a query, because every binding below is built from the query's value
    // expression.
    if (richQuery == null)
      return null;

    // Creates Drop-down list component with transient property set
    RichSelectOneChoice choiceOperator = new RichSelectOneChoice();
    // The id is "oper" + index. CriterionOperatorValueChangeListener strips the "oper" prefix to
    // get the index back, so both must use the same prefix.
    choiceOperator.setId("oper" + index);
    choiceOperator.setValuePassThru(true);
    // The converter turns submitted strings back into Operator objects by searching the operator
    // map of the choice's first child. That is why the UISelectItems added below must remain the
    // first child.
    choiceOperator.setConverter(CriterionOperatorConverter.getInstance());
    choiceOperator.setTransient(true);
    // Auto-submit makes an operator change post back immediately, so the value change listener can
    // refresh the value fields during the same request.
    choiceOperator.setAutoSubmit(true);
    choiceOperator.setSimple(true);

    // Associate a ValueExpression to operator of the Criterion
    ValueExpression operatorVE =
      _createCriterionPropertyExpr(context, richQuery, index, "operator", Operator.class); // NOI18N
    choiceOperator.setValueExpression(RichSelectOneChoice.VALUE_KEY.getName(), operatorVE);

    // Set up isRequired
    ValueExpression requiredVE = _createCriterionPropertyExpr(context, richQuery, index, "attribute.required", Boolean.class); //NOI18N
    choiceOperator.setValueExpression(RichSelectOneChoice.SHOW_REQUIRED_KEY.getName(), requiredVE);

    // The operator label is formatted with the attribute label as it reads now, not as it reads at
    // render time.
    String[] param = new String[1];
    param[0] = attrCriterion.getAttribute().getLabel();
    choiceOperator.setValueExpression(RichSelectOneChoice.LABEL_KEY.getName(),
                                      new QueryTranslatedTextVE(QueryTranslatedTextVE.TIP_OPERATOR, param));

    // Show Drop-down list only if Operator list is non-null
    // ValueExpression Boolean conversion not handled properly for EL with composite types, needs to be generated
    UISelectItems selectItems = new UISelectItems();
    ValueExpression operatorsVE =
      _createCriterionPropertyExpr(context, richQuery, index, "operators", Map.class); //NOI18N
    selectItems.setValueExpression("value", operatorsVE);
    choiceOperator.getChildren().add(selectItems);

    // The rendered expression wraps the operators path in a not-empty test. "#{X.operators}"
    // becomes "#{" + "!(empty X.operators)}", so the choice is hidden when the criterion has a
    // null or empty operator map.
    String operatorExprString = operatorsVE.getExpressionString();

    StringBuilder renderEL = new StringBuilder();
    renderEL.append(operatorExprString.substring(0, 2)); // starts with "#{"
    renderEL.append(
        "!(empty ").append(operatorExprString.substring(2, operatorExprString.length() - 1)).append(")}"); // NOI18N

    ValueExpression renderVE = getValueExpression(context, renderEL.toString(), Boolean.class);
    choiceOperator.setValueExpression(RichSelectOneChoice.RENDERED_KEY.getName(), renderVE);

    // A new listener instance is attached each time a choice is built, and it lives only as long
    // as that transient component.
    choiceOperator.addValueChangeListener(new CriterionOperatorValueChangeListener());

    return choiceOperator;
  }

  /**
   * Creates and returns required-optionality on a Criterion as a SelectOneChoice component.
   * 
   * @param context
   * @param richQuery Query to which Operator list to be returned belongs
   * @param attrCriterion Criterion whose Operator list is to be returned
   * @param index Position of Criterion within list
   * @return UIComponent Returns RequiredType Select Choice with the Criterion's required-optionality values
   */
  public static UIComponent createCriterionRequired(FacesContext context, RichQuery richQuery,
                                                                        AttributeCriterion attrCriterion, String index)
  {

    if (richQuery == null)
      return null;

    // Creates Drop-down list component with transient property set
    RichSelectOneChoice choiceRequired = new RichSelectOneChoice();
    // The id "req" + index matches CRITERION_REQUIRED_PREFIX. The value is bound to the
    // criterion's own "required" property, not to attribute.required.
    choiceRequired.setId("req" + index);
    choiceRequired.setTransient(true);
    choiceRequired.setAutoSubmit(true);
    choiceRequired.setSimple(true);

    // Associate a ValueExpression to required of the Criterion
    ValueExpression requiredVE =
      _createCriterionPropertyExpr(context, richQuery, index, "required", RequiredType.class); // NOI18N
    choiceRequired.setValueExpression(RichSelectOneChoice.VALUE_KEY.getName(), requiredVE);

    // The label is the translated TIP_REQUIRED text followed by a space and the attribute label,
    // which is read once here.
    choiceRequired.setValueExpression(RichSelectOneChoice.LABEL_KEY.getName(), 
                                      new QueryTranslatedTextVE(QueryTranslatedTextVE.TIP_REQUIRED, " " + attrCriterion.getAttribute().getLabel()));

    UISelectItem optional = new UISelectItem();
    optional.setValueExpression("itemLabel", new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_REQUIRED_OPTION_OPTIONAL));
    optional.setValue(RequiredType.OPTIONAL);
    
    UISelectItem required = new UISelectItem();
    required.setValueExpression("itemLabel", new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_REQUIRED_OPTION_REQUIRED));
    required.setValue(RequiredType.REQUIRED); 
    
    UISelectItem selectivelyRequired = new UISelectItem();
    selectivelyRequired.setValueExpression("itemLabel", new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_REQUIRED_OPTION_SELECTIVELY_REQUIRED));
    selectivelyRequired.setValue(RequiredType.SELECTIVELY_REQUIRED);  
    
    // Child order sets the display order: optional, required, selectively required.
    choiceRequired.getChildren().add(optional);
    choiceRequired.getChildren().add(required);
    choiceRequired.getChildren().add(selectivelyRequired);

    return choiceRequired;

  }


  /**
   * Creates the Match Case attribute of a string criterion.
   * 
   * @param context
   * @param richQuery Query to which this criterion belongs
   * @param attrCriterion AttributeCriterion instance corrsponding to this criterion
   * @param index Index of this criterion within the query descriptor
   * @return The matchCase CheckboxChoice component.
   */
  public static UIComponent createCriterionMatchCase(FacesContext context, RichQuery richQuery,
                                                     AttributeCriterion attrCriterion, String index)
  {

    if (richQuery == null)
      return null;

    RichSelectBooleanCheckbox matchCaseCheckBox = new RichSelectBooleanCheckbox();
    // The id "igCase" + index matches CRITERION_MATCH_CASE_PREFIX, and the checkbox is bound to
    // the criterion's matchCase flag.
    matchCaseCheckBox.setId("igCase" + index);
    matchCaseCheckBox.setTransient(true);
    matchCaseCheckBox.setAutoSubmit(true);
    matchCaseCheckBox.setSimple(true);

    // Associate a ValueExpression to matchCase on the Criterion
    ValueExpression matchCaseVE =
      _createCriterionPropertyExpr(context, richQuery, index, "matchCase", Boolean.class); // NOI18N
    matchCaseCheckBox.setValueExpression(RichSelectBooleanCheckbox.VALUE_KEY.getName(), matchCaseVE);

    // The checkbox text and its label both use the LABEL_MATCH_CASE key.
    matchCaseCheckBox.setValueExpression(RichSelectBooleanCheckbox.TEXT_KEY.getName(), 
                                         new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_MATCH_CASE)); //NOI18N
    
    matchCaseCheckBox.setValueExpression(RichSelectBooleanCheckbox.LABEL_KEY.getName(), 
                                         new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_MATCH_CASE, " " + attrCriterion.getAttribute().getLabel()));
    
    // Use string utils to construct an expression, which will be used for the rendered property of CheckboxChoice
    String renderedExprString = _createCriterionPropertyExprString(richQuery, index, "attribute.type.name"); //NOI18N
    
    // Cuts the closing brace off the type-name path and appends a string comparison.
    // "#{X.attribute.type.name}" becomes "#{X.attribute.type.name == 'java.lang.String'}", so the
    // checkbox is rendered only for attributes whose type is String.
    StringBuilder renderEL = new StringBuilder();
    renderEL.append(renderedExprString.subSequence(0, renderedExprString.length() - 1));
    renderEL.append(" == 'java.lang.String'}"); //NOI18N
    ValueExpression renderVE = getValueExpression(context, renderEL.toString(), Boolean.class);
    matchCaseCheckBox.setValueExpression(RichSelectOneChoice.RENDERED_KEY.getName(), renderVE);

    return matchCaseCheckBox;

  }

  private static ValueExpression _createCriterionPropertyExpr(FacesContext context, RichQuery richQuery, String index,
                                                             String property, Class expectedType)
  {

    // Builds the EL string for one criterion property and parses it with the application's
    // ExpressionFactory.
    String propertyExprString = _createCriterionPropertyExprString(richQuery, index, property);
    return getValueExpression(context, propertyExprString, expectedType);

  }

  private static String _createCriterionPropertyExprString(RichQuery richQuery, String index, String property)
  {

    // Construct ValueExpression for Criterion object
    String descriptorEL = richQuery.getValueExpression(RichQuery.VALUE_KEY.getName()).getExpressionString();
    // Expects the descriptor's expression to end in "}", and splices the criterion path in front
    // of that brace.
    descriptorEL = descriptorEL.substring(0, descriptorEL.length() - 1); // trims the last '}' character

    StringBuilder criterionEL = new StringBuilder();
    // Example: with "#{qd}", index "2" and property "operator", the result is
    // "#{qd.conjunctionCriterion.criterionList[2].operator}". A null property stops at "[2]}",
    // which is the criterion itself.
    criterionEL.append(".conjunctionCriterion.criterionList[").append(index).append("]"); // NOI18N

    StringBuilder propertyEL = new StringBuilder();
    // append Descriptor property
    propertyEL.append(descriptorEL.toString()).append(criterionEL.toString()); // NOI18N
    // append criterion property
    if (property != null)
      propertyEL.append(".").append(property); //NOI18N
    // close curly brace
    propertyEL.append("}"); //NOI18N

    // Return newly created jsf value expression.
    return propertyEL.toString();

  }

  /**
   * Parses an EL string in the current ELContext. expectedType decides what the value is coerced
   * to when the expression is evaluated.
   */
  public static ValueExpression getValueExpression(FacesContext context, String expression, Class expectedType)
  {

    ExpressionFactory expFact = context.getApplication().getExpressionFactory();
    ELContext elContext = context.getELContext();
    return expFact.createValueExpression(elContext, expression, expectedType);

  }

  /**
   * Picks the editing component for the criterion under its current operator, so changing the
   * operator can change the component. A custom type outside the seven listed below becomes
   * inputText.
   */
  public static ComponentType getCriterionValueComponentType(AttributeCriterion attrCriterion)
  {

    // When there is no custom type, the choice follows the attribute's exact class name.
    // java.lang.Integer or java.sql.Timestamp each have their own name, so they fall through to
    // inputText.
    ComponentType criterionCompType = attrCriterion.getComponentType(attrCriterion.getOperator());

    // null component type means there is no custom component.
    if (criterionCompType == null)
    {

      // Decide which component to use and set up values
      String classType = attrCriterion.getAttribute().getType().getName();

      // Depending on classType, use appropriate component to display criterion value
      if (classType == "java.lang.Number") // NOI18N
        return ComponentType.inputNumberSpinbox;
      else
        if (classType == "java.util.Date" || classType == "java.sql.Date") // NOI18N
          return ComponentType.inputDate;
        else
          if (classType == "java.lang.Boolean") // NOI18N
            return ComponentType.selectBooleanCheckbox;
          else
            return ComponentType.inputText;
    }
    else
    {

      // Query only supports ListOfValues, Select, date, boolean and number components
      if ((criterionCompType != ComponentType.inputListOfValues) &&
          (criterionCompType != ComponentType.inputComboboxListOfValues) &&
          (criterionCompType != ComponentType.selectOneChoice) &&
          (criterionCompType != ComponentType.inputDate) &&
          (criterionCompType != ComponentType.inputNumberSpinbox) &&
          (criterionCompType != ComponentType.selectBooleanCheckbox) &&
          (criterionCompType != ComponentType.selectManyChoice))
      {
        return ComponentType.inputText;
      }
      else
      {
        return criterionCompType;
      }
    }
  }

  /**
   * Creates and returns the Criterion value as a component.
   * 
   * @param context
   * @param query
   * @param attrCriterion
   * @param indexInList
   * @return
   */
  public static UIComponent createCriterionValue(FacesContext context, RichQuery query, AttributeCriterion attrCriterion,
                                                 String indexInList)
  {

    // Returns null without a query. Otherwise builds a horizontal panel with the id "vPan" + index
    // that holds one or two value components.
    if (query == null)
      return null;

    // Construct ValueExpression for Criterion object
    UIComponent value1 = null;
    RichPanelGroupLayout grpLayout = null;

    ComponentType criterionCompType = QueryUtils.getCriterionValueComponentType(attrCriterion);
    // Create first value component
    value1 = _createCriterionValueByType(context, query, attrCriterion, indexInList, 0);

    if (value1 != null)
    {
      // operatorVE is "#{X.operator}", and its inner path X.operator is reused twice. This gives
      // "#{X.operator == null || X.operator.operandCount > 0}", so the first field shows when
      // there is no operator or when the operator takes at least one operand.
      String operatorVE = _createCriterionPropertyExprString(query, indexInList, "operator");
      String operatorExpr = operatorVE.substring(2, operatorVE.length() - 1);
      // Create component model base expression for use in rendered property

      StringBuilder renderEL = new StringBuilder();
      renderEL.append(operatorVE.substring(0, 2));
      renderEL.append(operatorExpr).append(" == null || "); // NOI18N
      renderEL.append(operatorExpr).append(".operandCount > 0}"); // NOI18N
      // Set up ValueExpression for determining when left criterion-value component renders
      ValueExpression renderedVE = getValueExpression(context, renderEL.toString(), Boolean.class);
      value1.setValueExpression(RichInputDate.RENDERED_KEY.getName(), renderedVE);

      // Layout criterion value components in horizontal row
      grpLayout = new RichPanelGroupLayout();
      grpLayout.setLayout("horizontal"); //NOI18N
      grpLayout.setId("vPan" + indexInList); // NOI18N
      grpLayout.getChildren().add(value1);

      // Now set up the second value component, if it's not a boolean checkbox
      if (criterionCompType != ComponentType.selectBooleanCheckbox)
      {
        // create item icon separator, displayed between left, right components
        RichIcon icon = new RichIcon();
        // A "betweenSeparator" icon is set as the panel's separator, so it is drawn between the
        // two value fields.
        icon.setName("betweenSeparator"); // NOI18N
        grpLayout.setSeparator(icon);

        // Create RHS criterion-value component
        UIComponent value2 = _createCriterionValueByType(context, query, attrCriterion, indexInList, 1);

        // Set up ValueExpression for determining when right criterion-value component renders
        // This property depends on the operandCount property of the criterion operator
        String renderedProp = "operator.operandCount > 1"; // NOI18N
        // The second field is rendered only when operator.operandCount > 1. A two-operand operator
        // shows both fields, a one-operand operator shows only the first, and a zero-operand
        // operator shows neither.
        renderedVE = _createCriterionPropertyExpr(context, query, indexInList, renderedProp, Boolean.class);
        value2.setValueExpression(RichInputDate.RENDERED_KEY.getName(), renderedVE);
        grpLayout.getChildren().add(value2);
      }
    }
    // Only list-of-values criteria keep their panel in saved state; for every other type the panel
    // is transient.
    if ((criterionCompType != ComponentType.inputListOfValues) &&
        (criterionCompType != ComponentType.inputComboboxListOfValues))
    {
      grpLayout.setTransient(true);
    }
    return grpLayout;
  }

  /**
   * Creates and returns the Criterion value for the component type specified by the ComponentType of the attribute criterion.
   * 
   * @param context
   * @param query
   * @param attrCriterion
   * @param indexInList
   * @return
   */
  private static UIComponent _createCriterionValueByType(FacesContext context, RichQuery query,
                                                         AttributeCriterion attrCriterion, String indexInList,
                                                         int valueMapIndex)
  {

    UIComponent value = null;
    // The id is set after dispatch as "val" + index + valueMapIndex, for example "val30" and
    // "val31" for criterion 3. CriterionValueChangeListener relies on that trailing single digit.
    ComponentType criterionCompType = QueryUtils.getCriterionValueComponentType(attrCriterion);

    // Depending on classType, use appropriate component to display criterion value
    if (criterionCompType == ComponentType.inputDate)
    {
      value = _createDateValue(context, query, attrCriterion, indexInList, valueMapIndex);
    }
    else
      if (criterionCompType == ComponentType.inputNumberSpinbox)
      {
        value = _createNumberValue(context, query, attrCriterion, indexInList, valueMapIndex);
        // When the converter carries a number pattern, no spinbox is built, and a plain text field
        // bound to the same value is used instead.
        if (value == null)
          value = _createTextValue(context, query, attrCriterion, indexInList, valueMapIndex);
      }
      else
        if (criterionCompType == ComponentType.inputText)
        {
          value = _createTextValue(context, query, attrCriterion, indexInList, valueMapIndex);
        }
        else
          if (criterionCompType == ComponentType.selectBooleanCheckbox)
          {
            value = _createSelectBooleanCheckbox(context, query, attrCriterion, indexInList);
          }
          else
            if (criterionCompType == ComponentType.inputListOfValues)
            {
              value = _createInputListOfValues(context, query, attrCriterion, indexInList, valueMapIndex);
            }
            else
              if (criterionCompType == ComponentType.inputComboboxListOfValues)
              {
                value = _createInputComboboxListOfValues(context, query, attrCriterion, indexInList, valueMapIndex);
              }
              else
                if (criterionCompType == ComponentType.selectOneChoice)
                {
                  value = _createSelectOneChoice(context, query, attrCriterion, indexInList, valueMapIndex);
                }
                else
                  if (criterionCompType == ComponentType.selectManyChoice)
                  {
                    value = _createSelectManyChoice(context, query, attrCriterion, indexInList, valueMapIndex);
                  }

    // set component id
    value.setId("val" + indexInList + Integer.toString(valueMapIndex));
    if ((criterionCompType != ComponentType.inputListOfValues) &&
        (criterionCompType != ComponentType.inputComboboxListOfValues))
    {
      value.setTransient(true);
    }
    return value;

  }

  /**
   * A converter set on the attribute descriptor takes precedence. Otherwise getConverter builds
   * one from the attribute's type.
   */
  static Converter __getConverterFromBinding(FacesContext context, AttributeDescriptor attrDescriptor)
  {
    // If custom converter specified in attribute descriptor, uses that converter
    Converter converter = attrDescriptor.getConverter();
    if (converter != null)
      return converter;

    // Else gets the converter associated with the type of the dataValue field
    return getConverter(context, attrDescriptor);
  }

  /**
   * Creates the application's converter for the attribute type and adjusts it with the
   * descriptor's format and time zone. Returns null when the descriptor does not use a default
   * converter, when it has no type, or when the application has no converter for that type.
   */
  public static Converter getConverter(FacesContext context, AttributeDescriptor attrDescriptor)
  {

    // Stop when default converter not used in attribute descriptor
    if (!attrDescriptor.hasDefaultConverter())
      return null;

    // Get application object and class type of criterion value
    Application application = context.getApplication();
    Class type = attrDescriptor.getType();
    if (type == null)
      return null;

    // A type whose direct superclass is Number, or is a class named oracle.sql.NUMBER, is
    // converted as Number. For example, Integer and BigDecimal both lead to a
    // createConverter(Number.class) call.
    Class superClassType = type.getSuperclass();
    if ((superClassType == Number.class) ||
        ((superClassType != null) && "oracle.sql.NUMBER".equals(superClassType.getName()))) // NOI18N
      type = Number.class;

    // Get format string defined in binding
    String format = attrDescriptor.getFormat();

    // Use application object to create class converter
    Converter converter = application.createConverter(type);
    if (converter != null)
    {

      // Sub-type converter to NumberConverter or DateTimeConverter to add features.
      if (converter instanceof NumberConverter)
      {
        NumberConverter number = (NumberConverter)converter;
        // Grouping is switched off before the optional pattern is applied. A null format keeps the
        // converter's own default pattern.
        number.setGroupingUsed(false);
        // Apply format string (will apply when converter is not null).
        if (format != null)
          number.setPattern(format);
      }
      else
        if (converter instanceof DateTimeConverter)
        {
          DateTimeConverter date = (DateTimeConverter)converter;

          // Apply format string (will apply when converter is not null).
          if (format != null)
            date.setPattern(format);

          // A date converter also takes the descriptor's time zone when one is set; otherwise the
          // converter keeps its default.
          TimeZone timeZone = attrDescriptor.getTimeZone();
          if (timeZone != null)
            date.setTimeZone(timeZone);
        }
    }
    return converter;
  }

  /**
   * Returns the first QueryDescriptor from a list of descriptors that has a UIHint of 'showInList'.
   * 
   * @param descriptors list of descriptors
   * @return QueryDescriptor if there is one with "showInList" hint; else null.
   */
  public static QueryDescriptor getFirstQDShownInList(List<QueryDescriptor> descriptors)
  {
    // Returns the first descriptor, in list order, whose "showInList" hint reads as "true" in any
    // letter case. Returns null when no descriptor matches or the list is empty.
    for (QueryDescriptor descriptor : descriptors)
    {
      Object showInList = descriptor.getUIHints().get("showInList"); // NOI18N
      if (Boolean.parseBoolean(CoreRenderer.toString(showInList)))
        return descriptor;
    }
    return null;
  }


  /**
   * Returns null when the effective converter is a NumberConverter with a non-empty pattern, such
   * as "0.00", and the caller then falls back to a text field. Otherwise builds a spinbox bound to
   * values[valueMapIndex].
   */
  private static UIComponent _createNumberValue(FacesContext context, RichQuery query,
                                               AttributeCriterion attrCriterion, String indexInList, int valueMapIndex)
  {
    // If a number converter with a pattern is used, no spinbox is created and null is returned
    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
    Converter conv = __getConverterFromBinding(context, attrDescriptor);
    if ((conv != null) && (conv instanceof NumberConverter))
    {

      String format = ((NumberConverter)conv).getPattern();
      if (format != null && format.length() > 0)
        return null;

    }
    RichInputNumberSpinbox number = new RichInputNumberSpinbox();
    number.setSimple(true);
    number.setColumns(attrCriterion.getAttribute().getLength());
    // readOnly is bound to attribute.readOnly only when _isReadOnlyAttribute finds the "readonly"
    // field type. Otherwise readOnly is left unset on the component.
    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      number.setValueExpression(RichInputNumberSpinbox.READ_ONLY_KEY.getName(), readOnlyVE);
    }

    // The label is a screen-reader text that adds a first or second prefix when the operator takes
    // two operands; see _getLabelDescriptionVE.
    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    number.setValueExpression(RichInputNumberSpinbox.LABEL_KEY.getName(), labelDescVE);

    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    number.setValueExpression(RichInputNumberSpinbox.SHORT_DESC_KEY.getName(), shortDescVE);

    ValueExpression placeholderVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_PLACEHOLDER, String.class); //NOI18N
    number.setValueExpression(RichInputNumberSpinbox.PLACEHOLDER_KEY.getName(), placeholderVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    number.setValueExpression(RichInputNumberSpinbox.SHOW_REQUIRED_KEY.getName(), requiredVE);

    // The component becomes a client component when the attribute is required or indexed.
    number.setValueExpression(RichInputNumberSpinbox.CLIENT_COMPONENT_KEY.getName(),
                              _getClientComponentVE(context, query, indexInList));

    // Set up value property
    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N

    assert (attrCriterion.getAttribute().getType() != null);

    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, Object.class);
    number.setValueExpression(RichInputNumberSpinbox.VALUE_KEY.getName(), valueVE);

    if (conv != null)
      number.setConverter(conv);

    // When a dependent criterion hangs off this operand, the field auto-submits, and
    // CriterionValueChangeListener queues a criterion update and refreshes the query.
    boolean hasDependentCriterion = attrCriterion.hasDependentCriterion(valueMapIndex);

    if (hasDependentCriterion)
    {
      number.setAutoSubmit(true);
      number.addValueChangeListener(new CriterionValueChangeListener());
    }

    return number;
  }

  private static UIComponent _createDateValue(FacesContext context, RichQuery query, AttributeCriterion attrCriterion,
                                             String indexInList, int valueMapIndex)
  {


    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
    // Takes the same bindings as the number field plus autoComplete. Its value expression is typed
    // with the attribute's class, or Object when the type is unknown, so EL coerces the value to
    // that type.
    RichInputDate date = new RichInputDate();
    date.setSimple(true);
    date.setColumns(attrCriterion.getAttribute().getLength());
    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      date.setValueExpression(RichInputDate.READ_ONLY_KEY.getName(), readOnlyVE);
    }

    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    date.setValueExpression(RichInputDate.LABEL_KEY.getName(), labelDescVE);

    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    date.setValueExpression(RichInputDate.SHORT_DESC_KEY.getName(), shortDescVE);

    ValueExpression placeholderVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_PLACEHOLDER, String.class); //NOI18N
    date.setValueExpression(RichInputDate.PLACEHOLDER_KEY.getName(), placeholderVE);

    ValueExpression autoCompleteVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_AUTOCOMPLETE, String.class); //NOI18N
    date.setValueExpression(RichInputDate.AUTO_COMPLETE_KEY.getName(), autoCompleteVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    date.setValueExpression(RichInputDate.SHOW_REQUIRED_KEY.getName(), requiredVE);

    date.setValueExpression(RichInputDate.CLIENT_COMPONENT_KEY.getName(),
                            _getClientComponentVE(context, query, indexInList));

    // Set up value property
    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N

    Class type = attrDescriptor.getType();
    if (type == null)
      type = Object.class;

    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, type);
    date.setValueExpression(RichInputDate.VALUE_KEY.getName(), valueVE);

    // Either a descriptor-supplied converter or a default date converter is set, whichever
    // __getConverterFromBinding returns.
    Converter conv = __getConverterFromBinding(context, attrDescriptor);
    if (conv != null)
      date.setConverter(conv);

    boolean hasDependentCriterion = attrCriterion.hasDependentCriterion(valueMapIndex);

    if (hasDependentCriterion)
    {
      date.setAutoSubmit(true);
      date.addValueChangeListener(new CriterionValueChangeListener());
    }

    return date;
  }


  private static UIComponent _createInputListOfValues(FacesContext context, RichQuery query,
                                                     AttributeCriterion attrCriterion, String indexInList,
                                                     int valueMapIndex)
  {


    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
    // A list-of-values field bound to values[valueMapIndex], with its model taken from
    // modelList[valueMapIndex]. The caller keeps this type non-transient.
    RichInputListOfValues lov = new RichInputListOfValues();
    lov.setSimple(true);
    lov.setColumns(attrCriterion.getAttribute().getLength());


    lov.setMaximumLength(attrCriterion.getAttribute().getMaximumLength());
    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      lov.setValueExpression(RichInputListOfValues.READ_ONLY_KEY.getName(), readOnlyVE);

    }

    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    lov.setValueExpression(RichInputListOfValues.LABEL_KEY.getName(), labelDescVE);

    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    lov.setValueExpression(RichInputListOfValues.SHORT_DESC_KEY.getName(), shortDescVE);

    ValueExpression placeholderVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_PLACEHOLDER, String.class); //NOI18N
    lov.setValueExpression(RichInputListOfValues.PLACEHOLDER_KEY.getName(), placeholderVE);

    ValueExpression autoCompleteVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_AUTOCOMPLETE, String.class); //NOI18N
    lov.setValueExpression(RichInputListOfValues.AUTO_COMPLETE_KEY.getName(), autoCompleteVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    lov.setValueExpression(RichInputListOfValues.SHOW_REQUIRED_KEY.getName(), requiredVE);

    lov.setValueExpression(RichInputListOfValues.CLIENT_COMPONENT_KEY.getName(),
                           _getClientComponentVE(context, query, indexInList));

    // Set up value property
    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, Object.class);
    lov.setValueExpression(RichInputListOfValues.VALUE_KEY.getName(), valueVE);


    StringBuilder expr = new StringBuilder();
    ValueExpression labelVE =
      _createCriterionPropertyExpr(context, query, indexInList, "attribute.label", String.class); //NOI18N
    
    // The popup title holds the label's EL string and evaluates it at render time. The title is
    // the translated popup text, a space, and the label.
    QueryTranslatedTextVE lovPopupVE = 
      new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_VALUE_LOV_POPUP, labelVE.getExpressionString());
    
    lov.setValueExpression(RichInputListOfValues.POPUP_TITLE_KEY.getName(), lovPopupVE);
    

    String modelProp = "modelList[" + Integer.toString(valueMapIndex) + "]";
    ValueExpression modelVE = _createCriterionPropertyExpr(context, query, indexInList, modelProp, ListOfValuesModel.class);
    lov.setValueExpression(RichInputListOfValues.MODEL_KEY.getName(), modelVE);

    // The model is read back through the binding just set. Auto-submit and the update listener are
    // added when this operand has a dependent criterion or when the model has auto-complete
    // enabled.
    ListOfValuesModel lovModel = (ListOfValuesModel)lov.getModel();
    if (attrCriterion.hasDependentCriterion(valueMapIndex) ||
        ((lovModel != null) && (lovModel.isAutoCompleteEnabled())))
    {

      lov.setAutoSubmit(true);
      lov.addValueChangeListener(new CriterionValueChangeListener());
    }

    Converter conv = __getConverterFromBinding(context, attrDescriptor);
    if (conv != null)
      lov.setConverter(conv);

    // A validator is attached only when the descriptor has one, and then auto-suggest only when
    // the descriptor has a behavior config.
    _attachValidatorForLOV(context, query, attrDescriptor, indexInList, lov);

    _attachAutoSuggestBehavior(lov, attrDescriptor);

    return lov;
  }

  private static UIComponent _createInputComboboxListOfValues(FacesContext context, RichQuery query,
                                                             AttributeCriterion attrCriterion, String indexInList,
                                                             int valueMapIndex)
  {

    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
    RichInputComboboxListOfValues lov = new RichInputComboboxListOfValues();

    // The converter is fetched first because it controls two settings below. Only when a converter
    // exists does the field get a maximum length and a value expression typed with the attribute
    // class; otherwise the value is bound as Object.
    Converter conv = __getConverterFromBinding(context, attrDescriptor);

    lov.setSimple(true);
    lov.setColumns(attrCriterion.getAttribute().getLength());

    if (conv != null)
      lov.setMaximumLength(attrCriterion.getAttribute().getMaximumLength());

    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      lov.setValueExpression(RichInputComboboxListOfValues.READ_ONLY_KEY.getName(), readOnlyVE);
    }

    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    lov.setValueExpression(RichInputComboboxListOfValues.LABEL_KEY.getName(), labelDescVE);

    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    lov.setValueExpression(RichInputComboboxListOfValues.SHORT_DESC_KEY.getName(), shortDescVE);
    
    ValueExpression placeholderVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_PLACEHOLDER, String.class); //NOI18N
    lov.setValueExpression(RichInputComboboxListOfValues.PLACEHOLDER_KEY.getName(), placeholderVE);
    
    ValueExpression autoCompleteVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_AUTOCOMPLETE, String.class); //NOI18N
    lov.setValueExpression(RichInputComboboxListOfValues.AUTO_COMPLETE_KEY.getName(), autoCompleteVE);
    
    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    lov.setValueExpression(RichInputComboboxListOfValues.SHOW_REQUIRED_KEY.getName(), requiredVE);

    lov.setValueExpression(RichInputComboboxListOfValues.CLIENT_COMPONENT_KEY.getName(),
                           _getClientComponentVE(context, query, indexInList));

    // Set up value property
    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    Class type = null;
    if (conv != null)
      type = attrDescriptor.getType();

    if (type == null)
      type = Object.class;

    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, type);
    lov.setValueExpression(RichInputComboboxListOfValues.VALUE_KEY.getName(), valueVE);


    ValueExpression labelVE =
      _createCriterionPropertyExpr(context, query, indexInList, "attribute.label", String.class); //NOI18N
    
    QueryTranslatedTextVE lovPopupVE = 
      new QueryTranslatedTextVE(QueryTranslatedTextVE.LABEL_VALUE_LOV_POPUP, labelVE.getExpressionString());

    lov.setValueExpression(RichInputComboboxListOfValues.POPUP_TITLE_KEY.getName(), lovPopupVE);
    
    String modelProp = "modelList[" + Integer.toString(valueMapIndex) + "]";
    ValueExpression modelVE = _createCriterionPropertyExpr(context, query, indexInList, modelProp, ListOfValuesModel.class);
    lov.setValueExpression(RichInputListOfValues.MODEL_KEY.getName(), modelVE);

    ListOfValuesModel lovModel = (ListOfValuesModel)lov.getModel();
    if (attrCriterion.hasDependentCriterion(valueMapIndex) ||
        ((lovModel != null) && (lovModel.isAutoCompleteEnabled())))
    {

      lov.setAutoSubmit(true);
      lov.addValueChangeListener(new CriterionValueChangeListener());
    }

    if (conv != null)
      lov.setConverter(conv);

    _attachValidatorForLOV(context, query, attrDescriptor, indexInList, lov);

    _attachAutoSuggestBehavior(lov, attrDescriptor);

    return lov;
  }

  private static void _attachAutoSuggestBehavior(UIComponent component, AttributeDescriptor attrDescriptor)
  {
    // Auto-suggest is added only when the descriptor supplies a behavior config. A null descriptor
    // or a null config leaves the component unchanged.
    if (attrDescriptor != null)
    {
      AutoSuggestBehaviorConfig behaviorConfig = attrDescriptor.getAutoSuggestBehaviorConfig();
      if (behaviorConfig != null)
        AutoSuggestBehaviorTag.updateBehavior(component, behaviorConfig);
    }
  }

  private static void _attachValidatorForLOV(FacesContext context, RichQuery query,
                                             AttributeDescriptor attrDescriptor, String indexInList,
                                             UIXEditableValue lov)
  {

    // The validator read here only decides whether one is attached. What is attached wraps the EL
    // expression for the criterion's attribute.validator.
    Validator validator = attrDescriptor.getValidator();
    if (validator != null)
    {
      validator =
          new JsfValidatorHandler.BindingValidator(null,
                                                   _createCriterionPropertyExpr(context, query, indexInList,
                                                                                "attribute.validator", Validator.class) //NOI18N
          );
      lov.addValidator(validator);
    }
  }

  private static UIComponent _createSelectBooleanCheckbox(FacesContext context, RichQuery query,
                                                         AttributeCriterion attrCriterion, String indexInList)
  {
    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();

    // The id and the transient flag are set by the caller, as for every value type.
    RichSelectBooleanCheckbox select = new RichSelectBooleanCheckbox();
    select.setSimple(true);
    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      select.setValueExpression(RichSelectBooleanCheckbox.READ_ONLY_KEY.getName(), readOnlyVE);
    }

    // Set up value property
    String valueProp = "values[0]"; //NOI18N
    // A checkbox has a single operand, so it always binds values[0] and checks dependents on
    // operand 0. The caller's valueMapIndex is not used here.
    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, Boolean.class);
    select.setValueExpression(RichSelectBooleanCheckbox.VALUE_KEY.getName(), valueVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    select.setValueExpression(RichSelectBooleanCheckbox.SHOW_REQUIRED_KEY.getName(), requiredVE);

    select.setValueExpression(RichSelectBooleanCheckbox.CLIENT_COMPONENT_KEY.getName(),
                              _getClientComponentVE(context, query, indexInList));
    
    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    select.setValueExpression(RichSelectBooleanCheckbox.SHORT_DESC_KEY.getName(), shortDescVE);

    boolean hasDependentCriterion = attrCriterion.hasDependentCriterion(0);
    if (hasDependentCriterion)
    {
      select.setAutoSubmit(true);
      select.addValueChangeListener(new CriterionValueChangeListener());
    }
    
    // When the label alignment from the skin (or, without a RenderingContext, from the query
    // attributes) is "end", the attribute label is shown as the checkbox text.
    Object labelAlignment = null;

    RenderingContext rc = RenderingContext.getCurrentInstance();
    if (rc != null)
    {
      labelAlignment = rc.getSkin().getProperty("af|query-tr-label-alignment");
    }
    else
    {
      labelAlignment = query.getAttributes().get("af|query-tr-label-alignment");
    }
    
    if ("end".equals(labelAlignment)){
      ValueExpression textExpVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.label", String.class); //NOI18N
      select.setValueExpression(RichSelectBooleanCheckbox.TEXT_KEY.getName(), textExpVE);
    }

    return select;
  }

  private static UIComponent _createSelectManyChoice(FacesContext context, RichQuery query,
                                                     AttributeCriterion attrCriterion, String indexInList,
                                                     int valueMapIndex)
  {

    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
    // A multi-select whose items come from modelList[valueMapIndex] as a List, with its value
    // bound to values[valueMapIndex].
    RichSelectManyChoice select = new RichSelectManyChoice();
    select.setSimple(true);
    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      select.setValueExpression(RichSelectManyChoice.READ_ONLY_KEY.getName(), readOnlyVE);

    }

    // Set up value property
    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, Object.class);
    select.setValueExpression(RichSelectManyChoice.VALUE_KEY.getName(), valueVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    select.setValueExpression(RichSelectManyChoice.SHOW_REQUIRED_KEY.getName(), requiredVE);

    select.setValueExpression(RichSelectManyChoice.CLIENT_COMPONENT_KEY.getName(),
                              _getClientComponentVE(context, query, indexInList));

    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    select.setValueExpression(RichSelectManyChoice.LABEL_KEY.getName(), labelDescVE);
    
    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    select.setValueExpression(RichSelectManyChoice.SHORT_DESC_KEY.getName(), shortDescVE);

    // The items are a UISelectItems child bound to the criterion's model list, so the choices
    // follow the model at render time.
    UISelectItems selectItems = new UISelectItems();
    String modelProp = "modelList[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    ValueExpression itemsVE = _createCriterionPropertyExpr(context, query, indexInList, modelProp, List.class);
    selectItems.setValueExpression("value", itemsVE);
    select.getChildren().add(selectItems);

    Converter conv = __getConverterFromBinding(context, attrDescriptor);
    if (conv != null)
      select.setConverter(conv);

    boolean hasDependentCriterion = attrCriterion.hasDependentCriterion(valueMapIndex);

    if (hasDependentCriterion)
    {
      select.setAutoSubmit(true);
      select.addValueChangeListener(new CriterionValueChangeListener());
    }

    return select;
  }


  private static UIComponent _createSelectOneChoice(FacesContext context, RichQuery query,
                                                   AttributeCriterion attrCriterion, String indexInList,
                                                   int valueMapIndex)
  {

    AttributeDescriptor attrDescriptor = attrCriterion.getAttribute();
    // A single-select built like the multi-select. valuePassThru is switched on when the
    // descriptor declares no default converter.
    RichSelectOneChoice select = new RichSelectOneChoice();
    select.setSimple(true);
    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      select.setValueExpression(RichSelectOneChoice.READ_ONLY_KEY.getName(), readOnlyVE);

    }

    // Uses valuePassThru when no default converter is applied.
    if (!attrDescriptor.hasDefaultConverter())
      select.setValuePassThru(true);

    // Set up value property
    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, Object.class);
    select.setValueExpression(RichSelectOneChoice.VALUE_KEY.getName(), valueVE);

    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    select.setValueExpression(RichSelectOneChoice.LABEL_KEY.getName(), labelDescVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    select.setValueExpression(RichSelectOneChoice.SHOW_REQUIRED_KEY.getName(), requiredVE);

    select.setValueExpression(RichSelectOneChoice.CLIENT_COMPONENT_KEY.getName(),
                              _getClientComponentVE(context, query, indexInList));
    
    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    select.setValueExpression(RichSelectOneChoice.SHORT_DESC_KEY.getName(), shortDescVE);

    UISelectItems selectItems = new UISelectItems();
    String modelProp = "modelList[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    ValueExpression itemsVE = _createCriterionPropertyExpr(context, query, indexInList, modelProp, List.class);
    selectItems.setValueExpression("value", itemsVE);
    select.getChildren().add(selectItems);

    Converter conv = __getConverterFromBinding(context, attrDescriptor);
    if (conv != null)
      select.setConverter(conv);

    boolean hasDependentCriterion = attrCriterion.hasDependentCriterion(valueMapIndex);

    if (hasDependentCriterion)
    {
      select.setAutoSubmit(true);
      select.addValueChangeListener(new CriterionValueChangeListener());
    }

    return select;
  }

  private static UIComponent _createTextValue(FacesContext context, RichQuery query, AttributeCriterion attrCriterion,
                                             String indexInList, int valueMapIndex)
  {

    // The fallback component for every attribute without a special type, and also used when a
    // number pattern rules out the spinbox.
    RichInputText text = new RichInputText();
    text.setSimple(true);
    AttributeDescriptor attrDesc = attrCriterion.getAttribute();

    if (QueryUtils._isReadOnlyAttribute(query))
    {
      ValueExpression readOnlyVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.readOnly", Boolean.class); //NOI18N
      text.setValueExpression(RichInputText.READ_ONLY_KEY.getName(), readOnlyVE);
    }

    ValueExpression labelDescVE = _getLabelDescriptionVE(context, query, indexInList, valueMapIndex);
    text.setValueExpression(RichInputText.LABEL_KEY.getName(), labelDescVE);

    ValueExpression shortDescVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.description", String.class); //NOI18N
    text.setValueExpression(RichInputText.SHORT_DESC_KEY.getName(), shortDescVE);

    ValueExpression placeholderVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_PLACEHOLDER, String.class); //NOI18N
    text.setValueExpression(RichInputText.PLACEHOLDER_KEY.getName(), placeholderVE);

    ValueExpression autoCompleteVE = _createCriterionPropertyExpr(context, query, indexInList, _ATTRIBUTE_AUTOCOMPLETE, String.class); //NOI18N
    text.setValueExpression(RichInputText.AUTO_COMPLETE_KEY.getName(), autoCompleteVE);

    ValueExpression requiredVE = _createCriterionPropertyExpr(context, query, indexInList, "attribute.required", Boolean.class); //NOI18N
    text.setValueExpression(RichInputText.SHOW_REQUIRED_KEY.getName(), requiredVE);
    
    text.setValueExpression(RichInputText.CLIENT_COMPONENT_KEY.getName(),
                            _getClientComponentVE(context, query, indexInList));

    // Column count and maximum length come straight from the attribute descriptor.
    text.setColumns(attrDesc.getLength());
    text.setMaximumLength(attrDesc.getMaximumLength());

    Converter conv = __getConverterFromBinding(context, attrDesc);
    if (conv != null)
      text.setConverter(conv);

    String valueProp = "values[" + Integer.toString(valueMapIndex) + "]"; //NOI18N
    ValueExpression valueVE = _createCriterionPropertyExpr(context, query, indexInList, valueProp, Object.class);
    text.setValueExpression(RichInputText.VALUE_KEY.getName(), valueVE);

    boolean hasDependentCriterion = attrCriterion.hasDependentCriterion(valueMapIndex);

    if (hasDependentCriterion)
    {
      text.setAutoSubmit(true);
      text.addValueChangeListener(new CriterionValueChangeListener());
    }

    _attachAutoSuggestBehavior(text, attrDesc);

    return text;
  }

  private static ValueExpression _getLabelDescriptionVE(FacesContext context, RichQuery query, String indexInList,
                                                        int valueMapIndex)
  {


    // Holds two EL strings that QueryTranslatedTextVE evaluates at render time: the operand-count
    // test as prefix and the label as suffix.
    String oprCountVE = _createCriterionPropertyExprString(query, indexInList, "operator.operandCount > 1"); //NOI18N

    // The first value field uses the FIRST prefix key, and the second uses the SECOND prefix key.
    byte key =
      (valueMapIndex == 0) ? QueryTranslatedTextVE.LABEL_SCREEN_READER_PREFIX_FIRST : QueryTranslatedTextVE.LABEL_SCREEN_READER_PREFIX_SECOND;

    String descVE = _createCriterionPropertyExprString(query, indexInList, "attribute.label"); // NOI18N

    // For example, label "Salary" with a two-operand operator renders as the translated first
    // prefix, a space, then "Salary". With a one-operand operator it renders just "Salary".
    QueryTranslatedTextVE queryCommonVE = new QueryTranslatedTextVE(key, descVE, oprCountVE);

    return queryCommonVE;

  }

  private static ValueExpression _getClientComponentVE(FacesContext context, RichQuery query, String indexInList)
  {

    // The clientcomponent value expression looks like
    // "#{<criterion>.attribute.required || <criterion>.attribute.indexed }"
    String attributeVE = _createCriterionPropertyExprString(query, indexInList, "attribute"); //NOI18N
    // Strips "#{" and "}" from the attribute path. "#{X.attribute}" becomes
    // "#{X.attribute.required || X.attribute.indexed }".
    String attributeExpr = attributeVE.substring(2, attributeVE.length() - 1);

    StringBuilder clientCompVE = new StringBuilder("#{").append(attributeExpr); // NOI18N
    clientCompVE.append(".required || ").append(attributeExpr). //NOI18N
      append(".indexed }"); // NOI18N
    return getValueExpression(context, clientCompVE.toString(), Boolean.class);
  }

  private static UIComponent _getParentQuery(UIComponent component)
  {
    // Walks up from the component's parent to the nearest RichQuery. Returns null when there is
    // none, and every listener that calls it then returns without acting.
    UIComponent parent = component.getParent();

    while (parent != null)
    {
      if (parent instanceof RichQuery)
        return parent;

      parent = parent.getParent();
    }
    return parent;
  }

  private static final Node _getGroupNode(RowKeyPropertyTreeModel dropTreeModel, Node leaf)
  {
    // The tree model wraps a RowKeyPropertyModel whose data is the list of top-level group nodes.
    // The first group whose node-group name equals the leaf's is returned, or null when none
    // matches.
    RowKeyPropertyModel rowKeyModel = (RowKeyPropertyModel)dropTreeModel.getWrappedData();
    List<Node> groups = (List<Node>)rowKeyModel.getWrappedData();

    String leafNodeGroupName = leaf.getNodeGroup();

    for (Node group : groups)
    {
      if (group.getNodeGroup().equals(leafNodeGroupName))
      {
        return group;
      }
    }
    return null;
  }

  public static final void handleQuerySearchReorderDrop(DropEvent dropEvent)
  {
    // Handles a drop in the reorder tree. A leaf dropped on a leaf takes that leaf's position, and
    // a leaf dropped on a group goes to the top of that group. Moving a field into another group
    // updates its group name and marks both groups as reordered. Only leaf drags are handled.
    Transferable trans = dropEvent.getTransferable();
    Map map = (Map)trans.getData(DataFlavor.OBJECT_MAP_FLAVOR);
    // The dragged node is the value stored under the first key of the transferred object map.
    Node dragNode = (Node)map.get(map.keySet().toArray()[0]);

    // The drop target is the current row of the tree model carried by the transferable.
    RowKeyPropertyTreeModel dropTreeModel = (RowKeyPropertyTreeModel)trans.getData(RowKeyIndex.class);
    Node dropNode = (Node)dropTreeModel.getRowData();

    String dropNodeGroupName = dropNode.getNodeGroup();
    String dragNodeGroupName = dragNode.getNodeGroup();
    String dragNodeType = dragNode.getNodeType();

    if ("leaf".equals(dragNodeType))
    {
      if ("leaf".equals(dropNode.getNodeType()))
      {
        Node dropGroupNode = _getGroupNode(dropTreeModel, dropNode);
        LinkedList<Node> nodes = dropGroupNode.getChildren();
        // The drop index is taken before any removal. In [A, B, C], dropping A on C gives index 2;
        // removing A leaves [B, C], and inserting at 2 gives [B, C, A]. Dropping C on A gives [C,
        // A, B].
        int indexOfDropNode = nodes.indexOf(dropNode);

        dropGroupNode.setOrderChanged(true);
        if (dropNodeGroupName.equals(dragNodeGroupName))
        {
          nodes.remove(dragNode);
          nodes.add(indexOfDropNode, dragNode);
        }
        else
        {
          // A field cannot be moved into the uncategorized category. The method returns before any
          // change and before the partial refresh.
          if (_UNCATEGORIZED_SEARCH_FIELDS_CATEGORY.equals(dropNodeGroupName))
          {
            return;
          }
          else
          {
            // The drag node's old group is looked up before its group name is changed below,
            // because _getGroupNode matches on that name.
            Node dragGroupNode = _getGroupNode(dropTreeModel, dragNode);

            nodes.add(indexOfDropNode, dragNode);

            dragNode.setGroupChanged(true);
            dragNode.setNodeGroup(dropNodeGroupName);
            dragGroupNode.getChildren().remove(dragNode);
            dragGroupNode.setOrderChanged(true);
          }
        }
      }
      else
      {
        // Dropping on a group row: a field from another group moves to the top of that group,
        // unless the group is the uncategorized category.
        if (!dropNodeGroupName.equals(dragNodeGroupName))
        {
          if (_UNCATEGORIZED_SEARCH_FIELDS_CATEGORY.equals(dropNodeGroupName))
          {
            return;
          }
          else
          {
            /* dropping a leaf node on a group node [not its group] */
            dropNode.getChildren().addFirst(dragNode);
            dropNode.setOrderChanged(true);

            RowKeyPropertyModel rowKeyModel = (RowKeyPropertyModel)dropTreeModel.getWrappedData();
            List<Node> groups = (List<Node>)rowKeyModel.getWrappedData();

            // Looked up while the drag node still carries its old group name, so this finds the
            // group it is leaving.
            Node dragGroupNode = _getGroupNode(dropTreeModel, dragNode);

            dragGroupNode.getChildren().remove(dragNode);
            dragGroupNode.setOrderChanged(true);

            dragNode.setNodeGroup(dropNodeGroupName);
            dragNode.setGroupChanged(true);
          }
        }
        else
        {
          /* drop node is of group type and in the same group, move drag node to top */
          dropNode.getChildren().remove(dragNode);
          // A field dropped on its own group row is moved to the first position.
          dropNode.getChildren().addFirst(dragNode);
          dropNode.setOrderChanged(true);
        }
      }

      // The tree that started the drag is rendered again. The early returns above skip this, so a
      // refused drop leaves the tree as it was.
      UIComponent treeComp = dropEvent.getDragComponent();
      RequestContext requestContext = RequestContext.getCurrentInstance();
      requestContext.addPartialTarget(treeComp);
    }
  }


  public static final void handleQueryReorderSelection(SelectionEvent selectionEvent)
  {
    // Enables or disables the four move buttons according to what is selected in the reorder tree.
    // An empty selection changes nothing.
    RichTree treeComp = (RichTree)selectionEvent.getSource();
    RowKeySet rowKeySet = treeComp.getSelectedRowKeys();
    RequestContext adfContext = RequestContext.getCurrentInstance();

    if (rowKeySet != null && rowKeySet.getSize() > 0)
    {
      List<Object> rowKey = (List<Object>)rowKeySet.iterator().next();

      // The move buttons are found by id in the tree's grandparent, which must be a
      // RichPanelStretchLayout holding all four.
      RichPanelStretchLayout stretchLayoutComp = (RichPanelStretchLayout)treeComp.getParent().getParent();

      RichButton topBtnLink = (RichButton)stretchLayoutComp.findComponent("move-top");
      RichButton upBtnLink = (RichButton)stretchLayoutComp.findComponent("move-up");
      RichButton downBtnLink = (RichButton)stretchLayoutComp.findComponent("move-down");
      RichButton bottomBtnLink = (RichButton)stretchLayoutComp.findComponent("move-bottom");

      // The first selected row key is a path. A path of one element is a top-level group row, for
      // which all four buttons are disabled; a longer path is a field row, for which they are
      // enabled.
      if (rowKey.size() < 2)
      {
        topBtnLink.setDisabled(true);
        upBtnLink.setDisabled(true);
        downBtnLink.setDisabled(true);
        bottomBtnLink.setDisabled(true);
      }
      else
      {
        topBtnLink.setDisabled(false);
        upBtnLink.setDisabled(false);
        downBtnLink.setDisabled(false);
        bottomBtnLink.setDisabled(false);
      }
      adfContext.addPartialTarget(stretchLayoutComp);
    }
  }

  public static void encodeExpando(FacesContext context, String expandoId, String expandoName, String queryClientId,
                                   String expandoValue) throws IOException
  {
    // Writes an empty, hidden span whose id is the query's client id joined with expandoId,
    // carrying expandoValue in the named attribute.
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", null);
    rw.writeAttribute("id", RichRenderer.createClientSubId(queryClientId, expandoId), null);
    rw.writeAttribute("style", "display:none;", null);
    rw.writeAttribute(expandoName, expandoValue, null);
    rw.endElement("span");
  }

  private static String getParameterValue(QueryOperationEvent event, String paramKey)
  {
    // Reads one entry of the event's updated hints as a String. A missing key gives null.
    Map<String, Object> updatedHints = event.getUpdatedHints();
    return (String)updatedHints.get(paramKey);
  }

  private static boolean isAddFieldsMenuItem(String sourceId)
  {
    // "adFldGrpAddAllItem" does not contain the lowercase "fldItem", so the two id checks never
    // match the same source id.
    return sourceId.contains(QueryUtils._ADDFIELDS_MENUITEM_SUBID);
  }

  private static boolean isAddFieldsGroupMenuAddAll(String sourceId)
  {
    return sourceId.contains(QueryUtils._ADDFIELDS_GROUP_MENU_ADDALL_ITEM_SUBID);
  }

  /*
   * Add Fields button action listener (queryOperationEvent listener).
   */
  static void processAddFieldsQueryOperationEvent(RichQuery query, QueryDescriptor descriptor, QueryOperationEvent event)
  {

    // data stored in event's updatedAttributes property
    // extracts name of newly added Criterion from event object.
    String attrName = getParameterValue(event, RichCommandMenuItem.SELECTED_TEXT_KEY.getName());
    // Both values come from the event's updated hints. The selected text is an attribute name for
    // a single item and a group name for an add-all item.
    String sourceId = getParameterValue(event, "sourceId");
    
    if (query == null)
      return;

    if (descriptor != null)
    {
      // A single-attribute item adds its criterion whether or not the attribute is already
      // present.
      if (isAddFieldsMenuItem(sourceId))
      {
        //  adds the newly selected attribute as a Criterion
        descriptor.addCriterion(attrName);
      }
      else
        if (isAddFieldsGroupMenuAddAll(sourceId))
        {
          // Get all the criterion's
          List<Criterion> alreadyAddedCriterions = descriptor.getConjunctionCriterion().getCriterionList();
          // Add-all adds each attribute of the named group that is not yet a criterion, in the
          // group's order. Attributes already present are skipped, so selecting add-all twice adds
          // nothing the second time.
          List<String> alreadyAddedCriterionNames = _getAddedCriterionNames(alreadyAddedCriterions);

          List<GroupAttributeDescriptor> criteriaGrps = query.getModel().getCriteriaGroups();
          for (GroupAttributeDescriptor criteriaGrp : criteriaGrps)
          {
            // The group is found by comparing its name with the selected text. Only the first
            // match is used, and an unknown name adds nothing.
            if (attrName.equals(criteriaGrp.getName()))
            {
              List<AttributeDescriptor> allAttrDescs = criteriaGrp.getAttributes();
              for (AttributeDescriptor attrDesc : allAttrDescs)
              {
                // Criterion not added, so add this attribute too.
                String attrDescName = attrDesc.getName();
                if (!alreadyAddedCriterionNames.contains(attrDescName))
                {
                  descriptor.addCriterion(attrDescName);
                }
              }
              break;
            }
          }
        }
    }
  }

  private static List<String> _getAddedCriterionNames(List<Criterion> addedCriterions)
  {
    // Only AttributeCriterion entries contribute names. The list may contain duplicates, which is
    // fine because it is used only for contains checks.
    List<String> addedCriterionNames = new ArrayList<String>(addedCriterions.size());
    for (Criterion criterion : addedCriterions)
    {
      if (criterion instanceof AttributeCriterion)
        addedCriterionNames.add((((AttributeCriterion)criterion).getAttribute().getName()));
    }
    return addedCriterionNames;
  }

  public static final class DeleteCriterionActionListener implements ActionListener
  {

    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    {
      // Removes one criterion when its delete link is activated, then refreshes the query and adds
      // it as a partial target. Only RichCommandLink sources are handled.
      UIComponent component = actionEvent.getComponent();
      String rowKeyIndex = null;
      RichQuery query = null;

      if (component instanceof RichCommandLink)
      {
        // The index is what follows the "delCrtn" prefix, so an id of "delCrtn4" gives "4". That
        // index is parsed as an integer and looked up in the query's ID_TO_KEY_MAP.
        rowKeyIndex = (component.getId()).substring(_DELETE_CRITERION_SUBID.length());
        query = (RichQuery)QueryUtils._getParentQuery(component);
      }

      if (query == null)
        return;

      QueryDescriptor descriptor = (QueryDescriptor)query.getValue();

      // remove the criterion
      if ((descriptor != null) && (rowKeyIndex != null))
      {

        ConjunctionCriterion conjCriterion = descriptor.getConjunctionCriterion();
        Map<Integer, Object> indexToKeyMap = (Map<Integer, Object>)query.getAttributes().get(QueryUtils.ID_TO_KEY_MAP);

        // Without an index-to-key map nothing is removed, but the query is still added as a
        // partial target below.
        if ((indexToKeyMap != null) && !indexToKeyMap.isEmpty())
        {
          Object rowKey = indexToKeyMap.get(Integer.parseInt(rowKeyIndex));
          Criterion delCriterion = conjCriterion.getCriterion(rowKey);

          if (delCriterion != null)
          {
            // After a successful removal, the index entry is dropped from the map and the map is
            // stored back on the query before the query refreshes.
            descriptor.removeCriterion(delCriterion);
            indexToKeyMap.remove(Integer.parseInt(rowKeyIndex));
            query.getAttributes().put(QueryUtils.ID_TO_KEY_MAP, indexToKeyMap);
            query.refresh(FacesContext.getCurrentInstance());
          }
          else
          {
            if (QueryUtils._LOG.isWarning())
              QueryUtils._LOG.warning("QUERY_REMOVECRITERION_ROWKEY_INVALID", component.getId());
          }
        }

        AdfFacesContext.getCurrentInstance().addPartialTarget(query);
      }
    }
  }

  public static final class DeleteGroupCriterionActionListener implements ActionListener
  {

    public void processAction(ActionEvent actionEvent) throws AbortProcessingException
    {
      UIComponent component = actionEvent.getComponent();
      String rowKeyIndices = null;

      RichQuery query = null;

      if (component instanceof RichCommandLink)
      {
        // The suffix after "delGrpCrtn" lists indices separated by "-", so "delGrpCrtn1-3" gives
        // "1-3".
        rowKeyIndices = (component.getId()).substring(_DELETE_CRITERION_GROUP_SUBID.length());
        query = (RichQuery)QueryUtils._getParentQuery(component);
      }

      if (query == null)
        return;

      QueryDescriptor descriptor = (QueryDescriptor)query.getValue();

      // The suffix must contain "-" to be processed. Each token is parsed and looked up. Criteria
      // that are found are collected and removed together in one removeCriteria call, and unknown
      // indices are only logged.
      if ((descriptor != null) && (rowKeyIndices != null) && (rowKeyIndices.indexOf("-") != -1))
      {
        ConjunctionCriterion conjCriterion = descriptor.getConjunctionCriterion();
        List<Criterion> delCriterions = new ArrayList<Criterion>();
        Map<Integer, Object> indexToKeyMap = (Map<Integer, Object>)query.getAttributes().get(QueryUtils.ID_TO_KEY_MAP);

        if ((indexToKeyMap != null) && !indexToKeyMap.isEmpty())
        {
          // StringTokenizer skips empty tokens, so "1--3-" still yields only 1 and 3.
          StringTokenizer st = new StringTokenizer(rowKeyIndices, "-");
          while (st.hasMoreTokens())
          {
            String rowKeyIndex = st.nextToken();
            if ((rowKeyIndex != null) && (rowKeyIndex.length() > 0))
            {
              Object rowKey = indexToKeyMap.get(Integer.parseInt(rowKeyIndex));
              Criterion delCriterion = conjCriterion.getCriterion(rowKey);

              if (delCriterion != null)
              {
                delCriterions.add(delCriterion);
                indexToKeyMap.remove(Integer.parseInt(rowKeyIndex));
              }
              else
              {
                if (QueryUtils._LOG.isWarning())
                  QueryUtils._LOG.warning("QUERY_REMOVECRITERION_ROWKEY_INVALID", component.getId());
              }
            }
          }
        }

        // This runs even when the map is missing, in which case an empty list is passed and the
        // query is still refreshed.
        descriptor.removeCriteria(delCriterions);
        query.getAttributes().put(QueryUtils.ID_TO_KEY_MAP, indexToKeyMap);
        query.refresh(FacesContext.getCurrentInstance());
        AdfFacesContext.getCurrentInstance().addPartialTarget(query);
      }
    }
  }


  public static final class QueryPropertyChangeListener implements PropertyChangeListener
  {

    /**
     * Matches names that start with "oracle.adf" and contain ".query.". Both
     * "oracle.adf.faces.component.query.displayReorderButton" and
     * "oracle.adfinternal.faces.component.query.protectedSearch" match.
     */
    private static final Pattern pattern = Pattern.compile("^oracle\\.adf.*\\.query\\..*"); //NOI18N

    public void propertyChange(PropertyChangeEvent evt)
    {
      // A matching property's new value replaces the application-map entry that
      // getConfiguredServicePropertyValue reads. Non-matching names are ignored.
      String propertyName = evt.getPropertyName();
      Matcher matcher = pattern.matcher(propertyName);

      if (matcher.matches())
      {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getApplicationMap().put(propertyName, evt.getNewValue());
      }
    }
  }

  /**
   * Converter for converting Operator objects to String, and vice versa. It assumes that the inner 'value' of Operator instances are Strings
   * representing maps of operation on values of attributes. This keeps the Operator abstraction uncluttered. This converter keeps no state
   * information.
   */
  public static final class CriterionOperatorConverter implements Converter, Serializable
  {
    /**
     * Returns the instance of this Converter.
     * 
     * @return The instance of this converter.
     */
    public static CriterionOperatorConverter getInstance()
    {
      // The single instance is created on the first call, and the same object is returned
      // afterwards.
      if (_instance == null)
        _instance = new CriterionOperatorConverter();
      return _instance;
    }

    /**
     * Returns an Operator represented by a String representation of it.
     * 
     * @param facesContext
     * @param uiComponent
     * @param string
     * @return The Operator object if one corresponding to 'string' is found; null otherwise.
     */
    public Object getAsObject(FacesContext facesContext, UIComponent uIComponent, String string)
    {
      // Works only for a RichSelectOneChoice whose first child is the UISelectItems holding the
      // Map of operators, as createCriterionOperator builds it. For any other component it returns
      // null.
      if (!(uIComponent instanceof RichSelectOneChoice))
        return null;

      RichSelectOneChoice choice = (RichSelectOneChoice)uIComponent;
      UIComponent childComp = (UIComponent)choice.getChildren().get(0);

      if (childComp instanceof UISelectItems)
      {
        UISelectItems selectItems = (UISelectItems)childComp;
        Map<String, Operator> operators = (Map<String, Operator> )selectItems.getValue();
        Collection<AttributeDescriptor.Operator> operValues = operators.values();

        // Returns the first operator whose value's toString() equals the submitted string; for
        // example, "BETWEEN" selects the operator whose value prints as BETWEEN. Returns null when
        // nothing matches.
        for (Operator operator : operValues)
        {
          if (string.equals(operator.getValue().toString()))
            return operator;
        }
      }
      return null;
    }

    /**
     * Converts an Operator object to its String representation. If an Operator object's inner value is not a String, then it is immaterial as
     * Query does not support Operator objects without a string value.
     * 
     * @param facesContext
     * @param uiComponent
     * @param object
     * @return
     */
    public String getAsString(FacesContext facesContext, UIComponent uIComponent, Object object)
    {

      // Non-null check
      if (!(object instanceof Operator))
        return null;

      // Any non-Operator value, including null, has already returned null, and so does an operator
      // whose inner value is null.
      Operator operator = (Operator)object;
      if (operator == null)
        return null;

      Object operatorValue = operator.getValue();
      if (operatorValue == null)
        return null;

      return operatorValue.toString();
    }


    private static CriterionOperatorConverter _instance;
  }

  public static final class CriterionOperatorValueChangeListener implements ValueChangeListener
  {

    public void processValueChange(ValueChangeEvent valueChangeEvent)
    {
      // Reacts to an operator change. When the new operator needs a different component type, the
      // criterion row is marked for rebuilding. When only the operand count changes, the sibling
      // components are refreshed.
      UIComponent component = valueChangeEvent.getComponent();

      if (component instanceof RichSelectOneChoice)
      {
        boolean bPartialRefresh = false;

        Operator oldOper = (Operator)valueChangeEvent.getOldValue();
        Operator newOper = (Operator)valueChangeEvent.getNewValue();

        // A missing operator counts as one operand. Going from null to a two-operand operator
        // therefore counts as a change from 1 to 2.
        int oldOperandCount = (oldOper != null) ? oldOper.getOperandCount() : 1;
        int newOperandCount = (newOper != null) ? newOper.getOperandCount() : 1;

        // get the Query component
        RichQuery query = (RichQuery)QueryUtils._getParentQuery(component);
        if (query == null)
          return;

        // The index follows the "oper" prefix, so "oper2" gives "2". Parsing it fails with an
        // exception if the id has any other form.
        String rowKeyIndex = (component.getId()).substring(_CRITERION_OPERATOR.length());
        QueryDescriptor descriptor = (QueryDescriptor)query.getValue();

        if ((descriptor != null) && (rowKeyIndex != null))
        {

          ConjunctionCriterion conjCriterion = descriptor.getConjunctionCriterion();
          Map<Integer, Object> indexToKeyMap = (Map<Integer, Object>)query.getAttributes().get(QueryUtils.ID_TO_KEY_MAP);
          // Without an index-to-key map, neither a rebuild nor a refresh happens.
          if ((indexToKeyMap == null) || indexToKeyMap.isEmpty())
            return;

          Object rowKey = indexToKeyMap.get(Integer.parseInt(rowKeyIndex));
          Criterion criterion = conjCriterion.getCriterion(rowKey);

          if ((criterion != null) && (criterion instanceof AttributeCriterion))
          {
            AttributeCriterion attrCriterion = (AttributeCriterion)criterion;
            // When the new operator uses another component type, the criterion is marked for refresh
            if (attrCriterion.getComponentType(oldOper) != attrCriterion.getComponentType(newOper))
            { 
              // The parent's client id goes into the request-scoped refresh list, so its criterion
              // is rebuilt with the component type of the new operator.
              UIComponent parentPanelLAM = component.getParent();
              if (parentPanelLAM != null)
              {
                _markCriterionForRefresh(parentPanelLAM.getClientId(FacesContext.getCurrentInstance()));
                bPartialRefresh = true;
              }
            }
            else
            {
            // When the component type is the same, only a change in operand count triggers a
            // refresh, which shows or hides the second value field.
            if (oldOperandCount != newOperandCount)
              bPartialRefresh = true;
          }
        }
        }
        
        // The parent must be a RichPanelLabelAndMessage. Every child except the operator choice
        // itself is added as a partial target.
        if (bPartialRefresh)
        {
          // refresh parent PanelLabelAndMessage so that it layouts its children correctly.
          UIComponent parentPanelLAM = component.getParent();
          assert (parentPanelLAM != null);
          assert (parentPanelLAM instanceof RichPanelLabelAndMessage);

          List<UIComponent> children = parentPanelLAM.getChildren();
          for (UIComponent childComponent : children)
          {
            if (childComponent != component)
              AdfFacesContext.getCurrentInstance().addPartialTarget(childComponent);
          }
        }
      }
    }
    
    private void _markCriterionForRefresh(String clientId)
    {
      // Mark individual Attribute criterion for refreshing by adding its clientId
      // to a request-scoped list of clientId's.
      FacesContext context = FacesContext.getCurrentInstance();
      Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
      // The list lives in the request map under QUERY_CRITERION_REFRESH_LIST_KEY. It is created on
      // first use and appended to after that; the same client id can be added twice.
      Object obj = requestMap.get(QUERY_CRITERION_REFRESH_LIST_KEY);
      List<String> refreshList = null;
      if ((obj != null) && (obj instanceof List))
      {
        refreshList = (List)obj;
      }
      else
      {
        refreshList = new ArrayList<String>();
      }
      
      refreshList.add(clientId);
      requestMap.put(QUERY_CRITERION_REFRESH_LIST_KEY, refreshList);
    }
  }

  /**
   * True only when the field read-only type is "readonly". The value comes from the skin when a
   * RenderingContext is active, otherwise from the query's attributes.
   */
  private static final boolean _isReadOnlyAttribute(RichQuery query)
  {
    Object criterionRenderStatus = null;

    RenderingContext rc = RenderingContext.getCurrentInstance();
    if (rc != null)
    {
      criterionRenderStatus = rc.getSkin().getProperty("af|query-tr-criterion-field-readOnly-type");
    }
    else
    {
      criterionRenderStatus = query.getAttributes().get("af|query-tr-criterion-field-readOnly-type");
    }
    return "readonly".equals(criterionRenderStatus); //NOI18N
  }

  /**
   * Attached to value fields with dependent criteria. It queues a CRITERION_UPDATE event for the
   * changed criterion, then refreshes the query and adds it as a partial target.
   */
  public static final class CriterionValueChangeListener implements ValueChangeListener
  {

    public void processValueChange(ValueChangeEvent valueChangeEvent)
    {
      UIComponent component = valueChangeEvent.getComponent();

      // get the Query component
      RichQuery query = (RichQuery)QueryUtils._getParentQuery(component);
      if (query == null)
        return;

      QueryDescriptor descriptor = (QueryDescriptor)query.getValue();
      // Strips the "val" prefix and then the last character, the single-digit operand index.
      // "val31" gives "31" and then "3".
      String rowKeyIndex = (component.getId()).substring(_CRITERION_VALUE.length());
      // Remove last index
      rowKeyIndex = rowKeyIndex.substring(0, rowKeyIndex.length() - 1);

      if ((descriptor != null) && (rowKeyIndex != null))
      {
        ConjunctionCriterion conjCriterion = descriptor.getConjunctionCriterion();
        Map<Integer, Object> indexToKeyMap = (Map<Integer, Object>)query.getAttributes().get(QueryUtils.ID_TO_KEY_MAP);
        if ((indexToKeyMap != null) && !indexToKeyMap.isEmpty())
        {
          Object rowKey = indexToKeyMap.get(Integer.parseInt(rowKeyIndex));
          Criterion criterion = conjCriterion.getCriterion(rowKey);

          if ((criterion != null) && (criterion instanceof AttributeCriterion))
          {
            AttributeCriterion attrCriterion = (AttributeCriterion)criterion;
            // The event is queued on the query, so the query's listeners handle the update later
            // in the lifecycle.
            query.queueEvent(new QueryOperationEvent(query, QueryOperationEvent.Operation.CRITERION_UPDATE,
                                                     descriptor, attrCriterion));
          }
        }
      }

      // The query refresh and the partial target happen even when no criterion was found.
      query.refresh(FacesContext.getCurrentInstance());
      AdfFacesContext.getCurrentInstance().addPartialTarget(query);
    }
  }

  /**
   * An EL expression whose value is text looked up by a byte key in the current RenderingContext.
   * Optional args, suffix and prefix are used only by the keys that handle them in getValue.
   */
  public static final class QueryTranslatedTextVE extends ValueExpressionBase
  {

    /**
     * Each constructor fixes the key and stores null for the parts it does not take, so getValue
     * can test for null.
     */
    public QueryTranslatedTextVE(byte key)
    {
      _key = key;
      _args = null;
      _suffix = null;
      _prefix = null;
    }

    public QueryTranslatedTextVE(byte key, String[] args)
    {
      _key = key;
      _args = args;
      _suffix = null;
      _prefix = null;
    }

    public QueryTranslatedTextVE(byte key, String suffix)
    {
      _key = key;
      _suffix = suffix;
      _args = null;
      _prefix = null;
    }

    public QueryTranslatedTextVE(byte key, String suffix, String prefix)
    {
      _key = key;
      _suffix = suffix;
      _args = null;
      _prefix = prefix;
    }

    @Override
    public Object getValue(ELContext eLContext)
    {
      // Without a RenderingContext the value is the empty string, whatever the key.
      RenderingContext arc = RenderingContext.getCurrentInstance();
      if (arc == null)
        return "";
      
      switch (_key)
      {
      // The attribute label passed as args[0] is formatted into the translated operator tip.
      case TIP_OPERATOR:
        return XhtmlUtils.getFormattedString(arc.getTranslatedString("af_query.TIP_OPERATOR"), _args);
      // The suffix is appended as given. Callers pass a space plus the label.
      case TIP_REQUIRED:
        return arc.getTranslatedString("af_query.TIP_REQUIRED") + _suffix;
      case TIP_MATCH_CASE:
        if (_suffix != null) 
          return arc.getTranslatedString("af_query.TIP_MATCH_CASE") + _suffix;
        else
          return arc.getTranslatedString("af_query.TIP_MATCH_CASE");
      // Here the suffix is an EL string. It is parsed and evaluated at render time, and the result
      // is appended after the translated popup text and a space.
      case LABEL_VALUE_LOV_POPUP:
          FacesContext context = FacesContext.getCurrentInstance();
          ValueExpression labelVE = QueryUtils.getValueExpression(context, _suffix, String.class);
          return arc.getTranslatedString("af_query.LABEL_VALUE_LOV_POPUP") + " " + labelVE.getValue(context.getELContext());
      // Both screen-reader keys use the shared helper, which differs only in the translation key.
      case LABEL_SCREEN_READER_PREFIX_FIRST:
        return _getScreenReaderPrefixLabel(arc, "af_query.LABEL_SCREEN_READER_PREFIX_FIRST");
      case LABEL_SCREEN_READER_PREFIX_SECOND:
        return _getScreenReaderPrefixLabel(arc, "af_query.LABEL_SCREEN_READER_PREFIX_SECOND");
      // Any other key is looked up in _keys and uses only the translated text; args and suffix are
      // not read. A key with no entry gives "".
      default:
        String msgKey = _keys.get(_key);
        if ((msgKey == null) || ("".equals(msgKey)))
          return "";
        return arc.getTranslatedString(msgKey);
      }  
    }

    /**
     * The suffix is the label EL and the prefix the operand-count EL. A null label gives "". When
     * the operand count is above 1, the translated prefix and a space come before the label.
     */
    private String _getScreenReaderPrefixLabel(RenderingContext arc, String key)
    {
      FacesContext context = FacesContext.getCurrentInstance();
      ValueExpression suffixVE = QueryUtils.getValueExpression(context, _suffix, String.class);
      Object suffix = suffixVE.getValue(context.getELContext());

      if (suffix == null)
      {
        return "";
      }

      ValueExpression prefixVE = QueryUtils.getValueExpression(context, _prefix, Boolean.class);
      Boolean isOperandMoreThanOne = (Boolean)prefixVE.getValue(context.getELContext());

      StringBuilder buffer = new StringBuilder();

      if ((isOperandMoreThanOne != null) && isOperandMoreThanOne)
      {
        buffer.append(arc.getTranslatedString(key));
        buffer.append(" ");
      }
      buffer.append(suffix);
      return buffer.toString();
    }

    /**
     * Values 0 to 16 are the keys accepted by the constructors. Some are handled directly in
     * getValue, and the rest are looked up in _keys.
     */
    public static final byte LABEL_CONJUNCTION = 0;
    public static final byte LABEL_CONJUNCTION_AND = 1;
    public static final byte LABEL_CONJUNCTION_OR = 2;
    public static final byte TEXT_ADD_ALL_FIELDS = 3;
    public static final byte LABEL_FOOTER_ADD_FIELDS = 4;
    public static final byte TIP_OPERATOR = 5;
    public static final byte TIP_REQUIRED = 6;
    public static final byte LABEL_REQUIRED_OPTION_OPTIONAL = 7;
    public static final byte LABEL_REQUIRED_OPTION_REQUIRED = 8;
    public static final byte LABEL_REQUIRED_OPTION_SELECTIVELY_REQUIRED = 9;
    public static final byte LABEL_MATCH_CASE = 10;
    public static final byte TIP_MATCH_CASE = 11;
    public static final byte LABEL_VALUE_LOV_POPUP = 12;
    public static final byte LABEL_SCREEN_READER_PREFIX_FIRST = 13;
    public static final byte LABEL_SCREEN_READER_PREFIX_SECOND = 14;
    public static final byte LABEL_REORDER_FIELD_BUTTON = 15;
    public static final byte LABEL_ADD_FIELDS_MENU_ITEM_DISPLAYED = 16;

    /**
     * All four parts are final and are set once in the constructor.
     */
    private final byte _key;
    private final String[] _args;
    private final String _suffix;
    private final String _prefix;

    // Data
    private static final long serialVersionUID = 1L;

    /**
     * Holds the message keys for the ids that getValue resolves in its default branch.
     */
    private static final Map<Byte, String> _keys = new HashMap<Byte, String>();

    /**
     * TIP_OPERATOR, TIP_REQUIRED, TIP_MATCH_CASE, LABEL_VALUE_LOV_POPUP and the two screen-reader
     * keys are handled by the switch, so they have no entry here.
     */
    static
    {
      _keys.put(LABEL_CONJUNCTION, "af_query.LABEL_CONJUNCTION");
      _keys.put(LABEL_CONJUNCTION_AND, "af_query.LABEL_CONJUNCTION_AND");
      _keys.put(LABEL_CONJUNCTION_OR, "af_query.LABEL_CONJUNCTION_OR");
      _keys.put(TEXT_ADD_ALL_FIELDS, "af_query.TEXT_ADD_ALL_FIELDS");
      _keys.put(LABEL_FOOTER_ADD_FIELDS, "af_query.LABEL_FOOTER_ADD_FIELDS");
      _keys.put(LABEL_REQUIRED_OPTION_OPTIONAL, "af_query.LABEL_REQUIRED_OPTION_OPTIONAL");
      _keys.put(LABEL_REQUIRED_OPTION_REQUIRED, "af_query.LABEL_REQUIRED_OPTION_REQUIRED");
      _keys.put(LABEL_REQUIRED_OPTION_SELECTIVELY_REQUIRED, "af_query.LABEL_REQUIRED_OPTION_SELECTIVELY_REQUIRED");
      _keys.put(LABEL_MATCH_CASE, "af_query.LABEL_MATCH_CASE");
      _keys.put(LABEL_REORDER_FIELD_BUTTON, "af_query.LABEL_REORDER");
      _keys.put(LABEL_ADD_FIELDS_MENU_ITEM_DISPLAYED, "af_query.LABEL_ADD_FIELDS_MENU_ITEM_DISPLAYED");
    }

  }


  // Constants
  private static final QueryPropertyChangeListener _queryPropertyChangeListenerInstance =
    new QueryPropertyChangeListener();

  /**
   * Criterion property path used for placeholder bindings in the value fields.
   */
  private static final String _ATTRIBUTE_PLACEHOLDER = "attribute.placeholder"; //NOI18N

  /**
   * Criterion property path used for autoComplete bindings in the value fields.
   */
  private static final String _ATTRIBUTE_AUTOCOMPLETE = "attribute.autoComplete"; //NOI18N

  /**
   * Id of the Add Fields button in both of its forms.
   */
  public static final String ADDFIELDS_SUBID = "adFlds"; //NOI18N
  /**
   * Id of the group that holds the Add Fields and Reorder buttons when both are shown.
   */
  public static final String FOOTER_GROUP_SUBID = "ftGrp"; //NOI18N
  /**
   * Id of the Reorder button in both of its forms.
   */
  private static final String _REORDER_SUBID = "reorder"; //NOI18N
  /**
   * Id of the conjunction radio group.
   */
  private static final String _CONJUNCTION_SUBID = "conj"; //NOI18N
  /**
   * Prefix of the criterion label id; createCriterionLabel builds "label" + index.
   */
  public static final String CRITERION_LABEL = "label"; //NOI18N
  /**
   * Prefix of the operator choice id; its length is what the operator listener strips.
   */
  private static final String _CRITERION_OPERATOR = "oper"; //NOI18N
  /**
   * Prefix of the value field ids; the value listener strips its length and then one more trailing
   * digit.
   */
  private static final String _CRITERION_VALUE = "val"; //NOI18N
  /**
   * Prefix of the panel id that createCriterionValue builds as "vPan" + index.
   */
  private static final String _CRITERION_VALUE_PANEL = "vPan"; //NOI18N
  /**
   * Prefix that the delete listener strips from a link id to find the criterion index.
   */
  private static final String _DELETE_CRITERION_SUBID = "delCrtn"; //NOI18N;

  // 'Add Fields' button/menu/item constants
  // Add Fields Menu ID suffix.
  private static final String _ADDFIELDS_MENU_SUBID = "fldsM"; //NOI18N
  // suffix to add to menuitem id to generate unique id
  private static final String _ADDFIELDS_MENUITEM_SUBID = "fldItem"; //NOI18N
  // to form GroupNameAttributeNameString menu item id
  private static final String _ADDFIELDS_MENU_MENUITEM_SEPARATOR = "__afrAdFldsSep__"; //NOI18N
  // Add Fields group's menu subid
  private static final String _ADDFIELDS_GROUP_MENU_SUBID = "adFldGrpMenu"; //NOI18N
  // Add Fields group's add all fields menu item subid
  private static final String _ADDFIELDS_GROUP_MENU_ADDALL_ITEM_SUBID = "adFldGrpAddAllItem"; //NOI18N
  /**
   * Prefix that the group delete listener strips before splitting the indices on "-".
   */
  private static final String _DELETE_CRITERION_GROUP_SUBID = "delGrpCrtn"; //NOI18N;

  /**
   * Prefix of the required-choice id; createCriterionRequired builds "req" + index.
   */
  public static final String CRITERION_REQUIRED_PREFIX = "req"; //NOI18N
  /**
   * Query attribute set to true by createFooterFacet.
   */
  public static final String QUERY_DEFAULT_FOOTER_KEY = "_afrDefFooter"; //NOI18N
  /**
   * Prefix of the match-case checkbox id; createCriterionMatchCase builds "igCase" + index.
   */
  public static final String CRITERION_MATCH_CASE_PREFIX = "igCase"; //NOI18N

  public static final String QUERY_REORDER_PAGE_FLOW_SCOPE_KEY = "_afrInternalQuerySearchFieldTreeModel";

  /**
   * Configuration name checked before the Reorder button is offered. It matches the property
   * listener's pattern, so later changes reach the application map.
   */
  private static final String _INTERNAL_RENDER_REORDER_BUTTON = "oracle.adf.faces.component.query.displayReorderButton"; //NOI18N
  /**
   * Configuration name read by isBluecoatSearchEnabled, also covered by the listener's pattern.
   */
  private static final String _INTERNAL_BLUECOAT_PROTECTED_SEARCH = "oracle.adfinternal.faces.component.query.protectedSearch"; //NOI18N
  private static final String _INTERNAL_SAVE_QUERY_MODE = "oracle.adf.faces.component.query.saveQueryMode"; //NOI18N
  /**
   * Sub id of the hidden operator span written by encodeOperatorExpando.
   */
  private static final String _OPERATOR_EXPANDO_ID = "oExp"; //NOI18N
  private static final String _SOURCE_ID = "sourceId"; //NOI18N
  private static final String _BLUECOAT = "bluecoat"; //NOI18N
  
  /**
   * Group name that the reorder drop handler refuses to move fields into.
   */
  private static final String _UNCATEGORIZED_SEARCH_FIELDS_CATEGORY = "af_query.QUERY_REORDER_DEFAULT_KEY"; //NOI18N

  // Logger for warning messages.
  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(QueryUtils.class);

}
