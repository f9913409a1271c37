package oracle.adf.model.bean;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * The hints of a criteria value row's search value: those of the bind variable of a
 * bind-variable criteria, or of the attribute on the row.
 */
public class DCVCItemValueRowAttrHints extends ViewRowAttrHintsImpl
{
  private final Object mSource;
  private final ViewCriteriaItem mItem;
  private final AttributeDef mAttrDef;
  private final ViewRowImpl mRow;

  public DCVCItemValueRowAttrHints(Variable var, ViewCriteriaItem item, AttributeDef itemAttrDef,
                                   ViewAttributeDefImpl attrDef)
  {
    mSource = var;
    mItem = item;
    // The item's own attribute takes priority; the given view attribute is used only when the item
    // supplies none.
    mAttrDef = itemAttrDef != null ? itemAttrDef : attrDef;
    mRow = null;
  }

  public DCVCItemValueRowAttrHints(AttributeDefImpl attrDef, ViewRowImpl row)
  {
    // With a row, the hints come from the row's provider on each call, not from attrDef.
    mSource = attrDef;
    mItem = null;
    mAttrDef = attrDef;
    mRow = row;
  }

  /**
   * The hints of the item's attribute (its label, its control type for
   * "__ctl_type_skip_opercheck__", whatever the operator).
   */
  public String getHint(LocaleContext locale, String hintName)
  {
    // This hint name returns the item attribute's control type directly, with no operator
    // involved.
    if ("__ctl_type_skip_opercheck__".equals(hintName))
      return _itemAttrHints().getHint(locale, ATTRIBUTE_CTL_TYPE);
    return _itemAttrHints().getHint(locale, hintName);
  }

  public String getLabel(LocaleContext locale)
  {
    return _itemAttrHints().getLabel(locale);
  }

  /**
   * Resolved on each call, so a value row follows its provider's current item. With a row, the
   * provider must be a ViewCriteriaItemValue, or the cast fails.
   */
  private AttributeHints _itemAttrHints()
  {
    // on a value row, the item's attribute (the row's data provider is a value of the item)
    AttributeDef attrDef = mRow == null ? mAttrDef
      : ((ViewCriteriaItemValue) ((DCDataRow) mRow).getDataProvider()).getViewCriteriaItem().getAttributeDef();
    // Without a row, the item's attribute or the given attribute must be set.
    return attrDef.getUIHelper();
  }
}
