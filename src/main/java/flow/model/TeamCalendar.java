/*
 * Builds three team activities, each dated relative to the current day in the caller's time zone,
 * and returns only those the inherited range check accepts. getTimeActivities rebuilds the
 * activities on every call, so their dates follow the day of the call. day sets the clock to a
 * given hour and then moves whole days on. Activity keeps the values it was built with and answers
 * the same dates whatever time zone it is given.
 */
package flow.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import oracle.adf.view.rich.model.CalendarActivity;
import oracle.adf.view.rich.model.CalendarModel;
import oracle.adf.view.rich.model.CalendarProvider;

/**
 * The activities the calendar page shows, in the days from today: a retreat over today and
 * tomorrow, a standup this morning and a review the day after tomorrow.
 */
public class TeamCalendar extends CalendarModel {
    /**
     * The single provider that every activity reports.
     */
    private static final CalendarProvider TEAM = new CalendarProvider("team", "Team");

    @Override
    public List<CalendarActivity> getTimeActivities(Date rangeStart, Date rangeEnd,
                                                    TimeZone timeZone) {
        List<CalendarActivity> activities = new ArrayList<CalendarActivity>();
        // The retreat is all day from today's midnight to the midnight two days on, which covers
        // today and tomorrow.
        for (CalendarActivity activity : new CalendarActivity[] {
                 new Activity("retreat", "Retreat", CalendarActivity.TimeType.ALLDAY,
                              day(timeZone, 0, 0), day(timeZone, 2, 0)),
                 new Activity("standup", "Standup", CalendarActivity.TimeType.TIME,
                              day(timeZone, 0, 9), day(timeZone, 0, 10)),
                 new Activity("review", "Review", CalendarActivity.TimeType.TIME,
                              day(timeZone, 2, 14), day(timeZone, 2, 15)) }) {
            // Activities the inherited check rejects for this range and zone are dropped, so the
            // list may be empty.
            if (isActivityInRange(activity, timeZone, rangeStart, rangeEnd))
                activities.add(activity);
        }
        return activities;
    }

    /**
     * The hour of the day that is the given number of days from today.
     */
    private static Date day(TimeZone timeZone, int days, int hour) {
        Calendar calendar = Calendar.getInstance(timeZone);
        // The time fields are set before days are added. For example, hour 14 with days 2 gives
        // 14:00:00.000 two days after today, and a day added past the month's end carries into the
        // next month.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static final class Activity extends CalendarActivity {
        private final String mId;
        private final String mTitle;
        private final TimeType mType;
        private final Date mStart;
        private final Date mEnd;

        Activity(String id, String title, TimeType type, Date start, Date end) {
            mId = id;
            mTitle = title;
            mType = type;
            mStart = start;
            mEnd = end;
        }

        public String getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * The time zone is ignored: the dates were fixed in the zone that day was given when the
         * activity was built.
         */
        public Date getStartDate(TimeZone timeZone) {
            return mStart;
        }

        public Date getEndDate(TimeZone timeZone) {
            return mEnd;
        }

        public TimeType getTimeType() {
            return mType;
        }

        public CalendarProvider getProvider() {
            return TEAM;
        }
    }
}
