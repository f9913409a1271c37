/*
 * Tests that deploying an EJB module adds service descriptors only when its project has a
 * business-components application. deploy opens a project from a one-line project file and, if
 * asked, stores an application under the transient property jbo.JboProject. It then writes a
 * minimal ejb-jar.xml into the module, runs the deploy shell and returns the module for read to
 * inspect. With the application, the module gains oracle-webservices.xml and an ejb-jar.xml with
 * an assembly descriptor naming the interceptor exactly once. Without it, no descriptor is added
 * and ejb-jar.xml is unchanged.
 */
package oracle.jbo.dt.jdevx.deployment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import oracle.ide.IdeHost;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.ejb.EjbProfile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SdoDeployListenerTest
{
  /**
   * No assembly-descriptor element here, so any found after deploy was added during deploy.
   */
  private static final String EJB_JAR =
    "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\"><enterprise-beans/></ejb-jar>";

  @TempDir
  Path dir;

  @BeforeAll
  static void startIde() throws IOException
  {
    IdeHost.start(SdoDeployListenerTest.class.getClassLoader(), new PrintStream(System.out));
  }

  /** Deploys the EJB module of a project (with or without a business-components application). */
  private DeploymentModule deploy(boolean bBusinessComponents) throws Exception
  {
    // The context root hr is the text the generated web-services descriptor is expected to
    // contain.
    Files.writeString(dir.resolve("HRService.jpr"), "j2eeWebContextRoot=hr\n");
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("HRService.jpr").toFile()));
    project.open();
    // The only difference between the two test cases is whether this application is present.
    if (bBusinessComponents)
      project.getTransientProperties().put("jbo.JboProject", new JboApplication());
    DeployShell shell = new DeployShell(new EjbProfile("HRServiceEJB", project), s -> { }, Logger.getLogger("deploy"));
    // The entry is registered with the module before its bytes are written through the module's
    // stream.
    ArchiveEntry ejbJar = new ArchiveEntry("META-INF/ejb-jar.xml", null);
    shell.getDeploymentModule().addContents(ejbJar);
    try (OutputStream out = shell.getDeploymentModule().openOutputStream(ejbJar))
    {
      out.write(EJB_JAR.getBytes(StandardCharsets.UTF_8));
    }
    // The try-with-resources block has already closed the stream, so the descriptor's full content
    // is in the module when deploy runs.
    shell.deploy();
    return shell.getDeploymentModule();
  }

  private static String read(DeploymentModule module, String path) throws IOException
  {
    // otherModulesAreLeftAlone shows that a missing entry is looked up as null, so read is used
    // only on entries expected to exist.
    try (InputStream in = module.openInputStream(module.getEntryByName(path)))
    {
      // Decoded as UTF-8, the encoding EJB_JAR was written with, so an untouched file compares
      // equal.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void serviceModuleGetsItsDescriptors() throws Exception
  {
    DeploymentModule module = deploy(true);
    assertTrue(read(module, "META-INF/oracle-webservices.xml").contains("hr"));
    String ejbJar = read(module, "META-INF/ejb-jar.xml");
    assertTrue(ejbJar.contains("assembly-descriptor"));
    assertTrue(ejbJar.contains("oracle.jbo.server.svc.ServiceContextInterceptor"));
    // Equal first and last indexes mean the interceptor name occurs once and was not added twice.
    assertEquals(ejbJar.indexOf("ServiceContextInterceptor"), ejbJar.lastIndexOf("ServiceContextInterceptor"));
  }

  @Test
  void otherModulesAreLeftAlone() throws Exception
  {
    DeploymentModule module = deploy(false);
    assertNull(module.getEntryByName("META-INF/oracle-webservices.xml"));
    // The descriptor must come back exactly as written, with no element added.
    assertEquals(EJB_JAR, read(module, "META-INF/ejb-jar.xml"));
  }
}
