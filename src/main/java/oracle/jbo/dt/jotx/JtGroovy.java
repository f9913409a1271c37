package oracle.jbo.dt.jotx;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import oracle.ide.model.NodeFactory;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdevimpl.groovy.model.GroovyNode;

import org.codehaus.groovy.ast.MethodNode;

/**
 * The Groovy script files of business components (.bcs) as IDE nodes.
 */
public class JtGroovy
{
  private JtGroovy()
  {
  }

  /**
   * The IDE node of a Groovy file, opened on first request; null for no URL or a node that
   * cannot be created.
   */
  public static GroovyNode getGroovyNode(URL groovyURL)
  {
    if (groovyURL == null)
      return null;
    try
    {
      // A node already open for the URL is returned instead of a second one.
      return (GroovyNode) NodeFactory.findOrCreate(GroovyNode.class, groovyURL);
    }
    catch (IllegalAccessException | InstantiationException ex)
    {
      return null;
    }
  }

  /**
   * The change id of a Groovy file: it differs after each change of the file (its modification
   * time, 0 for a file that does not exist).
   */
  public static int getNodeChangeId(URL groovyURL)
  {
    // Only file URLs have a modification time here; any other protocol gives 0.
    if (groovyURL == null || !"file".equals(groovyURL.getProtocol()))
      return 0;
    File f = new File(groovyURL.getPath());
    // Folds the 64-bit time into an int by xor of its halves: 0x1_0000_0005 gives 1 ^ 5 = 4.
    return f.exists() ? (int) (f.lastModified() ^ (f.lastModified() >>> 32)) : 0;
  }

  /**
   * The text of a method of the object's Groovy file: its lines from the method's first line to
   * its last; null when the file cannot be read.
   */
  public static String getGroovyMethodTextPart2(JboBaseObject baseObj, URL groovyURL, MethodNode methNode)
  {
    // Line numbers are 1-based; a method without one (below 1) has no text here.
    if (groovyURL == null || methNode == null || methNode.getLineNumber() < 1)
      return null;
    try
    {
      java.util.List<String> lines = Files.readAllLines(new File(groovyURL.getPath()).toPath(), StandardCharsets.UTF_8);
      int first = methNode.getLineNumber() - 1;
      int last = Math.min(Math.max(methNode.getLastLineNumber(), methNode.getLineNumber()), lines.size());
      return String.join("\n", lines.subList(Math.min(first, lines.size()), last));
    }
    catch (IOException ex)
    {
      return null;
    }
  }

  /**
   * The class of the object's Groovy file as the parser reads it (its syntax tree); the parse
   * error is thrown for a file that does not parse.
   */
  public static org.codehaus.groovy.ast.ClassNode getClassNode(JboBaseObject baseObj, URL groovyURL) throws IOException
  {
    String text = new String(Files.readAllBytes(new File(groovyURL.getPath()).toPath()), StandardCharsets.UTF_8);
    // The CONVERSION phase suffices for the syntax tree; statementsOnly false keeps class nodes in
    // the result, and the first one is returned.
    for (org.codehaus.groovy.ast.ASTNode n : new org.codehaus.groovy.ast.builder.AstBuilder()
           .buildFromString(org.codehaus.groovy.control.CompilePhase.CONVERSION, false, text))
    {
      if (n instanceof org.codehaus.groovy.ast.ClassNode)
        return (org.codehaus.groovy.ast.ClassNode) n;
    }
    // A file that declares no class gives null.
    return null;
  }
}
