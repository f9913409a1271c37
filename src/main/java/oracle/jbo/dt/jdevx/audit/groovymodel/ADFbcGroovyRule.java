package oracle.jbo.dt.jdevx.audit.groovymodel;

import oracle.jbo.dt.jdevx.audit.ADFbcRule;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jdeveloper.audit.analyzer.AuditContext;

import org.codehaus.groovy.ast.ClassNode;

/**
 * Audit rule over the Groovy script file (.bcs) of a business-components object: it is told of
 * the classes the script defines.
 */
public abstract class ADFbcGroovyRule<T extends JboBaseObject> extends ADFbcRule<T>
{
  public void enter(AuditContext context, Object object)
  {
    // Class nodes stop here, and everything else, elements included, still reaches
    // ADFbcRule.enter.
    if (object instanceof ClassNode)
      verifyClassNode(context, (ClassNode) object);
    else
      super.enter(context, object);
  }

  /**
   * Checks one class of the script; rules that look at scripts override this.
   */
  public void verifyClassNode(AuditContext context, ClassNode classNode)
  {
  }
}
