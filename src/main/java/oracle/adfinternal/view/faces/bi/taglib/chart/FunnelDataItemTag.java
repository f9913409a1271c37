/*
 * Tag handler for a funnel chart's data item. Each setter stores an attribute's unevaluated
 * expression in a field. setProperties then copies every field onto the component's FacesBean
 * under the matching UIFunnelDataItem key: colors go through the base class's color helper,
 * numeric attributes through its number helper, and the rest through its plain helper. release
 * clears the fields.
 */
package oracle.adfinternal.view.faces.bi.taglib.chart;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adf.view.faces.bi.component.chart.UIFunnelDataItem;
import oracle.adfinternal.view.faces.bi.taglib.common.AbstractDvtTag;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * FunnelDataItemTag handles the funnel component's funnel data item tag:
 * <dvt:funnel ... >
 *   <dvt:funnelDataItem .../>
 *   ...
 * </dvt:funnel>
 */
public class FunnelDataItemTag
  extends AbstractDvtTag
{
  //----------------------------------------------------------------------
  // Property methods
  public String getComponentType()
  {
    // getComponentType and getRendererType return the same identifier string.
    return "oracle.dss.adf.chart.FunnelDataItem";
  }

  public String getRendererType()
  {
    return "oracle.dss.adf.chart.FunnelDataItem";
  }

  /**
   * Unlike the other setters, this one takes a MethodExpression for the action attribute and is
   * not final.
   */
  public void setAction(MethodExpression actionExpression)
  {
    m_actionExpression = actionExpression;
  }

  public final void setBorderColor(ValueExpression value)
  {
    m_borderColor = value;
  }

  public final void setBorderWidth(ValueExpression value)
  {
    m_borderWidth = value;
  }

  public final void setColor(ValueExpression value)
  {
    m_color = value;
  }

  public final void setDrilling(ValueExpression value)
  {
    m_drilling = value;
  }

  public final void setLabel(ValueExpression value)
  {
    m_label = value;
  }

  public final void setLabelPosition(ValueExpression value)
  {
    m_labelPosition = value;
  }

  public final void setLabelStyle(ValueExpression value)
  {
    m_labelStyle = value;
  }

  public final void setPattern(ValueExpression value)
  {
    m_pattern = value;
  }

  public final void setShortDesc(ValueExpression value)
  {
    m_shortDesc = value;
  }

  public final void setTargetValue(ValueExpression value)
  {
    m_targetValue = value;
  }

  public final void setDisplayInLegend(ValueExpression value)
  {
    m_displayInLegend = value;
  }

  public final void setValue(ValueExpression value)
  {
    m_value = value;
  }

  //----------------------------------------------------------------------
  // AbstractDvtTag overrides
  @Override
  protected void setProperties(FacesBean bean)
  {
    // Base class attributes are applied first, then the funnel-item attributes are layered on the
    // same bean.
    super.setProperties(bean);

    // The action is put on the bean directly rather than through a helper, so the field is passed
    // as is, null included when no action attribute was given.
    bean.setProperty(UIFunnelDataItem.ACTION_EXPRESSION_KEY,
                     m_actionExpression);
    // Border color and color both go through setColorProperty, and no other attribute does.
    setColorProperty(bean,
                     UIFunnelDataItem.BORDER_COLOR_KEY,
                     m_borderColor);
    // Border width, target value and value go through setNumberProperty; the other attributes use
    // the plain setProperty.
    setNumberProperty(bean,
                      UIFunnelDataItem.BORDER_WIDTH_KEY,
                      m_borderWidth);
    setColorProperty(bean,
                     UIFunnelDataItem.COLOR_KEY,
                     m_color);
    setProperty(bean,
                UIFunnelDataItem.DRILLING_KEY,
                m_drilling);
    setProperty(bean,
                UIFunnelDataItem.LABEL_KEY,
                m_label);
    setProperty(bean,
                UIFunnelDataItem.LABEL_POSITION_KEY,
                m_labelPosition);
    setProperty(bean,
                UIFunnelDataItem.LABEL_STYLE_KEY,
                m_labelStyle);
    setProperty(bean,
                UIFunnelDataItem.PATTERN_KEY,
                m_pattern);
    setProperty(bean,
                UIFunnelDataItem.SHORT_DESC_KEY,
                m_shortDesc);
    setNumberProperty(bean,
                      UIFunnelDataItem.TARGET_VALUE_KEY,
                      m_targetValue);
    setNumberProperty(bean,
                      UIFunnelDataItem.VALUE_KEY,
                      m_value);
    setProperty(bean,
                UIFunnelDataItem.DISPLAY_IN_LEGEND_KEY,
                m_displayInLegend);
  }

  /**
   * Clears all 13 stored expressions so a reused handler carries no attribute values from the
   * previous tag it served.
   */
  public void release()
  {  
    m_actionExpression = null;
    m_borderColor = null;
    m_borderWidth = null;
    m_color = null;
    m_drilling = null;
    m_label = null;
    m_labelPosition = null;
    m_labelStyle = null;
    m_pattern = null;
    m_shortDesc = null;
    m_targetValue = null;
    m_value = null;
    m_displayInLegend = null;
  }

  /**
   * Each field holds the unevaluated expression given for one tag attribute, and stays null when
   * that attribute is absent.
   */
  private MethodExpression m_actionExpression;
  private ValueExpression m_borderColor;
  private ValueExpression m_borderWidth;
  private ValueExpression m_color;
  private ValueExpression m_drilling;
  private ValueExpression m_label;
  private ValueExpression m_labelPosition;
  private ValueExpression m_labelStyle;
  private ValueExpression m_pattern;
  private ValueExpression m_shortDesc;
  private ValueExpression m_value;
  private ValueExpression m_targetValue;
  private ValueExpression m_displayInLegend;
}
