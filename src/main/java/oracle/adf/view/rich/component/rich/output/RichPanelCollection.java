package oracle.adf.view.rich.component.rich.output;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;

import oracle.adf.view.rich.context.AdfFacesContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponent;

/**
 * The class extends PartialRichPanelCollection to implement visitTree() so that in printable
 * output mode only the children of the panelCollection are visited.
 */
public class RichPanelCollection extends PartialRichPanelCollection
{
 /* Default constructor */
  public RichPanelCollection()
  {
  }
  /* Constructor with default rendererType */
  protected RichPanelCollection(String rendererType)
  {
    super(rendererType);
  }
  /**
   * In printable output mode visits only the children of this PanelCollection, provided it is
   * rendered; otherwise uses the standard visitTree processing.
   * @param visitContext The visit context
   * @param visitCallback The visit callback
   * @return in printable mode, true if a child visit reported the visit complete.
   */
  @Override
  public boolean visitTree(VisitContext visitContext, VisitCallback visitCallback)
  {
    boolean bAllVisited = false;
    // In printable mode the panel itself is never passed to the callback. Each child is visited as
    // its own subtree instead.
    if (AdfFacesContext.OutputMode.PRINTABLE.equals(AdfFacesContext.getCurrentInstance().getOutputModeEnum()))
    {
      // A panel that is not rendered visits nothing here and returns false.
      if (isRendered())   
      {
        List<UIComponent> children = this.getChildren();
        for (UIComponent child : children)
        {
          boolean bVisited = UIXComponent.visitTree(visitContext, child, visitCallback);
          // stop visiting the remaining children once the visit is complete
          if (bVisited)
           {
            bAllVisited = true;
            break;
           }
       }
     }
      // This is false when there are no children, or when no child visit reported completion.
      return bAllVisited;
    }
    else 
    {
      // standard visitTree processing if not visiting for printable
      return super.visitTree(visitContext, visitCallback);
    }
  }
  /**
   * Built from the parent type, so this component has the same property set as
   * PartialRichPanelCollection.
   */
  public static final FacesBean.Type TYPE = new FacesBean.Type(PartialRichPanelCollection.TYPE);
}
