/*
 * Checks the binding environment that documents opened in a project receive. A JSF page gets an
 * environment whose design-time context is a FacesDesignTimeContext, while a plain XML file gets
 * no environment. The environment's filter rejects creators marked jsf or ignoreforjsf and accepts
 * one with no properties. Its post-insertion task adds one af:messages tag to the page, and a
 * second run adds nothing.
 */
package oracle.adfdtinternal.view.rich.binding.addin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTask;
import oracle.adfdt.view.common.binding.utils.JDevRegistrationUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.IdeHost;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class ADFBindingXmlContextListenerTest
{
  private static JDevXmlContext open(Project project, Path file) throws Exception
  {
    // The context carries only a project and the file's node; the workspace and the last slot are
    // null.
    return JDevXmlContext.getXmlContext(new Context(null, null, project, NodeFactory.findOrCreate(URLFactory.newFileURL(file.toFile()))));
  }

  @Test
  void facesPagesGetTheBindingEnvironmentAndOneMessagesTag(@TempDir Path dir) throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Files.writeString(dir.resolve("view.jpr"), "");
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("view.jpr").toFile()));
    project.open();
    // The page declares the JSF core and rich namespaces and contains the af:document the task
    // later inserts into.
    Files.writeString(dir.resolve("emp.jspx"), "<jsp:root xmlns:jsp='http://java.sun.com/JSP/Page'"
      + " xmlns:f='http://java.sun.com/jsf/core' xmlns:af='http://xmlns.oracle.com/adf/faces/rich'>"
      + "<f:view><af:document><af:form/></af:document></f:view></jsp:root>");
    Files.writeString(dir.resolve("notes.xml"), "<notes/>");

    JDevXmlContext page = open(project, dir.resolve("emp.jspx"));
    JDevRegistrationUtils.Environment env = JDevRegistrationUtils.getADFEnvironment(page);
    assertTrue(env.getDesignTimeContext() instanceof FacesDesignTimeContext);
    assertNull(JDevRegistrationUtils.getADFEnvironment(open(project, dir.resolve("notes.xml"))));

    Map<String, String> jsf = Collections.singletonMap("jsf", "true");
    assertFalse(env.getCreatorInfoFilter().acceptCreatorInfo(new CreatorInfo(jsf)));
    // An ignoreforjsf value of TRUE, in upper case, is rejected just like a jsf creator.
    assertFalse(env.getCreatorInfoFilter().acceptCreatorInfo(new CreatorInfo(Collections.singletonMap("ignoreforjsf", "TRUE"))));
    assertTrue(env.getCreatorInfoFilter().acceptCreatorInfo(new CreatorInfo(Collections.<String, String>emptyMap())));

    PostInsertionTask task = env.getPostInsertionTaskFactory()
      .createPostInsertionTask(env.getDesignTimeContext(), new CreationContext("emp.jspx"), new CreatorInfo(jsf));
    // run returns true when it changed the model. The new messages element is placed as the first
    // child of af:document, with showDetail set to true.
    assertTrue(task.run(page.getModel()));
    Element document = (Element) page.getModel().getDocument().getElementsByTagName("af:document").item(0);
    Element messages = (Element) document.getFirstChild();
    assertEquals("af:messages", messages.getTagName());
    assertEquals("true", messages.getAttribute("showDetail"));
    // the page has its messages tag now: a second insertion adds none
    assertFalse(task.run(page.getModel()));
    assertEquals(1, page.getModel().getDocument().getElementsByTagName("af:messages").getLength());
  }
}
