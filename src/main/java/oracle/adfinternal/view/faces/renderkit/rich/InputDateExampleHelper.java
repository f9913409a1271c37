/*
 * Picks a sample date for a date input by walking forward one day at a time from the current
 * moment, or from the minimum date when that is later. It returns the first day that no disabled
 * day of week, month or date rules out. The setters must run before compute, which reads the
 * fields as they stand then; a setter left uncalled sets no limit of that kind.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Finds the example date an input date shows: the first day from today (or from the minimum
 * value) that the input accepts, within its maximum value and not among its disabled days of the
 * week, months or dates.
 */
public class InputDateExampleHelper
{
  public InputDateExampleHelper(FacesContext context, UIComponent component, TimeZone tz, Locale locale)
  {
    _tz = tz;
    _locale = locale;
  }

  public void setMinDate(Date minDate)
  {
    _minDate = minDate;
  }

  public void setMaxDate(Date maxDate)
  {
    _maxDate = maxDate;
  }

  public void setDisabledDaysOfWeek(Set<String> days)
  {
    // Null becomes an empty set, so _isAccepted can call contains without a null check; entries
    // match only when written as the lower-case names in _DAYS.
    _disabledDaysOfWeek = (days == null) ? Collections.<String>emptySet() : days;
  }

  public void setDisabledMonths(Set<String> months)
  {
    _disabledMonths = (months == null) ? Collections.<String>emptySet() : months;
  }

  public void setDisabledDates(List<Date> dates)
  {
    _disabledDates = (dates == null) ? Collections.<Date>emptyList() : dates;
  }

  /**
   * The example date, or null when no day of the next years is accepted.
   */
  public Date compute()
  {
    Calendar day = Calendar.getInstance(_tz, _locale);
    // The day keeps the current time of day unless the minimum is later, in which case it takes
    // the minimum's time too, so the check against the maximum compares full instants.
    if ((_minDate != null) && day.getTime().before(_minDate))
      day.setTime(_minDate);
    // _MAX_DAYS caps the walk at 3 * 366 = 1098 days, so rules that disable every day end in null
    // rather than looping without end.
    for (int i = 0; i < _MAX_DAYS; i++)
    {
      if ((_maxDate != null) && day.getTime().after(_maxDate))
        return null;
      if (_isAccepted(day))
        return day.getTime();
      day.add(Calendar.DAY_OF_MONTH, 1);
    }
    return null;
  }

  private boolean _isAccepted(Calendar day)
  {
    // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the minus one; MONTH already starts at 0 for
    // January.
    if (_disabledDaysOfWeek.contains(_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1]))
      return false;
    if (_disabledMonths.contains(_MONTHS[day.get(Calendar.MONTH)]))
      return false;
    Calendar other = Calendar.getInstance(_tz, _locale);
    for (Date disabled : _disabledDates)
    {
      other.setTime(disabled);
      if (DateRenderUtils.getCalendarIgnoreTimeComparator().compare(day, other) == 0)
        return false;
    }
    return true;
  }

  private final TimeZone _tz;
  private final Locale _locale;
  private Date _minDate;
  private Date _maxDate;
  private Set<String> _disabledDaysOfWeek = Collections.emptySet();
  private Set<String> _disabledMonths = Collections.emptySet();
  private List<Date> _disabledDates = Collections.emptyList();

  private static final int _MAX_DAYS = 3 * 366;
  private static final String[] _DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };
  private static final String[] _MONTHS =
    { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
}
