package oracle.adf.view.rich.model;

/**
 * The calendar model.
 */
public abstract class CalendarModel
{
}
