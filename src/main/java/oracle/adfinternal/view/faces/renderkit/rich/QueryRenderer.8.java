package oracle.adfinternal.view.faces.renderkit.rich;
import java.io.IOException;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.output.RichIcon;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 * Renderer for oracle.adf.view.rich.component.rich.RichQuery.
 */
public class QueryRenderer
  extends PanelHeaderRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>, LifecycleRenderer
{
  private static class FormDimensions
  {
    /**
     * Create a form dimensions container with the desired values.
     *
     * @param mainLabelWidth - create form definition with this label width
     * @param mainFieldWidth - create form definition with this field width
     * @param overallWidth - create form definition with this overall width
     * @param rows - create form definition with this row count
     * @param maxColumns - create form definition with this max column count
     */
    FormDimensions(String mainLabelWidth, 
                   String mainFieldWidth, 
                   String overallWidth, 
                   int    rows, 
                   int    maxColumns)
    {
      _mainLabelWidth = mainLabelWidth;
      _mainFieldWidth = mainFieldWidth;
      _overallWidth   = overallWidth;
      _rows           = rows;
      _maxColumns     = maxColumns;
    }
    
    /**
     * Get the label width for the criterion in this form.
     *
     * @return the label width
     */
    String getMainLabelWidth()
    {
      return _mainLabelWidth;
    }

    /**
     * Get the field width for the criterion in this form.
     *
     * @return the field width
     */
    String getMainFieldWidth()
    {
      return _mainFieldWidth;
    }
    
    /**
     * Get the overall width of the form.
     *
     * @return the overall width
     */
    String getOverallWidth()
    {
      return _overallWidth;
    }
    
    /**
     * Get the number of rows in the form.
     *
     * @return the number of rows
     */
    int getRows()
    {
      return _rows;
    }

    /**
     * Get the number of max columns in the form.
     *
     * @return the number of max columns
     */
    int getMaxColumns()
    {
      return _maxColumns;
    }

    private String _mainLabelWidth;
    private String _mainFieldWidth;
    private String _overallWidth;
    private int    _maxColumns;
    private int    _rows;
  }

  private static class CriterionInfo 
  {
    /**
     * Create a criterion information container with the desired values.
     *
     * @param query - the current query
     * @param attrCriterion - the attribute criterion to encode
     * @param indexInList   - the index of the criterion in the children list
     * @param requiredElementDisplayed - whether or not the is a required asterisk displayed
     * @param matchCaseElementDisplayed - whether or not the is a match case field displayed
     * @param isOperatorSizeConstant - whether the operator keeps a constant size
     * @param isOperatorInOwnCell - if operator present on any criteria.
     */
    CriterionInfo(RichQuery         query,
                  AttributeCriterion attrCriterion, 
                  String            indexInList, 
                  boolean           requiredElementDisplayed, 
                  boolean           matchCaseElementDisplayed,
                  boolean           isOperatorSizeConstant,
                  boolean           isOperatorInOwnCell)
    {
      // save off the index
      _indexInList = indexInList;
      // save off the criterion
      _attrCriterion = attrCriterion;
      // save off the query
      _query = query;
      // is the required element displayed
      _requiredElementDisplayed = requiredElementDisplayed;
      // is the match case element displayed
      _matchCaseElementDisplayed = matchCaseElementDisplayed;
      // save off whether or not the operator keeps a constant size
      _operatorSizeConstant = isOperatorSizeConstant;
      // save off whether or not an operator is present on any criterion
      _isOperatorPresentOnAnyCriteria = isOperatorInOwnCell;
    }
    
    /**
     * This should only be called on the command criterion.  It is a 
     * persistent way to initialize the panel labe and message.
     * 
     * @see #createPanelLabelAndMessage(UIComponent)
     * @param panelLAM - the panel label and message associated with
     *                   the criterion
     */
    public void initCriterionComponents(RichPanelLabelAndMessage panelLAM)
    {
      _panelLAM = panelLAM;
      // The child ids are the fixed prefixes used by createPanelLabelAndMessage joined with the
      // index, e.g. index "3" gives "label3", "oper3", "vPan3"; a mismatch in either place leaves
      // the lookup null.
      _label    = RichRenderUtils.findChild(_panelLAM, "label" + _indexInList);
      _operator = RichRenderUtils.findChild(_panelLAM, "oper" + _indexInList);
      // A value id that does not match what createCriterionValue assigns leaves this null, and a
      // fresh value component is then created and appended below.
      _value    = RichRenderUtils.findChild(_panelLAM, "vPan" + _indexInList);
      if (_requiredElementDisplayed)
      {
        _requiredElement = RichRenderUtils.findChild(_panelLAM, "req"+_indexInList);
      }
      
      if (_matchCaseElementDisplayed)
      {
        _matchCaseElement = RichRenderUtils.findChild(_panelLAM, "igCase"+_indexInList);
      }

      // An operator lookup that finds nothing means the panel was restored without one, so it is
      // created here and added unconditionally; a null result from createCriterionOperator would
      // then be added as a null child.
      if (_operator == null)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        _operator = QueryUtils.createCriterionOperator(context, _query, _attrCriterion, _indexInList);
        _panelLAM.getChildren().add(_operator);
      }

      if (_value == null)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        _value = QueryUtils.createCriterionValue(context, _query, _attrCriterion, _indexInList);
        if (_value != null)
        {
          _panelLAM.getChildren().add(_value);
        }
      }

      // A second null check on the operator, made after the value has been created; here a null
      // result from createCriterionOperator is not added to the panel, so the operator can stay
      // null for this criterion.
      if (_operator == null)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        _operator = QueryUtils.createCriterionOperator(context, _query, _attrCriterion, _indexInList);
        if(_operator != null) 
        {
          _panelLAM.getChildren().add(_operator);
        }
      }

       if (hasDelete())
       {
          _deleteLink = RichRenderUtils.findChild(_panelLAM, "delCrtn" + _indexInList);
       }
      
      // Unless an operator is present on any criterion, the operator size
      // stays constant only if this criterion renders an operator
      _operatorSizeConstant = _isOperatorPresentOnAnyCriteria?
                              _operatorSizeConstant:
                              (_operatorSizeConstant && (_operator != null) && _operator.isRendered());
    }

    /**
     * This creates the panel label and message for this criterion.
     *
     * @param parent - the parent of the panel label and message, this is typically not
     *                 the criterion but the query component itself or a group criterion
     * @return - the panel label and message representing this criterion.
     */
    public RichPanelLabelAndMessage createPanelLabelAndMessage(UIComponent parent)
    {
      String panelSubId = "crtn"+_indexInList;
      AttributeDescriptor.ComponentType compType = QueryUtils.getCriterionValueComponentType(_attrCriterion);
      
      _panelLAM = new RichPanelLabelAndMessage();

      _panelLAM.setId(panelSubId);
      parent.getChildren().add(_panelLAM);

      // Only the list-of-values types keep their panel in saved state; every other panel is
      // transient, so it is rebuilt on each request and its children are found again through
      // initCriterionComponents.
      if (!(compType == AttributeDescriptor.ComponentType.inputListOfValues ||
            compType == AttributeDescriptor.ComponentType.inputComboboxListOfValues))
      {
        // make the panel transient, except for inputListOfValues and
        // inputComboboxListOfValues
        _panelLAM.setTransient(true);
      }
              
      FacesContext context = FacesContext.getCurrentInstance();
      RenderingContext rc  = RenderingContext.getCurrentInstance();
      
      Object labelAlignment = null;
      // The skin property is preferred when a rendering context exists; outside rendering the
      // alignment falls back to the same key stored as a query attribute.
      if (rc != null)
        labelAlignment = rc.getSkin().getProperty("af|query-tr-label-alignment");
      else
        labelAlignment = _query.getAttributes().get("af|query-tr-label-alignment");
      
      // For a checkbox with end alignment the label is an empty RichOutputLabel, so no label text
      // is rendered for it on the left.
      if (compType == AttributeDescriptor.ComponentType.selectBooleanCheckbox &&
          "end".equals(labelAlignment))
      {
        _label = new RichOutputLabel();
        _label.setId("label"+_indexInList);
        //Do not persist, for optimization
        _label.setTransient(true);
      }
      else
      {
        _label = QueryUtils.createCriterionLabel(context, _query, _attrCriterion, _indexInList);
      }
      _operator = QueryUtils.createCriterionOperator(context, _query, _attrCriterion, _indexInList);
      _value = QueryUtils.createCriterionValue(context, _query, _attrCriterion, _indexInList);
      
      if (_requiredElementDisplayed)
      {
        _requiredElement = QueryUtils.createCriterionRequired(context, _query, _attrCriterion, _indexInList);
      }
      
      if (hasDelete())
      {
        RichCommandLink deleteLink = new RichCommandLink();
        deleteLink.setId("delCrtn"+_indexInList);
        // Do not persist this
        deleteLink.setTransient(true);
        deleteLink.setPartialSubmit(true);
        deleteLink.addActionListener(new QueryUtils.DeleteCriterionActionListener());
        _deleteLink = deleteLink;
      }
      
      if (_matchCaseElementDisplayed)
      {
        _matchCaseElement = QueryUtils.createCriterionMatchCase(context, _query, _attrCriterion, _indexInList);
      }
      
      // Children are appended in a fixed order (label, operator, value, required, match case,
      // delete); the label and operator are added even when null, while a null value is skipped.
      _panelLAM.getChildren().add(_label);
      _panelLAM.getChildren().add(_operator);
      if (_value != null)
      {
        _panelLAM.getChildren().add(_value);
      }
      
      if (_requiredElementDisplayed)
      {
        _panelLAM.getChildren().add(_requiredElement);
      }
      
      if (_matchCaseElementDisplayed)
      {
        _panelLAM.getChildren().add(_matchCaseElement);
      }
      
      // The delete link is transient and is rebuilt each time this panel is created; partialSubmit
      // keeps deletion from triggering a full page submit.
      if (hasDelete())
      {
        _panelLAM.getChildren().add(_deleteLink);
      }

      // Unless an operator is present on any criterion, the operator size
      // stays constant only if this criterion renders an operator
      _operatorSizeConstant = _isOperatorPresentOnAnyCriteria?
                              _operatorSizeConstant:
                              (_operatorSizeConstant && (_operator != null) && _operator.isRendered());
      
      return _panelLAM;
    }

    public UIComponent getLabel()
    {
      return _label;
    }

    public UIComponent getDeleteLink()
    {
      return _deleteLink;
    }

    public UIComponent getOperator()
    {
      return _operator;
    }

    public UIComponent getValue()
    {
      return _value;
    }

    /**
     * Returns true if this criterion can be removed by the end user.
     * @return true if this criterion can be removed by the end user.
     */
    public boolean hasDelete()
    {
      return _attrCriterion.isRemovable();
    }

    public boolean isIndexed()
    {
      return _attrCriterion.getAttribute().isIndexed();
    } 
  
    public boolean isValueAPartialTriggerForQuery(int index)
    {
      return _attrCriterion.hasDependentCriterion(index);
    }

    public UIComponent getRequiredElement()
    {
      return _requiredElement;
    }

    public UIComponent getMatchCaseElement()
    {
      return _matchCaseElement;
    }

    public boolean isRequiredElementDisplayed()
    {
      return _requiredElementDisplayed;
    }

    public boolean isMatchCaseElementDisplayed()
    {
      return _matchCaseElementDisplayed;
    }

    public String getIndexInList()
    {
      return _indexInList;
    }

    public boolean isOperatorSizeConstant()
    {
      return _operatorSizeConstant;
    }
    
    private String _indexInList;
    private AttributeCriterion _attrCriterion;
    private RichQuery _query;
    private RichPanelLabelAndMessage _panelLAM;
    private UIComponent _label;
    private UIComponent _operator;
    private UIComponent _value;
    private UIComponent _deleteLink;
    private UIComponent _requiredElement;
    private UIComponent _matchCaseElement;
    private boolean _requiredElementDisplayed;
    private boolean _matchCaseElementDisplayed;
    private boolean _operatorSizeConstant;
    private boolean _isOperatorPresentOnAnyCriteria;
  }

  // renders the delete criterion link
  private static class DeleteCriterionRenderer extends CommandLinkRenderer
  {
    // creates a delete criterion link renderer
    private DeleteCriterionRenderer(String label)
    {
      _label = label;
    }

    protected void encodeAll(FacesContext context,
                             RenderingContext arc,
                             UIComponent component,
                             ClientComponent client,
                             FacesBean bean) throws IOException 
    {
      addClientProperties(context, arc, component, client, bean);
      // The tooltip is the translated delete message with the criterion label substituted as its
      // single argument.
      String shortDesc = XhtmlUtils.getFormattedString(arc.getTranslatedString("af_query.TIP_DELETE_SEARCH_FIELD"), 
                                                       new String[]{_label});

      client.addProperty(RichCommandLink.SHORT_DESC_KEY, shortDesc);
      String[] deleteIconStyles = new String[]{"af|query::criterion-delete-icon-style"};
      Map<Object, Object> rcProps = arc.getProperties();
      // The "ariarole" property is visible only while the icon renders and is removed immediately
      // after, so it does not leak to later components sharing this rendering context.
      rcProps.put("ariarole", "button");
      
      renderClickableIcon(context, 
                          arc,
                          component,
                          true, 
                          "#",
                          deleteIconStyles, 
                          component.getClientId(context), 
                          shortDesc, 
                          "af|query::criterion-delete-icon");

      rcProps.remove("ariarole");
    }
 
    private String _label;
  }

  // renders a criterion
  private static class CriterionRenderer extends PanelLabelAndMessageRenderer
  {
    /**
     * Create a criterion renderer with type information and criterion information.
     * 
     * @param type - the FacesBean type
     * @param criterionInfo - the query criterion information container
     * @param formDimensions - the form dimensions of the form this criterion resides.
     * @param indexInList - the criterion index in the overall list 
     * @param query - the query component this criterion is under
     * @param isGroupCriterion - true if the criterion has a parent criterion
     *                           false otherwise.  The query may be considered
     *                           the parent
     */
    private CriterionRenderer(UIComponent query,
                              CriterionInfo                criterionInfo,
                              FacesBean.Type               type,
                              FormDimensions               formDimensions,
                              String                       indexInList,
                              String                       labelAlignment,
                              boolean                      isGroupCriterion)
      
    {
      super(type);
      _labelWidth    = formDimensions.getMainLabelWidth();
      _fieldWidth    = formDimensions.getMainFieldWidth();
      _indexInList   = indexInList;
      _labelAlignment = LabelAlignment.getLabelAlignment(labelAlignment);
      _query         = query;
      _criterionInfo = criterionInfo;
      _isGroupCriterion = isGroupCriterion;

      _initCriterion();
    }
  
    @Override
    protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
    {
      super.findTypeConstants(type, metadata);
    }

    @Override
    protected String getLabel(FacesBean bean)
    {
      return _label;
    }
  
    @Override
    protected boolean getShowRequired(FacesBean bean)
    {
      // The asterisk from the panel label is suppressed when a separate required element is shown,
      // so the required marker is never drawn twice.
      return !_criterionInfo.isRequiredElementDisplayed() && _showRequired;
    }
  
    @Override
    protected char getAccessKey(FacesBean bean)
    {
      // No access key is rendered for a criterion label.
      return '\uffff';
    }
  
    @Override
    protected String getChangedIconName(String rootStyleClass)
    {
      return null;
    }
  
    @Override
    protected String getFieldCellContentsStyleClass(
      FacesBean bean)
    {
      return "af|query::criterion-content";
    }
  
    @Override
    protected String getFor(FacesBean bean)
    {
      return _labelFor;
    }
  
    @Override
    protected String getRootStyleClass()
    {
      return "af|query::criterion";
    }

    @Override
    protected String getLabelStyle(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getLabelStyleClass(String rootStyleClass)
    {
      return "af|query::criterion-label";
    }

    protected void encodeAll(FacesContext context,
                             RenderingContext arc,
                             UIComponent component,
                             ClientComponent client,
                             FacesBean bean) throws IOException 
    {
      ResponseWriter rw = context.getResponseWriter();

      // A top-level criterion owns its table row; a group criterion is rendered inside its
      // parent's row, so its root attributes go on the field cell instead.
      if (!_isGroupCriterion)
      {
        rw.startElement("tr", component);
        renderRootStyleAttributes(context, arc, component, client, bean);
        renderShortDescAttribute(context, arc,  client, bean);
        renderId(context, component, client);
        if (showIndexIcon())
        {
          rw.writeAttribute("_afrIndexed", "true", null);
        }
      }  
      String label = getLabel(bean);
      
      // Top alignment nests a one-column table, putting the label row above the field row; start
      // alignment places both cells in the same row.
      if(_labelAlignment == LabelAlignment.TOP)
      {
        rw.startElement("td", null);
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
        if(_criterionInfo.isOperatorSizeConstant())
        {
          rw.writeAttribute("style", "width:100%", null);
        }
        if(label != null)
        {
          rw.startElement("tr", null);
          this.renderLabelCell(context, arc, component, client, bean, label);
          rw.endElement("tr");
        }
        rw.startElement("tr", null);
        renderFieldCell(context, arc, component, client, bean, label);
        rw.endElement("tr");
        rw.endElement("table");
        rw.endElement("td");
      }
      else
      {
        renderLabelCell(context, arc, component, client, bean, label);
        renderFieldCell(context, arc, component, client, bean, label);
      }
      
      if (!_isGroupCriterion)
      {
        rw.endElement("tr");
      }
      
      // Showing the required marker pulls in the LocaleInfo client library.
      if (getShowRequired(bean))
      {
        XhtmlUtils.addLib(context, arc, "LocaleInfo");
      }
    }  
  
    protected void renderIndexIcon(FacesContext context,
                                   RenderingContext arc,
                                   UIComponent component,
                                   ClientComponent client,
                                   FacesBean bean) throws IOException          
    {
      if (showIndexIcon())
      {
        // Render a RichIcon instead of creating our own markup
        RichIcon icon = new RichIcon();
        icon.setName("indexed");
        icon.setId("icon"+_indexInList);
        //Do not persist, for optimization
        icon.setTransient(true);
        icon.setStyleClass("af|query::criterion-indexed-icon-style");
        icon.encodeAll(context);       
      }      
    }  

    protected void renderFieldCell(FacesContext context,
                                   RenderingContext arc,
                                   UIComponent component,
                                   ClientComponent client,
                                   FacesBean bean,
                                   String label) throws IOException 
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("td", null);
      
      if (_isGroupCriterion)
      {
        renderRootStyleAttributes(context, arc, component, client, bean);
        renderShortDescAttribute(context, arc,  client, bean);
        renderId(context, component, client);
        if (showIndexIcon())
        {
          rw.writeAttribute("_afrIndexed", "true", null);
        }
      }  

      rw.writeAttribute("valign", "top", null);

      // The nowrap value comes from getWrapFieldCell rather than being fixed.
      rw.writeAttribute("nowrap", getWrapFieldCell(component, bean), null);
      
      rw.writeAttribute("style", 
                        getAlignmentPadding(context, arc, component, bean), null);  
      
      String fieldCellContentsStyleClass = getFieldCellContentsStyleClass(bean);
      if (fieldCellContentsStyleClass == null)
      {
        renderStyleClass(context, arc, "AFContentCell");
      }
      else
      {
        String [] fieldCellContentsStyleClasses = 
          new String[] {"AFContentCell", fieldCellContentsStyleClass};
        renderStyleClasses(context, arc, fieldCellContentsStyleClasses);
      }

      // The width is read from a rendering-context property under _FIELD_CELL_WIDTH_KEY and is
      // written only when the criterion has a label.
      if (label != null)
        rw.writeAttribute("width", arc.getProperties().get(_FIELD_CELL_WIDTH_KEY), null);
          
      renderFieldCellContents(context, arc, component, client, bean);
      
      rw.endElement("td");
    }  
    
    protected void renderFieldCellContents(FacesContext context,
                                           RenderingContext arc,
                                           UIComponent component,
                                           ClientComponent client,
                                           FacesBean bean) throws IOException 
    {
      ResponseWriter       rw                        = context.getResponseWriter();
      boolean              requiredElementDisplayed  = _criterionInfo.isRequiredElementDisplayed();
      boolean              matchCaseElementDisplayed = _criterionInfo.isMatchCaseElementDisplayed();
      boolean              isRemovable               = _criterionInfo.hasDelete();
      String               clientId                  = getClientId(context, component, client);
      UIComponent          operator                  = _criterionInfo.getOperator();
      boolean              isOperatorSameSize        = _criterionInfo.isOperatorSizeConstant();
      // No inner table is written when a required or match-case cell is present, or when the
      // operator is constant size with start alignment; the cells then sit directly in the
      // enclosing row.
      boolean              noInnerTable              = 
        (requiredElementDisplayed || 
         matchCaseElementDisplayed ||
         (isOperatorSameSize && _labelAlignment!= LabelAlignment.TOP));

      boolean              hasInnerTable             = !(noInnerTable);

      if (hasInnerTable)
      {
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");
        if (isOperatorSameSize)
        {
          rw.writeAttribute("style", "width:100%", null);
        } 
        rw.startElement("tbody", null);
        rw.startElement("tr", null);
      }
      
      // These attributes are written on whichever element is open at this point: the inner row
      // when hasInnerTable is true, otherwise the enclosing field cell.
      rw.writeAttribute("_rowKey", _indexInList, null);
      rw.writeAttribute("width", _fieldWidth, null);
      rw.startElement("td", null);
      renderStyleClass(context, arc, "af|query::criterion-content-operator");
      rw.writeAttribute("nowrap", Boolean.TRUE, null);

      if ((operator != null) && operator.isRendered())
      {
        if (isOperatorSameSize)
        {
          // The operator is stretched to fill its cell only in standard render mode, and the cast
          // assumes the operator is a RichSelectOneChoice.
          if (!SimpleSelectOneChoiceRenderer.__isCustomRenderMode(context, arc))
          {
            // Standard mode
            ((RichSelectOneChoice)operator).setContentStyle("width:100%;");
          }

          // With top alignment the operator sits in its own row, so it spans the value, required
          // and delete cells beneath it.
          if (_labelAlignment == LabelAlignment.TOP && isRemovable)
            rw.writeAttribute("colspan", 3, null);          
        }

        // Every child encoded here is bracketed by marking and unmarking the criterion client id
        // as nested; the two calls must stay paired around each encode.
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, operator);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
      }
      else if (QueryUtils.isBluecoatSearchEnabled(context))
      {
        // Get the operator for this value.
        AttributeDescriptor.Operator attrDescOper =
          (AttributeDescriptor.Operator) ((RichSelectOneChoice)operator).getValue();
        
        QueryUtils.encodeOperatorExpando(context, arc, clientId, attrDescOper);
      }
      rw.endElement("td");
      
      // With top alignment the value cells start on a new row below the operator.
      if(_labelAlignment == LabelAlignment.TOP)
      {
        rw.endElement("tr");
        rw.startElement("tr", null);
      }
      
      rw.startElement("td", null);
      renderStyleClass(context, arc, "af|query::criterion-content-value");
      rw.writeAttribute("nowrap", Boolean.TRUE, null);

      UIComponent value = _criterionInfo.getValue();
      if ((value != null) && value.isRendered())
      {
        // A constant-size operator with no delete link leaves the value at auto width; otherwise
        // the value fills its row unless a delete cell is the last cell to absorb the remaining
        // width.
        if (isOperatorSameSize && !isRemovable)
          rw.writeAttribute("width", "auto", null);          
        else if (!isRemovable || requiredElementDisplayed || matchCaseElementDisplayed)
          rw.writeAttribute("width", "100%", null);          

        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, value);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
      }
      rw.endElement("td");
      
      if (requiredElementDisplayed)
      {
        rw.startElement("td", null);
        renderStyleClass(context, arc, "af|query::criterion-content-required");
        rw.writeAttribute("nowrap", Boolean.TRUE, null);
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, _criterionInfo.getRequiredElement());
        RichRenderUtils.removeComponentNested(context, arc, clientId);
        rw.endElement("td");
      }

      if (matchCaseElementDisplayed)
      {
        rw.startElement("td", null);
        renderStyleClass(context, arc, "af|query::criterion-content-match-case");
        rw.writeAttribute("nowrap", Boolean.TRUE, null);
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, _criterionInfo.getMatchCaseElement());
        RichRenderUtils.removeComponentNested(context, arc, clientId);
        rw.endElement("td");
      }

      // The trailing cell is always written so every criterion row has the same cell count, even
      // when the criterion is not removable.
      rw.startElement("td", null);
      rw.writeAttribute("nowrap", Boolean.TRUE, null);

      if (isRemovable)
      {    
        renderStyleClass(context, arc, "af|query::criterion-delete-icon-cell");

        // With no required or match-case cell, the delete cell takes the remaining width to push
        // the icon to the end of the row.
        if (requiredElementDisplayed || matchCaseElementDisplayed)
        {
          if (isOperatorSameSize)
            rw.writeAttribute("width", "auto", null);          
        }
        else
        {
            rw.writeAttribute("width", "100%", null);          
        }         

        UIComponent deleteLink = _criterionInfo.getDeleteLink();
        if (deleteLink != null)
        {
          // The tooltip label is looked up from the query by this criterion's index and passed
          // into a new DeleteCriterionRenderer on each render.
          String labelStr = QueryUtils.createCriterionDeleteIconTooltip(context,
                                                                        (RichQuery)_query,
                                                                        _criterionInfo.getIndexInList());
          RichRenderUtils.markComponentNested(context, arc, clientId);
          delegateRenderer(context, arc, deleteLink, new DeleteCriterionRenderer(labelStr));
          RichRenderUtils.removeComponentNested(context, arc, clientId);
        }
      }
      rw.endElement("td");

      if (hasInnerTable)
      {
        rw.endElement("tr");
        rw.endElement("tbody");
        rw.endElement("table");
      }
    }
  
    //
    // Initialize the label and showRequired values from child components
    //
    private void _initCriterion()
    {   
      UIComponent labelComp = _criterionInfo.getLabel();
      if (labelComp != null)
      {
        // initialize the label value from the criterion
        Object labelObj = labelComp.getAttributes().get(RichOutputLabel.VALUE_KEY.getName());
        if (labelObj!=null) 
        {
          _label = RichRenderer.toString(labelObj);
        }
        
        // initialize the showRequired value from the criterion
        Object showReqObj = labelComp.getAttributes().get("showRequired");
        // The instanceof check already excludes null; any non-Boolean value counts as not
        // required.
        if ((showReqObj != null) && (showReqObj instanceof Boolean))
        {
          _showRequired = ((Boolean)showReqObj).booleanValue();
        }
        else 
        {
          _showRequired = false;
        }
      }
  
      // showIndexed is true only if the attribute is indexed
      // and the criterion is not shown as required.
      _showIndexed = _criterionInfo.isIndexed() && !_showRequired;
    
      UIComponent operatorComp = _criterionInfo.getOperator();  
      // The label points at the operator's client id, so a criterion without an operator gets no
      // for target.
      _labelFor = (operatorComp == null) ? null : operatorComp.getClientId(FacesContext.getCurrentInstance());
    }
  
    public boolean showIndexIcon()
    {
      // The index icon also stays hidden when a separate required element is displayed.
      return !_criterionInfo.isRequiredElementDisplayed() && _showIndexed;
    }

    // maps values of the af|query-tr-label-alignment property
    // to simplify rendering code 
    private enum LabelAlignment 
    {
      TOP("top"), START("start");
      
      LabelAlignment(String alignment)
      {
        _alignment = alignment;
      }
      
      public String getAlignment()
      {
        return _alignment;
      }
      
      public static LabelAlignment getLabelAlignment(String alignment)
      {
        // Any value other than "top", including null, maps to START.
        if(LabelAlignment.TOP.getAlignment().equals(alignment))
        {
          return LabelAlignment.TOP;
        }
        return LabelAlignment.START;
      }
      
      private String _alignment;
    }
  
    private String _label;
    private String _labelFor;
    private boolean _showRequired;
    private boolean _showIndexed;
    private String _labelWidth;
    private String _fieldWidth;
    private String _indexInList;
    private LabelAlignment _labelAlignment;
    private UIComponent _query;
    private CriterionInfo _criterionInfo;
    private boolean _isGroupCriterion;
    private static final Object _FIELD_CELL_WIDTH_KEY = "_imFCWidth";
  }
}
