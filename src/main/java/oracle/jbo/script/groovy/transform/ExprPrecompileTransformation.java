package oracle.jbo.script.groovy.transform;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * The transformation of ExprPrecompile: it records on each class compiled from an expression that
 * it was compiled ahead of use (node metadata "ExprPrecompile").
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
public class ExprPrecompileTransformation implements ASTTransformation
{
  public void visit(ASTNode[] nodes, SourceUnit source)
  {
    // Of the nodes handed to the transformation, only the class nodes are marked.
    for (ASTNode node : nodes)
    {
      if (node instanceof ClassNode)
      {
        node.putNodeMetaData("ExprPrecompile", Boolean.TRUE);
      }
    }
    // Every class of the source unit is marked too, including classes that carry no annotation.
    // Marking a class twice is harmless, as the value is the same.
    if (source != null && source.getAST() != null)
    {
      for (ClassNode cn : source.getAST().getClasses())
      {
        cn.putNodeMetaData("ExprPrecompile", Boolean.TRUE);
      }
    }
  }
}
