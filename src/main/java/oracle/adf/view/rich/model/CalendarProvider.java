package oracle.adf.view.rich.model;

/**
 * The provider of calendar activities (the calendar an activity belongs to).
 */
public class CalendarProvider
{
  /**
   * Keeps the id and display name as given. Neither is checked for null.
   */
  public CalendarProvider(String id, String displayName)
  {
    _id = id;
    _displayName = displayName;
  }

  public String getId()
  {
    return _id;
  }

  public String getDisplayName()
  {
    return _displayName;
  }

  private final String _id;
  private final String _displayName;
}
