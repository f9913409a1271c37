package oracle.adf.view.rich.model;

import java.io.Serializable;

/**
 * The number range: the numbers from a minimum to a maximum (a collection's row range to fetch).
 */
public class NumberRange implements Serializable
{
  /**
   * Neither bound is checked for null or compared, so a minimum above the maximum is kept as
   * given.
   */
  public NumberRange(Number minimum, Number maximum)
  {
    _minimum = minimum;
    _maximum = maximum;
  }

  public Number getMinimum()
  {
    return _minimum;
  }

  public Number getMaximum()
  {
    return _maximum;
  }

  private final Number _minimum;
  private final Number _maximum;
  private static final long serialVersionUID = 1L;
}
