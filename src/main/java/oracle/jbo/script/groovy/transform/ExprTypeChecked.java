/*
 * Marks expression code for Groovy's static type checking: the marked class, method or constructor
 * is handed to the nested transformation, which runs the standard checker at instruction selection
 * with the expressions' extension script.
 */
package oracle.jbo.script.groovy.transform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.GroovyASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformationClass;
import org.codehaus.groovy.transform.StaticTypesTransformation;

/**
 * Type-checks the expression it marks, by Groovy's static type checker with the expressions'
 * type-checking extension (TypeCheckedExtension.groovy).
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR })
@GroovyASTTransformationClass(classes = ExprTypeChecked.Transformation.class)
public @interface ExprTypeChecked
{
  /** Groovy's static type checker, given the extension. */
  @GroovyASTTransformation(phase = CompilePhase.INSTRUCTION_SELECTION)
  class Transformation extends StaticTypesTransformation
  {
    /**
     * The resource path of the extension script, as the checker's "extensions" member expects it.
     */
    public static final String EXTENSION = "oracle/jbo/script/groovy/transform/TypeCheckedExtension.groovy";

    /**
     * nodes[0] is the marking annotation. Its "extensions" member is set before delegating,
     * because the checker reads that member during super.visit; set afterwards, the extension
     * would not be applied.
     */
    @Override
    public void visit(ASTNode[] nodes, SourceUnit source)
    {
      ((AnnotationNode) nodes[0]).setMember("extensions", new ConstantExpression(EXTENSION));
      super.visit(nodes, source);
    }
  }
}
