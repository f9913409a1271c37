package oracle.adf.view.faces.bi.component.gantt;

import java.io.Serializable;

/**
 * A time scale a gantt defines besides the built-in ones: its name and the length of one of its
 * units in milliseconds.
 */
public class CustomTimeScale implements Serializable
{
  public CustomTimeScale(String scaleName, long unitLength)
  {
    _scaleName = scaleName;
    // The unit length is in milliseconds, so a unit of one day is 86,400,000.
    _unitLength = unitLength;
  }

  public String getScaleName()
  {
    return _scaleName;
  }

  public long getUnitLength()
  {
    return _unitLength;
  }

  private final String _scaleName;
  private final long _unitLength;
  private static final long serialVersionUID = 1L;
}
