package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryBehavior;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.change.ComponentChangeFilter;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;

/**
 *  Renderer for the query component.
 */
public class QueryRenderer extends PanelHeaderRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>,
             LifecycleRenderer
{

  @Override
  protected String getInstructionTextStyleKey()
  {
    return "af|query::instruction-text";
  }

  @Override
  protected List<String> getTitleStateStyleClasses(
    FacesBean bean)
  {
    // the p_AFDisclosed state style class is only returned while toggled
    return _disclosureRenderer.isToggled(bean) ? _DISCLOSED_STATE_LIST : null;
  }

  // Adds the query descriptor's change filter to the result component
  // when that component has no change filters yet
  private void _checkAndReestablishChangeFilter(
    UIComponent query,
    FacesBean bean,
    FacesContext context)
  {
    if (query != null)
    {
      String resultCompId = ((RichQuery)query).getResultComponentId();
      if (resultCompId == null)
      {
        return;
      }
      String displayMode = getDisplayMode(bean);
      String saveQueryMode = ((RichQuery)query).getSaveQueryMode();
      // The getter result is dereferenced directly, so it must not be null here; "default" defers
      // to the configured service value.
      if (saveQueryMode.equals("default"))
      {
        saveQueryMode = _getSaveQueryMode(bean, context);
      }
      // Simple and design modes, and a hidden or readOnly save mode, never get a change filter
      // copied to the result component.
      if ("simple".equals(displayMode) || "design".equals(displayMode) ||
          "hidden".equals(saveQueryMode) || "readOnly".equals(saveQueryMode))
      {
        return;
      }
      ComponentChangeFilter qdChangeFilter = getValue(bean).getComponentChangeFilter(query);
      if (qdChangeFilter != null)
      {
        // The id is resolved relative to the query; if nothing is found or the match is not a
        // UIXComponentBase, no filter is added.
        UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultCompId);
        if (resultsComp instanceof UIXComponentBase)
        {
          ComponentChangeFilter[] changeFilters =
            ((UIXComponentBase)resultsComp).getComponentChangeFilters();
          // The descriptor's filter is added only when the result component has none, so repeated
          // calls never stack duplicates or replace a filter already there.
          if (changeFilters == null || changeFilters.length == 0)
          {
            ((UIXComponentBase)resultsComp).addComponentChangeFilter(qdChangeFilter);
          }
        }
      }
    }
  }

  // Recreates the footer, criterion components and popups so that they
  // are present during decode
  private void _createComponentTreeDuringDecode(
    FacesContext context,
    UIComponent component)
  {
    RichQuery query = (RichQuery)component;
    QueryDescriptor descriptor = query.getValue();
    if (descriptor == null)
    {
      if (!_isDesignTime())
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
      }
      return;
    }
    QueryDescriptor.QueryMode mode =
      (QueryDescriptor.QueryMode)descriptor.getUIHints().get("mode");
    // The footer is rebuilt only in advanced mode; in any other mode, or with no mode hint, the
    // footer facet is left as it is.
    boolean rendered = mode != null && mode == QueryDescriptor.QueryMode.ADVANCED;
    if (rendered)
    {
      try
      {
        UIComponent footer = query.getFacet("footer");
        boolean defaultFooter = false;
        if (footer != null)
        {
          Object defFooter = query.getAttributes().get("_afrDefFooter");
          // Only a footer marked as the default one by "_afrDefFooter" is replaced; a footer the
          // page author supplied is kept.
          if (defFooter != null && Boolean.valueOf(defFooter.toString()))
          {
            defaultFooter = true;
            query.getFacets().remove(footer);
            footer = _createFooterFacet(context, null, query);
          }
        }
        else
        {
          defaultFooter = true;
          footer = _createFooterFacet(context, null, query);
        }
      }
      catch (IOException e)
      {
      }
    }
    Set<String> criterionFeatures =
      _getCriterionFeatureSet(query.getAttributes().get("criterionFeatures"));
    boolean requiredDisplayed =
      criterionFeatures != null && criterionFeatures.contains("requiredDisplayed");
    boolean matchCaseDisplayed =
      criterionFeatures != null && criterionFeatures.contains("matchCaseDisplayed");
    // The descriptor was null-checked above; the conjunction criterion is assumed to be non-null
    // here.
    List<Criterion> criterionList =
      query.getValue().getConjunctionCriterion().getCriterionList();
    RichPanelGroupLayout panelGroupLayout =
      (RichPanelGroupLayout)RichRenderUtils.findChild(component, "crta");
    // The criteria layout is created as transient, so it is rebuilt on each request and never
    // saved with the view state.
    if (panelGroupLayout == null)
    {
      panelGroupLayout = new RichPanelGroupLayout();
      panelGroupLayout.setId("crta");
      panelGroupLayout.setTransient(true);
      query.getChildren().add(panelGroupLayout);
    }
    // The index counts only AttributeCriterion entries, so it matches the "crtn" + index suffix
    // used when the criteria were first created.
    int index = 0;
    for (Criterion criterion : criterionList)
    {
      if (criterion instanceof AttributeCriterion)
      {
        String sIndex = Integer.toString(index);
        AttributeDescriptor.ComponentType compType =
          QueryUtils.getCriterionValueComponentType((AttributeCriterion)criterion);
        // List of values criteria are not rebuilt here; only a missing operator component is
        // restored for them.
        if (compType != AttributeDescriptor.ComponentType.inputListOfValues &&
            compType != AttributeDescriptor.ComponentType.inputComboboxListOfValues)
        {
          CriterionInfo criterionInfo =
            new CriterionInfo(query, (AttributeCriterion)criterion, sIndex,
                              requiredDisplayed, matchCaseDisplayed, false, false);
          // The layout is never null at this point, so the test only decides between creating the
          // panel and reinitialising the existing one.
          if (panelGroupLayout != null && !_containsCriterion(panelGroupLayout, sIndex))
          {
            criterionInfo.createPanelLabelAndMessage(panelGroupLayout);
          }
          else
          {
            criterionInfo.initCriterionComponents(
              (RichPanelLabelAndMessage)_getCriterion(panelGroupLayout, sIndex));
          }
        }
        else
        {
          _handleOperatorChangeFailover(context, query, panelGroupLayout, index,
                                        (AttributeCriterion)criterion);
        }
        index++;
      }
    }
    // Both popups are fetched so that they exist in the tree during decode.
    _getPopup(query, false);
    _getPopup(query, true);
  }

  // Adds the operator component back to a list of values criterion that lacks it
  private void _handleOperatorChangeFailover(
    FacesContext context,
    RichQuery richQuery,
    RichPanelGroupLayout panelGroupLayout,
    int index,
    AttributeCriterion criterion)
  {
    UIComponent criterionComp = _getCriterion(panelGroupLayout, Integer.toString(index));
    if (criterionComp instanceof RichPanelLabelAndMessage &&
        !_isOperatorComponentPresent(criterionComp))
    {
      UIComponent operator =
        QueryUtils.createCriterionOperator(context, richQuery, criterion,
                                           Integer.toString(index));
      criterionComp.getChildren().add(operator);
    }
  }

  private boolean _isOperatorComponentPresent(
    UIComponent criterionComp)
  {
    List<UIComponent> children = criterionComp.getChildren();
    for (UIComponent child : children)
    {
      // A child counts as the operator only when it is a select one choice whose id contains
      // "oper".
      if (child instanceof RichSelectOneChoice && child.getId() != null &&
          child.getId().contains("oper"))
      {
        return true;
      }
    }
    return false;
  }

  private boolean _containsCriterion(
    RichPanelGroupLayout parent,
    String childIndexInList)
  {
    return _getCriterion(parent, childIndexInList) != null;
  }

  private UIComponent _getCriterion(
    RichPanelGroupLayout parent,
    String childIndexInList)
  {
    // Criterion panels have the ids "crtn0", "crtn1" and so on; for index 2 this looks up "crtn2".
    String panelSubId = "crtn" + childIndexInList;
    List<UIComponent> children = parent.getChildren();
    for (UIComponent child : children)
    {
      if (panelSubId.equals(child.getId()))
      {
        return child;
      }
    }
    return null;
  }

  private static boolean _isDesignTime()
  {
    return RichRenderUtils.isDesignTime(RequestContext.getCurrentInstance().getAgent());
  }

  private void _renderSeparator(
    FacesContext context,
    RenderingContext arc)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("td", null);
    renderStyleClass(context, arc, "af|query::separator-icon-style");
    // A non-breaking space keeps the separator cell from collapsing to nothing.
    rw.writeText("\u00a0", null);
    rw.endElement("td");
  }

  @Override
  protected String getHeaderHeight(
    RenderingContext rc,
    FacesBean bean)
  {
    String displayMode = getDisplayMode(bean);
    // Simple and design modes have no header bar, so they report a zero height.
    if (!"simple".equals(displayMode) && !"design".equals(displayMode))
    {
      return getHeaderHeight(rc);
    }
    else
    {
      return "0px";
    }
  }

  @Override
  protected String getHeaderHeight(
    RenderingContext rc)
  {
    Object headerHeightObject = rc.getSkin().getProperty("af|query-tr-header-height");
    String headerHeight;
    // When the skin does not define the property, 24px is used.
    if (headerHeightObject == null)
      headerHeight = "24px";
    else
      headerHeight = toString(headerHeightObject);
    return headerHeight;
  }

  private boolean _usesUnifiedButtonInQuery(
    RenderingContext rc)
  {
    if (rc == null)
    {
      return false;
    }
    // Any value other than "old", including an unset one, selects the unified button.
    return !"old".equals(rc.getSkin().getProperty("af|query-tr-button-type"));
  }

  private boolean _usesUnifiedButtonInDialog(
    UIComponent query,
    RenderingContext rc)
  {
    // Without a rendering context, the value cached on the query by an earlier rendered call is
    // used, or false if none was cached.
    if(rc == null)
    {
      Map<String, Object> attributes = query.getAttributes();
      if(attributes != null && attributes.containsKey("_afrUnifiedButtonInDialog"))
      {
        return (Boolean) query.getAttributes().get("_afrUnifiedButtonInDialog");
      }
      else
      {
        return false;
      }
    }
      boolean usesUnifiedButton = !"old".equals(rc.getSkin().getProperty("af|dialog-tr-button-type"));
      // The result is cached on the query so that later calls without a rendering context give the
      // same answer.
      query.getAttributes().put("_afrUnifiedButtonInDialog",usesUnifiedButton);
      return usesUnifiedButton;
  }

  @Override
  protected void renderChildrenAfterHelpAndInfo(
    FacesContext context,
    RenderingContext arc,
    ResponseWriter rw,
    UIComponent component,
    int level,
    boolean supportBeingStretched)
    throws
      IOException
  {
    
    RichQuery query = (RichQuery)component;
    FacesBean bean = query.getFacesBean();
    QueryModel model = getModel(bean);
    QueryDescriptor descriptor = getValue(bean);
    String clientId = getClientId(context, component);

    // With no model or no descriptor, nothing is rendered and a warning is logged outside design
    // time.
    if (model == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYMODEL_FOUND");
      }
      return;
    }

    if (descriptor == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
      }
      return;
    }
    if (!supportBeingStretched)
    {
      // the wrapping div is only needed when not being stretched
      rw.startElement("div", null);
      {      
        rw.writeAttribute("style","position:relative;",null);
      }
    }
    String displayMode = getDisplayMode(bean);

    // Create the criteria panelGroupLayout

    // Check if criteria layout exists
    UIComponent criteriaComp = RichRenderUtils.findChild(component, "crta");
    RichPanelGroupLayout criteriaGrpLayout = null;
    if (criteriaComp != null)
    {
      criteriaGrpLayout = (RichPanelGroupLayout)criteriaComp;
    }
    else
    {
      //The criteria panelGroupLayout used to render all the input 
      //criteria input components
      criteriaGrpLayout = new RichPanelGroupLayout();
      criteriaGrpLayout.setId("crta");
      // Unlike the layout made during decode, this layout is not marked transient.
      component.getChildren().add(criteriaGrpLayout);

    }
    if(criteriaGrpLayout != null)
    {
      // Mark this component as nested
      RichRenderUtils.markComponentNested(context, arc, clientId);
  
      delegateRenderer(context, arc, criteriaGrpLayout,
                       bean,
                       _propertyKeys.criteriaPanelGroupRenderer);
  
  
      // Remove the stored markers
      RichRenderUtils.removeComponentNested(context, arc, clientId);
    }

    
    //Now render the footer
    if (!"simple".equals(displayMode) && !"design".equals(displayMode))
    {
      //do not render footer in simple or design mode
      _renderFooter(context, arc, query, query.getFacesBean());
    }
    
    // This must match the earlier test that opened the div, so that the element nesting stays
    // balanced.
    if(!supportBeingStretched)
      rw.endElement("div");
  }

  @Override
  protected void renderContentRow(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean,
    int level,
    String headerHeightCssLength,
    String extraContentInlineStyle) throws IOException
  {
    boolean disclosed = isDisclosed(bean);
    if (!disclosed)
    {
      return;
    }
    RichQuery query = (RichQuery)component;
    Set<String> criterionFeatures = getCriterionFeatures(bean);
    // The info facet is made or refreshed only when required fields are not shown per criterion.
    if (criterionFeatures == null || !criterionFeatures.contains("requiredDisplayed"))
    {
      UIComponent infoComp = query.getFacet("info");
      if (infoComp == null)
        _createInfoFacet(query, rc);
      else if (infoComp instanceof RichInfoGroupText)
        QueryBehavior.refreshInfoFacet(query, infoComp);
    }
    super.renderContentRow(context, rc, component,
                           client, bean,
                           level,
                           headerHeightCssLength, extraContentInlineStyle);
  }

  // Renders hidden text listing the labels of indexed and required criteria
  private void _renderAdditionalContent(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean)
    throws IOException
  {
    RichQuery richQuery = (RichQuery)component;
    if (richQuery.getValue() == null)
    {
      return;
    }
    if (richQuery.getValue().getConjunctionCriterion() == null)
    {
      return;
    }
    List<Criterion> criterionList =
      richQuery.getValue().getConjunctionCriterion().getCriterionList();
    // An empty or null criteria list writes nothing; the hidden div is written only when some
    // attribute is indexed or required.
    if (criterionList != null && !criterionList.isEmpty())
    {
      ResponseWriter rw = context.getResponseWriter();
      StringBuilder indexLabString = new StringBuilder();
      StringBuilder requiredLabString = new StringBuilder();
      indexLabString.append(rc.getTranslatedString("af_query.LABEL_INDEXED_INFO_HIDDEN_TEXT"));
      requiredLabString.append(rc.getTranslatedString("af_query.LABEL_REQUIRED_INFO_HIDDEN_TEXT"));
      boolean isIndexed = false;
      boolean isRequired = false;
      for (Criterion criterion : criterionList)
      {
        if (criterion instanceof AttributeCriterion)
        {
          AttributeCriterion attribCriterion = (AttributeCriterion)criterion;
          if (attribCriterion.getAttribute().isIndexed())
          {
            isIndexed = true;
            indexLabString.append(attribCriterion.getAttribute().getLabel());
            indexLabString.append(", ");
          }
          if (attribCriterion.getAttribute().isRequired())
          {
            isRequired = true;
            requiredLabString.append(attribCriterion.getAttribute().getLabel());
            requiredLabString.append(", ");
          }
        }
      }
      if (isIndexed || isRequired)
      {
        rw.startElement("div", null);
        rw.writeAttribute("id",
                          RichRenderer.createClientSubId(richQuery.getClientId(context), "indReqLab"),
                          null);
        renderStyleClass(context, rc, "p_OraHiddenLabel");
        if (isRequired)
        {
          // drop the trailing comma
          requiredLabString.deleteCharAt(requiredLabString.length() - 2);
          rw.writeText(requiredLabString.toString(), null);
        }
        if (isIndexed)
        {
          // The same trim as for required labels applies; it runs only when at least one indexed
          // label was appended, so length() - 2 never falls before the translated prefix.
          indexLabString.deleteCharAt(indexLabString.length() - 2);
          rw.writeText(indexLabString.toString(), null);
        }
        rw.endElement("div");
      }
    }
  }

  private List<QueryDescriptor> _getUserQueries(
    QueryModel model)
  {
    return model.getUserQueries();
  }

  private String _getSaveQueryMode(
    FacesBean bean,
    FacesContext context)
  {
    String saveQueryMode =
      ComponentUtils.resolveString(bean.getProperty(_propertyKeys.saveQueryModeKey));
    if (saveQueryMode == null)
    {
      saveQueryMode = "default";
    }
    if (saveQueryMode.equals("default"))
    {
      // fall back to the configured value, which may be an EL expression
      saveQueryMode =
        QueryUtils.getConfiguredServicePropertyValue(context,
                                                     "oracle.adf.faces.component.query.saveQueryMode",
                                                     Boolean.FALSE, "default");
      if (null != saveQueryMode)
      {
        ExpressionFactory expressionFactory =
          context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        ValueExpression expression =
          expressionFactory.createValueExpression(elContext, saveQueryMode, Object.class);
        // Literal text is checked as is, while an expression is checked after it is evaluated;
        // both paths reject the same values.
        if (!expression.isLiteralText())
        {
          saveQueryMode = (String)expression.getValue(elContext);
          if (null != saveQueryMode && !saveQueryMode.equals("default") &&
              !saveQueryMode.equals("readOnly") && !saveQueryMode.equals("hidden"))
          {
            RenderingContext arc = RenderingContext.getCurrentInstance();
            String translatedMsg = arc.getTranslatedString("af_query.INVALID_SAVE_QUERY_MODE");
            String exceptionMsg =
              XhtmlUtils.getFormattedString(translatedMsg, new String[] { saveQueryMode });
            throw new IllegalArgumentException(exceptionMsg);
          }
        }
        else if (null != saveQueryMode && !saveQueryMode.equals("default") &&
                 !saveQueryMode.equals("readOnly") && !saveQueryMode.equals("hidden"))
        {
          RenderingContext arc = RenderingContext.getCurrentInstance();
          String translatedMsg = arc.getTranslatedString("af_query.INVALID_SAVE_QUERY_MODE");
          String exceptionMsg =
            XhtmlUtils.getFormattedString(translatedMsg, new String[] { saveQueryMode });
          throw new IllegalArgumentException(exceptionMsg);
        }
      }
    }
    return saveQueryMode;
  }

  protected String getDisplayMode(FacesBean bean)
  {
    String displayMode = ComponentUtils.resolveString(bean.getProperty(_propertyKeys.displayModeKey));
    if (displayMode == null)
    {
      return "default";
    }
    return displayMode;
  }

  private List<QueryDescriptor> _getSystemQueries(
    QueryModel model)
  {
    return model.getSystemQueries();
  }

  protected Object getLabelWidth(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.labelWidthKey);
  }
  protected String getLabelAlignment(FacesBean bean)
  {
    String labelAlignment = (String)bean.getProperty(_propertyKeys.labelAlignmentKey);
    if(labelAlignment == null)
      labelAlignment = (String)_propertyKeys.labelAlignmentKey.getDefault();
    return labelAlignment;
  }

  protected Object getFieldWidth(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.fieldWidthKey);
  }

  protected Object getRows(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.rowsKey);
  }

  protected Object getMaxColumns(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.maxColumnsKey);
  }

  protected QueryModel getModel(FacesBean bean)
  {
    return (QueryModel)bean.getProperty(_propertyKeys.modelKey);

  }

  protected QueryDescriptor getValue(FacesBean bean)
  {
    return (QueryDescriptor)bean.getProperty(_propertyKeys.valueKey);

  }

  protected String getResultComponentId(FacesBean bean)
  {
    return ComponentUtils.resolveString(bean.getProperty(_propertyKeys.resultComponentIdKey));
  }

  protected String getModeButtonPosition(FacesBean bean, RichQuery query)
  {
    String modeButtonPos = ComponentUtils.resolveString(bean.getProperty(_propertyKeys.modeButtonPositionKey));
    // Compact mode with no explicit position places the mode button in the footer; the resolved
    // value is also stored on the query.
    if(modeButtonPos == null && ("compact".equals(getDisplayMode(bean))))
    {
      modeButtonPos = "footer";
    }
    query.setModeButtonPosition(modeButtonPos);
    return modeButtonPos;
  }

  protected boolean isModeChangeVisible(FacesBean bean)
  {
    return ComponentUtils.resolveBoolean(bean.getProperty(_propertyKeys.modeChangeVisibleKey), true);
  }
  protected boolean isDisclosed(FacesBean bean)
  {
    String displayMode = getDisplayMode(bean);
    // Simple and design modes are always disclosed; compact mode with the property unset is
    // collapsed, and every other case defaults to false.
    if("simple".equals(displayMode) || "design".equals(displayMode))
      return true;
    else
    {
      Object o = bean.getProperty(_propertyKeys.disclosedKey);
      if(o == null && "compact".equals(displayMode))
      {
       return false;
      }
      return ComponentUtils.resolveBoolean(bean.getProperty(_propertyKeys.disclosedKey), false);
    }
      
  }

  protected String getHeaderText(FacesBean bean)
  {
    return ComponentUtils.resolveString(bean.getProperty(_propertyKeys.headerTextKey));
  }

  @Override
  protected String getIconUri(ClientComponent client, FacesBean bean)
    throws
      IOException
  {
    return null;
  }

  @Override
  protected Number getSize(FacesBean bean)
  {
    // -1 is the size always returned for this component.
    return -1;
  }
  @Override
  protected String getMessageType(FacesBean bean)
  {
    return "none";
  }

  @Override
  protected void renderIconCell(FacesContext context,
                                RenderingContext arc, ResponseWriter rw,
                                UIComponent component, ClientComponent clientComp,
                                FacesBean bean, String messageType)
    throws IOException
  {
    boolean disclosed = isDisclosed(bean);

    rw.startElement("td", null);

    renderHeaderStyleClass(context, arc, bean, 
                           "disclosure-icon-container");

    String text = getText(arc, bean, messageType);

    // ARIA properties picked up while rendering the toggle icon
    Map<Object, Object> rcProps = arc.getProperties();

    // These ARIA properties exist only while the toggle icon renders and are removed right after,
    // so they never leak into other output.
    rcProps.put("ariarole", "button");
    rcProps.put("ariaexpanded", disclosed);
    rcProps.put("arialabel", text);
    rcProps.put("ariacontrols", createSubId(getClientId(context, component), "content"));

    // A null header text is passed as the empty string.
    _disclosureRenderer.renderToggleIcon(context, arc, component, (text == null) ? "" : text, disclosed, "af|query::disclosure-link");

    rcProps.remove("ariarole");
    rcProps.remove("ariaexpanded");
    rcProps.remove("arialabel");
    rcProps.remove("ariacontrols");

    rw.endElement("td");

    super.renderIconCell(context, arc, rw, component, clientComp, bean, messageType);

  }

  @Override
  protected String getText(RenderingContext arc, FacesBean bean, String messageType)
  {
    // Header text is shown only in default display mode; the other modes show no title.
    if("default".equals(getDisplayMode(bean)))
    {
      return getHeaderText(bean);

    }
    else
      return null;
  }

  @Override
  protected boolean needsToSupportStretchingOfChildren(
    boolean supportBeingStretched)
  {
    return false;
  }


  private static final List<String> _DISCLOSED_STATE_LIST =
    Collections.singletonList("p_AFDisclosed");
  private final ShowDisclosureRenderer _disclosureRenderer =
    new QueryDisclosureRenderer(RichQuery.TYPE);
  private volatile PropertyKeys _propertyKeys;

  public static final class RichInfoGroupText extends RichOutputText
  {
    @Override
    protected Renderer getRenderer(
      FacesContext context)
    {
      return new InfoGroupTextRenderer();
    }    
  }
  
  private static final ADFLogger _LOG;
}
