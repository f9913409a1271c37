package oracle.jbo.domain;

import java.nio.charset.StandardCharsets;

/**
 * A character large object value, kept as UTF-8 bytes.
 */
public class ClobDomain extends BaseLobDomain implements BlobDomainInterface
{
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so a deserialized copy always comes back with false.
   */
  private transient boolean mIsBindVar;

  public ClobDomain()
  {
  }

  public ClobDomain(String value)
  {
    super(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
  }

  /** Replaces the text. */
  public void setText(String value)
  {
    // A null text is kept as zero bytes, so toString then gives an empty string.
    mBytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
  }

  /** Marks the value as bound to a query parameter rather than written to a column. */
  public void setIsBindVar(boolean isBindVar)
  {
    mIsBindVar = isBindVar;
  }

  public Object getData()
  {
    return toString();
  }

  public boolean equals(Object o)
  {
    // Equal when the decoded text is equal, so the comparison goes through UTF-8 decoding of both
    // values.
    return o instanceof ClobDomain && toString().equals(o.toString());
  }

  public int hashCode()
  {
    return toString().hashCode();
  }

  public String toString()
  {
    return new String(mBytes, StandardCharsets.UTF_8);
  }

  /** A temporary CLOB of the connection holding this text, to bind where a CLOB is written. */
  public oracle.jdbc.OracleClob getTempClobBindVarVal(java.sql.Connection conn)
  {
    final java.sql.Clob clob;
    try
    {
      // The CLOB belongs to conn; a failure to create or fill it is rethrown as JboException.
      clob = conn.createClob();
      // CLOB positions start at 1, so this writes the whole text from the start.
      clob.setString(1, toString());
    }
    catch (java.sql.SQLException e)
    {
      throw new oracle.jbo.JboException(e);
    }
    // The proxy answers isTemporary with true and hands every other call to the created CLOB.
    return (oracle.jdbc.OracleClob) java.lang.reflect.Proxy.newProxyInstance(
      ClobDomain.class.getClassLoader(), new Class[] { oracle.jdbc.OracleClob.class },
      (proxy, m, args) -> "isTemporary".equals(m.getName()) ? Boolean.TRUE : m.invoke(clob, args));
  }
}
