package oracle.adfinternal.view.faces.model.binding;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.uicli.binding.JUCtrlListBinding;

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

  /** The state of the component that shows the binding. */
  protected abstract FacesCtrlCoreBinding getCoreBinding();

  /** Whether the component is protected from updates (disabled or read-only). */
  public boolean isProtected()
  {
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
    String name = searchBindingId + "_iter";
    DCIteratorBinding iter = (DCIteratorBinding)bc.findExecutableBinding(name);
    if (iter == null && listIter != null)
    {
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
    String pattern = _MESSAGES.get(key);
    if (pattern == null)
      pattern = key;
    return new MessageFormat(pattern, locale == null ? Locale.getDefault() : locale).format(args);
  }

  private static final Map<String, String> _MESSAGES = new HashMap<String, String>();
  static
  {
    _MESSAGES.put("INVALID_VALUE", "The value {0} is not in the list of values.");
  }
}
