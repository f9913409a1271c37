// Stand-in: the data visualization toolkit's chart base component: a collection whose rows stamp
// the chart's data items, with the properties that the chart renderer and its JSON writer read.
package oracle.adf.view.faces.bi.component.chart;

import oracle.adf.view.rich.render.TransitionInfo;
import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.component.UIXIterator;
import org.apache.myfaces.trinidad.model.RowKeySet;

public class UIChartBase extends UIXIterator
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXIterator.TYPE);
  public static final PropertyKey DATA_LABEL_POSITION_KEY = TYPE.registerKey("dataLabelPosition", Object.class);
  public static final PropertyKey DATA_SELECTION_KEY = TYPE.registerKey("dataSelection", Object.class);
  public static final PropertyKey DRILLING_KEY = TYPE.registerKey("drilling", Object.class);
  public static final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey("emptyText", String.class);
  public static final PropertyKey FOOTNOTE_KEY = TYPE.registerKey("footnote", String.class);
  public static final PropertyKey FOOTNOTE_H_ALIGN_KEY = TYPE.registerKey("footnoteHAlign", Object.class);
  public static final PropertyKey HIDE_AND_SHOW_BEHAVIOR_KEY = TYPE.registerKey("hideAndShowBehavior", Object.class);
  public static final PropertyKey HOVER_BEHAVIOR_KEY = TYPE.registerKey("hoverBehavior", Object.class);
  public static final PropertyKey SELECTED_ROW_KEYS_KEY = TYPE.registerKey("selectedRowKeys", RowKeySet.class);
  public static final PropertyKey SERIES_EFFECT_KEY = TYPE.registerKey("seriesEffect", Object.class);
  public static final PropertyKey SUBTITLE_KEY = TYPE.registerKey("subtitle", String.class);
  public static final PropertyKey TITLE_KEY = TYPE.registerKey("title", String.class);
  public static final PropertyKey TITLE_H_ALIGN_KEY = TYPE.registerKey("titleHAlign", Object.class);
  public static final PropertyKey TRANSITIONS_KEY = TYPE.registerKey("transitions", TransitionInfo[].class);

  static
  {
    TYPE.lock();
  }

  public UIChartBase()
  {
    super("oracle.dss.adf.chart.Chart");
  }

  @Override
  public String getFamily()
  {
    return "oracle.dss.adf.chart.Chart";
  }


  public Object getDataLabelPosition()
  {
    return getProperty(DATA_LABEL_POSITION_KEY);
  }
  public Object getDataSelection()
  {
    return getProperty(DATA_SELECTION_KEY);
  }
  public Object getDrilling()
  {
    return getProperty(DRILLING_KEY);
  }
  public String getEmptyText()
  {
    return ComponentUtils.resolveString(getProperty(EMPTY_TEXT_KEY));
  }
  public String getFootnote()
  {
    return ComponentUtils.resolveString(getProperty(FOOTNOTE_KEY));
  }
  public Object getFootnoteHAlign()
  {
    return getProperty(FOOTNOTE_H_ALIGN_KEY);
  }
  public Object getHideAndShowBehavior()
  {
    return getProperty(HIDE_AND_SHOW_BEHAVIOR_KEY);
  }
  public Object getHoverBehavior()
  {
    return getProperty(HOVER_BEHAVIOR_KEY);
  }
  public RowKeySet getSelectedRowKeys()
  {
    return (RowKeySet) getProperty(SELECTED_ROW_KEYS_KEY);
  }
  public Object getSeriesEffect()
  {
    return getProperty(SERIES_EFFECT_KEY);
  }
  public String getSubtitle()
  {
    return ComponentUtils.resolveString(getProperty(SUBTITLE_KEY));
  }
  public String getTitle()
  {
    return ComponentUtils.resolveString(getProperty(TITLE_KEY));
  }
  public Object getTitleHAlign()
  {
    return getProperty(TITLE_H_ALIGN_KEY);
  }
  public TransitionInfo[] getTransitions()
  {
    return (TransitionInfo[]) getProperty(TRANSITIONS_KEY);
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }
}
