// Stand-in for the design-time JboDBUtil of the business-components model.
package oracle.jbo.dt.objects;

import java.sql.SQLException;

public class JboDBUtil
{

  public static void setSQLException(SQLException arg0)
  {
    
  }  // JboView.java:11707

}
