// Stand-in for the design-time ADFbcGroovyRule of the business-components model.
package oracle.jbo.dt.jdevx.audit.groovymodel;

public class ADFbcGroovyRule
{

}
