package oracle.jbo.script.groovy.transform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

/**
 * Marks the classes compiled from expressions ahead of their first use.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE })
@GroovyASTTransformationClass("oracle.jbo.script.groovy.transform.ExprPrecompileTransformation")
public @interface ExprPrecompile
{
}
