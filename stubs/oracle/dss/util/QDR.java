// Stand-in: the BI data engine's qualified data reference: a cell or header named by its members,
// one a dimension (layer), in order.
package oracle.dss.util;

import java.io.Serializable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class QDR implements QDRInterface, Serializable
{
  public void addDimMemberPair(String dimension, String member)
  {
    addDimMemberPair(dimension, new QDRMember(member));
  }

  public void addDimMemberPair(String dimension, QDRMember member)
  {
    _pairs.put(dimension, member);
  }

  /** The member's value in the dimension, or null. */
  public Object get(String dimension)
  {
    QDRMember member = _pairs.get(dimension);
    return (member == null) ? null : member.getData();
  }

  public QDRMember getDimMember(String dimension)
  {
    return _pairs.get(dimension);
  }

  public Set<String> keySet()
  {
    return _pairs.keySet();
  }

  /** Whether the reference names dimensions only, no member of them. */
  public boolean isDimensionOnlyQDR()
  {
    for (QDRMember member : _pairs.values())
      if (member.getType() != QDRMember.DIMENSION)
        return false;
    return true;
  }

  /** The pairs as text: "dimension" or "dimension=member", separated by semicolons. */
  public String getDimMemberPairs()
  {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, QDRMember> pair : _pairs.entrySet())
    {
      if (text.length() > 0)
        text.append(';');
      text.append(pair.getKey());
      if (pair.getValue().getData() != null)
        text.append('=').append(pair.getValue().getData());
    }
    return text.toString();
  }

  /** Whether every pair of this reference is in the other one. */
  public boolean isSubsetOf(QDR other)
  {
    for (Map.Entry<String, QDRMember> pair : _pairs.entrySet())
      if (!pair.getValue().equals(other._pairs.get(pair.getKey())))
        return false;
    return true;
  }

  @Override
  public boolean equals(Object other)
  {
    return (other instanceof QDR) && _pairs.equals(((QDR) other)._pairs);
  }

  @Override
  public int hashCode()
  {
    return _pairs.hashCode();
  }

  private final Map<String, QDRMember> _pairs = new LinkedHashMap<String, QDRMember>();
  private static final long serialVersionUID = 1L;
}
