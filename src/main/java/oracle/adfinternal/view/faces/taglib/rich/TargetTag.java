package oracle.adfinternal.view.faces.taglib.rich;

import java.util.HashSet;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.webapp.UIComponentClassicTagBase;
import javax.servlet.jsp.JspException;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.event.Target;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.webapp.TrinidadTagSupport;

/**
 * <p>This tag enables to define new Targets elements
 * for a {@link oracle.adf.view.rich.event.TargetEvent target event}.
 *
 * @jsp.tag name="target"
 *          body-content="JSP"
 */
public class TargetTag extends TrinidadTagSupport
{
  public TargetTag()
  {
  }

  /**
   * Attaches one Target built from this tag's three expressions to the enclosing component's
   * "targetList" attribute. Several target tags under the same component add to the same set.
   */
  @Override
  public int doEndTag() throws JspException
  {
    UIComponentClassicTagBase parentTag =
    UIComponentClassicTagBase.getParentUIComponentClassicTagBase(pageContext);
    // This tag only has meaning when nested inside a component tag, because the target is stored
    // on that tag's component.
    if(parentTag == null)
    {
      throw
        new JspException(LoggerUtils.getMessage(_LOG, "EXC_TARGET_TAG_MUST_INSIDE_UICOMPONENT_TAG"));
    }
    // When the parent tag did not create its component during this execution, nothing is added and
    // super.doEndTag is not reached. Targets are therefore only added when the component is first
    // built.
    if(!parentTag.getCreated())
    {
        return SKIP_BODY;
    }
    
    UIComponent component =
      (UIComponent) parentTag.getComponentInstance();

    Map localAttrs = component.getAttributes();

    // The set is created lazily by the first target tag and stored back in the attributes, so
    // later tags find and extend it.
    HashSet<Target> localTargetList = (HashSet)localAttrs.get("targetList");
    if(localTargetList == null )
    {
      localTargetList = new HashSet<Target>();
      localAttrs.put("targetList", localTargetList);
    }

    Target target = new Target();
    // All three attributes are optional, so any of these expressions may be null here.
    target.setEvents(_eventsVE);
    target.setExecute(_executeVE);
    target.setRender(_renderVE);
    localTargetList.add(target);

    return super.doEndTag();
  }

  /**
   * Sets the event name that will cause the {@link oracle.adf.view.rich.event.TargetEvent TargetEvent}
   * to resolve the execute and render attributes onto valid client ids ready to be further used
   * in an Ajax partial processing action.
   * @jsp.attribute
   *   required="false"
   *   rtexprvalue="true"
   * @param event the Target event name
   */
  public void setEvents(ValueExpression event)
  {
    _eventsVE = event;
  }

  /**
   * Sets a list of valid component ids that represent the ajax
   * partial processing targets that will process the partial request.
   * @jsp.attribute
   *   required="false"
   *   rtexprvalue="true"
   * @param execute the id of component
   */
  public void setExecute(ValueExpression execute)
  {
    _executeVE = execute;
  }

  /**
   * Sets a list of valid client ids that represent the ajax
   * partial processing targets that will redraw after the partial request is processed.
   * @jsp.attribute
   *          required="false"
   *          rtexprvalue="true"
   * @param render The client id of a Ajax render target for markup update.
   */
  public void setRender(ValueExpression render)
  {
    _renderVE = render;
  }

  // Event Name for a command.
  private ValueExpression _eventsVE;
  // The client ids of components to process
  private ValueExpression _executeVE;
  // The client ids of components to redraw
  private ValueExpression _renderVE;

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(TargetTag.class);
}
