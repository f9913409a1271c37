/*
 * Checks how TargetUtils turns a component's declared event target into partial-page render
 * targets. FacesServer is started once for the class. Each test runs a callback inside a
 * rich-client partial request. The callback builds the /rich.xhtml view into a fresh root and
 * registers targets for one event on the tb1 component. It then begins the extended render kit
 * service before querying the partial page context. The callback returns a plain string, so the
 * assertions run after the request has finished.
 */
package oracle.adf.view.rich.util;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.FacesServer;

import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The target the page's toolbox declares (af:target events="click" render="pc1"): a click on the
 * toolbox re-renders the panel collection, and only it.
 */
class TargetUtilsTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  // a partial request from the rich client
  private static final String _PPR = "Adf-Rich-Message=true";

  /**
   * The new root is installed on the context before the view declaration language fills it with
   * the page's components, and findComponent then searches that built tree.
   */
  private static UIViewRoot _buildPage(FacesContext context) throws Exception
  {
    ViewHandler handler = context.getApplication().getViewHandler();
    UIViewRoot root = handler.createView(context, "/rich.xhtml");
    context.setViewRoot(root);
    handler.getViewDeclarationLanguage(context, "/rich.xhtml").buildView(context, root);
    return root;
  }

  @Test
  void clickTargetIsTheOnlyPartialTarget() throws Exception
  {
    String result = FacesServer.run(_PPR, context ->
    {
      UIComponent toolbox = _buildPage(context).findComponent("tb1");
      TargetUtils.addRenderTargetsForEvent("click", toolbox);
      // The service is begun only after the targets are added, so the partial page context fetched
      // on the next line already reflects that registration.
      Service.getService(context.getRenderKit(), ExtendedRenderKitService.class).encodeBegin(context);
      PartialPageContext ppc = RenderingContext.getCurrentInstance().getPartialPageContext();
      return ppc.isPartialTarget("pc1") + " " + ppc.isPartialTarget("tb1") + " " +
             TargetUtils.encodeTargetList(toolbox);
    });
    // Expected result: pc1 is a partial target and the toolbox itself is not. The encoded list
    // names the click event with an empty execute array.
    assertEquals("true false [{'events' : ['click'],'execute' : []}]", result);
  }

  @Test
  void otherEventsTargetNothing() throws Exception
  {
    String result = FacesServer.run(_PPR, context ->
    {
      UIComponent toolbox = _buildPage(context).findComponent("tb1");
      // focus is not an event the toolbox's target declares, so nothing is registered and pc1
      // stays outside the partial targets.
      TargetUtils.addRenderTargetsForEvent("focus", toolbox);
      Service.getService(context.getRenderKit(), ExtendedRenderKitService.class).encodeBegin(context);
      return String.valueOf(RenderingContext.getCurrentInstance().getPartialPageContext().isPartialTarget("pc1"));
    });
    assertEquals("false", result);
  }
}
