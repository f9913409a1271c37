/*
 * Records one change of a metadata object as the part changes it touched. The list is copied when
 * the object is built, so later edits to the caller's list do not show here.
 */
package oracle.mds.change;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A change of a metadata object: the parts (documents) it touched.
 */
public class MOChange
{
  public MOChange(List<MOPartChange> partChanges)
  {
    mParts = new ArrayList<MOPartChange>(partChanges);
  }

  public Iterator<MOPartChange> getAffectedParts()
  {
    return mParts.iterator();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("MOChange[");
    for (MOPartChange c : mParts)
      sb.append(c.getMOPart().getDocumentName()).append(' ');
    return sb.append(']').toString();
  }

  private final List<MOPartChange> mParts;
}
