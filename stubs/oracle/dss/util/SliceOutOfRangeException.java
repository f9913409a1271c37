// Stand-in: the BI data engine's exception for a slice index out of range (its name is also in the
// Java import list that BaseImageConverterUtils hands the script engine).
package oracle.dss.util;

public class SliceOutOfRangeException extends DataException
{
  public SliceOutOfRangeException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
