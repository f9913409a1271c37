package oracle.adfinternal.view.faces.model.binding;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUIteratorBinding;

/**
 * The base of the list of values binding: a list binding whose list rows a search dialog shows
 * through an iterator of its own, and the messages of its validation.
 */
public abstract class FacesCtrlLOVBindingBase extends JUCtrlListBinding
{
  public FacesCtrlLOVBindingBase(Object control, DCIteratorBinding iterBinding,
                                 String[] attrNames, Object[] valueList)
  {
    super(control, iterBinding, attrNames, valueList);
  }

  public FacesCtrlLOVBindingBase(Object control, DCIteratorBinding iterBinding,
                                 String[] attrNames, int listOperMode)
  {
    super(control, iterBinding, attrNames, listOperMode);
  }

  protected FacesCtrlLOVBindingBase(Object control, DCIteratorBinding iterBinding,
                                    String[] attrNames, DCIteratorBinding listIterBinding,
                                    String[] listAttrNames, String[] listDisplayAttrNames)
  {
    super(control, iterBinding, attrNames, listIterBinding, listAttrNames, listDisplayAttrNames);
  }

  protected FacesCtrlLOVBindingBase(Object control, DCIteratorBinding iterBinding,
                                    String[] attrNames, String lbName)
  {
    super(control, iterBinding, attrNames, lbName);
  }

  /** The value shown for the attribute of a row. */
  protected abstract Object getInputValueInRow(oracle.jbo.uicli.binding.JUCtrlValueBinding binding, Row row,
                                               AttributeDef ad);

  /** Sets the attribute of a row from a value entered or chosen. */
  protected abstract void setInputValueInRow(oracle.jbo.uicli.binding.JUCtrlValueBinding binding, Row row,
                                             AttributeDef ad, Object value, boolean handleException);

  /** A list of values shows and takes its attribute's value, where a list takes an index. */
  @Override
  public Object getInputValue()
  {
    Row row = getCurrentRow();
    // Without a current row there is no value.
    return row == null ? null : getInputValueInRow(this, row, getAttributeDef());
  }

  @Override
  public void setInputValue(Object value)
  {
    Row row = getCurrentRow();
    // Without a current row the value is not set.
    if (row != null)
      setInputValueInRow(this, row, getAttributeDef(), value, true);
  }

  /** The state of the component that shows the binding. */
  protected abstract FacesCtrlCoreBinding getCoreBinding();

  /** Whether the component is protected from updates (disabled or read-only). */
  public boolean isProtected()
  {
    // This uses the subclass's core binding. The answer is whatever setupCoreState last took, and
    // false after reset.
    return getCoreBinding().isProtected();
  }

  /**
   * The iterator the search dialog of the list shows, registered in the binding container under
   * the search binding's id: one over the list iterator's rows, made once.
   */
  protected DCIteratorBinding findOrCreateLOVDialogIteratorBinding(DCBindingContainer bc,
                                                                   DCIteratorBinding listIter,
                                                                   String searchBindingId)
  {
    // The name is derived from the search binding id: "deptLOV" gives "deptLOV_iter". Release
    // removes the binding under the same name.
    String name = searchBindingId + "_iter";
    DCIteratorBinding iter = (DCIteratorBinding)bc.findExecutableBinding(name);
    // It is registered only once, and later calls find it under that name. With no list iterator
    // and none registered, the result is null.
    if (iter == null && listIter != null)
    {
      // The list iterator itself is registered, not a copy, so the dialog and the list share its
      // rows and currency.
      iter = listIter;
      bc.addExecutableBinding(name, iter);
    }
    return iter;
  }

  protected void releaseLOVDialogIteratorBinding(DCBindingContainer bc, String searchBindingId)
  {
    bc.removeExecutableBinding(searchBindingId + "_iter");
  }

  /** A message of the list of values in the locale, with its arguments. */
  static String __getMessage(String key, Locale locale, Object[] args)
  {
    // A key with no message is used as the pattern itself, so an unknown key is formatted and
    // returned.
    String pattern = _MESSAGES.get(key);
    if (pattern == null)
      pattern = key;
    // A null locale formats in the JVM default. For example, INVALID_VALUE with {"X"} gives "The
    // value X is not in the list of values."
    return new MessageFormat(pattern, locale == null ? Locale.getDefault() : locale).format(args);
  }

  /**
   * The map is filled once in the static block and only read afterwards.
   */
  private static final Map<String, String> _MESSAGES = new HashMap<String, String>();
  static
  {
    _MESSAGES.put("INVALID_VALUE", "The value {0} is not in the list of values.");
  }

  /** The iterator of the bound rows, when it is a business components iterator. */
  @Override
  public JUIteratorBinding getIteratorBinding()
  {
    DCIteratorBinding iter = super.getIteratorBinding();
    // Any other kind of iterator reads as null, so callers must allow for no iterator.
    return iter instanceof JUIteratorBinding ? (JUIteratorBinding)iter : null;
  }

  /** Whether the search dialog shows the criteria of its search (CriteriaShown; shown by default). */
  public boolean isCriteriaShown()
  {
    Object shown = getDef() == null ? null : getDef().getRawPropertyValue("CriteriaShown");
    // A missing definition or property means the criteria are shown. Otherwise only the text
    // "true", in any case, shows them, so "yes" hides them.
    return shown == null || Boolean.parseBoolean(shown.toString());
  }

  /** The criteria the list's search dialog shows first (the definition's ListCriteria). */
  public String getDisplayCriteriaName()
  {
    Object name = getDef() == null ? null : getDef().getRawPropertyValue("ListCriteria");
    // No definition, or no property, gives null.
    return name == null ? null : name.toString();
  }

  /** How many display attributes a combo box shows in its field (all of them). */
  public int getComboDisplayAttributeCount()
  {
    String[] names = getListDisplayAttrNames();
    // No display attributes counts as 0.
    return names == null ? 0 : names.length;
  }

  /** The bound attribute's value. */
  public Object getAttribute()
  {
    return getAttributeValue();
  }

  /** A hint of the named attribute of the bound rows; null when it has none. */
  public String getHint(String attrName, LocaleContext locale, String hintName)
  {
    Row row = getCurrentRow();
    // Hints come from the current row's structure. Without a current row, or for an unknown name,
    // the hint is null.
    AttributeDef def = row == null ? null : row.getStructureDef().lookupAttributeDef(attrName);
    AttributeHints hints = def == null ? null : def.getUIHelper();
    // A null locale falls back to the binding's own locale context.
    return hints == null ? null : hints.getHint(locale == null ? getLocaleContext() : locale, hintName);
  }

  /** Refreshes the binding's values from a bound row: they are read from the rows when asked. */
  public void updateValuesFromRow(Row row)
  {
  }
}
