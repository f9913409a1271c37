/*
 * Supplies the validation context for one entity attribute change and, through
 * ComponentOperationsManager, answers operation, code-source, definition and property queries for
 * that entity. Each query casts the validation source back to EntityImpl and passes the call to
 * the entity's cache or, for expression lookups and the dynamic-code-source flag, to its entity
 * definition.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.OperationDefinitions;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.common.OwnerType;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

/**
 * The source is always an EntityImpl, because the constructor takes one; every cast of getSource
 * below depends on that.
 */
class EntityValidatorContext extends RowValidatorContext implements ComponentOperationsManager
{
  EntityValidatorContext(EntityImpl source, AttributeDef attr, Object oldValue,
                         Object attrValue)
  {
      // Passes a fixed kind code to RowValidatorContext, together with the entity, the attribute
      // and the old and new values.
      super(121, source, attr, oldValue, attrValue);
  }


  public OperationDefinitions getOperationDefinitions()
  {
    return ((EntityImpl)getSource()).getEntityCache().getOperationDefinitions();
  }

  public OperationDefinitions getRowOperationDefinitions()
  {
    return ((EntityImpl)getSource()).getEntityCache().getRowOperationDefinitions();
  }
  
  public OperationDefinitions getScriptOperationDefinitions()
  {
    return ((EntityImpl)getSource()).getEntityCache().getScriptOperationDefinitions();    
  }   
  
  public OperationDefinitions getScriptRowOperationDefinitions()
  {
    return ((EntityImpl)getSource()).getEntityCache().getScriptRowOperationDefinitions();    
  }
  
  /**
   * For example, an expression naming a code source other than the two special ones, on an entity
   * whose business-logic-group definition differs from its own, is returned from that group
   * definition when it holds the expression. In every other case, including a null expression, the
   * call goes to the entity cache.
   */
  public ExprCodeSource ensureCodeSource(ExprDef expr)
  {
    EntityImpl src = (EntityImpl) getSource();

    // DynamicCodeSource and PersonalizationCodeSource are always resolved from the entity cache
    final String csName = expr != null ? expr.getCodeSourceName() : null;
    if (csName != null && !"PersonalizationCodeSource".equals(csName) && !"DynamicCodeSource".equals(csName))
    {
      // Check for a business logic group code source if it differs from the entity's own def
      final EntityDefImpl blgDef = src.getBusLogicGroupDef();
      if (blgDef != null && blgDef != src.getEntityDef())
      {
        // First try to resolve from the blgGroup       
        final ExprCodeSource blgCs = blgDef.ensureCodeSource(expr);
        if (blgCs != null && blgCs.hasExpression(expr))
        {
          return blgCs;
        }
      }
    }

    // If BLG def wasn't able to resolve the CS... just forward call
     return src.getEntityCache().ensureCodeSource(expr);
  }
  
  public ExprCodeSource editCodeSource(ExprCodeSource cs)
  {
    return ((EntityImpl)getSource()).getEntityCache().editCodeSource(cs);
  }
  
  public ExprDef lookupExprDef(OwnerType ownerType, String type)
  {
    // Unlike the cache-backed calls, expression lookups read the entity's definition, so they see
    // definition-level data only.
    return ((EntityImpl)getSource()).getEntityDef().lookupExprDef(ownerType, type);
  }

    public boolean isDynamicCodeSourceEnabled() {
      return ((EntityImpl)getSource()).getEntityDef().isDynamicCodeSourceEnabled();
    }

    public int getDefScope()
  {
    return ((EntityImpl)getSource()).getEntityCache().getDefScope();
  }  
  
  public DefinitionManager getDefManager()
  {
    return ((EntityImpl)getSource()).getEntityCache().getDefManager();
  }
  
  public Object getProperty(String name)
  {
    return ((EntityImpl)getSource()).getEntityCache().getProperty(name);
  }
  
  public void setProperty(String name, Object value)
  {
    ((EntityImpl)getSource()).getEntityCache().setProperty(name,value);
  }
  
  public void removeProperty(String name)
  {
    ((EntityImpl)getSource()).getEntityCache().removeProperty(name);
  }  
  
  /**
   * Takes the first case that applies: a RowImpl gives its customized definition, any other
   * non-null row gives its plain structure definition, and null falls back to the source entity's
   * customized definition.
   */
  public StructureDef getCustomizedStructureDef(Row instance)
  {
        return (instance instanceof RowImpl ? ((RowImpl) instance).getCustomizedStructureDef() :
                instance != null ? instance.getStructureDef() :
                ((EntityImpl)getSource()).getCustomizedStructureDef());
  }  
  
  
}
