// Stand-in for the design time's database helper: the last database error it met, for the user
// interface to report.
package oracle.jbo.dt.objects;

import java.sql.SQLException;

public class JboDBUtil
{
  private static SQLException sLastException;

  public static void setSQLException(SQLException ex)
  {
    sLastException = ex;
  }

  public static SQLException getSQLException()
  {
    return sLastException;
  }
}
