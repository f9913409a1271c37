package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.el.ValueExpression;

import javax.faces.component.UIComponent;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

import oracle.adf.view.faces.bi.component.gantt.CustomTimeScale;
import oracle.adf.view.faces.bi.component.gantt.GanttCalendar;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;
import org.apache.myfaces.trinidad.util.ComponentUtils;

/**
 * The gantt renderer's helpers: dates and pixel positions on the time axis, the time scales, the
 * locale and time zone, and the row and state handling of the gantt's tree tables.
 */
class GanttUtils
{
  private GanttUtils()
  {
  }

  /** The date at a pixel position of an axis that runs from start to end over width pixels. */
  static Date getPositionDate(int position, Date start, Date end, int width)
  {
    // A zero or negative width maps every position to the start.
    if (width <= 0)
      return start;
    long span = end.getTime() - start.getTime();
    // Worked in double so that span times position cannot overflow a long. A 10-day span over 1000
    // pixels puts position 250 at 2.5 days after the start.
    return new Date(start.getTime() + (long) ((double) span * position / width));
  }

  /** The pixel position of a date on an axis that runs from start to end over width pixels. */
  static int getDatePosition(Date date, Date start, Date end, int width)
  {
    long span = end.getTime() - start.getTime();
    // An empty or reversed span puts every date at 0.
    if (span <= 0)
      return 0;
    // Rounded to the nearest pixel. Dates outside the span give positions below 0 or past width;
    // 2.5 days into 10 days over 1000 pixels is 250.
    return (int) Math.round((double) (date.getTime() - start.getTime()) * width / span);
  }

  static Date getStartTime(UIComponent component, FacesBean bean, PropertyKey key)
  {
    Date start = ComponentUtils.resolveDate(bean.getProperty(key));
    // An unset property gives the gantt's default start time.
    return (start != null) ? start : UIGantt.getDefaultTime(false);
  }

  static Date getEndTime(UIComponent component, FacesBean bean, PropertyKey key)
  {
    Date end = ComponentUtils.resolveDate(bean.getProperty(key));
    // An unset property gives the gantt's default end time.
    return (end != null) ? end : UIGantt.getDefaultTime(true);
  }

  static void setRenderStartTime(UIGantt gantt, Date date)
  {
    gantt.getAttributes().put("renderStartTime", date);
  }

  static void setRenderEndTime(UIGantt gantt, Date date)
  {
    gantt.getAttributes().put("renderEndTime", date);
  }

  static Locale getLocale()
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // The formatting locale of the current render, or the JVM's default when there is no rendering
    // context.
    return (rc != null) ? rc.getLocaleContext().getFormattingLocale() : Locale.getDefault();
  }

  static TimeZone getTimeZone()
  {
    RequestContext rc = RequestContext.getCurrentInstance();
    TimeZone tz = (rc != null) ? rc.getTimeZone() : null;
    // The request's time zone, or the JVM's default when there is no request context or it sets no
    // zone.
    return (tz != null) ? tz : TimeZone.getDefault();
  }

  static GanttCalendar getGanttCalendar(UIGantt gantt)
  {
    TimeZone tz = gantt.getTimeZone();
    Locale locale = gantt.getLocale();
    // The gantt's own time zone and locale win over the request's. A new calendar is made on each
    // call.
    return new GanttCalendar((tz != null) ? tz : getTimeZone(), (locale != null) ? locale : getLocale());
  }

  /** The length of one unit of a built-in scale in milliseconds (a month as 30 days). */
  static long getScaleLength(String scale)
  {
    int i = _SCALES.indexOf(scale);
    // -1 for any name not in _SCALES, such as a custom scale's name.
    return (i < 0) ? -1 : _SCALE_LENGTHS[i];
  }

  /** Whether scale1 is a coarser built-in scale than scale2. */
  static boolean isHigher(String scale1, String scale2)
  {
    // An unlisted scale (-1) is never higher. Equal lengths, such as quarters and threemonths, are
    // not higher either.
    return getScaleLength(scale1) > getScaleLength(scale2);
  }

  /** Whether the built-in scale is coarser than the gantt's custom scale of the name. */
  static boolean isCustomScaleHigher(String scale, String customScale, UIGantt gantt,
                                     GanttCalendar calendar)
  {
    Map<String, CustomTimeScale> scales = gantt.getCustomTimeScales();
    CustomTimeScale custom = (scales == null) ? null : scales.get(customScale);
    // False when the gantt has no custom scale of that name.
    return (custom != null) && getScaleLength(scale) > custom.getUnitLength();
  }

  /** The label of a built-in scale, in the skin's translations. */
  static String getScaleLabel(String scale)
  {
    RenderingContext rc = RenderingContext.getCurrentInstance();
    // Upper-cased in the English locale, so the key does not change with the default locale.
    String label = (rc == null) ? null :
      rc.getTranslatedString("af_dvt_gantt.SCALE." + scale.toUpperCase(Locale.ENGLISH));
    return (label != null) ? label : scale;
  }

  /** The smallest width in pixels that a unit of the minor scale is drawn with. */
  static int getMinimumWidth(String scale)
  {
    // 25 pixels only for these four scales; every other name, unlisted ones included, gets 40.
    if ("days".equals(scale) || "hours".equals(scale) || "halfhours".equals(scale) ||
        "quarterhours".equals(scale))
      return 25;
    return 40;
  }

  static boolean isMobileTouchDevice()
  {
    RequestContext rc = RequestContext.getCurrentInstance();
    Object touch = (rc == null || rc.getAgent() == null) ? null :
                   rc.getAgent().getCapabilities().get("touchScreen");
    // False when there is no agent, or when the touchScreen capability is absent or "none".
    return (touch != null) && !"none".equals(touch.toString());
  }

  static boolean isDisabled(UIComponent component)
  {
    // Only a Boolean true counts; a missing value or the string "true" reads as not disabled.
    return Boolean.TRUE.equals(component.getAttributes().get("disabled"));
  }

  static void setDisabled(UIComponent component, boolean disabled)
  {
    // A null component is ignored, here and in setSelected.
    if (component != null)
      component.getAttributes().put("disabled", disabled);
  }

  static boolean isSelected(UIComponent component)
  {
    return Boolean.TRUE.equals(component.getAttributes().get("selected"));
  }

  static void setSelected(UIComponent component, boolean selected)
  {
    if (component != null)
      component.getAttributes().put("selected", selected);
  }

  /**
   * The converter of the node stamp's value that shows the task attribute (the one whose value
   * expression names it), or null.
   */
  static Converter getAttributeConverter(UIGantt gantt, String attribute)
  {
    UIComponent stamp = gantt.getFacet("nodeStamp");
    // The ending matches expressions such as "#{row.startTime}" for the attribute startTime.
    return (stamp == null) ? null : _findConverter(stamp, "." + attribute + "}");
  }

  private static Converter _findConverter(UIComponent component, String ending)
  {
    if (component instanceof ValueHolder)
    {
      ValueExpression ve = component.getValueExpression("value");
      // A match returns its converter, possibly null, without searching its children. A null from
      // one subtree lets the search go on in the next sibling.
      if (ve != null && ve.getExpressionString().endsWith(ending))
        return ((ValueHolder) component).getConverter();
    }
    for (UIComponent kid : component.getChildren())
    {
      Converter converter = _findConverter(kid, ending);
      if (converter != null)
        return converter;
    }
    return null;
  }

  /**
   * The row keys of the gantt's rows that are partial targets of this request (a target's client
   * id names the gantt, a row token and the stamp), or an empty set.
   */
  static Set<Object> containsPprTarget(FacesContext context, RenderingContext rc,
                                       UIComponent gantt, String clientId,
                                       ClientRowKeyManager manager)
  {
    Set<Object> keys = new HashSet<Object>();
    PartialPageContext ppc = rc.getPartialPageContext();
    // Empty when the request has no partial page context, no row key manager is given, or the
    // gantt has no data tree table.
    if (ppc == null || manager == null)
      return keys;
    UIComponent table = gantt.findComponent(RichGanttRenderer._DATA_TREETABLE_ID);
    String prefix = (table == null) ? null : table.getClientId(context) + ":";
    Iterator<String> targets = ppc.getPartialTargets();
    while (prefix != null && targets.hasNext())
    {
      String target = targets.next();
      if (target.startsWith(prefix))
      {
        String rest = target.substring(prefix.length());
        int colon = rest.indexOf(':');
        // With table id "g:dtt", the target "g:dtt:r1:t1" gives the token "r1". A target with no
        // second colon, or with an empty token, is skipped.
        if (colon > 0)
        {
          Object key = manager.getRowKey(context, table, rest.substring(0, colon));
          // Tokens the manager cannot map to a row key are dropped.
          if (key != null)
            keys.add(key);
        }
      }
    }
    return keys;
  }

  /** The tree table's rows as the flat list of its disclosed rows. */
  static FlattenedTreeModel wrapModel(RichTreeTable treeTable)
  {
    // A new snapshot on each call.
    return new FlattenedTreeModel(treeTable);
  }

  static RowKeyIndex createRowKeyIndexObject(FacesContext context, RichTreeTable treeTable,
                                             FlattenedTreeModel model)
  {
    // The flattened model is itself the row key index.
    return model;
  }

  /** Makes the row current on the tree table, so that its stamps see the row's data. */
  static void setRowKeyInComponentContext(FacesContext context, RichTreeTable treeTable,
                                          Object rowKey)
  {
    treeTable.setRowKey(rowKey);
  }

  /**
   * Before a visit, the node stamp the page gives the gantt goes to its data tree table where that
   * has none (the stamp is not kept with the view's state, and the page makes it anew on the gantt
   * after a postback); each fix is paired with a restore, which puts back what its fix moved.
   */
  static void fixComponentHierarchy(UIComponent gantt)
  {
    UIComponent table = gantt.findComponent("dtt");
    UIComponent stamp = gantt.getFacet("nodeStamp");
    // A stamp the data table already has stays in place; the gantt's stamp moves only into an
    // empty slot.
    boolean move = (table != null) && (stamp != null) && (table.getFacet("nodeStamp") == null);
    if (move)
      table.getFacets().put("nodeStamp", stamp);
    // Null is pushed when nothing moved, so each restore pops exactly its own fix's entry, even
    // with nested visits.
    _getMovedStamps(gantt).add(move ? stamp : null);
  }

  static void restoreComponentHierarchy(UIComponent gantt)
  {
    List<UIComponent> moved = _getMovedStamps(gantt);
    // Must follow a matching fix; with nothing pushed, remove(-1) throws
    // IndexOutOfBoundsException.
    UIComponent stamp = moved.remove(moved.size() - 1);
    if (stamp != null)
      gantt.getFacets().put("nodeStamp", stamp);
  }

  // the stamps the open fixes of the gantt moved (null for a fix that moved none), last one last
  @SuppressWarnings("unchecked")
  private static List<UIComponent> _getMovedStamps(UIComponent gantt)
  {
    // Kept in the FacesContext attributes under the gantt itself, so the list lasts only for the
    // current request.
    Map<Object, Object> attrs = FacesContext.getCurrentInstance().getAttributes();
    List<UIComponent> moved = (List<UIComponent>) attrs.get(gantt);
    if (moved == null)
    {
      moved = new ArrayList<UIComponent>();
      attrs.put(gantt, moved);
    }
    return moved;
  }

  private static final List<String> _SCALES = Arrays.asList(
    "quarterhours", "halfhours", "hours", "threehours", "sixhours", "days", "weeks", "twoweeks",
    "months", "threemonths", "quarters", "sixmonths", "halfyears", "years");
  private static final long _HOUR = 3600000L;
  /**
   * One length per name, in the order of _SCALES, so the two lists must change together. A month
   * is taken as 30 days and a year as 365, so quarters equals threemonths and halfyears equals
   * sixmonths.
   */
  private static final long[] _SCALE_LENGTHS = {
    _HOUR / 4, _HOUR / 2, _HOUR, 3 * _HOUR, 6 * _HOUR, 24 * _HOUR, 168 * _HOUR, 336 * _HOUR,
    720 * _HOUR, 2160 * _HOUR, 2160 * _HOUR, 4320 * _HOUR, 4320 * _HOUR, 8760 * _HOUR };
}
