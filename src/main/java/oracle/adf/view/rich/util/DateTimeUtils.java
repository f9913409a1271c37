package oracle.adf.view.rich.util;

/**
 * Helpers: date time utils.
 */
public final class DateTimeUtils
{
  private DateTimeUtils()
  {
  }
}
