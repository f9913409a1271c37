/*
 * Defines the abstract base of the menu bar components with a bean type derived from
 * UIXComponentBase's, and a nested adapter that presents a menu bar's value as a
 * UIXNavigationHierarchy. The adapter takes its id and var from the menu bar when it is made and
 * reads the value on each call. It runs no lifecycle phases over children or facets and visits no
 * data.
 */
package oracle.adf.view.rich.component;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.component.UIXNavigationHierarchy;

/**
 * Base class of the rich menu bar components.
 */
public abstract class UIXMenuBar extends UIXComponentBase
{

  static public final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);

  protected UIXMenuBar(String rendererType)
  {
    super(rendererType);
  }

  /**
   * The menu model of a menu bar's value as a navigation hierarchy: its rows are the model's
   * nodes, made current (under the bar's var) while the bar's node stamp renders them.
   */
  public static class MenuNavigationHierarchy extends UIXNavigationHierarchy
  {
    /**
     * The var is copied once, so a later change to the menu bar's var attribute does not reach an
     * existing hierarchy.
     */
    public MenuNavigationHierarchy(UIComponent menuBar)
    {
      _menuBar = menuBar;
      setId(menuBar.getId());
      getFacesBean().setProperty(VAR_KEY, menuBar.getAttributes().get("var"));
    }

    @Override
    public void setupVisitingContext(FacesContext context)
    {
      super.setupVisitingContext(context);
    }

    @Override
    public void tearDownVisitingContext(FacesContext context)
    {
      super.tearDownVisitingContext(context);
    }

    @Override
    protected Object getValue()
    {
      // Read on every call, so the hierarchy follows the menu bar's current value.
      return _menuBar.getAttributes().get("value");
    }

    @Override
    public String getVarStatus()
    {
      return null;
    }

    /**
     * Empty, so lifecycle phases do not descend into this hierarchy's children or facets.
     */
    @Override
    protected void processFacetsAndChildren(FacesContext context, PhaseId phaseId)
    {
    }

    @Override
    protected boolean visitData(VisitContext visitContext, VisitCallback callback)
    {
      // Returns false, so no rows are visited and the enclosing visit goes on.
      return false;
    }

    @Override
    public String getFamily()
    {
      return "org.apache.myfaces.trinidad.NavigationLevel";
    }

    @Override
    protected FacesBean.Type getBeanType()
    {
      // Uses UIXCollection's bean type rather than one of its own.
      return UIXCollection.TYPE;
    }

    private final UIComponent _menuBar;
  }
}
