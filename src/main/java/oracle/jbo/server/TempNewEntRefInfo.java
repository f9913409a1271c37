package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

class TempNewEntRefInfo
{
  /**
   * Contains list of new entity references related to a source/target key.
   */
  private List<EntityReference> mNewEntRefList;
  
   /**
   * @param isSource boolean
   * @param newEntRef EntityReference
   */
  TempNewEntRefInfo(boolean isSource,EntityReference newEntRef)
  {
    mNewEntRefList = new ArrayList<EntityReference>(4);
    mNewEntRefList.add(newEntRef);
  }
 
  
  /**
   * Add another entity reference to the list, unless already present
   * @param entRef new entity reference
   */
  void addEntRef(EntityReference entRef)
  {
    // Duplicates are skipped by equals, so each reference appears at most once and insertion order
    // is kept.
    if (!mNewEntRefList.contains(entRef)) mNewEntRefList.add(entRef);
  }
  
  /**
   * @return List of new entity references
   */
  List<EntityReference> getNewEntRefList()
  { 
    return mNewEntRefList;
    
  }

}
