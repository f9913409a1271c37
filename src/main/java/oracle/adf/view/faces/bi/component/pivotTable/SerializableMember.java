/*
 * Keeps a member's layer name, member name and type so it can be saved with the view state;
 * equality and hashing use only the two names.
 */
package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

/**
 * A member of a layer, kept with the view state.
 */
public class SerializableMember implements Member, Serializable
{
  public SerializableMember(String layer, String member, int type)
  {
    _layer = layer;
    _member = member;
    _type = type;
  }

  public String getLayer()
  {
    return _layer;
  }

  public String getMember()
  {
    return _member;
  }

  public int getType()
  {
    return _type;
  }

  @Override
  public boolean equals(Object other)
  {
    // The type is left out, so members with the same names but different types are equal; either
    // name may be null.
    return (other instanceof SerializableMember) &&
           java.util.Objects.equals(_layer, ((SerializableMember) other)._layer) &&
           java.util.Objects.equals(_member, ((SerializableMember) other)._member);
  }

  @Override
  public int hashCode()
  {
    // Hashes the same two names that equals compares, so equal members give equal hashes.
    return java.util.Objects.hash(_layer, _member);
  }

  private final String _layer;
  private final String _member;
  private final int _type;
  private static final long serialVersionUID = 1L;
}
