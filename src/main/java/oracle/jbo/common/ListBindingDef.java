package oracle.jbo.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A list binding of an attribute: the view object (through a view accessor) whose rows give the
 * list, the attributes that take the chosen row's values (AttrNames, matched by position with
 * the list's attributes), the attributes derived from it, and the criteria that the list prefers.
 */
public class ListBindingDef
{
  protected String mName;
  protected String mListVOName;
  protected String[] mAttrNames;
  protected String[] mDerivedAttrNames;
  protected String mPreferredCriteriaName;

  public ListBindingDef()
  {
  }

  /** A copy of the list binding. */
  public ListBindingDef(ListBindingDef other)
  {
    mName = other.mName;
    mListVOName = other.mListVOName;
    // The arrays are cloned so that changing the copy's names leaves the original alone; the
    // strings themselves are shared.
    mAttrNames = other.mAttrNames == null ? null : other.mAttrNames.clone();
    mDerivedAttrNames = other.mDerivedAttrNames == null ? null : other.mDerivedAttrNames.clone();
    mPreferredCriteriaName = other.mPreferredCriteriaName;
  }

  /**
   * Sets the settings that the map holds (Name, ListVOName, AttrNames, DerivedAttrNames,
   * PreferredCriteriaName); the others keep their values.
   */
  public void init(HashMap map)
  {
    // Only keys that are present are applied; a key present with a null value clears that setting.
    Map m = map;
    if (m.containsKey("Name"))
    {
      mName = (String) m.get("Name");
    }
    if (m.containsKey("ListVOName"))
    {
      mListVOName = (String) m.get("ListVOName");
    }
    if (m.containsKey("AttrNames"))
    {
      // The array from the map is kept as it is, not copied, and must be a String[].
      mAttrNames = (String[]) m.get("AttrNames");
    }
    if (m.containsKey("DerivedAttrNames"))
    {
      mDerivedAttrNames = (String[]) m.get("DerivedAttrNames");
    }
    if (m.containsKey("PreferredCriteriaName"))
    {
      mPreferredCriteriaName = (String) m.get("PreferredCriteriaName");
    }
  }

  public String getName()
  {
    return mName;
  }

  public String getListVOName()
  {
    return mListVOName;
  }

  public String[] getAttrNames()
  {
    return mAttrNames;
  }

  public String[] getDerivedAttrNames()
  {
    return mDerivedAttrNames;
  }

  public String getPreferredCriteriaName()
  {
    return mPreferredCriteriaName;
  }
}
