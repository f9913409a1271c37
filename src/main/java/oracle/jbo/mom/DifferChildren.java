package oracle.jbo.mom;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.common.NamedObjectImpl;

/**
 * The differences of one kind of child of a definition (recorded in its DifferDetails under the
 * children's element name): children inserted, updated (as a whole), removed, and children whose
 * own values changed (with their DifferDetails). Children are told apart by their names (map keys
 * for a map of children).
 */
public class DifferChildren
{
  /**
   * Linked maps keep children in the order found, so applyDiffChanges replays them in that order.
   */
  private final Map<Object, Object> mInserted = new LinkedHashMap<Object, Object>();
  private final Map<Object, Object[]> mUpdated = new LinkedHashMap<Object, Object[]>();
  private final List<Object> mRemoved = new java.util.ArrayList<Object>();
  private final Map<Object, DifferDetails> mChanged = new LinkedHashMap<Object, DifferDetails>();

  public Map<Object, Object> getInserted()
  {
    return mInserted;
  }

  public List<Object> getRemoved()
  {
    return mRemoved;
  }

  public Map<Object, DifferDetails> getChanged()
  {
    return mChanged;
  }

  /**
   * Empty results leave the caller's details untouched (see record).
   */
  private boolean isEmpty()
  {
    return mInserted.isEmpty() && mUpdated.isEmpty() && mRemoved.isEmpty() && mChanged.isEmpty();
  }

  /** Compares the one child called name of the definition with the original's. */
  public static DifferDetails diffChild(DiffMergeable docDef, Object parent, String name, Object editChild,
                                        Object orgChild, DifferDetails difDetails)
  {
    DifferChildren dc = new DifferChildren();
    dc.diffOne(docDef, name, editChild, orgChild);
    return dc.record(parent, name, difDetails);
  }

  /** Compares the list of children called name of the definition with the original's list. */
  public static DifferDetails diffChildrenList(DiffMergeable docDef, Object parent, String name, List editList,
                                               List orgList, DifferDetails difDetails)
  {
    // Children are keyed by idOf; two children with the same id keep only the later one.
    Map<Object, Object> edit = new LinkedHashMap<Object, Object>();
    Map<Object, Object> org = new LinkedHashMap<Object, Object>();
    if (editList != null)
    {
      for (Object o : editList)
      {
        edit.put(idOf(o), o);
      }
    }
    if (orgList != null)
    {
      for (Object o : orgList)
      {
        org.put(idOf(o), o);
      }
    }
    return diffChildrenMap(docDef, parent, name, edit, org, difDetails);
  }

  /** Compares the map of children (or values) called name of the definition with the original's. */
  public static DifferDetails diffChildrenMap(DiffMergeable docDef, Object parent, String name, Map editMap,
                                              Map orgMap, DifferDetails difDetails)
  {
    DifferChildren dc = new DifferChildren();
    if (editMap != null)
    {
      for (Object o : editMap.entrySet())
      {
        Map.Entry e = (Map.Entry) o;
        // Without an original map every child counts as inserted.
        Object org = orgMap == null ? null : orgMap.get(e.getKey());
        dc.diffOne(docDef, e.getKey(), e.getValue(), org);
      }
    }
    // Ids only in the original are removals; an id in editMap with a null value is removed by
    // diffOne instead, so no id is listed twice.
    if (orgMap != null)
    {
      for (Object key : orgMap.keySet())
      {
        if (editMap == null || !editMap.containsKey(key))
        {
          dc.mRemoved.add(key);
        }
      }
    }
    return dc.record(parent, name, difDetails);
  }

  private void diffOne(DiffMergeable docDef, Object id, Object edit, Object org)
  {
    // Null on both sides records nothing.
    if (edit == null)
    {
      if (org != null)
      {
        mRemoved.add(id);
      }
      return;
    }
    if (org == null)
    {
      mInserted.put(id, edit);
      return;
    }
    // Two mergeable children are compared value by value and child by child, into fresh details,
    // and kept only when changes were found.
    if (edit instanceof DiffMergeable && org instanceof DiffMergeable)
    {
      DiffMergeable dm = (DiffMergeable) edit;
      DifferDetails d = dm.diffContents(docDef, (DiffMergeable) org, null);
      d = dm.diffChildren(docDef, (DiffMergeable) org, d);
      if (d != null && d.hasChanges())
      {
        mChanged.put(id, d);
      }
    }
    else if (!DifferBase.equal(edit, org))
    {
      mUpdated.put(id, new Object[] { edit, org });
    }
  }

  private DifferDetails record(Object parent, String name, DifferDetails difDetails)
  {
    if (isEmpty())
    {
      return difDetails;
    }
    // Stored under name in the parent's details, replacing any earlier entry of that name.
    difDetails = DifferBase.ensure(parent, difDetails);
    difDetails.getDetailMap().putValue(name, this);
    return difDetails;
  }

  private static Object idOf(Object child)
  {
    // Named children match by name; other objects are their own ids, so equal values match.
    if (child instanceof NamedObjectImpl)
    {
      return ((NamedObjectImpl) child).getName();
    }
    if (child instanceof DefinitionObject)
    {
      return ((DefinitionObject) child).getName();
    }
    return child;
  }

  /** Applies the recorded differences through the merge: removals, insertions, updates, changes. */
  public void applyDiffChanges(DiffChildrenMerge merge, DiffResolver resolver)
  {
    // Removals first, then insertions, updates and changes; diffOne puts each id into at most one
    // of the four lists.
    for (Object id : mRemoved)
    {
      merge.removeChild(id);
    }
    for (Map.Entry<Object, Object> e : mInserted.entrySet())
    {
      merge.insertChild(e.getKey(), e.getValue());
    }
    for (Map.Entry<Object, Object[]> e : mUpdated.entrySet())
    {
      merge.updateChild(e.getKey(), e.getValue()[0], e.getValue()[1]);
    }
    for (Map.Entry<Object, DifferDetails> e : mChanged.entrySet())
    {
      merge.applyDiffChanges(e.getKey(), e.getValue(), resolver);
    }
  }
}
