/*
 * Renders RichCalendar through the rich render kit, both as a component built in code and on a
 * page served by FacesServer. _render sets the view, list type, active day, time zone and first
 * day of the week, and the model filters three fixed activities by the range the renderer asks
 * for. The tests check which activities each view shows, where overlapping all day activities sit
 * in the week, and the fallbacks for an unknown view and an absent model.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.data.RichCalendar;
import oracle.adf.view.rich.model.CalendarActivity;
import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.model.CalendarProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The calendar's views rendered through the rich render kit.
 */
class CalendarRenderersTest
{
  /**
   * The server is started once for the class, before any test renders.
   */
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void eachViewRendersTheActivitiesOfTheModel() throws Exception
  {
    for (String[] view : new String[][] { { "month", null }, { "week", null },
                                          { "list", null }, { "list", "flex" } })
    {
      String html = _render(view[0], view[1], _MODEL);
      assertTrue(html.contains("id=\"c1\""), html);
      // the all day activity spans the week, the timed one shows in its day
      assertTrue(html.contains("Retreat"), view[0] + " " + view[1] + ": " + html);
      assertTrue(html.contains("c1::retreat"), html);
      if (!"week".equals(view[0]))
        assertTrue(html.contains("Standup"), view[0] + " " + view[1] + ": " + html);
    }
  }

  @Test
  void allDayActivitiesThatOverlapTakeRowsOfTheirOwn() throws Exception
  {
    String html = _render("week", null, _MODEL);
    // the retreat spans its two days on the first row; the launch, on its second day, goes below
    assertTrue(html.contains("top:0.0em;left:0.0%;width:28.571428%;\" id=\"c1::retreat\""), html);
    // With a week starting Monday each day is 100/7 = 14.285714% wide: the retreat starts on day 0
    // and lasts two days, so 28.571428%; the launch starts on day 1 and overlaps it, so it drops
    // to the second row at 1.6em.
    assertTrue(html.contains("top:1.6em;left:14.285714%;width:14.285714%;\" id=\"c1::launch\""), html);
  }

  @Test
  void aViewTheCalendarDoesNotKnowShowsTheMonthAndAListWithoutModelIsEmpty() throws Exception
  {
    String month = _render("month", null, _MODEL);
    String unknown = _render("year", null, _MODEL);
    // An unknown view name renders exactly as the month view, character for character.
    assertEquals(month, unknown);
    String empty = _render("list", null, null);
    assertFalse(empty.contains("Retreat"), empty);
    assertTrue(empty.contains("No activities"), empty);
  }

  @Test
  void thePageShowsTheActivitiesOfItsModelInEachView() throws Exception
  {
    int[] status = new int[1];
    String page = FacesServer.get("/faces/calendar.xhtml", status);
    assertEquals(200, status[0], page);
    // Each view's markup is the text from its id to the next id, so the ids must follow the page's
    // order; d1::msgCtr closes the fourth slice, and an id missing from the page makes indexOf
    // return -1 and substring throw.
    String[] ids = { "calm::mg", "calw::allDayC", "call", "calf", "d1::msgCtr" };
    for (int i = 0; i < 4; i++)
    {
      String view = page.substring(page.indexOf("id=\"" + ids[i] + "\""), page.indexOf("id=\"" + ids[i + 1] + "\""));
      // the retreat spans today and tomorrow; the week shows its all day area only
      assertTrue(view.contains("Retreat") && (i == 1 || view.contains("Standup")), ids[i] + ": " + view);
    }
  }

  private static String _render(String view, String listType, CalendarModel model)
    throws Exception
  {
    return FacesServer.run(null, context ->
    {
      RichCalendar calendar = new RichCalendar();
      calendar.setId("c1");
      calendar.getAttributes().put("view", view);
      if (listType != null)
        calendar.getAttributes().put("listType", listType);
      // The active day is the day of the retreat and the standup, at midnight UTC.
      calendar.getAttributes().put("activeDay", _date(10, 0));
      calendar.getAttributes().put("timeZone", _UTC);
      calendar.getAttributes().put("startDayOfWeek", "mon");
      calendar.getAttributes().put("value", model);
      return Render.render(context, calendar);
    });
  }

  private static Date _date(int day, int hour)
  {
    GregorianCalendar cal = new GregorianCalendar(_UTC);
    // clear zeroes the seconds and milliseconds, which set leaves alone, so equal arguments give
    // equal dates; months count from zero, so 5 is the sixth month.
    cal.clear();
    cal.set(2024, 5, day, hour, 0);
    return cal.getTime();
  }

  private static CalendarActivity _activity(String id, String title, CalendarActivity.TimeType type,
                                            Date start, Date end)
  {
    return new CalendarActivity()
    {
      public String getId() { return id; }
      public String getTitle() { return title; }
      // The dates are fixed in UTC, so the time zone argument is ignored.
      public Date getStartDate(TimeZone tz) { return start; }
      public Date getEndDate(TimeZone tz) { return end; }
      public TimeType getTimeType() { return type; }
      public CalendarProvider getProvider() { return _PROVIDER; }
    };
  }

  private static final TimeZone _UTC = TimeZone.getTimeZone("UTC");
  private static final CalendarProvider _PROVIDER = new CalendarProvider("p1", "Team");
  // Monday 10 June 2024: a two day retreat, a launch the day after, a standup on the Monday
  private static final CalendarModel _MODEL = new CalendarModel()
  {
    public List<CalendarActivity> getTimeActivities(Date start, Date end, TimeZone tz)
    {
      List<CalendarActivity> all = new ArrayList<CalendarActivity>();
      // The retreat ends at midnight on its third day, so it covers the active day and the next;
      // the launch covers that next day only.
      all.add(_activity("retreat", "Retreat", CalendarActivity.TimeType.ALLDAY,
                        _date(10, 0), _date(12, 0)));
      all.add(_activity("launch", "Launch", CalendarActivity.TimeType.ALLDAY,
                        _date(11, 0), _date(12, 0)));
      all.add(_activity("standup", "Standup", CalendarActivity.TimeType.TIME,
                        _date(10, 9), _date(10, 10)));
      List<CalendarActivity> inRange = new ArrayList<CalendarActivity>();
      // isActivityInRange is inherited from CalendarModel; only activities passing it for the
      // asked range reach the renderer, so each view gets its own subset.
      for (CalendarActivity a : all)
        if (isActivityInRange(a, tz, start, end))
          inRange.add(a);
      return inRange;
    }
  };
}
