// Stand-in for the rich render kit's progress indicator renderer: a bar whose graphic shows how
// much of a task is done (or only that it runs), as its subclasses (the file upload's) use it.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.output.RichProgressIndicator;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class ProgressIndicatorRenderer extends RichRenderer
{
  public ProgressIndicatorRenderer()
  {
    super(RichProgressIndicator.TYPE);
  }

  @Override
  protected void encodeAll(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    ProgressIndicatorModel model = getProgressIndicatorModel(component);
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", component);
    renderAllRootAttributes(context, rc, client, bean);
    writer.writeAttribute("role", "progressbar", null);
    writer.startElement("div", null);
    renderStyleClass(context, rc, getGraphicStyleClass(model));
    if (model.isDeterminate())
    {
      int percent = model.isFinished() ? 100 : model.getPercentComplete();
      writer.writeAttribute("style", "width:" + percent + "%", null);
      writer.endElement("div");
      String[] labelClasses = getDeterminateLabelClass();
      writer.startElement("span", null);
      renderStyleClass(context, rc, labelClasses[0]);
      writer.writeText("0%", null);
      writer.endElement("span");
      writer.startElement("span", null);
      renderStyleClass(context, rc, labelClasses[1]);
      writer.writeText(percent + "%", null);
      writer.endElement("span");
    }
    else
      writer.endElement("div");
    writer.endElement("div");
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichProgressIndicator";
  }

  protected ProgressIndicatorModel getProgressIndicatorModel(UIComponent component)
  {
    return new ProgressIndicatorModel(component);
  }

  protected String getGraphicStyleClass(ProgressIndicatorModel model)
  {
    return model.isDeterminate() ? "af|progressIndicator::determinate" : "af|progressIndicator::indeterminate";
  }

  protected String[] getDeterminateLabelClass()
  {
    return new String[] { "af|progressIndicator::determinate-start-label",
                          "af|progressIndicator::determinate-end-label" };
  }

  /**
   * The progress of a task: by default the value of the component, a number from 0 to 100.
   */
  public static class ProgressIndicatorModel
  {
    public ProgressIndicatorModel(UIComponent component)
    {
      _component = component;
    }

    public boolean isDeterminate()
    {
      return _getValue() != null;
    }

    public boolean isFinished()
    {
      return getPercentComplete() >= 100;
    }

    public int getPercentComplete()
    {
      Number value = _getValue();
      return (value == null) ? 0 : Math.max(0, Math.min(100, value.intValue()));
    }

    private Number _getValue()
    {
      // ADF Faces' progress indicator takes its value from a BoundedRangeModel, a value against a
      // maximum; this stub accepts only a Number, read as a percent, so any other value, a model
      // included, counts as indeterminate.
      Object value = _component.getAttributes().get("value");
      return (value instanceof Number) ? (Number)value : null;
    }

    private final UIComponent _component;
  }
}
