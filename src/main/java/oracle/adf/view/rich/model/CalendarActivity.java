package oracle.adf.view.rich.model;

/**
 * The calendar activity.
 */
public abstract class CalendarActivity
{
}
