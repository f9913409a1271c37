package oracle.adfinternal.view.faces.renderkit.rich;

import org.apache.myfaces.trinidad.bean.FacesBean;

/**
 * The base of the rich form element renderers, on Trinidad's form element renderer (which also
 * tells whether the agent supports editing).
 */
public abstract class FormElementRenderer
  extends org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.FormElementRenderer
{
  protected FormElementRenderer(FacesBean.Type type)
  {
    // Only passes the bean type through. All behavior comes from the Trinidad base renderer.
    super(type);
  }
}
