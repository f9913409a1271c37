/*
 * Follows a binding breakpoint and an event breakpoint from creation until the debugger stops at
 * them. The test writes a project with one page definition, opens it, and takes the page
 * definition's XML node and that node's selection model. Breakpoints are added through the shared
 * BreakpointMediator, and its listener calls are recorded in order. Each stop goes through the
 * debugger, after which the test checks the node open in the current editor, the selected element
 * and the mediator's current breakpoint.
 */
package oracle.adfdtinternal.model.ide.xmled.editors.common.debugger;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.jdev.JdevUtils;
import oracle.adfdtinternal.model.ide.managers.PageDefinitionManager;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.bali.xml.model.Selection;
import oracle.ide.Context;
import oracle.ide.IdeHost;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.DebuggerBreakpoint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class BreakpointMediatorTest
{
  /** The debuggee's event dispatcher, which the debugger stops in at event breakpoints. */
  public static class Dispatcher
  {
    /**
     * Returns the full name of mainPageDef. At the event stop this object is passed to the
     * debugger, and the selection then lands on that page definition's event element.
     */
    public String getBindingContainerDefName()
    {
      return "view.pageDefs.mainPageDef";
    }
  }

  @Test
  void breakpointsOnBindingsAndEventsStopTheDebuggerAtTheirPageDefinitionElement(@TempDir Path dir) throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Files.writeString(dir.resolve("app.jws"), "app.jpr\n");
    Files.writeString(dir.resolve("app.jpr"), "");
    Path pageDefs = Files.createDirectories(dir.resolve("src/view/pageDefs"));
    // The Package attribute and the id together give view.pageDefs.mainPageDef, the name that both
    // the manager lookup and Dispatcher use.
    Files.writeString(pageDefs.resolve("mainPageDef.xml"),
      "<pageDefinition xmlns='urn:pagedef' id='mainPageDef' Package='view.pageDefs'>"
      + "<executables><iterator id='DeptIter'/></executables><bindings><tree id='Departments' IterBinding='DeptIter'/>"
      + "<eventBinding id='select'><events xmlns='urn:events'><event name='deptSelected'/></events></eventBinding>"
      + "</bindings></pageDefinition>");
    Project project = IdeHost.openWorkspace(dir.resolve("app.jws").toFile()).getActiveProject();
    Context context = Context.newIdeContext();
    PageDefinition pageDef = PageDefinitionManager.findPageDefinition(project, "view.pageDefs.mainPageDef");
    Element tree = pageDef.findControlBinding("Departments").getElement();
    BindingContainerXmlNode node = JdevUtils.getPageDefinitionNode(pageDef);
    // The selection is read after each stop to see which element the debugger revealed.
    Selection selection = node.getModel(project).getSelection();

    BreakpointMediator mediator = BreakpointMediator.getInstance();
    List<String> told = new ArrayList<String>();
    // Only added and loaded calls are recorded; deleted and updated calls leave the list
    // unchanged.
    mediator.addBreakpointListener(new BreakpointMediatorListener()
    {
      public void breakpointAdded(DebuggerBreakpoint breakpoint)
      {
        told.add("added " + BreakpointUtils.getBindingFullName(breakpoint));
      }

      public void breakpointDeleted(DebuggerBreakpoint breakpoint)
      {
      }

      public void breakpointUpdated(DebuggerBreakpoint breakpoint)
      {
      }

      public void breakpointsLoaded()
      {
        told.add("loaded");
      }
    });

    DebuggerBreakpoint bp = mediator.addBindingBeforeBreakpoint(context, tree);
    // The breakpoint is scoped to the project's URL, so a context built for another project finds
    // none on the same element.
    assertEquals(project.getURL(), bp.getScope());
    assertEquals(Collections.singletonList(bp), mediator.findBreakpointsInContext(context, tree));
    // A before-breakpoint does not show up among the after-breakpoints of the same element.
    assertEquals(Collections.emptyList(), mediator.findAfterBreakpointsInContext(context, tree));
    Project other = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("other.jpr").toFile()));
    assertEquals(Collections.emptyList(), mediator.findBreakpointsInContext(new Context(context.getWorkspace(), other), tree));
    // For a binding breakpoint a plain object is enough at the stop. The stop opens the page
    // definition's node in the editor, selects the tree element and records the breakpoint as
    // current.
    assertTrue(Debugger.getDebugger().stopAt(bp, new Object()));
    assertEquals(node, EditorManager.getEditorManager().getCurrentEditor().getContext().getNode());
    assertArrayEquals(new Node[] { tree }, selection.getSelectedNodesArray());
    assertEquals(bp, mediator.getCurrentBreakpoint());

    // An event breakpoint of any page definition: the stop finds the page definition from the debuggee.
    DebuggerBreakpoint event = mediator.addEventsBeforeBreakpoint(context, "", "deptSelected", "< Any >");
    assertEquals(Collections.singletonList(event), mediator.findBreakpoints("view.pageDefs.mainPageDef.deptSelected"));
    Element eventElement = pageDef.getBindingEventDefinitionList().get(0).getElement();
    // This stop passes a Dispatcher, and the selection moves from the tree to the event element of
    // mainPageDef.
    assertTrue(Debugger.getDebugger().stopAt(event, new Dispatcher()));
    assertArrayEquals(new Node[] { eventElement }, selection.getSelectedNodesArray());
    // Each add is followed by a loaded call, so two adds give four entries, alternating added and
    // loaded.
    assertEquals(Arrays.asList("added view.pageDefs.mainPageDef.Departments", "loaded", "added .deptSelected", "loaded"),
      told);
  }
}
