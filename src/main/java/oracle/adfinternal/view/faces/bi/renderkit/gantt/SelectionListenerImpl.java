package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.faces.bi.component.gantt.UIGantt;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;

/**
 * Listens to the selection of a gantt's data tree table: a task selected turns on the toolbar
 * buttons and menu items that act on selected tasks.
 */
class SelectionListenerImpl implements SelectionListener, Serializable
{
  public void processSelection(SelectionEvent event)
  {
    UIComponent gantt = event.getComponent();
    // The event comes from a component inside the gantt, so the gantt is found by walking up the
    // parents. If no gantt is found, nothing is updated.
    while (gantt != null && !(gantt instanceof UIGantt))
      gantt = gantt.getParent();
    // Only a selection that adds rows updates the menus. A pure deselection leaves them as they
    // are.
    if (gantt != null && !event.getAddedSet().isEmpty())
      RichGanttRenderer.updateMenuBarAndToolbar(FacesContext.getCurrentInstance(), (UIGantt) gantt);
  }

  private static final long serialVersionUID = 1L;
}
