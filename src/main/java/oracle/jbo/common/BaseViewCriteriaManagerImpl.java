package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.NoObjException;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewCriteriaUsage;
import oracle.jbo.ViewDef;

public abstract class BaseViewCriteriaManagerImpl implements ViewCriteriaManager {
  private static final ADFLogger mLogger = ADFLogger.createADFLogger(BaseViewCriteriaManagerImpl.class);
  
  private ViewCriteriaManagerOwner mOwner;
  
  //Collection of ViewCriteria objects to this view definition.
  private Map<String, ViewCriteria> mViewCriterias;

  // array of view criteria names that are applied to the row match
  private String[] mApplyViewCriteriaNames;

  //cache of calculated row match sql and where clause
  private String mRowMatchClause;
  private String mQueryWhereClause;
  
  /**
   * Denotes whether the where clause is built for query and row match
   * mode. If one of the bit is 0 clause has to be built for that mode and
   * cached in mQueryWhereClause or mRowMatchClause. If both is 1 return
   * mQueryWhereClause and mRowMatchClause.
   */
  private int mClauseBuilt = 0;

  private ViewCriteria mVLReqdVC = null;

  /**
   * View criteria that are applied only if their join is satisfied.
   */
  private ArrayList mJoinedViewCriteria;

  /**
   * Names of the joined view criteria that are applied.
   */
  private String[] mApplyJoinedViewCriteriaNames;

  private String mCurrentUnionViewCriteriaName = null;
  private List<ViewCriteria> mUnionViewCriterias = null;
    
  // Flag to indicate the ViewCriterias are partially resolved.
  private boolean isPartiallyResolved = false;

  public static final ViewCriteria[] EMPTY_VC_LIST = new ViewCriteria[0];

  // View Criteria Types used to get View Criteria List
  @Concealed
  public final static int VC_TYPE_ALL = 0x01;
  @Concealed
  public final static int VC_TYPE_APPLIED = 0x02;
  @Concealed
  public final static int VC_TYPE_REQUIRED = 0x04;

  public BaseViewCriteriaManagerImpl(ViewCriteriaManagerOwner owner) {
    this.mOwner = owner;
  }
  
  /**
   * Get the view criteria registered under the given name.
   * @param criteriaName the name of the view criteria.
   * @return ViewCriteria object
   */
  public ViewCriteria getViewCriteria(String criteriaName) {
    ensureStorage();
    initViewCriteria(criteriaName);
    return getViewCriteriaInternal(criteriaName);
  }

  /**
   * Get the Default ViewCriteria associated with the view object. Certain
   * operations like find, findByKey, clear rows from Iterator can operate on the 
   * specified view criteria.
   * @return ViewCriteria object
   */
  public ViewCriteria getViewCriteria() {
    return getViewCriteria("__DefaultViewCriteria__");    
  }
  
  /**
   * Get all the Viewcriterias for this ViewObject
   * @return all of this VO's view criterias
   */
  public ViewCriteria[] getAllViewCriterias() {
    initViewCriteriaManager();
    Map<String, ViewCriteria> crits = _getViewCriteria();
    return (crits != null) ? (crits.values().toArray(new ViewCriteria[crits.size()])) : null;
  }
  
  /**
   * Get the names of the all view criterias available in this view object.
   */
  public String[] getAllViewCriteriaNames() {
    initViewCriteriaManager();
    Map<String, ViewCriteria> crits = _getViewCriteria();
    return (crits != null) ? crits.keySet().toArray(new String[crits.size()]) : null;
  }

  /**
   * Get the names of the View Criteria definitions that are available to be applied
   * to the row match done by the view object iterator. These are all view
   * criteria names except the ones already applied.
   */
  public String[] getAvailableViewCriteriaNames() {
    String[] applyNames = getApplyViewCriteriaNames();
    String[] allNames = getAllViewCriteriaNames();
    if(applyNames == null || applyNames.length == 0 || allNames == null) {
      return allNames;
    }
    // remove all criteria names in applyNames from allNames
    ArrayList availableNames = new ArrayList(allNames.length);
    // Subtracts the applied names, including required criteria, from all names; an empty or null
    // applied list returns all names unchanged.
    int i;
    for(i = 0; i < allNames.length; i++) {
      availableNames.add(allNames[i]);
    }
    for(i = 0; i < applyNames.length; i++) {
      availableNames.remove(applyNames[i]);
    }
    return (String[]) (String[]) availableNames.toArray(new String[availableNames.size()]);
  }

  /**
   * Reset the clauses of ViewCriteria.
   * @param vc
   */
  protected void resetClauses(ViewCriteria vc) {
    vc.setClauses(null);
  }
  
  /**
   * Add a new View Criteria to the set of view criteria defined for the view object.
   * @param name, the unique name of the view criteria to add to the view object
   * @param vc, the actual viewcriteria to add to the view object
   */
  public void putViewCriteria(String name, ViewCriteria vc) {
    ensureStorage();
    vc.setName(name);
    // Replacing an existing name resets the clauses of both the old and new criteria and drops the
    // cached where clauses. The partially-resolved flag is set on every put.
    ViewCriteria oldVc = _getViewCriteria().put(name, vc);
    isPartiallyResolved = true;
    if (oldVc != null) {
      //need to reset clauses in oldVs and vc
      resetClauses(oldVc);
      resetClauses(vc);
      //need to reset cached clauses as well
      clearClausesCache();
    }
    vc.setViewCriteriaManager(this);
    // An applied name now maps to a different object, so the applied set is treated as changed.
    if (oldVc != null && isViewCriteriaNameApplied(name)) {
      // this wil also clear the clause cache
      criteriaChanged(null);
    }

    // Criteria applied on join satisfaction are also kept in the joined list; putting one again
    // under the same name adds it again.
    if (vc.isAppliedIfJoinSatisfied()) {
      _ensureJoinedViewCriteria().add(vc);
    }
  }

  /**
   * Remove the set of named view criteria acting on this view object
   */
  public void clearViewCriterias() {
    final Map<String, ViewCriteria> crits = _getViewCriteria();
    if (crits != null) {
      crits.clear();
      // this will also clear the clause cache
      criteriaChanged(null);
    }
    _setApplyViewCriteriaNames(null, true);
    _setApplyJoinedViewCriteriaNames(null);
    this.mRowMatchClause = null;
    this.mQueryWhereClause = null;
  }

  public void clearClausesCache() {
    this.mRowMatchClause = null;
    this.mQueryWhereClause = null;
    this.mClauseBuilt = 0;
  }
      
  /**
   * Return the view crtieria associated with the supplied name and remove it
   * from the set of view criterias for this view object
   * @param name -name of criteria to remove from this view object
   */
  public ViewCriteria removeViewCriteria(String name) {
    // The name is removed from the applied list before the criteria is detached, so the
    // applied-set change is reported while the map still holds it.
    ensureStorage();

    ViewCriteria vc = null;
    final Map<String, ViewCriteria> crits = _getViewCriteria();
    if (crits != null) {
      // remove any instances of this name in the array of applied criteria
      removeApplyViewCriteriaName(name);

      vc = crits.get(name);
      if (vc != null) {
        vc.setViewCriteriaManager(null);
        
        // Cleanup all variables of this VC
        vc.ensureVariableManager().clearVariables();
        if (vc.isAppliedIfJoinSatisfied()) {
          _ensureJoinedViewCriteria().remove(vc);
        }
        vc = crits.remove(name);
      }
    }
    return vc;
  }

  /**
   * Set if current union view criteria.
   * @param vcName name of the view criteria.
   */
  public void setCurrentUnionViewCriteriaName(String vcName) {
    mCurrentUnionViewCriteriaName = vcName;
  }


  /**
   * Return the inner view criteria of the applied union view criteria.
   * The list is cached until the applied criteria change.
   * @param criteriaMode -QUERY/ACCESS criteria modes
   */
  public List<ViewCriteria> getUnionViewCriterias(int criteriaMode) {
    // Built once from the applied criteria and cached until criteriaChanged or a new applied-name
    // list clears it. A member that is neither a criteria nor a usage raises error 29111 with the
    // outer index.
    if (this.mUnionViewCriterias == null) {
      final ViewCriteria[] vcs = getApplyViewCriterias(criteriaMode);
      if (vcs.length == 0) {
        this.mUnionViewCriterias = new ArrayList<ViewCriteria>(0);
      } else {
        this.mUnionViewCriterias = new ArrayList<ViewCriteria>(4);
        for (int j = 0; j < vcs.length; j++) {
          final ViewCriteria vc = vcs[j];
          // conjunction 2 marks a union view criteria
          if (vc.getConjunction() == 2) {
            for (int k = 0; k < vc.size(); k++) {
              final Object elem = vc.elementAt(k);
              ViewCriteria innerVC;
              if (elem instanceof ViewCriteria) {
                innerVC = (ViewCriteria) elem;
              } else if (elem instanceof ViewCriteriaUsage) {
                innerVC = ((ViewCriteriaUsage) elem).getReferencedViewCriteria(vc);
              } else {
                throw new InvalidOperException(CSMessageBundle.class, "29111", new Object[] {
                        vc.getName(),
                        elem.getClass().getName(), new Integer(j) });
              }
              this.mUnionViewCriterias.add(innerVC);
            }
          }
        }
      }
    }
    return this.mUnionViewCriterias;
  }

  /**
   * return true if success, else false
   * @param name
   */
  public boolean removeApplyViewCriteriaName(String name) {
    boolean found = false;
    String[] criteriaNames = _getApplyViewCriteriaNames();
    if (name != null && criteriaNames != null && criteriaNames.length > 0) {

      int numAppliedViewCriteria = criteriaNames.length;
      // The new array is one shorter and assumes the name occurs once; copies past its end are
      // dropped, and it is used only when the name was found.
      String[] newList = new String[numAppliedViewCriteria - 1];
      int i = 0;
      for (int j = 0; j < criteriaNames.length; j++) {
        if (name.equals(criteriaNames[j])) {
          found = true;
        } else {
          if (newList.length > i)
            newList[i++] = criteriaNames[j];
        }
      }
      if (found) {
        criteriaChanged(null);
        // An empty result is stored as null so the no-criteria state has a single form.
        if(newList.length == 0) {
          //newList is now empty, so we tell _setApplyViewCriteriaNames to null out the criteria
          //array. 
          newList = null;
        }
        _setApplyViewCriteriaNames(newList, true);
      }
    }
    return found;
  }
  
  /**
   * apply a new view criteria to the set of view criterias applied to the row match
   * operation that this iterator executes. Apply a ViewCriteria and set the
   * ViewCriteria in the default name.
   * Does not change ViewCriteria manager Mode.
   * @param vc - ViewCriteria to apply
   */
  public void applyViewCriteria(ViewCriteria vc) {
    applyViewCriteria(vc, false);
  }

  /**
   * apply a new view criteria to the set of view criterias applied to the row match
   * operation that this iterator executes
   * Does not change ViewCriteria manager Mode.
   *
   * @param vc - ViewCriteria to apply
   * @param bAppend - false = fresh view criteria
   *                  true to append to the existing view criterias applied
   */
  public void applyViewCriteria(ViewCriteria vc, boolean bAppend) {
    if (vc != null) {
      // An unnamed ViewCriteria is applied under the default name
      String vcName = vc.getName();

      // An unnamed criteria is applied under the default name, replacing any earlier default
      // criteria.
      if (vcName == null) {
        vcName = "__DefaultViewCriteria__";
      }

      ViewCriteriaManagerOwner owner = getOwner();
      if(owner != null) {
        if(vc.getVariableManager() != null) {
          VariableManagerOwnerBase vcOwner = vc.getVariableManager().getVarMgrOwnerBase();
          // Applying criteria whose variables belong to another owner is only logged, unless the
          // jbo.vc.throwOnInvalidVCOwner system property is true, in which case JboException is
          // thrown.
          if(vcOwner != null && vcOwner != owner) {
            // the ViewCriteria's variables belong to another owner
            StringBuilder msg = new StringBuilder("Attempting to apply ViewCriteria ").
              append(vcName).
              append(" to ").
              append((owner instanceof NamedObjectImpl ? ((NamedObjectImpl)owner).getName() : owner) ).
              append(" which is owned by ").
              append((vcOwner instanceof NamedObjectImpl ? ((NamedObjectImpl)vcOwner).getName() : vcOwner));

            if (Boolean.getBoolean("jbo.vc.throwOnInvalidVCOwner")) {
              throw new JboException(msg.toString());
            }
            else {
              getLogger().severe(msg.toString());
            }
          }
        }
      }

      putViewCriteria(vcName, vc);
      setApplyViewCriteriaName(vcName, bAppend);
    } else if (!bAppend) {
      setApplyViewCriteriaNames(null);
    }
  }

  /**
   * apply a new view criteria to the set of view criterias applied to the row match
   * operation that this iterator executes.
   * Does not change ViewCriteria manager Mode.
   *
   * @param name - name of viewcriteria to apply
   */
  public void setApplyViewCriteriaName(String name) {
    // this will reset applied criterias and will add into criteria if it is not null.
    setApplyViewCriteriaName(name, false);
  }

  /**
   * Splits the input into criteria that are not yet applied and those that are; vcs must not be
   * null.
   */
  public void setApplyViewCriterias(ViewCriteria[] vcs, boolean bAppend) {
    List<String> nonDupAppliedVCNames = new ArrayList<String>();
    List<String> dupAppliedVCNames = new ArrayList<String>();

    for (int i = 0; i < vcs.length; i++) {
      if (!isViewCriteriaApplied(vcs[i])) {
        nonDupAppliedVCNames.add(vcs[i].getName());
      } else {
        // Already applied; when not appending these are placed after the newly applied names
        dupAppliedVCNames.add(vcs[i].getName());
      }
    }
    setApplyViewCriteriaNamesInternal(nonDupAppliedVCNames, dupAppliedVCNames, bAppend);
  }

  /**
   * apply a new set of view criterias to the row match operation done on this
   * view object.
   * Does not change ViewCriteria manager Mode.
   *
   * @param names - List of names of viewcriteria to apply
   */
  public void setApplyViewCriterias(String[] names, boolean bAppend) {
    List<String> nonDupAppliedVCNames = new ArrayList<String>();
    List<String> dupAppliedVCNames = new ArrayList<String>();

    for (int i = 0; i < names.length; i++) {
      if (!isViewCriteriaNameApplied(names[i])) {
        nonDupAppliedVCNames.add(names[i]);
      } else {
        // Already applied; when not appending these are placed after the newly applied names
        dupAppliedVCNames.add(names[i]);
      }
    }

    setApplyViewCriteriaNamesInternal(nonDupAppliedVCNames, dupAppliedVCNames, bAppend);
  }

  private void setApplyViewCriteriaNamesInternal(List<String> nonDupAppliedVCNames, List<String> dupAppliedVCNames,
                                                 boolean bAppend) {
    String[] appliedNames = _getApplyViewCriteriaNames();

    boolean previouslyAppliedVC = appliedNames != null && appliedNames.length != 0;
    // Sync for previously appliedViewCriteria and current set of non-duplicate criteria 
    if (previouslyAppliedVC || !nonDupAppliedVCNames.isEmpty()) {
      int newLength = 0;
      // When appending, only the not-yet-applied names are added after the current list, so
      // already applied names stay where they are.
      if ((appliedNames != null) && bAppend) {
        String[] appendedNames = new String[appliedNames.length + nonDupAppliedVCNames.size()];
        System.arraycopy(appliedNames, 0, appendedNames, 0, appliedNames.length);

        newLength = nonDupAppliedVCNames.size();
        String[] noDupArray = nonDupAppliedVCNames.toArray(new String[newLength]);
        System.arraycopy(noDupArray, 0, appendedNames, appliedNames.length, newLength);
        appliedNames = appendedNames;
      } else {
        // This will make sure duplicateViewCriteria are always laid after non-duplicateViewCriteria.
        nonDupAppliedVCNames.addAll(dupAppliedVCNames);
        newLength = nonDupAppliedVCNames.size();
        appliedNames = nonDupAppliedVCNames.toArray(new String[newLength]);
      }
    } else {
      // Null is stored only when nothing was applied before and every requested name was already
      // applied; for example, an empty array with no prior list leaves the list null.
      appliedNames = null;
    }

    if (_setApplyViewCriteriaNames(appliedNames, true)) {
      criteriaChanged(null);
    }
  }

  /**
   * apply a new view criteria to the set of view criterias applied to the row match
   * operation that this iterator executes
   * Does not change ViewCriteria manager Mode.
   *
   * @param name - name of viewcriteria to apply
   * @param bAppend - false = fresh view criteria
   *                  true to append to the existing view criteria applied
   */
  public void setApplyViewCriteriaName(String name, boolean bAppend) {
    // An already applied name, including any required criteria, returns without change even when
    // bAppend is false, so the other applied names are kept.
    if (isViewCriteriaNameApplied(name)) {
      // Duplicates of same name not allowed in applyViewCriteriaNames
      return;
    }
    
    String[] appliedNames = _getApplyViewCriteriaNames();
    // A null name clears every applied name.
    if (name == null) {
      appliedNames = null;
    } else if (appliedNames != null && bAppend) {
      //append name to applied criterias
      String[] appendedNames = new String[appliedNames.length + 1];
      System.arraycopy(appliedNames, 0, appendedNames, 0, appliedNames.length);
      appendedNames[appendedNames.length - 1] = name;
      appliedNames = appendedNames;
    } else {
      appliedNames = new String[] { name };
    }

    if (_setApplyViewCriteriaNames(appliedNames, true)) {
      criteriaChanged(null);
    }
  }

  /**
   * Apply the named set of view criterias. This implementation directly
   * initializes the manager with the specified array of view criteria names)
   * setApplyCriteriaNames('VC1') => only VC1 applied
   * setApplyCriteriaNames('VC2','VC3') => only VC2,VC3 applied
   * setApplyCriteriaNames(null) => nothing applied
   * To add an element, fetch the current applied criterias, append and
   * apply. Does not change ViewCriteria manager Mode.
   * @param names - array of view criteria names to apply.
   */
  public void setApplyViewCriteriaNames(String[] names) {
    if (_setApplyViewCriteriaNames(names, true)) {
      criteriaChanged(null);
    }
  }
  
  @Concealed
  public void setApplyViewCriteriaNamesInternal(String[] names, boolean resetUnappliedCriteria) {
    if (_setApplyViewCriteriaNames(names, resetUnappliedCriteria)) {
      criteriaChanged(null);
    }
  }

  /**
   * Retrieve the list of view criterias applied for this row match,
   * including the required ones.
   * Not applied if VC does not belong to mode (see VC CriteriaMode)
   * @param criteriaMode
   * @see ViewCriteria
   */
  public ViewCriteria[] getApplyViewCriterias(int criteriaMode) {
    ArrayList<ViewCriteria> arr =
      getApplyViewCriteriasCommon(criteriaMode, _getApplyViewCriteriaNames(), true);
    return (arr == null) ? EMPTY_VC_LIST
                         : (ViewCriteria[]) arr.toArray(new ViewCriteria[0]);
  }

  public String[] getApplyViewCriteriaNames() {
    return getApplyViewCriteriaNames(true);
  }

  public String[] getApplyViewCriteriaNames(boolean includeRequiredVC) {
    String[] criteriaNames = _getApplyViewCriteriaNames();
    // Required criteria are appended after the explicitly applied names, skipping any name already
    // listed; the stored list itself is not changed.
    if (includeRequiredVC) {
      initRequiredViewCriteria();
      Map<String, ViewCriteria> criteriaMap = _getViewCriteria();
      ArrayList<String> reqdVCNames = null;
      if (criteriaMap != null && criteriaMap.size() > 0) {
        reqdVCNames = new ArrayList<String>();
        for (ViewCriteria vc : criteriaMap.values()) {
          if (vc.isRequired()) {
            reqdVCNames.add(vc.getName());
          }
        }
      }
      if (reqdVCNames != null && reqdVCNames.size() > 0) {
        if (criteriaNames != null) {
          ArrayList<String> applyList = new ArrayList<String>();
          for (String name : criteriaNames) {
            applyList.add(name);
          }
          for (String reqdVCName : reqdVCNames) {
            if (!applyList.contains(reqdVCName)) {
              applyList.add(reqdVCName);
            }
          }
          criteriaNames = applyList.toArray(new String[applyList.size()]);
        } else {
          criteriaNames = reqdVCNames.toArray(new String[reqdVCNames.size()]);
        }
      }
    }
    return criteriaNames;
  }

  /**
   * returns the where clause cache by forQuery flag
   * builds it if not yet built
   */
  public String getViewCriteriaClause(boolean forQuery) {
    final int criteriaMode =
      forQuery ? ViewCriteria.CRITERIA_MODE_QUERY : ViewCriteria.CRITERIA_MODE_CACHE;
    // mClauseBuilt holds one bit per criteria mode; a set bit means the matching cached field is
    // current, even when that cached value is null.
    if ((this.mClauseBuilt & criteriaMode) != 0) {
      // return cached value
      return (forQuery) ? this.mQueryWhereClause : this.mRowMatchClause;
    }

    // the clause is not cached when the owner is a view definition
    boolean cacheDisabled = mOwner != null && mOwner instanceof ViewDef;

    ViewCriteria[] vcs = getApplyViewCriterias(criteriaMode);

    CriteriaClauses[] clausesArr = null;

    // add joined viewCriteria, if any
    ArrayList tempJoinedVC = new ArrayList();

    // Joined criteria are added only when the owner asks for join constraints in the where clause,
    // and a name already in the applied list is skipped so its clause is not added twice.
    if (mOwner != null && mOwner.shouldPutJoinConstraintInWhereClause() &&
        _getApplyJoinedViewCriteriaNames() != null) {
      for (int i = 0; i < _getApplyJoinedViewCriteriaNames().length; i++) {
        String name = _getApplyJoinedViewCriteriaNames()[i];
        // skip joined criteria that are already applied
        if (!isViewCriteriaNameApplied(name)) {
          tempJoinedVC.add(getViewCriteria(name));
        }
      }
    }

    // Add the joined/View Link reqd View Criterias to the array
    int nAppendSize = 0;
    nAppendSize += (_getVLRequiredVC() != null) ? 1 : 0;
    nAppendSize += tempJoinedVC.size();

    if (nAppendSize > 0) {
      if ((vcs != null) && (vcs.length > 0)) {
        // copy into a new, larger array
        ViewCriteria[] tmpArr = new ViewCriteria[vcs.length + nAppendSize];
        System.arraycopy(vcs, 0, tmpArr, 0, vcs.length);
        vcs = tmpArr;   
        tmpArr = null;
      } else {
        vcs = new ViewCriteria[nAppendSize];
      }

      // fill the appended slots from the end of the array
      int nArrayIndex = vcs.length;

      if (_getVLRequiredVC() != null) {
        nArrayIndex--;
        vcs[nArrayIndex] = _getVLRequiredVC();
      }

      for (int i = 0; i < tempJoinedVC.size(); i++) {
        nArrayIndex--;
        vcs[nArrayIndex] = (ViewCriteria) tempJoinedVC.get(i);
      }
    }

    String retVal = null;

    if (vcs != null) {
      int initBufLen = 0;

      if (vcs.length > 0) {
        clausesArr = new CriteriaClauses[vcs.length];
      }

      // First pass
      for (int j = 0; j < vcs.length; j++) {
        ViewCriteria criteria = vcs[j];
        int vcCriteriaMode = criteria.getCriteriaMode();
        // Set VC's clause and find the buffer size for the concatenated clause
        CriteriaClauses clauses = buildViewCriteriaClauses(criteria);
        clausesArr[j] = clauses;

        //Only add clauses that apply in current view mode
        if ((vcCriteriaMode & criteriaMode) != 0) {
          String clauseStr =
            (forQuery) ? clauses.getClauseForQuery() : clauses.getClauseForCache();
          // With exactly one criteria its clause is returned unwrapped and before caching, so the
          // cache bit stays unset and the clause is built again on the next call.
          if (vcs.length == 1) {
            return clauseStr;
          } else if (clauseStr != null) {
            initBufLen += clauseStr.length() + 10; // 10 for the toString opener.
          }
        }
      }
      // When no clause in the current mode has text, null is returned without caching, so the next
      // call builds again.
      if (initBufLen == 0) {
        return null;
      }
      StringBuffer strBuf = new StringBuffer(initBufLen);
      // second pass
      for (int j = 0; j < vcs.length; j++) {
        ViewCriteria criteria = vcs[j];
        int vcCriteriaMode = criteria.getCriteriaMode();
        CriteriaClauses clauses = clausesArr[j];
        String clauseStr = null;

        //Only add clauses that apply in current view mode
        if ((vcCriteriaMode & criteriaMode) != 0) {
          clauseStr =
            (forQuery) ? clauses.getClauseForQuery() : clauses.getClauseForCache();
        }
        // Clauses are joined as " (c1)  AND (c2) "; empty strings and clauses of another mode are
        // left out.
        if (clauseStr != null && clauseStr.length() > 0) {
          if (strBuf.length() > 0) {
            strBuf.append(" AND (");
          } else {
            strBuf.append(" (");
          }
          strBuf.append(clauseStr).append(") ");
        }
      }
      retVal = strBuf.toString();
    }
    // When the owner is a ViewDef the result is never stored and the mode bit stays clear, so each
    // call rebuilds it.
    if (!cacheDisabled) {
      //cache it back
      if (forQuery)
        this.mQueryWhereClause = retVal;
      else
        this.mRowMatchClause = retVal;
      this.mClauseBuilt |= criteriaMode;
    }
    return retVal;
  }

    protected void ensureCriteriaResolved(ViewCriteria criteria) {
      ViewCriteriaManagerOwner owner = getOwner();
      // Resolves the criteria against the owner only while it has no structure definition and the
      // owner can resolve criteria.
      if (criteria.getStructureDef() == null && owner instanceof ViewCriteriaResolver) {
        criteria.resolve((ViewCriteriaResolver)owner);
      }
    }

  public abstract void resetCriteria(ViewCriteria vc);

  public abstract CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc);

  /**
   * Clears the cached where clause and perform any other action
   * dependent on viewcriteria being applied
   * Used after a setApplyViewCriteria type call
   */
  public void criteriaChanged(ViewCriteria vc) {
    // A null argument means the applied set changed as a whole; a non-null criteria only
    // invalidates the modes it belongs to, and only when it is applied. A cached clause is dropped
    // only when its mode bit is clear, and the union cache is always reset here.
    if (vc == null || isViewCriteriaApplied(vc)) {
      //Applied criteria changed. set the cached where clause to null
      if(vc != null) {
        mClauseBuilt  &=  ~vc.getCriteriaMode();
      } else {
        mClauseBuilt = 0;
      }
      if ((this.mClauseBuilt & ViewCriteria.CRITERIA_MODE_QUERY) == 0) {
        this.mQueryWhereClause = null;        
      }
      if ((this.mClauseBuilt & ViewCriteria.CRITERIA_MODE_CACHE) == 0) {
        this.mRowMatchClause = null;
      }
      // Set current union view criteria to null so that union view 
      // criteria are re-initialized based on newly applied view criterias.
      this.mUnionViewCriterias = null;
      mCurrentUnionViewCriteriaName = null;
      // reset the extended data offset in VCs
      Map<String, ViewCriteria> criteriaMap = _getViewCriteria();
      if (criteriaMap != null && criteriaMap.size() > 0) {
         for (ViewCriteria criteria : criteriaMap.values()) {
          // Resets the extended data offset of every registered criteria, not just the applied
          // ones.
          criteria.setExtendedDataOffset(-1, false);
        }
      }
    } // end if
  }

  /**
    * Subclasses should override this method to perform any actions required
    * after the list of named view criteria to apply has changed.  This
    * may require setting some cached clause for examples.
    * @param oldApplyNames
    * @param newApplyNames
    * @param forJoin
   */
  public void applyCriteriaNamesChanged(String[] oldApplyNames, String[] newApplyNames, boolean forJoin) {
  }

   /**
   * Get a pointer to the owner of this viewobject.
   */
  public ViewCriteriaManagerOwner getOwner() {
    return this.mOwner;
  }


  /**
   * Check if a view criteria is applied
   */
  public boolean isViewCriteriaNameApplied(String name) {
    boolean isVCNameApplied = false;
    if (name != null) {
        // ensure the criteria is loaded
        initViewCriteria(name);
        Map<String, ViewCriteria> criteriaMap = _getViewCriteria();
        if (criteriaMap != null && criteriaMap.size() > 0) {
        ViewCriteria vc = criteriaMap.get(name);
        if (vc != null) {
          isVCNameApplied = isViewCriteriaApplied(vc);
        }
      }
    }
    return isVCNameApplied;
  }
  
  /**
   * Check if a view criteria is applied
   * @param vc
   */
  public boolean isViewCriteriaApplied(ViewCriteria vc) {
    boolean isVCApplied = false;
    // Required VCs are always applied
    if (vc.isRequired()) {
      isVCApplied = true;
    } else {
      String[] criteriaNames = _getApplyViewCriteriaNames();
      // Named criterias found in list of criterias to be applied
      if (criteriaNames != null) {
        ViewCriteria applyVC;
        for (int j = 0; j < criteriaNames.length; j++) {
          applyVC = getViewCriteria(criteriaNames[j]);
          // Compares by identity, so a different object registered under the same name does not
          // count as applied.
          if (applyVC == vc) {
            isVCApplied = true;
            break;
          }
        }
      }
    }
    return isVCApplied;
  }

  public String [] getApplyJoinedViewCriteriaNames() {
    return _getApplyJoinedViewCriteriaNames();
  }

  public void setApplyJoinedViewCriteriaNames(String [] names) {
    // if there is any change, then reset where clause
    if (!_setApplyJoinedViewCriteriaNames(names)) return;
    
    // The clause cache is invalidated before the names are checked, so an unknown name still
    // leaves the new list stored and the cache cleared when NoObjException is thrown.
    this.mClauseBuilt = 0;
    // Do some sanity check before set view criteria names
    if (names != null) {
       for (int i = 0; i < names.length; i++) {
        ViewCriteria vc = getViewCriteria(names[i]);
        if (vc == null) {
          throw new NoObjException(173, names[i]);
        }
      } // end for
    } // end if
    criteriaChanged(null);
  }


  /**
   * Get the joined viewcriteria list for this view object.
   */
  public ArrayList getJoinedViewCriteriaList() {
    initJoinViewCriteria(); 
    return this.mJoinedViewCriteria;
  }
  
  public void setViewObjectRequiredViewCriteria(ViewCriteria vc) {
    if (vc != null) {
      vc.setViewCriteriaManager(this);
      // 3 marks the view object's automatically required criteria
      vc.setRequiredInternal(3);
    }
    else {
      initRequiredViewCriteria();
      Map<String, ViewCriteria> criteriaMap = _getViewCriteria();
      if (criteriaMap != null && criteriaMap.size() > 0) {
        for (ViewCriteria criteria : criteriaMap.values()) {
          // find only the VO's VC
          if (criteria.getRequiredInternal() == 3) {
            criteria.setRequiredInternal(0);
            break;
          }
        } // end loop
      } // end if
    }
  }

  public void setViewLinkReqdVC(ViewCriteria vc) {
    _setVLRequiredVC(vc);
  }

  /**
   * get internally generated required view criteria for this view object.
   */
  public ViewCriteria getViewObjectRequiredViewCriteria() {
    initRequiredViewCriteria();
    Map<String, ViewCriteria> criteriaMap = _getViewCriteria();
    if (criteriaMap != null && criteriaMap.size() > 0) {
      for (ViewCriteria criteria : criteriaMap.values()) {
        // find only the VO's VC
        if (criteria.getRequiredInternal() == 3) {
          return criteria;
        }
      }
    }
    return null;
  }
  
  public ViewCriteria getViewLinkReqdVC() {
    return _getVLRequiredVC();
  }

  public ViewCriteria[] getApplyJoinedViewCriterias(int criteriaMode) {
    ArrayList<ViewCriteria> arr =
      getApplyViewCriteriasCommon(criteriaMode, _getApplyJoinedViewCriteriaNames(), true);
    return (arr == null) ? EMPTY_VC_LIST
                         : (ViewCriteria[]) arr.toArray(new ViewCriteria[0]);
  }

  public ArrayList<ViewCriteria> getApplyAllViewCriterias(int criteriaMode) {
    ArrayList<ViewCriteria> arr =
      getApplyViewCriteriasCommon(criteriaMode, _getApplyViewCriteriaNames(), true);
    ArrayList<ViewCriteria> arr2 =
      getApplyViewCriteriasCommon(criteriaMode, _getApplyJoinedViewCriteriaNames(), false);

    // Either list may be null; the result is null only when both are.
    if (arr == null) {
      if (arr2 != null) {
        arr = arr2; // return joined VCs only
      } // else no VCs of any kind, null is OK
    }
    else if (arr2 != null) {
      arr.addAll(arr2); // combine the two lists together
    }
    return arr;
  }

  /**
   * Hook for subclasses to initialize the view criteria manager.
   */
  protected void initViewCriteriaManager() {}

  /**
   * This is a hook to do any additional setup for initializing the VC manager 
   * prior to inspecting the named view criteria.
   */
  protected void initViewCriteria(String vcName) {}

  protected void initRequiredViewCriteria() {}

  protected void initJoinViewCriteria() {}

  protected void ensureStorage() {
    // Double-checked creation; the map is synchronized and keeps insertion order, so name and
    // criteria arrays come back in the order they were put.
    if (_getViewCriteria() == null) {
      synchronized (this) {
        if (_getViewCriteria() == null) {
          Map<String, ViewCriteria> list =
            Collections.<String, ViewCriteria>synchronizedMap(new LinkedHashMap<String, ViewCriteria>(10));
          _setViewCriteria(list);
        }
      }
    }
  }
  
  protected void setSqlGen(){}
  
  public ViewCriteria getViewObjectReqdVC() {
    return getViewObjectRequiredViewCriteria();
  }
  
  public void setViewObjectReqdVC(ViewCriteria value) {
    this.setViewObjectRequiredViewCriteria(value);
  }
  
  

  /**
   * Resolves names to criteria, throwing NoObjException 173 for an unknown name, and keeps only
   * criteria whose mode contains every bit of criteriaMode; 0 matches any mode. Returns null only
   * when both the name list and the map are null. Required criteria are appended after the named
   * ones without duplicates.
   */
  private ArrayList<ViewCriteria> getApplyViewCriteriasCommon(int criteriaMode, String[] viewCriteriaNames, boolean includeRequiredVC) {

    Map<String, ViewCriteria> criteriaMap = _getViewCriteria();

    if ((viewCriteriaNames == null) && (criteriaMap == null)) {
      // no criterias applies
      return null;
    }
    
    int noEntries = 0;
    
    if((viewCriteriaNames != null)) {
      noEntries = viewCriteriaNames.length;
    }

    ArrayList<ViewCriteria> arr = new ArrayList<ViewCriteria>(noEntries);

    if (viewCriteriaNames != null) {
      for (int j = 0; j < noEntries; j++) {
        ViewCriteria vc = getViewCriteria(viewCriteriaNames[j]);
        if (vc == null) {
          throw new NoObjException(173, viewCriteriaNames[j]);
        }
        // a union view criteria is replaced by the current union view criteria
        if (mCurrentUnionViewCriteriaName != null && vc.getConjunction() == 2) {
          vc = getViewCriteria(mCurrentUnionViewCriteriaName);
          if (vc == null) {
            throw new NoObjException(173, mCurrentUnionViewCriteriaName);
          }
        }

        // Ignore those VC which don't match criteria mode
        if (criteriaMode == 0 ||
            (vc.getCriteriaMode() & criteriaMode) == criteriaMode) {
          arr.add(vc);
        }
      }
    }
    
    if(includeRequiredVC) {
      initRequiredViewCriteria();
      if (criteriaMap != null && criteriaMap.size() > 0) {
        for (ViewCriteria vc : criteriaMap.values()) {
          if (vc.isRequired() &&
              (criteriaMode == 0 ||
                    (vc.getCriteriaMode() & criteriaMode) == criteriaMode)) {
              if (!arr.contains(vc))
            arr.add(vc);
          }
        }
    }
    }
    return arr;
    
  }

  //==========================================
  // ====== PRIVATE METHODS =====
  //==========================================

  private Map<String, ViewCriteria> _getViewCriteria() {
    return mViewCriterias;
  }

  private void _setViewCriteria(Map<String, ViewCriteria> viewCriterias) {
    this.mViewCriterias = viewCriterias;
  }

  private String[] _getApplyViewCriteriaNames() {
    return mApplyViewCriteriaNames;
  }

  /**
   * Replaces the applied-name list and reports whether anything changed; returns false only when
   * both the old and new lists are null or empty, so callers skip criteriaChanged. Each previously
   * applied criteria absent from the new list has its cloned bind variables cleaned up, and is
   * marked changed when resetUnappliedCriteria is true. Afterwards the union cache, current union
   * name and clause-built bits are all reset.
   */
  private boolean _setApplyViewCriteriaNames(String[] applyViewCriteriaNames, boolean resetUnappliedCriteria) {
    if ((applyViewCriteriaNames == null || applyViewCriteriaNames.length == 0) &&
        (mApplyViewCriteriaNames == null || mApplyViewCriteriaNames.length == 0))
      return false;
    // Clean up the currently applied criteria that are not in the new list
    int x = (mApplyViewCriteriaNames == null) ? 0 : mApplyViewCriteriaNames.length;
    for(int i = 0; i < x; i++) {
      boolean found = false;
      int y= (applyViewCriteriaNames == null) ? 0 : applyViewCriteriaNames.length;
      for(int j = 0; j < y && !found; j++){
        // Compares against the new list by name; a name present in both lists keeps its cloned
        // bind variables.
        if(mApplyViewCriteriaNames[i].equals(applyViewCriteriaNames[j])) {
          found = true;
        }
      }
      if(!found) {
        ViewCriteria applyVC = getViewCriteria(mApplyViewCriteriaNames[i]);
        if(applyVC instanceof ViewCriteriaImpl) {
          ((ViewCriteriaImpl)applyVC).cleanUpClonedBindVariables();
          // Set VC changed only if current VC is no longer applied and the new list of criterias attempts to change the criteria.
          if (resetUnappliedCriteria) {
            criteriaChanged(applyVC);
          }
        }
      }
    }
    
    String[] oldApplyViewCriteriaNames = this.mApplyViewCriteriaNames;
    this.mApplyViewCriteriaNames = applyViewCriteriaNames;
    this.mUnionViewCriterias = null;
    this.mCurrentUnionViewCriteriaName = null;
    // Both mode bits are cleared, so the next getViewCriteriaClause rebuilds both the query and
    // the cache clause.
    this.mClauseBuilt = 0;

    //Allow subclasses some action here.
    applyCriteriaNamesChanged(oldApplyViewCriteriaNames, this.mApplyViewCriteriaNames, false);

    return true;
  }

  private ViewCriteria _getVLRequiredVC() {
    return this.mVLReqdVC;
  }

  private void _setVLRequiredVC(ViewCriteria vLReqdVC) {
    // Changing or clearing the view link criteria invalidates the clauses once for the old one and
    // again when a new one is set.
    if (this.mVLReqdVC != null && this.mVLReqdVC != vLReqdVC)
      criteriaChanged(null);
    this.mVLReqdVC = vLReqdVC;
    if (this.mVLReqdVC != null)
      criteriaChanged(null);
  }

  private ArrayList _ensureJoinedViewCriteria() {
    if (this.mJoinedViewCriteria == null) {
      _setJoinedViewCriteria(new ArrayList(4));
    }
    return mJoinedViewCriteria;
  }

  private void _setJoinedViewCriteria(ArrayList joinedViewCriteria) {
    this.mJoinedViewCriteria = joinedViewCriteria;
  }

  private String[] _getApplyJoinedViewCriteriaNames() {
    return mApplyJoinedViewCriteriaNames;
  }

  private boolean _setApplyJoinedViewCriteriaNames(String[] applyJoinedViewCriteriaNames) {
    // Returns false when the old and new joined lists are both empty or null, so callers skip
    // invalidation.
    if ((applyJoinedViewCriteriaNames == null || applyJoinedViewCriteriaNames.length == 0) &&
        (mApplyJoinedViewCriteriaNames == null || mApplyJoinedViewCriteriaNames.length == 0))
      return false;
    String[] oldApplyJoinedViewCriteriaNames = mApplyJoinedViewCriteriaNames;
    this.mApplyJoinedViewCriteriaNames = applyJoinedViewCriteriaNames;
    applyCriteriaNamesChanged(oldApplyJoinedViewCriteriaNames, this.mApplyJoinedViewCriteriaNames, true);
    return true;
  }

  @Deprecated
  @Concealed
  public boolean isResolvedInternal() {
    return true;
  }
  
  @Deprecated
  @Concealed
  public boolean isPartiallyResolvedInternal() {
    return isPartiallyResolved;
  }

  @Concealed
  protected void setPartiallyResolvedInternal() {
    isPartiallyResolved = true;
  }

  @Concealed
  public List<ViewCriteria> getViewCriterias(int vcType) {
    ArrayList<ViewCriteria> vcList = null;
    
    // VC_TYPE_REQUIRED alone runs only the required-criteria hook; any other type runs the full
    // manager hook. When several bits are set, ALL takes priority over APPLIED, and APPLIED over
    // REQUIRED.
    if (vcType == VC_TYPE_REQUIRED) {
        initRequiredViewCriteria();        
    } else {
        initViewCriteriaManager();
    }
    
    Map<String, ViewCriteria> criteriaMap = _getViewCriteria();
    if (criteriaMap != null && criteriaMap.size() > 0) {    
        vcList = new ArrayList();
        for (ViewCriteria vc : criteriaMap.values()) {
            if ((vcType & VC_TYPE_ALL) != 0) {
                vcList.add(vc);
            } else if ((vcType & VC_TYPE_APPLIED) != 0 && isViewCriteriaApplied(vc)) {
                vcList.add(vc);
            } else if ((vcType & VC_TYPE_REQUIRED) != 0 && vc.isRequired()) {
                vcList.add(vc);
            }
        }
    }
    // An empty match gives null, never an empty list.
    return (vcList != null && vcList.size() > 0) ? vcList : null;
  }
  
  @Concealed
  /**
   * Pure get method.  Unlike getViewCriteria, it will return the result of what is currently
   * in the map without any other initialization.
   *
   * @param name
   * @return the view criteria stored under the name, or null
   */
  protected ViewCriteria getViewCriteriaInternal(String name) {
    ensureStorage();
    return _getViewCriteria().get(name);
  }
  
  @Concealed
  /**
   * Returns the Map of ViewCriteria as stored.
   * @return Map of ViewCriteria
   */
  protected Map<String, ViewCriteria> getViewCriteriasInternal() {
    return _getViewCriteria();
  }

  private static ADFLogger getLogger(){
    return mLogger;
  }
}
