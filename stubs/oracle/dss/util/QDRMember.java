// Stand-in: the BI data engine's member of a qualified data reference: the member's value and its
// type (a member, or a dimension with no member).
package oracle.dss.util;

import java.io.Serializable;

public class QDRMember implements Serializable
{
  public static final int MEMBER = 0;
  public static final int DIMENSION = 1;

  public QDRMember(Object data)
  {
    _data = data;
    _type = (data == null) ? DIMENSION : MEMBER;
  }

  public Object getData()
  {
    return _data;
  }

  public int getType()
  {
    return _type;
  }

  @Override
  public boolean equals(Object other)
  {
    return (other instanceof QDRMember) && _type == ((QDRMember) other)._type &&
           java.util.Objects.equals(_data, ((QDRMember) other)._data);
  }

  @Override
  public int hashCode()
  {
    return java.util.Objects.hashCode(_data);
  }

  private final Object _data;
  private final int _type;
  private static final long serialVersionUID = 1L;
}
