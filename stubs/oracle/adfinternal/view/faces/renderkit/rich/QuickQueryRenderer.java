// Stand-in for the rich render kit's quick query renderer: a choice of the attribute to search
// on (the criteria of the query descriptor), the value field QuickQueryUtils builds for the
// current criterion, and a search button; a posted choice makes its criterion current and the
// "query" client event becomes a query event.
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.RichQuickQuery;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.renderkit.rich.query.QuickQueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

public class QuickQueryRenderer extends RichRenderer
{
  public QuickQueryRenderer()
  {
    super(RichQuickQuery.TYPE);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichQuickQuery";
  }

  @Override
  public void decodeInternal(FacesContext context, UIComponent component, String clientId)
  {
    RichQuickQuery query = (RichQuickQuery)component;
    QueryDescriptor descriptor = query.getValue();
    if (descriptor == null)
      return;
    String chosen = context.getExternalContext().getRequestParameterMap().get(clientId + _CRITERIA);
    AttributeCriterion criterion = _criterion(descriptor, chosen);
    if (criterion != null && criterion != descriptor.getCurrentCriterion())
    {
      descriptor.setCurrentCriterion(criterion);
      query.getFacets().remove(_VALUE_FACET);
    }
    if (ClientEventUtils.getEvent(context, clientId, "query") != null)
      query.queueEvent(new QueryEvent(query, descriptor));
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    RichQuickQuery query = (RichQuickQuery)component;
    String clientId = getClientId(context, component);
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    renderStyleClass(context, rc, "af|quickQuery");
    QueryDescriptor descriptor = query.getValue();
    if (descriptor != null)
    {
      AttributeCriterion current = descriptor.getCurrentCriterion();
      rw.startElement("select", null);
      rw.writeAttribute("name", clientId + _CRITERIA, null);
      for (Criterion criterion : _criteria(descriptor))
      {
        if (!(criterion instanceof AttributeCriterion))
          continue;
        AttributeCriterion attrCriterion = (AttributeCriterion)criterion;
        rw.startElement("option", null);
        rw.writeAttribute("value", attrCriterion.getAttribute().getName(), null);
        if (attrCriterion == current)
          rw.writeAttribute("selected", Boolean.TRUE, null);
        rw.writeText(attrCriterion.getAttribute().getLabel(), null);
        rw.endElement("option");
      }
      rw.endElement("select");
      UIComponent value = query.getFacet(_VALUE_FACET);
      if (value == null)
      {
        value = QuickQueryUtils.createCriterionValue(context, query, current, "value");
        query.getFacets().put(_VALUE_FACET, value);
      }
      encodeChild(context, value);
    }
    // In ADF Faces, pressing the quick query's search button submits a query; this stub's button
    // has no handler, so a query event is queued only when a "query" client event reaches
    // decodeInternal.
    rw.startElement("button", null);
    rw.writeAttribute("id", clientId + "::search", null);
    rw.writeAttribute("type", "button", null);
    rw.writeText(rc.getTranslatedString("af_quickQuery.LABEL_SEARCH"), null);
    rw.endElement("button");
    rw.endElement("div");
  }

  private static List<Criterion> _criteria(QueryDescriptor descriptor)
  {
    return descriptor.getConjunctionCriterion().getCriterionList();
  }

  private static AttributeCriterion _criterion(QueryDescriptor descriptor, String attributeName)
  {
    if (attributeName == null)
      return null;
    for (Criterion criterion : _criteria(descriptor))
    {
      if ((criterion instanceof AttributeCriterion) &&
          attributeName.equals(((AttributeCriterion)criterion).getAttribute().getName()))
        return (AttributeCriterion)criterion;
    }
    return null;
  }

  private static final String _CRITERIA = "::criteria";
  private static final String _VALUE_FACET = "_afrValue";
}
