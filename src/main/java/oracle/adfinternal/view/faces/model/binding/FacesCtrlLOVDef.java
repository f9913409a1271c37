package oracle.adfinternal.view.faces.model.binding;

import oracle.adf.model.binding.DCIteratorBinding;

/**
 * The definition of a list of values binding: the criteria of its preferred (short) list and
 * whether its search runs before the user searches.
 */
public class FacesCtrlLOVDef extends FacesCtrlListDef
{
  public FacesCtrlLOVDef(String name)
  {
    super(name);
  }

  /** The criteria whose rows the list shows first (PreferredListCriteria); null for none. */
  public String getPreferredListCriteriaName()
  {
    // The property must be text, because any other type fails the cast.
    return (String)getRawPropertyValue("PreferredListCriteria");
  }

  /**
   * The preferred criteria of the list binding of that name; the list bindings of the runtime's
   * view attributes name none, so it is the definition's own.
   */
  public String getPreferredCriteriaNameForServerBinding(String listBindingName)
  {
    // The name is ignored, so every list binding gets the definition's own criteria.
    return getPreferredListCriteriaName();
  }

  /** Whether the search dialog runs its criteria when it opens (AutoExecuteCriteria). */
  public boolean isAutoExecuteCriteria()
  {
    // String.valueOf turns a missing property into "null", which parses as false. Only "true", in
    // any case, turns it on.
    return Boolean.parseBoolean(String.valueOf(getRawPropertyValue("AutoExecuteCriteria")));
  }

  /**
   * The binding of this definition: the attributes of the iterator's row take their values from
   * the rows of the list iterator, whose search runs the criteria (null: the implicit criteria).
   */
  public FacesCtrlLOVBinding createControlBinding(DCIteratorBinding iterBinding, String[] attrNames,
                                                  DCIteratorBinding listIterBinding, String[] listAttrNames,
                                                  String[] listDisplayAttrNames, String criteria)
  {
    // The binding is built with no control.
    FacesCtrlLOVBinding binding = new FacesCtrlLOVBinding(null, iterBinding, attrNames, listIterBinding,
                                                          listAttrNames, listDisplayAttrNames, criteria);
    // The binding is tied to this definition before it is returned.
    binding.initDef(this);
    return binding;
  }
}
