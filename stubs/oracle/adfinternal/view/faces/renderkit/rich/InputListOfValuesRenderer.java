// Stand-in for the rich render kit's input list of values renderer: the text field of the list of
// values base renderer, followed by the search icon that launches its search dialog.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Icon;

public class InputListOfValuesRenderer extends SimpleInputListOfValuesRendererBase
{
  public InputListOfValuesRenderer()
  {
    this(RichInputListOfValues.TYPE);
  }

  public InputListOfValuesRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichInputListOfValues";
  }

  @Override
  protected String getRootStyleClass()
  {
    return "af|inputListOfValues";
  }

  /** The search icon, as a link of the field's client id and "::lovIconId". */
  @Override
  protected void renderAfterTextField(FacesContext context, RenderingContext arc,
                                      UIComponent component, ClientComponent client,
                                      FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("a", null);
    rw.writeAttribute("id", getClientId(context, component) + "::lovIconId", null);
    rw.writeAttribute("href", "#", null);
    rw.writeAttribute("title", arc.getTranslatedString("af_inputListOfValues.LAUNCH_DESC"), null);
    renderStyleClass(context, arc, getRootStyleClass() + "::search-icon-style");
    Icon icon = arc.getIcon(getRootStyleClass() + "::search-icon");
    if (icon != null && !icon.isNull())
      icon.renderIcon(context, arc, null);
    rw.endElement("a");
  }

  @Override
  protected String getPopupCreateIconUri(FacesContext context, RenderingContext arc)
  {
    Icon icon = arc.getIcon(getRootStyleClass() + "::create-icon");
    return (icon == null || icon.isNull()) ? null : String.valueOf(icon.getImageURI(context, arc));
  }

  @Override
  protected RichCommandToolbarButton getCommandToolbarButton()
  {
    return new RichCommandToolbarButton();
  }

  @Override
  protected String getCreateTipTranslationString()
  {
    return "af_inputListOfValues.TIP_CREATE";
  }

  @Override
  protected String getDialogMinWidthSkinProperty(RenderingContext arc)
  {
    Object width = arc.getSkin().getProperty("-tr-dialog-min-width");
    return (width == null) ? null : width.toString();
  }

  @Override
  protected String getDialogNumberOfRowsSkinProperty()
  {
    return "af|inputListOfValues-tr-search-dialog-number-of-rows";
  }

  @Override
  protected String getTableEmptyRowsTranslationString()
  {
    return "af_inputListOfValues.LABEL_NO_ROWS";
  }

  @Override
  protected String getTableSummaryTranslationString()
  {
    return "af_inputListOfValues.SUMMARY_TABLE";
  }

  @Override
  protected Boolean getStretchDialogSkinProperty(RenderingContext arc)
  {
    Object stretch = arc.getSkin().getProperty("af|inputListOfValues-tr-stretch-search-dialog");
    return (stretch == null) ? null : Boolean.valueOf(stretch.toString());
  }
}
