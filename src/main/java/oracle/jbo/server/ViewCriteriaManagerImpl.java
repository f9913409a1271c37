package oracle.jbo.server;

import oracle.jbo.CriteriaClauses;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.BaseViewCriteriaManagerImpl;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

/**
 * The view criteria manager of a view definition or view object: the base manager, with the
 * criteria adapter that turns criteria into clauses and the resolution state of its criteria.
 */
public class ViewCriteriaManagerImpl extends BaseViewCriteriaManagerImpl
{
  private ViewCriteriaAdapter mCriteriaAdapter;
  private boolean mUnResolved;

  public ViewCriteriaManagerImpl(ViewCriteriaManagerOwner owner)
  {
    super(owner);
  }

  public ViewCriteriaAdapter getCriteriaAdapter()
  {
    return mCriteriaAdapter;
  }

  public void setCriteriaAdapter(ViewCriteriaAdapter adapter)
  {
    mCriteriaAdapter = adapter;
    // A new adapter changes how every criteria's clauses are made, so the change is reported for
    // all criteria (null).
    criteriaChanged(null);
  }

  /** A view object hears of its criteria's changes (its query changes with applied ones). */
  public void criteriaChanged(ViewCriteria vc)
  {
    super.criteriaChanged(vc);
    // Only a view object owner is told. Other owners get the base handling alone.
    if (getOwner() instanceof ViewObjectImpl)
      ((ViewObjectImpl) getOwner()).criteriaChanged(vc);
  }

  /**
   * Forgets the cached clauses of the criteria.
   */
  public void resetCriteria(ViewCriteria vc)
  {
    resetClauses(vc);
  }

  /**
   * The clauses of the criteria, made by the criteria adapter; null without an adapter.
   */
  public CriteriaClauses buildViewCriteriaClauses(ViewCriteria vc)
  {
    // The manager's own adapter wins over the view object's SQL builder.
    ViewCriteriaAdapter adapter = mCriteriaAdapter;
    // Without an adapter of its own, a view object's criteria are made by its SQL builder.
    if (adapter == null && getOwner() instanceof ViewObjectImpl
        && ((ViewObjectImpl) getOwner()).getSQLBuilder() instanceof ViewCriteriaAdapter)
    {
      adapter = (ViewCriteriaAdapter) ((ViewObjectImpl) getOwner()).getSQLBuilder();
    }
    return (adapter != null) ? adapter.getCriteriaClause(vc) : null;
  }

  public void resetClauses(ViewCriteria vc)
  {
    super.resetClauses(vc);
  }

  /**
   * Forgets the cached clauses of every criteria.
   */
  public void resetAllViewCriteria()
  {
    // With no criteria nothing is reset, but the change is still reported.
    ViewCriteria[] vcs = getAllViewCriterias();
    if (vcs != null)
    {
      for (ViewCriteria vc : vcs)
        resetCriteria(vc);
    }
    // One notice for all criteria (null), given after every reset.
    criteriaChanged(null);
  }

  public void resetViewCriteriaName(String name)
  {
    ViewCriteria vc = getViewCriteria(name);
    // An unknown name is ignored. Unlike resetAllViewCriteria, no change is reported.
    if (vc != null)
      resetCriteria(vc);
  }

  /**
   * Marks the criteria as to be resolved again before use.
   */
  public void setUnResolved()
  {
    // Nothing in this class clears the flag, so isResolvedInternal stays false once it is set.
    mUnResolved = true;
  }

  public boolean isResolvedInternal()
  {
    return !mUnResolved && super.isResolvedInternal();
  }

  public void setPartiallyResolvedInternal()
  {
    super.setPartiallyResolvedInternal();
  }

  public ViewCriteria[] getAllViewCriteriasInternal()
  {
    return getAllViewCriterias();
  }

  /**
   * Writes the names of the applied criteria ("avc" elements) under the view object's node.
   */
  public void passivateViewCriterias(XMLDocument doc, Element node)
  {
    String[] names = getApplyViewCriteriaNames();
    // Without applied criteria nothing is written. Otherwise there is one element for each name,
    // in the order given.
    if (names == null)
      return;
    for (String name : names)
    {
      Element elem = doc.createElement("avc");
      elem.setAttribute("n", name);
      node.appendChild(elem);
    }
  }

  public ViewCriteriaManagerImpl getViewCriteriaManager()
  {
    return this;
  }

  /** A view object takes a criteria its definition names, made over the view object, when first asked for it. */
  protected void initViewCriteria(String vcName)
  {
    // Only for a view object owner, and only when the name is not already held, so an existing
    // criteria is kept.
    if (getOwner() instanceof ViewObjectImpl && vcName != null && getViewCriteriaInternal(vcName) == null)
    {
      ViewObjectImpl vo = (ViewObjectImpl) getOwner();
      ViewCriteria def = vo.getViewDef().getViewCriteriaManager().getViewCriteria(vcName);
      // Criteria of any other type in the definition are not taken over. The new one is made by
      // the view object and filled from the definition's rows.
      if (def instanceof oracle.jbo.common.ViewCriteriaImpl)
      {
        oracle.jbo.common.ViewCriteriaImpl vc = (oracle.jbo.common.ViewCriteriaImpl) vo.createViewCriteria();
        vc.loadRows((oracle.jbo.common.ViewCriteriaImpl) def);
        // Stored under the same name, so the next call finds it and does not make it again.
        putViewCriteria(vcName, vc);
      }
    }
  }
}
