package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeList;

/**
 * Attribute values by name, in the order the names were first set; an index is a name's place.
 */
public class AttributeListImpl implements AttributeList
{
  /**
   * The lists run in parallel: index i of names and of values belong together. Only setAttribute
   * by name adds entries.
   */
  private final List<String> mNames;
  private final List<Object> mValues;

  public AttributeListImpl()
  {
    // Ten is only a capacity hint. The list still starts empty.
    this(10);
  }

  public AttributeListImpl(int initialCapacity)
  {
    mNames = new ArrayList<>(initialCapacity);
    mValues = new ArrayList<>(initialCapacity);
  }

  public Object getAttribute(int index)
  {
    // An index at or past the count throws IndexOutOfBoundsException.
    return mValues.get(index);
  }

  public Object getAttribute(String name)
  {
    int i = mNames.indexOf(name);
    // An unknown name gives null, just as a name set to null does.
    return i < 0 ? null : mValues.get(i);
  }

  public void setAttribute(int index, Object value)
  {
    // Setting by index never adds a name. The index must already exist.
    mValues.set(index, value);
  }

  /** Sets the value of the name, adding the name at the end when it is new. */
  public void setAttribute(String name, Object value)
  {
    // Names are found by a linear equals search. A null name is stored like any other.
    int i = mNames.indexOf(name);
    if (i < 0)
    {
      mNames.add(name);
      mValues.add(value);
    }
    else
    {
      mValues.set(i, value);
    }
  }

  public int getAttributeCount()
  {
    return mNames.size();
  }

  public int getAttributeIndexOf(String name)
  {
    return mNames.indexOf(name);
  }

  public String[] getAttributeNames()
  {
    return mNames.toArray(new String[mNames.size()]);
  }

  public Object[] getAttributeValues()
  {
    return mValues.toArray();
  }
}
