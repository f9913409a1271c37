package oracle.adf.view.rich.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.model.SelectItem;

/**
 * Helpers: date time utils (time zones offered to the user and their names).
 */
public final class DateTimeUtils
{
  private DateTimeUtils()
  {
  }

  /**
   * The zone to show for a zone: itself, or the default zone for none.
   */
  public static TimeZone getActualTimeZone(TimeZone tz)
  {
    return (tz == null) ? TimeZone.getDefault() : tz;
  }

  public static String getActualTimeZoneId(TimeZone tz)
  {
    return getActualTimeZone(tz).getID();
  }

  /**
   * The ids of the list that name known time zones.
   */
  public static List<String> getTimeZoneKeys(Locale locale, List<String> timeZoneIds)
  {
    // The keys keep the list's order and its duplicates and drop unknown ids. The locale is not
    // used.
    List<String> known = Arrays.asList(TimeZone.getAvailableIDs());
    List<String> keys = new ArrayList<String>();
    for (String id : timeZoneIds)
    {
      if (known.contains(id))
        keys.add(id);
    }
    return keys;
  }

  /**
   * The zone's name as the user reads it: its offset from UTC and its id.
   */
  public static String getTimeZoneDisplayName(Locale locale, String timeZoneId)
  {
    TimeZone tz = TimeZone.getTimeZone(timeZoneId);
    // The raw offset ignores daylight saving. A raw offset of 19800000 ms is 330 minutes, giving
    // "+05:30"; -12600000 ms is -210 minutes, giving "-03:30". An unknown id resolves to GMT and
    // shows "+00:00".
    int minutes = tz.getRawOffset() / 60000;
    char sign = (minutes < 0) ? '-' : '+';
    minutes = Math.abs(minutes);
    return String.format(locale, "(UTC%c%02d:%02d) %s", sign, minutes / 60, minutes % 60, timeZoneId);
  }

  /**
   * The items of the known zones of the list, with the actual zone among them.
   */
  public static List<SelectItem> getTimeZoneSelectItems(Locale locale, TimeZone actual, List<String> timeZoneIds)
  {
    List<String> ids = new ArrayList<String>(getTimeZoneKeys(locale, timeZoneIds));
    // The actual zone goes first when the list lacks it, even if its id is not a known one.
    if (!ids.contains(actual.getID()))
      ids.add(0, actual.getID());
    return _toItems(locale, ids);
  }

  /**
   * One zone for each offset from UTC (the first region zone of it), with the actual zone.
   */
  public static List<SelectItem> getCommonTimeZoneSelectItems(Locale locale, TimeZone actual)
  {
    Map<Integer, String> byOffset = new LinkedHashMap<Integer, String>();
    for (String id : TimeZone.getAvailableIDs())
    {
      // Only region ids such as "Europe/Paris" count. Ids without a slash and those under Etc/ and
      // SystemV/ are skipped.
      if (id.indexOf('/') < 0 || id.startsWith("Etc/") || id.startsWith("SystemV/"))
        continue;
      int offset = TimeZone.getTimeZone(id).getRawOffset();
      // For each offset, the first id in getAvailableIDs order is kept.
      if (!byOffset.containsKey(offset))
        byOffset.put(offset, id);
    }
    // The actual zone replaces the one chosen for its offset, so it always appears.
    byOffset.put(actual.getRawOffset(), actual.getID());
    List<Integer> offsets = new ArrayList<Integer>(byOffset.keySet());
    // Sorted by raw offset, from west to east.
    java.util.Collections.sort(offsets);
    List<String> ids = new ArrayList<String>();
    for (Integer offset : offsets)
      ids.add(byOffset.get(offset));
    return _toItems(locale, ids);
  }

  private static List<SelectItem> _toItems(Locale locale, List<String> ids)
  {
    List<SelectItem> items = new ArrayList<SelectItem>(ids.size());
    for (String id : ids)
      items.add(new SelectItem(id, getTimeZoneDisplayName(locale, id)));
    return items;
  }
}
