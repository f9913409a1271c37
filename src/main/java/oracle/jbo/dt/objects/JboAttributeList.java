package oracle.jbo.dt.objects;

import java.util.ArrayList;

/**
 * The attributes of an object, in order. Attributes removed since the object was last saved are
 * kept, so the saving can drop what was generated for them; the kinds of change are held until
 * then too.
 */
public class JboAttributeList extends ArrayList
{
  /** Changes of the list not yet saved (JboChangeEvent bits). */
  public int changeEventId;

  private ArrayList mDeletedAttrs = new ArrayList();

  public JboAttributeList()
  {
  }

  public void addAttribute(JboAttribute attr)
  {
    add(attr);
    // An attribute added back before saving no longer counts as deleted.
    mDeletedAttrs.remove(attr);
    changeEventId |= JboChangeEvent.EVENT_CHILD_ADDED;
  }

  public boolean remove(Object attr)
  {
    // Only an attribute that was in the list is recorded as deleted; every remove(Object) call on
    // the list goes through here.
    if (!super.remove(attr))
      return false;
    mDeletedAttrs.add(attr);
    changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;
    return true;
  }

  public JboAttribute[] getAttributes()
  {
    return (JboAttribute[]) toArray(new JboAttribute[size()]);
  }

  public ArrayList getDeletedAttributesList()
  {
    // The live list is returned, so changes to it change what the saving sees.
    return mDeletedAttrs;
  }

  /** Called once the owner is saved. */
  public void resetDeletedAttrs()
  {
    mDeletedAttrs.clear();
    changeEventId = 0;
  }

  public Object clone()
  {
    JboAttributeList copy = (JboAttributeList) super.clone();
    // super.clone copies shallowly; a new deleted list keeps the copy's removals apart from this
    // one's.
    copy.mDeletedAttrs = new ArrayList(mDeletedAttrs);
    return copy;
  }

  /** The first named object of the list with the name; null when there is none. */
  public static JboNamedObject findObjectByName(ArrayList list, String name)
  {
    if (list == null || name == null)
      return null;
    for (int i = 0; i < list.size(); i++)
    {
      Object obj = list.get(i);
      if (obj instanceof JboNamedObject && name.equals(((JboNamedObject) obj).getName()))
        return (JboNamedObject) obj;
    }
    return null;
  }

  /** Adds an attribute inherited from the super object (not a change of this list). */
  public void addExtendedAttribute(JboAttribute attr)
  {
    // Bypasses addAttribute, so no change bit is set and the deleted list is untouched.
    add(attr);
  }

  /** Replaces the attributes by those of the list; the ones left out count as removed. */
  public void setAttributesList(ArrayList attrs)
  {
    // Iterates a copy because remove changes this list. Kept attributes keep their place and new
    // ones go to the end, so the order of attrs is not taken over.
    for (Object o : new ArrayList(this))
    {
      if (!attrs.contains(o))
        remove(o);
    }
    for (Object o : attrs)
    {
      if (!contains(o))
        addAttribute((JboAttribute) o);
    }
  }
}
