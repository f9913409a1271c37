package oracle.adfinternal.view.faces.model.binding;

import java.util.HashMap;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;

import oracle.jbo.uicli.binding.JUFormBinding;

/**
 * The definition of a search region: the iterator it searches (Binds), its criteria (Criteria),
 * the customizer that adds its bindings' definitions, and the scope that tracks whether its query
 * ran (TrackQueryPerformed). Its containers are search bindings.
 */
public class FacesCtrlSearchDef extends DCBindingContainerDef
{
  public FacesCtrlSearchDef()
  {
    // The definition is made with no name. init sets the full name from the id value.
    super(null);
  }

  public void init(HashMap initValues)
  {
    // Values are merged into those kept: a repeated init overwrites equal keys and keeps the
    // others.
    _initValues.putAll(initValues);
    // Without an id the name is left as it was. An id that is not a String fails the cast.
    if (initValues.get("id") != null)
      setFullName((String)initValues.get("id"));
  }

  public Object getProperty(String name)
  {
    return _initValues.get(name);
  }

  /** The customizer the definition names (Customizer), made anew. */
  public Object resolveCustomizer()
  {
    // The class name must be a String. Without one there is no customizer.
    String className = (String)_initValues.get("Customizer");
    if (className == null)
      return null;
    try
    {
      // Each call makes a new instance through an accessible no-argument constructor. Any
      // reflective failure becomes an IllegalStateException carrying the class name.
      return Class.forName(className).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make the search customizer " + className, e);
    }
  }

  /** The criteria the designer chose for the search (Criteria). */
  public String getDTCriteriaName()
  {
    return (String)_initValues.get("Criteria");
  }

  /** Whether the page overrides the initial query (InitialQueryOverridden): text or an expression. */
  public String getInitialQueryOverriddenExpr()
  {
    Object value = _initValues.get("InitialQueryOverridden");
    return value == null ? null : value.toString();
  }

  @Override
  protected DCBindingContainer newBindingContainer(String id)
  {
    try
    {
      // The class is loaded by name at run time. A class that is not a JUFormBinding throws
      // ClassCastException, which is not wrapped.
      JUFormBinding binding = (JUFormBinding)Class.forName(_BINDING_CLASS).getDeclaredConstructor().newInstance();
      // The container takes the id it is made for as its name.
      binding.setName(id);
      return binding;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot make the search binding", e);
    }
  }

  private final HashMap<Object, Object> _initValues = new HashMap<Object, Object>();

  private static final String _BINDING_CLASS =
    "oracle.adfinternal.view.faces.model.binding.FacesCtrlSearchBinding";
}
