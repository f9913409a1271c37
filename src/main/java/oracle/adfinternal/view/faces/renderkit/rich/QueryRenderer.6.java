package oracle.adfinternal.view.faces.renderkit.rich;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.KeyValueMap;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;
import org.apache.myfaces.trinidadinternal.util.nls.StringUtils;

/**
 * Renderer for the Query component.
 */
public class QueryRenderer
  extends PanelHeaderRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>, LifecycleRenderer
{
  /**
   * Read by the inner button renderer through QueryRenderer.this to find the bean keys for button
   * text and access keys; volatile so the value set after construction is visible to other
   * threads.
   */
  private volatile QueryRenderer.PropertyKeys _propertyKeys;

  /**
   * Holds the widths and grid size worked out once per render, so every column and group row is
   * laid out with the same values.
   */
  private static class FormDimensions
  {
    private String _mainLabelWidth;
    private String _mainFieldWidth;
    private String _overallWidth;
    private int _maxColumns;
    private int _rows;

    FormDimensions(
      String mainLabelWidth,
      String mainFieldWidth,
      String overallWidth,
      int rows,
      int maxColumns)
    {
      _mainLabelWidth = mainLabelWidth;
      _mainFieldWidth = mainFieldWidth;
      _overallWidth = overallWidth;
      _rows = rows;
      _maxColumns = maxColumns;
    }

    String getMainLabelWidth()
    {
      return _mainLabelWidth;
    }

    String getMainFieldWidth()
    {
      return _mainFieldWidth;
    }

    String getOverallWidth()
    {
      return _overallWidth;
    }

    int getRows()
    {
      return _rows;
    }

    int getMaxColumns()
    {
      return _maxColumns;
    }
  }

  private enum _ButtonType
  {
    MODE,
    RESET,
    SAVE,
    SEARCH
  }

  private static final ADFLogger _LOG;

  /**
   * Returns the translated caption for a query button, or null for an unknown type. The mode
   * button names the mode it switches to: a BASIC query shows the advanced label, and any other
   * mode shows the basic one.
   */
  private String _getButtonLabel(
    RenderingContext rc,
    FacesBean bean,
    _ButtonType buttonType)
  {
    String resourceKey = null;
    if (buttonType == _ButtonType.MODE)
    {
      QueryDescriptor descriptor = getValue(bean);
      if (descriptor != null)
      {
        QueryDescriptor.QueryMode mode =
          (QueryDescriptor.QueryMode) descriptor.getUIHints().get("mode");
        if (mode != null)
        {
          if (mode == QueryDescriptor.QueryMode.BASIC)
            resourceKey = "af_query.LABEL_MODE_ADVANCED";
          else
            resourceKey = "af_query.LABEL_MODE_BASIC";
        }
        else
        {
          // With no mode hint, the query is labelled as if it were in advanced mode.
          resourceKey = "af_query.LABEL_MODE_BASIC";
        }
      }
      else
      {
        // A missing descriptor is logged and the basic label is used, so rendering goes on.
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
        resourceKey = "af_query.LABEL_MODE_BASIC";
      }
    }
    else if (buttonType == _ButtonType.RESET)
    {
      resourceKey = "af_query.LABEL_RESET";
    }
    else if (buttonType == _ButtonType.SAVE)
    {
      resourceKey = "af_query.LABEL_SAVE";
    }
    else
    {
      if (buttonType != _ButtonType.SEARCH)
        return null;
      resourceKey = "af_query.LABEL_SEARCH";
    }
    return rc.getTranslatedString(resourceKey);
  }

  // Maps the group names to the group descriptors that have a non-empty label.
  private static Map _getGroupAttributeDescriptorsMap(
    List<GroupAttributeDescriptor> groupAttrDescriptors)
  {
    // LinkedHashMap keeps the model's group order, which is the order the groups are rendered in.
    Map<String, GroupAttributeDescriptor> map = new LinkedHashMap<>();
    for (GroupAttributeDescriptor groupAttrDesc : groupAttrDescriptors)
    {
      String label = groupAttrDesc.getLabel();
      // Groups with a null or empty label are left out, so their criteria are rendered ungrouped.
      if (label != null && !label.equals(""))
      {
        map.put(groupAttrDesc.getName(), groupAttrDesc);
      }
    }
    return map;
  }

  // Sorts the criteria into their groups; ungrouped criteria go into flatCriterionList.
  private static Map<String, List<Criterion>> _getGroupCriteriaMap(
    ConjunctionCriterion conjCriterion,
    List<Criterion> criterionList,
    List<Criterion> flatCriterionList,
    Map<String, GroupAttributeDescriptor> groupAttrDescMap,
    Map<Integer, Object> indexToKeyMap)
  {
    // Every labelled group is added first, in descriptor order, so the output follows the group
    // order and not the order in which criteria appear. Groups that get no criteria stay in the
    // map with an empty list.
    Map<String, List<Criterion>> groupCriterions = new LinkedHashMap<>();
    Set<String> groupAttrDescriptors = groupAttrDescMap.keySet();
    for (String groupAttrDescriptorName : groupAttrDescriptors)
    {
      // This shared list is immutable and is only a placeholder; it is swapped for a real list
      // before anything is added.
      List<Criterion> emptyList = Collections.emptyList();
      groupCriterions.put(groupAttrDescriptorName, emptyList);
    }

    int index = 0;
    for (Criterion criterion : criterionList)
    {
      // The index counts every criterion, grouped or flat, so index n always maps to the key of
      // the nth entry in criterionList.
      indexToKeyMap.put(index++, conjCriterion.getKey(criterion));
      if (criterion instanceof AttributeCriterion)
      {
        String groupName = ((AttributeCriterion) criterion).getGroupName();
        GroupAttributeDescriptor groupAttribute = groupAttrDescMap.get(groupName);
        if (groupAttribute != null && groupAttribute.getLabel() != null &&
            !"".equals(groupAttribute.getLabel()))
        {
          List<Criterion> groupCriterionList = groupCriterions.get(groupName);
          // An empty list here is still the immutable placeholder, and adding to it would throw
          // UnsupportedOperationException.
          if (groupCriterionList == null || groupCriterionList.isEmpty())
          {
            groupCriterionList = new LinkedList<>();
            groupCriterions.put(groupName, groupCriterionList);
          }
          groupCriterionList.add(criterion);
          continue;
        }
        // Criteria whose group is unknown or unlabelled are rendered with the flat criteria.
        flatCriterionList.add(criterion);
        continue;
      }
      flatCriterionList.add(criterion);
    }
    return groupCriterions;
  }

  /**
   * Renders one of the query panel's own buttons. Its id is derived from the query's client id,
   * and text and access key come from the query bean.
   */
  private final class QueryCommandButtonRenderer extends CommandButtonRenderer
  {
    private _ButtonType _buttonType;
    private String _subId;

    public QueryCommandButtonRenderer(FacesBean.Type type)
    {
      super(type);
    }

    private QueryCommandButtonRenderer(
      FacesBean.Type type,
      _ButtonType buttonType,
      String subId)
    {
      super(type);
      _buttonType = buttonType;
      _subId = subId;
    }

    @Override
    protected String getClientId(FacesContext context, UIComponent component)
    {
      String clientId = component.getClientId(context);
      // Each button gets a sub id under the query's client id so that several buttons on one query
      // have distinct ids.
      return createSubId(clientId, _subId);
    }

    protected String getDefaultStyleClass(
      FacesContext context,
      RenderingContext arc,
      FacesBean bean)
    {
      return "af|query::button";
    }

    /**
     * Query buttons are never immediate and always submit partially, whatever the bean says.
     */
    protected boolean getImmediate(FacesBean bean)
    {
      return false;
    }

    protected boolean getPartialSubmit(FacesBean bean)
    {
      return true;
    }

    protected Boolean getUseWindow(FacesBean bean)
    {
      return null;
    }

    protected String getWindowWidth(FacesBean bean)
    {
      return null;
    }

    protected String getWindowHeight(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getStyleClass(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getInlineStyle(FacesBean bean)
    {
      return null;
    }

    protected char getAccessKey(FacesBean bean)
    {
      // An access key set on the bean wins. The mode button always uses a translated key that
      // matches the mode it switches to.
      Object accessKey = null;
      if (_buttonType == _ButtonType.SEARCH)
      {
        accessKey = bean.getProperty(QueryRenderer.this._propertyKeys.searchButtonAccessKeyKey);
      }
      else if (_buttonType == _ButtonType.SAVE)
      {
        accessKey = bean.getProperty(QueryRenderer.this._propertyKeys.saveButtonAccessKeyKey);
      }
      else if (_buttonType == _ButtonType.RESET)
      {
        accessKey = bean.getProperty(QueryRenderer.this._propertyKeys.resetButtonAccessKeyKey);
      }
      else if (_buttonType == _ButtonType.MODE)
      {
        RenderingContext rc = RenderingContext.getCurrentInstance();
        String resourceKey = null;
        QueryDescriptor descriptor = QueryRenderer.this.getValue(bean);
        if (descriptor != null)
        {
          QueryDescriptor.QueryMode mode =
            (QueryDescriptor.QueryMode) descriptor.getUIHints().get("mode");
          if (mode != null)
          {
            if (mode == QueryDescriptor.QueryMode.BASIC)
              resourceKey = "af_query.ACCESSKEY_MODE_ADVANCED";
            else
              resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
          }
          else
          {
            resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
          }
        }
        else
        {
          QueryRenderer._LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
          resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
        }
        accessKey = rc.getTranslatedString(resourceKey);
      }
      if (accessKey != null)
        return toChar(accessKey);
      return '\uffff';
    }

    protected boolean getDisabled(FacesBean bean)
    {
      return _disabled;
    }

    public void setDisabled(boolean disabled)
    {
      _disabled = disabled;
    }

    protected String getText(FacesBean bean)
    {
      // The mode button has no bean text property, so it always uses the translated label.
      String buttonText = null;
      if (_buttonType == _ButtonType.SEARCH)
      {
        buttonText = (String) bean.getProperty(QueryRenderer.this._propertyKeys.searchButtonTextKey);
      }
      else if (_buttonType == _ButtonType.SAVE)
      {
        buttonText = (String) bean.getProperty(QueryRenderer.this._propertyKeys.saveButtonTextKey);
      }
      else if (_buttonType == _ButtonType.RESET)
      {
        buttonText = (String) bean.getProperty(QueryRenderer.this._propertyKeys.resetButtonTextKey);
      }
      if (buttonText != null)
        return buttonText;

      // Fall back to the translated label without its mnemonic marker
      RenderingContext rc = RenderingContext.getCurrentInstance();
      String resourceString = QueryRenderer.this._getButtonLabel(rc, bean, _buttonType);
      // The translated label may hold a mnemonic marker, which is stripped because the access key
      // is rendered on its own.
      if (resourceString != null)
        return StringUtils.stripMnemonic(resourceString);
      return null;
    }

    protected boolean shouldEncodeChildren()
    {
      return false;
    }

    protected String getIcon(FacesBean bean)
    {
      return null;
    }

    protected String getIconPosition(FacesBean bean)
    {
      return null;
    }

    protected Boolean getBlocking(FacesBean bean)
    {
      return null;
    }

    private boolean _disabled = false;
  }

  private static class CriteriaRenderer extends PanelGroupLayoutRenderer
  {
    protected CriteriaRenderer()
    {
    }

    protected void encodeAll(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean)
      throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      RichPanelGroupLayout criteriaGrp = (RichPanelGroupLayout)component;
      RichQuery richQuery = (RichQuery)criteriaGrp.getParent();
      String clientId = getClientId(context, component, client);
      getClientId(context, richQuery);
      boolean isOperatorPresent = false;
      List<Criterion> criterionList = richQuery.getValue().getConjunctionCriterion().getCriterionList();

      rw.startElement("div", null);
      renderId(context, component, client);
      // With no criteria, only a message is written. Design time gets its own wording.
      if (criterionList == null || criterionList.isEmpty() == true)
      {
        renderStyleClass(context, arc, "af|query::no-fields-container-style");
        if (arc.isDesignTime())
          rw.writeText(arc.getTranslatedString("af_query.NO_SEARCH_FIELDS_DT"), null);
        else
          rw.writeText(arc.getTranslatedString("af_query.NO_SEARCH_FIELDS"), null);
      }
      else
      {
        renderStyleClass(context, arc, "af|query::criteria");
        // render the conjunction radio
        if (criterionList.size() > 1)
        {
          RichSelectOneRadio selectRadio = _getConjunctionComponent(arc, richQuery, criteriaGrp);
          if (selectRadio != null)
          {
            // Nested marking must wrap each child encode and be removed afterwards, so later
            // siblings are not treated as nested.
            RichRenderUtils.markComponentNested(context, arc, clientId);
            encodeChild(context, selectRadio);
            RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
          // Determine the operator presence
          int count = -1;
          for (Criterion criterion : criterionList)
          {
            count++;
            if (criterion instanceof AttributeCriterion)
            {
              AttributeCriterion attribCriterion = ((AttributeCriterion) criterion);
              Map<String, AttributeDescriptor.Operator> opers = attribCriterion.getOperators();
              if (opers != null && !opers.isEmpty())
              {
                isOperatorPresent = true;
                break;
              }
            }
          }
        }
        RichRenderUtils.markComponentNested(context, arc, clientId);
        _createAndEncodeCriterionList(
                context, arc, component, criteriaGrp, richQuery, rw, isOperatorPresent);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
      }
      rw.endElement("div");
    }

    protected Object getValign(FacesBean bean)
    {
      return null;
    }

    protected Object getHalign(FacesBean bean)
    {
      return null;
    }

    private void _createAndEncodeCriterionList(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      RichPanelGroupLayout criteriaGroupLayout,
      RichQuery query,
      ResponseWriter rw,
      boolean isOperatorPresent)
      throws IOException
    {

      Object maxColumnsProp = query.getMaxColumns();
      Object rowsProp = query.getRows();
      // A null maxColumns defaults to 2, and a zero or negative value is raised to 1, so there is
      // always at least one column.
      int maxColumns = 0;
      if (maxColumnsProp == null)
      {
        maxColumns = 2;
      }
      else
      {
        maxColumns = ((Number) maxColumnsProp).intValue();
      }
      if (maxColumns <= 0)
      {
        maxColumns = 1;
      }

      int rows = 0;
      if (rowsProp == null)
      {
        // Integer.MAX_VALUE stands for no row limit. It is also used when rows is zero or
        // negative.
        rows = Integer.MAX_VALUE;  // default
      }
      else
      {
        rows = ((Number) rowsProp).intValue();
      }
      if (rows < 1)
        rows = Integer.MAX_VALUE;
      // We now need to compute the total width of the form to size the outer table
      FormDimensions formDimensions =
        _getFormDimensions(maxColumns, rows,
                           query.getLabelWidth(), query.getFieldWidth());

      boolean isGroupPresent = false;
      Map<String, GroupAttributeDescriptor> groupAttrDescMap =
              _getGroupAttributeDescriptorsMap(query.getModel().getCriteriaGroups());

      ConjunctionCriterion conjCriterion = query.getValue().getConjunctionCriterion();
      List<Criterion> criterionList = conjCriterion.getCriterionList();
      List<Criterion> flatCriterionList = new LinkedList<Criterion>();
      // The index-to-key map is kept in the component attributes so it outlives this render. It is
      // put back every time so that a newly created map is stored.
      Map indexToKeyMap = (Map)query.getAttributes().get("_afrindextokeymap");

      if (indexToKeyMap == null)
      {
        indexToKeyMap = new KeyValueMap();
      }
      query.getAttributes().put("_afrindextokeymap", indexToKeyMap);

      // With no labelled groups, this stays empty and flatCriterionList is never filled, so the
      // plain column layout is used.
      Map<String, List<Criterion>> groupCriterions = Collections.emptyMap();

      if (!groupAttrDescMap.isEmpty())
      {
        groupCriterions =
                _getGroupCriteriaMap(conjCriterion, criterionList,
                                     flatCriterionList, groupAttrDescMap,
                                     indexToKeyMap);
        // Every labelled group stays in the map even without criteria, so this is true whenever a
        // labelled group exists.
        isGroupPresent = !groupCriterions.isEmpty();
      }

      rw.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
      rw.writeAttribute(
              "style", "width: " + formDimensions.getOverallWidth(), null);
      rw.startElement("tbody", null);

      if (isGroupPresent)
        _renderGroupCriteria(context, arc, query, criteriaGroupLayout,
                             formDimensions, groupAttrDescMap, flatCriterionList,
                             groupCriterions, isOperatorPresent);
      else
        _encodeFormColumns(context, arc, query, criteriaGroupLayout, formDimensions,
                           isOperatorPresent);

      rw.endElement("tbody");
      rw.endElement("table");
    }

    private void _renderGroupCriteria(FacesContext context,
            RenderingContext arc,
            RichQuery query,
            RichPanelGroupLayout criteriaGrp,
            FormDimensions formDimensions,
            Map<String, GroupAttributeDescriptor> groupAttrDescMap,
            List<Criterion> flatCriterionList,
            Map<String, List<Criterion>> groupCriterions,
            boolean isOperatorPresent)
            throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      ConjunctionCriterion conjCriterion = query.getValue().getConjunctionCriterion();
      String clientId = getClientId(context, query);

      // Twice the number of columns of the query panel.
      int maxCols = (getMaxColumnsInQueryPanel(formDimensions, flatCriterionList, groupCriterions)) * 2;
      // Ungrouped criteria are rendered first, above all group sections.
      _renderCriteriaForGroups(context, arc, query, criteriaGrp, formDimensions,
                               flatCriterionList, maxCols, isOperatorPresent);

      int grpIndex = -1;
      for (Iterator keys = groupCriterions.keySet().iterator(); keys.hasNext();)
      {
        // The index advances for groups with no criteria too, so it matches the group's position
        // in the map.
        grpIndex++;
        String groupName = (String)keys.next();
        List<Criterion> grpCriterionList = groupCriterions.get(groupName);

        if (grpCriterionList != null && !grpCriterionList.isEmpty())
        {
          // The id is built as the prefix followed by each criterion key and a dash; keys a and b
          // give "delGrpCrtna-b-". It is used as the delete link id only when the whole group is
          // removable.
          StringBuilder crtIds = new StringBuilder("delGrpCrtn");
          boolean isRemovable = _isGroupRemovable(grpCriterionList, conjCriterion, crtIds);

          rw.startElement("tr", null);
          renderStyleClass(context, arc, "af|query::group-criterion-cell");
          rw.startElement("td", null);
          // Span all the columns
          rw.writeAttribute("colspan", maxCols, null);
          renderStyleClass(context, arc, "af|query::group-criterion-name-cell");

          // Render the Group name.
          RichOutputLabel groupNameText = QueryUtils.createCriteriaGroup(
                  context, query, "grpCrtnTextName", grpIndex);
          criteriaGrp.getChildren().add(groupNameText);
          // Group names are written inside the header element at index 3 of HEADER_ELEMENTS.
          rw.startElement((String) XhtmlConstants.HEADER_ELEMENTS.get(3), null);
          RichRenderUtils.markComponentNested(context, arc, clientId);
          delegateRenderer(context, arc, groupNameText, new OutputLabelRenderer());
          rw.endElement((String) XhtmlConstants.HEADER_ELEMENTS.get(3));
          RichRenderUtils.removeComponentNested(context, arc, clientId);

          // Render the Delete link when every criterion of the group is removable.
          if (isRemovable)
          {
            rw.startElement("span", null);
            renderStyleClass(context, arc, "af|query::criterion-delete-icon-cell");
            RichCommandLink deleteLink = new RichCommandLink();
            deleteLink.setId(crtIds.toString());
            // The link is transient, so it is not kept in saved state even though it is added to
            // the tree on every render.
            deleteLink.setTransient(true);
            criteriaGrp.getChildren().add(deleteLink);
            deleteLink.setPartialSubmit(true);
            deleteLink.addActionListener(new QueryUtils.DeleteGroupCriterionActionListener());
            RichRenderUtils.markComponentNested(context, arc, clientId);
            delegateRenderer(context, arc, deleteLink,
                             new DeleteCriterionRenderer(groupAttrDescMap.get(groupName).getLabel()));
            RichRenderUtils.removeComponentNested(context, arc, clientId);
            rw.endElement("span");
          }
          rw.endElement("td");
          rw.endElement("tr");

          // Spacer row below the group header
          rw.startElement("tr", null);
          rw.startElement("td", null);
          // Span all the columns
          rw.writeAttribute("colspan", maxCols, null);
          renderSpacer(context, arc, "5px", "5px");
          rw.endElement("td");
          rw.endElement("tr");

          // Render the corresponding criteria under this group.
          _renderCriteriaForGroups(context, arc, query, criteriaGrp,
                                   formDimensions,
                                   grpCriterionList, maxCols,
                                   isOperatorPresent);
        }
      }
    }

    /**
     * Returns true only if every criterion in the group is removable, and appends each key to
     * crtIds on the way. When it returns false, crtIds holds only the keys seen before the first
     * non-removable criterion.
     */
    private boolean _isGroupRemovable(List<Criterion> grpCriterionList, ConjunctionCriterion conjCriteria, StringBuilder crtIds)
    {
      for (Criterion attrCriterion : grpCriterionList)
      {
        // The cast holds because grouped criteria only ever come from AttributeCriterion
        // instances.
        if (!((AttributeCriterion)attrCriterion).isRemovable())
          return false;
        crtIds.append(conjCriteria.getKey(attrCriterion)).append("-");
      }
      return true;
    }
  }


}
