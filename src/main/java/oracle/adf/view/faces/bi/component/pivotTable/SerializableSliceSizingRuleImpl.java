package oracle.adf.view.faces.bi.component.pivotTable;

import java.io.Serializable;

import java.util.List;

/**
 * The size of a slice (a row's height or a column's width), named by the members heading it; an
 * exact match applies it to that slice only, and it can be dropped when the layout changes.
 */
public class SerializableSliceSizingRuleImpl implements SizingRule, Serializable
{
  public SerializableSliceSizingRuleImpl(List<Member> members, int size)
  {
    _members = members;
    _size = size;
  }

  public List<Member> getMembers()
  {
    return _members;
  }

  public int getSize()
  {
    return _size;
  }

  public boolean isExactMatchRequired()
  {
    return _exactMatchRequired;
  }

  /**
   * An exact rule applies only when the slice names exactly as many layers as the rule has
   * members, not to slices nested deeper.
   */
  public void setExactMatchRequired(boolean exactMatchRequired)
  {
    _exactMatchRequired = exactMatchRequired;
  }

  public boolean isRemovedAfterLayoutChange()
  {
    return _removedAfterLayoutChange;
  }

  public void setRemovedAfterLayoutChange(boolean removedAfterLayoutChange)
  {
    _removedAfterLayoutChange = removedAfterLayoutChange;
  }

  public boolean overrides(SizingRule other)
  {
    // The same members in the same order override; list equality uses the members' equals, which
    // for SerializableMember ignores type. Size and flags play no part.
    return (other instanceof SerializableSliceSizingRuleImpl) &&
           ((SerializableSliceSizingRuleImpl) other)._members.equals(_members);
  }

  private final List<Member> _members;
  private final int _size;
  private boolean _exactMatchRequired;
  private boolean _removedAfterLayoutChange;
  private static final long serialVersionUID = 1L;
}
