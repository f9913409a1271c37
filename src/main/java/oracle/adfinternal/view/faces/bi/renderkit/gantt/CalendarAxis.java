package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.util.Calendar;
import java.util.Date;

import oracle.adf.view.faces.bi.component.gantt.GanttCalendar;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;

/**
 * The time axis of a gantt worked out from its start and end times and its minor scale: the
 * start cut down and the end raised to whole units of the minor scale, and the width in pixels
 * that the units take.
 */
class CalendarAxis
{
  CalendarAxis(UIGantt gantt)
  {
    _gantt = gantt;
  }

  /**
   * Works the axis out; minorUnit is the width in pixels of one minor unit, or -1 for the scale's
   * smallest width.
   */
  void calc(boolean keepStart, boolean keepEnd, int minorUnit)
  {
    TimeAxis minor = RichGanttRenderer.getMinorAxis(_gantt);
    String scale = (minor == null) ? "days" : minor.getScale();
    GanttCalendar calendar = GanttUtils.getGanttCalendar(_gantt);
    Date start = GanttUtils.getStartTime(_gantt, _gantt.getFacesBean(), UIGantt.START_TIME_KEY);
    Date end = GanttUtils.getEndTime(_gantt, _gantt.getFacesBean(), UIGantt.END_TIME_KEY);
    int field = _field(scale);
    // keepStart and keepEnd keep the given times as they are; otherwise the start rounds down and
    // the end rounds up to whole units of the minor field.
    _adjustedStart = keepStart ? start : calendar.adjustDate(start, field, false);
    _adjustedEnd = keepEnd ? end : calendar.adjustDate(end, field, true);
    // If rounding leaves the end at or before the start, the end becomes one field unit after the
    // start, so the span is always positive.
    if (!_adjustedEnd.after(_adjustedStart))
    {
      Calendar cal = calendar.getCalendar();
      cal.setTime(_adjustedStart);
      cal.add(field, 1);
      _adjustedEnd = cal.getTime();
    }
    _minimumMinorWidth = GanttUtils.getMinimumWidth(scale);
    // A scale not in the built-in list has length -1; max raises it to 1 so the division below
    // never divides by zero or a negative.
    long unit = Math.max(1, GanttUtils.getScaleLength(scale));
    // Whole units, rounded up: 36 hours on the days scale gives (36h + 24h - 1ms) / 24h = 2 units,
    // so 50 pixels at the days minimum of 25.
    long units = (_adjustedEnd.getTime() - _adjustedStart.getTime() + unit - 1) / unit;
    _width = (int) (units * ((minorUnit > 0) ? minorUnit : _minimumMinorWidth));
  }

  Date getAdjustedStartTime()
  {
    return _adjustedStart;
  }

  Date getAdjustedEndTime()
  {
    return _adjustedEnd;
  }

  int getWidth()
  {
    return _width;
  }

  int getMinimumMinorWidth()
  {
    return _minimumMinorWidth;
  }

  private static int _field(String scale)
  {
    if (scale.endsWith("hours"))
      return Calendar.HOUR_OF_DAY;
    if ("days".equals(scale))
      return Calendar.DATE;
    if (scale.endsWith("weeks"))
      return Calendar.WEEK_OF_YEAR;
    if (scale.endsWith("years"))
      return Calendar.YEAR;
    return Calendar.MONTH;
  }

  private final UIGantt _gantt;
  private Date _adjustedStart;
  private Date _adjustedEnd;
  /**
   * -1 until calc has run.
   */
  private int _width = -1;
  private int _minimumMinorWidth;
}
