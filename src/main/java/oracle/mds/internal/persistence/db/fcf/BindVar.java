package oracle.mds.internal.persistence.db.fcf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A value bound to a statement parameter, or an OUT parameter of a given SQL type.
 */
public final class BindVar
{
  private BindVar(int sqlType, Object value, boolean out)
  {
    mSqlType = sqlType;
    mValue = value;
    mOut = out;
  }

  public static BindVar getString(String value)
  {
    return new BindVar(Types.VARCHAR, value, false);
  }

  public static BindVar getInt(int value)
  {
    return new BindVar(Types.INTEGER, Integer.valueOf(value), false);
  }

  /**
   * @param sqlType the java.sql.Types code of the OUT parameter
   */
  public static BindVar getOut(int sqlType)
  {
    // Has no value, and works only with a CallableStatement.
    return new BindVar(sqlType, null, true);
  }

  public boolean isOut()
  {
    return mOut;
  }

  /**
   * Binds the value, or registers the OUT parameter, at the 1-based index.
   */
  void bind(PreparedStatement stmt, int index)
    throws SQLException
  {
    if (mOut)
      ((CallableStatement)stmt).registerOutParameter(index, mSqlType);
    else if (mValue == null)
      stmt.setNull(index, mSqlType);
    else
      stmt.setObject(index, mValue, mSqlType);
  }

  private final int mSqlType;
  private final Object mValue;
  private final boolean mOut;
}
