/*
 * Hooks the SDO service deployment into the IDE deployer: during EJB assembly it adds the web
 * services descriptor and the ejb-jar.xml interceptor binding, and around EAR deployment it runs
 * the web services assembler as a separate Java process. shouldFire gates every event handler and,
 * on the EJB pass, marks the shell as a JBO service so that the later EAR events fire too.
 * willDeploy picks and empties the two working directories, deployed builds the assembler command
 * line inside them, and finished deletes them again. The handlers share _outputDir and
 * _deployClasspathDir, so willDeploy must run for an EAR profile before deployed uses them.
 */
package oracle.jbo.dt.jdevx.deployment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.Ide;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Encodings;
import oracle.ide.util.IdeUtil;
import oracle.j2ee.ws.server.deployment.DescriptorElement;
import oracle.j2ee.ws.server.deployment.OracleWebServicesXML;
import oracle.jbo.dt.jdevx.adrs.res.Bundle;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.annotations.ServiceAnnotations;
import oracle.jdeveloper.deploy.AppServerDeploymentOptions;
import oracle.jdeveloper.deploy.ArchiveEntry;
import oracle.jdeveloper.deploy.DefaultDeployerListener;
import oracle.jdeveloper.deploy.DeployEvent;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.Deployer;
import oracle.jdeveloper.deploy.DeploymentConstants;
import oracle.jdeveloper.deploy.DeploymentModule;
import oracle.jdeveloper.deploy.JeeDeploymentConstants;
import oracle.jdeveloper.deploy.ListenerCondition;
import oracle.jdeveloper.deploy.Profile;
import oracle.jdeveloper.deploy.VetoableDeployException;
import oracle.jdeveloper.deploy.ear.EarProfile;
import oracle.jdeveloper.deploy.ejb.EjbProfile;
import oracle.jdeveloper.deploy.jar.ArchiveDeployer;
import oracle.jdeveloper.deploy.jar.JarDeployment;
import oracle.jdeveloper.deploy.jar.JarURLRedirect;
import oracle.jdeveloper.deploy.meta.Platform;
import oracle.jdeveloper.deploy.shell.JavaDeployment;
import oracle.jdeveloper.deploy.shell.ShellAdapter;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This deployment listener does the following:
 *<ul>
 *<li>At assemble time:</li>
 *  <ul>
 *  <li>Generates a META-INF/oracle-webservices.xml deployment descriptor with the
 *      project's web context root if the module does not contain one already</li>
 *  <li>Ensures that META-INF/ejb-jar.xml has an assembly-descriptor element that has an
 *      interceptor-binding child with an interceptor-class child for
 *      oracle.jbo.server.svc.ServiceContextInterceptor</li>
 *  </ul>
 *<li>After deployment, run WSA on the generated EAR
 * file to generate the web service wrappers.</li>
 *</ul>
 * The following system properties can be set to control WSA execution:
 *<table border="1" cellpadding="2" cellspacing="0">
 * <tr valign="middle" bgcolor="#CCCCFF" align="left">
 *   <th>Property</th>
 *   <th>Description</th>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.support</code></td>
 *   <td>Set to <strong>false</strong> to disable WSA processing.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.mincp</code></td>
 *   <td>A minimal classpath is used by default.
 *     You may set this property to "false" so that the full classpath, as
 *     determined by JDeveloper Project properties, is used.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.vmopts</code></td>
 *   <td>The options used to start the forked WSA process.
 *   The default is "-client".</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.filter</code></td>
 *   <td>The servlet filter class name passed to WSA. The default is
 *   oracle.jbo.server.svc.ServiceContextFilter.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.publisher</code></td>
 *   <td>The SOAP life cycle listener class name passed to WSA when the service
 *   publisher is enabled. The default is oracle.jbo.server.svc.ADFServicePublisher.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.asyncInterceptor</code></td>
 *   <td>The interceptor class name passed to WSA for async MDB calls. The default is
 *   oracle.jbo.server.svc.ServiceContextInterceptor.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.args</code></td>
 *   <td>Additional arguments to pass to WSA</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.noencoding</code></td>
 *   <td>Set to <strong>true</strong> to prevent passing the IDE encoding as the
 *   file.encoding property to the forked WSA process.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.usemds</code></td>
 *   <td>Set to <strong>false</strong> to omit the -createSchemaMappings argument to WSA.</td>
 * </tr>
 * <tr valign="top">
 *   <td><code>jbo.svc.wsa.output</code></td>
 *   <td>Set to the path for the WSA output directory.
 *   </td>
 * </tr>
 *</table>
 */
public final class SdoDeployListener extends DefaultDeployerListener implements ListenerCondition
{
  /**
   * Archive entry names inside the EJB module, looked up through getEntryByName rather than as
   * file paths.
   */
  private static final String OWSXML_REL_PATH = "META-INF/oracle-webservices.xml";
  private static final String EJBXML_REL_PATH = "META-INF/ejb-jar.xml";
  /**
   * Class name written into the ejb-jar.xml interceptor binding; the async MDB interceptor passed
   * to WSA is read separately from jbo.svc.wsa.asyncInterceptor, even though its default is the
   * same string.
   */
  private static final String INTERCEPTOR_CLASS = "oracle.jbo.server.svc.ServiceContextInterceptor";
  /**
   * Read once when the class loads; the property only has to be present, so any value, even an
   * empty one, forces the manifest jar whatever the classpath length.
   */
  private static final boolean SDO_DEPLOY_CLASSPATH_IN_MANIFEST_JAR = (System.getProperty("SDO_DEPLOY_CLASSPATH_IN_MANIFEST_JAR") != null);

  public SdoDeployListener()
  {
  }

  /**
   * Returns true in only two cases: at the application assembler sequence when the shell was
   * already marked as a JBO service, and at the default sequence when the EJB profile is a JBO
   * service. The cast assumes that any profile seen at the default sequence is an EJB profile.
   */
  public boolean shouldFire(DeployEvent event) {
    DeployShell shell = event.getShell();
    Profile profile = ShellAdapter.getInstance(shell).getProfile();
    int seq = event.getCurrentSequence();
    if (seq == JeeDeploymentConstants.APPLICATION_ASSEMBLER) {
      // EAR gen -- fire if deploying SDO-based descriptor-driven application
      if (SdoDeployUtil.isJboService(shell))
        return true;
    }
    else if (seq == DeploymentConstants.DEFAULT_SEQUENCE) {
      // EJB assemble -- fire for SDO-based application
      EjbProfile ejbProfile = (EjbProfile)profile;
      // Marking the shell is what lets the later EAR events pass the first branch, so the EJB
      // event has to reach a handler before the EAR events do.
      if (SdoDeployUtil.isJboService(ejbProfile)) {
        // And remember we are doing an SDO application
        SdoDeployUtil.setJboService(shell, true);
        return true;
      }
    }
    return false;
  }

  /**
   * True for every redeploy level except NO_DEPLOY and RESTART_ONLY; any exception while reading
   * the options is wrapped as a RuntimeException around a DeployException.
   */
  private boolean isRedeploy(DeployShell shell) {
    try {
      ShellAdapter shellAdapter = ShellAdapter.getInstance(shell);
      AppServerDeploymentOptions deployOpts = (AppServerDeploymentOptions)shellAdapter.getDeploymentOptions(AppServerDeploymentOptions.class);
      AppServerDeploymentOptions.RedeployLevel redeployLvl = deployOpts.getRedeployLevel();
      switch (redeployLvl) {
        case NO_DEPLOY:
        case RESTART_ONLY:
          return false;
        default:
          return true;
      }
    }
    catch (Exception ex) {
      throw new RuntimeException(new DeployException(ex));
    }
  }

  /**
    For EJB profiles, generates oracle-webservices.xml and registers the
    service context interceptor in ejb-jar.xml.
   */
  public void prepared(DeployEvent event) throws VetoableDeployException {
    // shouldFire also has a side effect here, marking the shell on the EJB pass.
    if (!shouldFire(event))
      return;

    DeployShell shell = event.getShell();
    Profile profile = ShellAdapter.getInstance(shell).getProfile();
    DataContainer container = profile.getDataContainer();
    // Only an EJB profile owned by a project is handled; an EAR profile reaching this event passes
    // through untouched.
    if (profile instanceof EjbProfile && container instanceof Project) {
      // EJB gen -- generate oracle-webservices.xml
      DeploymentModule deployModule = JarDeployment.getDeploymentModule(shell, profile);
      Project project = (Project)container;
      try {
        // The two steps run in order and each failure vetoes with its own message; if the first
        // throws, ejb-jar.xml is not touched.
        genOracleWebServicesDD(deployModule, project);
      }
      catch (Exception ex) {
        throw new VetoableDeployException("Could not generate oracle-webservices.xml", ex);
      }

      // Register the interceptor for the beans backing the SDO web service
      try {
        genEjbJarAssemblyDescriptor(deployModule);
      }
      catch (Exception ex) {
        throw new VetoableDeployException("Could not update ejb-jar.xml", ex);
      }
    }
  }

  /**
   * An existing oracle-webservices.xml in the module is left as it is. Otherwise the entry is
   * registered first, a Java EE 5 descriptor is built with the project's web context root, rebuilt
   * from its own webservices XML and root element with the last flag set, given the root again,
   * and serialized with toXML(false) into the new entry.
   */
  private void genOracleWebServicesDD(DeploymentModule deployModule, Project project) throws Exception
  {
    ArchiveEntry oxmlEntry = deployModule.getEntryByName(OWSXML_REL_PATH);
    if (oxmlEntry != null) {
      // Don't overwrite existing descriptor
      return;
    }

    // The entry must be added to the module before openOutputStream can write its contents.
    oxmlEntry = new ArchiveEntry(OWSXML_REL_PATH, null);
    deployModule.addContents(oxmlEntry);

    OracleWebServicesXML oxml = new OracleWebServicesXML(DescriptorElement.J2EEMODE.JAVAEE5);
    String contextRoot = J2eeSettings.getInstance(project).getJ2eeWebContextRoot(false);
    oxml.setContextRoot(contextRoot);
    oxml = new OracleWebServicesXML(oxml.getWebservicesXML(), oxml.getDocument().getDocumentElement(),
                                    DescriptorElement.J2EEMODE.JAVAEE5, true);
    oxml.setContextRoot(contextRoot);
    String str = oxml.toXML(false);

    OutputStream os = null;
    try {
      os = deployModule.openOutputStream(oxmlEntry);
      // getBytes uses the platform default charset; a write failure propagates to prepared, which
      // turns it into a veto.
      os.write(str.getBytes());
    }
    finally {
      // A failure to close is ignored, so only a failed write stops the deployment.
      try {
        if (os != null)
          os.close();
      }
      catch (IOException e) {
      }
    }
  }

  /**
   * Does nothing when the module has no ejb-jar.xml. Otherwise it walks three find-or-create
   * levels, assembly-descriptor, then an interceptor-binding for ejb-name "*", then the
   * interceptor-class entry, and rewrites the entry only if one of them had to be added. A
   * descriptor that already binds "*" to the interceptor is left byte for byte unchanged.
   */
  private void genEjbJarAssemblyDescriptor(DeploymentModule deployModule) throws Exception
  {
    ArchiveEntry xmlEntry = deployModule.getEntryByName(EJBXML_REL_PATH);
    if (xmlEntry == null) {
      return;
    }
    boolean modified = false;

    // Read and find assembly-descriptor
    InputStream is = deployModule.openInputStream(xmlEntry);
    final DOMParser parser = new DOMParser();
    parser.parse(is);
    XMLDocument xmlDocument = parser.getDocument();
    Element ejbJar = xmlDocument.getDocumentElement();
    Element assemblyDescriptor = findAssemblyDescriptor(ejbJar);
    if (assemblyDescriptor == null) {
      assemblyDescriptor = createAssemblyDescriptor(ejbJar);
      modified = true;
    }
    // Under the EJB 3 rules, an ejb-name of * makes this a default interceptor binding for every
    // bean in the module.
    Element interceptorBinding = findInterceptorBinding(assemblyDescriptor, "*");
    if (interceptorBinding == null) {
      interceptorBinding = createInterceptorBinding(assemblyDescriptor, "*");
      modified = true;
    }
    Element interceptorClass = findInterceptorClass(interceptorBinding, INTERCEPTOR_CLASS);
    if (interceptorClass == null) {
      addInterceptorClass(interceptorBinding, INTERCEPTOR_CLASS);
      modified = true;
    }

    // Write descriptor if modified
    if (modified) {
      OutputStream os = null;
      BufferedOutputStream bos = null;
      try {
        os = deployModule.openOutputStream(xmlEntry);
        bos = new BufferedOutputStream(os);
        // The whole DOM is printed back over the entry, replacing its previous contents.
        xmlDocument.print(bos);
      }
      finally {
        // Closing the buffered stream also closes the underlying stream
        if (bos != null) {
          try { bos.close(); }
          catch (IOException e) { /* ignore */  }
        }
        else if (os != null)
          try { os.close(); }
          catch (IOException e) { /* ignore */  }
      }
    }
  }

  /**
   * Matches on the local name and the root's namespace, so prefixed and default-namespace
   * descriptors are both found.
   */
  private Element findAssemblyDescriptor(Element ejbJar) {
    String namespaceURI = ejbJar.getNamespaceURI();
    Element ad = findFirstChildMatch(ejbJar, "assembly-descriptor", namespaceURI);
    return ad;
  }

  /**
   * Appended as the last child of the root; qualifiedName reuses the root's prefix, so a root
   * named ejb:ejb-jar gets ejb:assembly-descriptor.
   */
  private Element createAssemblyDescriptor(Element ejbJar) {
    String namespaceURI = ejbJar.getNamespaceURI();
    Element ad = ejbJar.getOwnerDocument().createElementNS(namespaceURI, qualifiedName(ejbJar, "assembly-descriptor"));
    ejbJar.appendChild(ad);
    return ad;
  }

  /**
   * Walks every interceptor-binding child and compares the text of its first ejb-name child
   * exactly, so "*" matches only a literal star with no surrounding whitespace.
   */
  private Element findInterceptorBinding(Element ad, String ejbName) {
    String namespaceURI = ad.getNamespaceURI();
    Element ib = findFirstChildMatch(ad, "interceptor-binding", namespaceURI);
    while (ib != null) {
      Element en = findFirstChildMatch(ib, "ejb-name", namespaceURI);
      if (ejbName.equals(en.getTextContent()))
        return ib;
      ib = findNextSiblingMatch(ib, "interceptor-binding", namespaceURI);
    }
    return null;
  }

  /**
   * ejb-name is added to the new binding before addInterceptorClass appends the class, which keeps
   * ejb-name as the first child.
   */
  private Element createInterceptorBinding(Element ad, String ejbName) {
    Element ib = ad.getOwnerDocument().createElementNS(ad.getNamespaceURI(), qualifiedName(ad, "interceptor-binding"));
    ad.appendChild(ib);
    Element en = ib.getOwnerDocument().createElementNS(ib.getNamespaceURI(), qualifiedName(ib, "ejb-name"));
    en.setTextContent(ejbName);
    ib.appendChild(en);
    return ib;
  }

  private void addInterceptorClass(Element ib, String className) {
    Element ic = ib.getOwnerDocument().createElementNS(ib.getNamespaceURI(), qualifiedName(ib, "interceptor-class"));
    ic.setTextContent(className);
    ib.appendChild(ic);
  }

  /**
   * Compares each interceptor-class text exactly, including whitespace. On a match it returns the
   * binding element it was passed, and the caller only checks the result against null.
   */
  private Element findInterceptorClass(Element ib, String className) {
    String namespaceURI = ib.getNamespaceURI();
    Element ic = findFirstChildMatch(ib, "interceptor-class", namespaceURI);
    while (ic != null) {
      if (ic.getTextContent().equals(className))
        return ib;
      ic = findNextSiblingMatch(ic, "interceptor-class", namespaceURI);
    }
    return null;
  }

  /**
   * Looks only at direct children, never deeper descendants. The namespace must be non-null
   * because equals is called on it.
   */
  private Element findFirstChildMatch(Element node, String localName, String namespaceURI) {
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
      if (child instanceof Element)
        if (localName.equals(child.getLocalName()) &&
            namespaceURI.equals(child.getNamespaceURI()))
           return (Element)child;
    return null;
  }

  /**
   * Starts from the node after the given one and skips text and comment nodes until the next
   * element with the same local name and namespace, or returns null.
   */
  private Element findNextSiblingMatch(Node child, String localName, String namespaceURI) {
    child = child.getNextSibling();
    while (child != null) {
      if (child instanceof Element)
        if (localName.equals(child.getLocalName()) &&
            namespaceURI.equals(child.getNamespaceURI()))
           return (Element)child;
      child = child.getNextSibling();
    }
    return null;
  }

  /**
   * New elements copy the parent's prefix so that they land in the same namespace binding; with no
   * prefix the bare local name relies on the default namespace.
   */
  private String qualifiedName(Element node, String localName) {
    if (node.getPrefix() != null)
      return node.getPrefix() + ':' + localName;
    else
      return localName;
  }


  /**
   * Set by willDeploy for EAR profiles, read by deployed and useManifestJarIfClasspathTooLong, and
   * deleted on disk by finished, which leaves the fields themselves set.
   */
  private File _outputDir;
  private File _deployClasspathDir;

  public void willDeploy(DeployEvent event) throws VetoableDeployException {
    if (!shouldFire(event))
      return;

    DeployShell shell = event.getShell();
    Profile profile = ShellAdapter.getInstance(shell).getProfile();

    if (profile instanceof EarProfile) {
      // EAR gen -- prepare clean WSA output directories

      EarProfile earProfile = (EarProfile)profile;

      // Figure out EAR URL
      URL earURL = getTargetURL(shell, earProfile, event.getDeployer());
      // With jbo.svc.wsa.output=/work/wsa the directories are /work/wsa/tmp and
      // /work/wsa/deployClasspath; without it, an EAR at /a/b/app.ear gives /a/b/tmp and
      // /a/b/deployClasspath.
      String output = System.getProperty("jbo.svc.wsa.output");
      if (output != null && output.length() > 0) {
        _outputDir = new File(output, "tmp");
        _deployClasspathDir = new File(output, "deployClasspath");
      }
      else {
        _outputDir = new File(new File(earURL.getPath()).getParent(), "tmp");
        _deployClasspathDir = new File(new File(earURL.getPath()).getParent(), "deployClasspath");
      }

      // Leftovers from an earlier run are removed so that WSA writes its output into empty
      // directories.
      recursiveDelete(_outputDir);
      recursiveDelete(_deployClasspathDir);
    }
  }

  public void deployed(DeployEvent event) {
    if (!shouldFire(event)) {
      return;
    }

    DeployShell shell = event.getShell();
    Profile profile = ShellAdapter.getInstance(shell).getProfile();
    DataContainer container = profile.getDataContainer();

    // Only an EAR profile owned by a workspace runs WSA.
    if (profile instanceof EarProfile && container instanceof Workspace) {
      // EAR gen -- run WSA on generated EAR
      Logger logger = event.getShell().getLogger();

      // Only the exact lowercase string "false" disables WSA; "FALSE" leaves it on.
      if (System.getProperty("jbo.svc.wsa.support", "true").equals("false")) {
        logger.warning("WSA processing disabled.");
        return;
      }

      // Skip WSA when the redeploy level does not deploy the application
      if (!isRedeploy(event.getShell())) {
        logger.info("WSA processing skipped: RedeployLevel=NO_DEPLOY or RESTART_ONLY ");
        return;
      }

      EarProfile earProfile = (EarProfile)profile;

      // Figure out EAR URL
      URL earURL = getTargetURL(shell, earProfile, event.getDeployer());

      // Any value other than "true", ignoring case, selects the full project classpath.
      String mincp = System.getProperty("jbo.svc.wsa.mincp", "true");
      String classpath = SdoDeployUtil.getRunClassPath(earProfile,
                                                       mincp.equalsIgnoreCase("true"));
      // A long classpath may come back as the path of a single manifest-only jar.
      classpath = useManifestJarIfClasspathTooLong(classpath, logger);

      // Figure out Java Executable
      JProjectLibraries libs = JProjectLibraries.getInstance(container);
      URL exeURL = libs.getJDK().getJavaExecutable();

      // Figure out WSA jar location
      File wsaJar = new File(Ide.getOracleHomeDirectory(),
                             "../oracle_common/modules/features/com.oracle.webservices.fmw.ws-assembler.jar");
      File endorsedDir = new File(Ide.getOracleHomeDirectory(),
                                  "../oracle_common/modules/endorsed");

      // Initialize the variables to possible values. Null if we don't want it in command if not set.
      String vmopts = System.getProperty("jbo.svc.wsa.vmopts", "-client");
      String encoding = getEncoding();
      String platform = getPlatform(shell);
      String filter = System.getProperty("jbo.svc.wsa.filter", "oracle.jbo.server.svc.ServiceContextFilter");
      String publisher = System.getProperty("jbo.svc.wsa.publisher", "oracle.jbo.server.svc.ADFServicePublisher");
      String interceptor = System.getProperty("jbo.svc.wsa.asyncInterceptor", "oracle.jbo.server.svc.ServiceContextInterceptor");
      String args = System.getProperty("jbo.svc.wsa.args");

      // JVM options and -D properties must come before -jar so that they apply to the forked JVM;
      // everything after the jar path goes to WSA.
      List<String> cmdList = new ArrayList<String>(16);
      cmdList.add(new File(exeURL.getPath()).getPath());
      if (vmopts != null && vmopts.length() > 0) {
        StringTokenizer vst = new StringTokenizer(vmopts);
        while (vst.hasMoreTokens())
          cmdList.add(vst.nextToken());
      }
      if (encoding != null && encoding.length() > 0)
        cmdList.add("-Dfile.encoding=" + encoding);
      if (endorsedDir.exists()) {
        cmdList.add("-Djava.endorsed.dirs=" + endorsedDir.getPath());
      }
      cmdList.add("-jar");
      cmdList.add(wsaJar.getPath());

      cmdList.add("-jaxwsEjbAssemble");

      cmdList.add("-input");
      // The same EAR path is passed both as -input and as -ear.
      cmdList.add(earURL.getFile());

      cmdList.add("-output");
      cmdList.add(_outputDir.getPath());

      cmdList.add("-classpath");
      cmdList.add(classpath);

      if (!System.getProperty("jbo.svc.wsa.usemds", "true").equals("false")) {
        cmdList.add("-createSchemaMappings");
      }

      cmdList.add("-ear");
      cmdList.add(earURL.getFile());

      if (platform != null && platform.length() > 0) {
        cmdList.add("-platform");
        cmdList.add(platform);
      }
      if (filter != null && filter.length() > 0) {
        cmdList.add("-servletFilterClass");
        cmdList.add(filter);
      }
      // The SOAP life cycle listener parameter is added only when the service publisher is
      // enabled.
      if (publisher != null && publisher.length() > 0 && isServicePublisherEnabled()) {
        cmdList.add("-servletInitParam");
        cmdList.add("com.oracle.webservices.api.lifecycle.SOAPLifeCycleListener=" + publisher);
      }
      if (interceptor != null && interceptor.length() > 0) {
        cmdList.add("-asyncMDBInterceptorClass");
        cmdList.add(interceptor);
      }
      // Extra arguments go last and are split on whitespace with no quoting, so a single argument
      // cannot contain a space.
      if (args != null && args.length() > 0) {
        StringTokenizer st = new StringTokenizer(args);
        int ix = 0;
        while (st.hasMoreTokens()) {
          cmdList.add(st.nextToken());
          ix++;
        }
      }

      try {
        String []cmdarray = cmdList.toArray(new String[cmdList.size()]);

        if (logger.isLoggable(Level.INFO)) {
          StringBuilder sb = new StringBuilder();
          for (String arg: cmdarray) {
            sb.append(arg).append(' ');
          }
          logger.info(sb.toString());
        }

        // The array form runs no shell, so each element reaches the process as exactly one
        // argument.
        Process process = Runtime.getRuntime().exec(cmdarray);
        // Both streams are drained on their own threads so the child cannot block on a full pipe;
        // joining after waitFor makes sure all of its output is logged before the result message.
        Thread out = new LoggerThread(process.getInputStream(), logger);
        Thread err = new LoggerThread(process.getErrorStream(), logger);
        out.start();
        err.start();
        int exitCode = process.waitFor();
        out.join();
        err.join();

        final String msg = Res.format(20, exitCode);
        // A nonzero exit code becomes a DeployException, which the catch below rethrows wrapped in
        // a RuntimeException, as does an interruption or an exec failure.
        if (exitCode != 0) {
          throw new DeployException(msg);
        }
        logger.info(msg);
      }
      catch (Exception ex) {
        throw new RuntimeException(ex);
      }
    }
  }

  /**
   * A blank classpath is returned unchanged. With the property set or a length above 7000 (7001
   * characters qualifies, 7000 does not), it writes a jar holding only a manifest whose Class-Path
   * lists the entries and returns that jar's absolute path. If writing fails, it logs a warning
   * and falls back to the original string.
   */
  private String useManifestJarIfClasspathTooLong(String classpath, Logger logger) {
    if (classpath.trim().length() == 0) {
      return classpath;
    }

    // A long classpath on the command line is passed through the Class-Path
    // attribute of a manifest-only jar instead.
    if (SDO_DEPLOY_CLASSPATH_IN_MANIFEST_JAR || classpath.length() > 7000) {
      logger.info("Using manifest jar for sdo deploy classpath of length " + classpath.length());

      Manifest manifest = new Manifest();
      manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");

      JarOutputStream jarOutputStream;
      try {
        // The timestamp in the name keeps jars from repeated deployments apart inside the shared
        // directory.
        File temporaryJar = new File(_deployClasspathDir,
                                     "sdo-deploy-manifest-classpath-" + System.currentTimeMillis() + ".jar");
        // The directory may have been deleted by willDeploy, so it is recreated before writing.
        _deployClasspathDir.mkdirs();
        logger.info("Using manifest jar: " + temporaryJar.getPath() + " with classpath:");
        String manifestClassPath = convertClasspathToManifestFormat(classpath.toString(),
                                                                    logger);
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, manifestClassPath);
        // The constructor writes the manifest; close finishes the archive, which has no other
        // entries.
        jarOutputStream = new JarOutputStream(new FileOutputStream(temporaryJar), manifest);
        jarOutputStream.close();
        String finalClasspath = temporaryJar.getAbsolutePath();
        return finalClasspath;
      } catch (IOException e) {
        String errorMessage = "Error creating temporary jar file encapsulating long classpath for deployment: " +
          e.getMessage() + "\n";
        logger.warning(errorMessage);
      }
    }
    return classpath;
  }

  /**
   * Splits on the platform path separator and turns each entry into a file URL joined by spaces,
   * as the manifest Class-Path expects; on Unix "/x/a.jar:/x/classes" gives "file:/x/a.jar
   * file:/x/classes/ ", where the trailing slash is added only if the directory exists. Relative
   * entries resolve against the working directory.
   */
  private String convertClasspathToManifestFormat(String classPath, Logger logger) throws IOException {

    String[] paths = classPath.split(String.valueOf(File.pathSeparatorChar));
    StringBuilder resultPath = new StringBuilder();

    for (String path : paths) {
      File pathFile = new File(path);
      URL url = pathFile.toURI().toURL();
      resultPath.append(url);
      resultPath.append(" ");
      logger.info("  " + URLFileSystem.getPlatformPathName(url));
    }

    return resultPath.toString();
  }

  /**
   * Only WebSphere and JBoss targets map to a -platform value; every other platform, or none,
   * returns null and the option is omitted.
   */
  private String getPlatform(DeployShell shell) {
    JavaDeployment jInfo = JavaDeployment.getInstance(shell);
    Platform p = jInfo.getPlatform();
    if (p != null) {
      switch (p.getType()) {
      case WEBSPHERE: return "WAS";
      case JBOSS: return "JBOSS";
      }
    }
    return null;
  }

  private boolean isServicePublisherEnabled() {
    // && binds tighter than ||, so either the annotations file and the ServiceAnnotations switch
    // are both on, or oracle.jbo.enableAnnotations is exactly "true" while
    // oracle.jbo.annot.enablePublisher is unset or "true".
    return (JboBaseObject.isAnnotationsFileEnabled() && ServiceAnnotations.isServicePublisherEnabled() ||

            (System.getProperty("oracle.jbo.enableAnnotations", Boolean.toString(false)).equals("true") &&
             System.getProperty("oracle.jbo.annot.enablePublisher", Boolean.toString(true)).equals("true")));
  }

  public void finished(DeployEvent event) {
    // Both fields stay null until an EAR willDeploy has fired, so in that case there is nothing to
    // clean up.
    if (_outputDir == null && _deployClasspathDir == null)
      return;   // Didn't WSA the app, so no need to do anything

    if (shouldFire(event)) {
      DeployShell shell = event.getShell();
      Profile profile = ShellAdapter.getInstance(shell).getProfile();

      if (profile instanceof EarProfile) {
        // EAR gen -- clean up WSA output directories
        if (_outputDir != null)
          recursiveDelete(_outputDir);
        if (_deployClasspathDir != null)
          recursiveDelete(_deployClasspathDir);
      }
    }
  }

  /**
   * Deletes depth first so each directory is already empty when its own delete runs; delete
   * results are ignored and a missing file is skipped.
   */
  private void recursiveDelete(File file) {
    // ensure files exists to delete directory. (can occure in cancellling deploy)
    if (file.exists()) {
      if (file.isDirectory()) {
        for (File deleteFile : file.listFiles()) {
          recursiveDelete(deleteFile);
        }
      }
      file.delete();
    }
  }

  //
  // helpers
  //

  private String getEncoding() {
    // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
    if (Boolean.getBoolean("jbo.svc.wsa.noencoding")) {
      return null;
    }
    // Returns the IDE encoding only when it differs from the default encoding, so the
    // -Dfile.encoding argument is added only when it changes something.
    String encoding = IdeUtil.getIdeEncoding();
    String defaultEncoding = Encodings.getDefaultEncoding();
    if (encoding != null && !encoding.equals(defaultEncoding))
      return encoding;
    return null;
  }

  /**
   * Applies the JAR URL redirect only when the deployer is an ArchiveDeployer; a missing URL fails
   * with the bundled error message instead of a null path later on.
   */
  private URL getTargetURL(DeployShell shell, EarProfile earProfile, Deployer deployer) {
    JarDeployment jarDeployment = JarDeployment.getInstance(shell);
    JarURLRedirect redirect = jarDeployment.getJarURLRedirect();
    URL targetURL = earProfile.getJarURL();
    if (redirect != null && deployer instanceof ArchiveDeployer) {
      targetURL = redirect.getJarUrl((ArchiveDeployer)deployer, earProfile, targetURL);
    }
    if ( targetURL == null ) {
      throw new RuntimeException(Bundle.get("DEPLOYER_ERROR_NO_OUTPUT_JAR_SPECIFIED"));
    }
    return targetURL;
  }

  /**
   * One thread per process stream; it reads with the default charset, logs each line at INFO with
   * a newline appended, and on any exception prints the stack trace and ends.
   */
  private class LoggerThread extends Thread {
    private InputStream _is;
    private Logger _logger;

    private LoggerThread(InputStream is, Logger logger) {
      _is = is;
      _logger = logger;
    }

    public void run()
    {
      try {
        BufferedReader br = new BufferedReader(new InputStreamReader(_is));
        String line;
        while ((line = br.readLine()) != null) {
          _logger.log(Level.INFO, line + "\n");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }


} // SdoDeployListener
