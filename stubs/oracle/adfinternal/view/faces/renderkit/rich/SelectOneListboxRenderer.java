// Stand-in for the rich render kit's one listbox renderer: the one list base renderer's list of
// options, under the listbox's style names.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.component.rich.input.RichSelectOneListbox;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class SelectOneListboxRenderer extends SimpleSelectOneListBaseRenderer
{
  public SelectOneListboxRenderer()
  {
    this(RichSelectOneListbox.TYPE);
  }

  public SelectOneListboxRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected boolean isNativeSelect(FacesContext context, UIComponent component,
                                   RenderingContext arc)
  {
    return true;
  }

  /** The items as the one list base renders them (a list box of options). */
  @Override
  protected void encodeElementContent(FacesContext context, RenderingContext arc,
                                      UIComponent component, ClientComponent client,
                                      FacesBean bean, List<SelectItem> selectItems,
                                      Selection selected, Converter converter,
                                      boolean valuePassThru, boolean usingLazyItems)
    throws IOException
  {
    encodeSelectItems(context, arc, component, client, bean, selectItems, selected, converter,
                      false);
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|selectOneListbox";
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichSelectOneListbox";
  }
}
