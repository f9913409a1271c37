package oracle.jbo.server;

import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.JboWarning;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.WarningContainer;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.script.ExprValueSupplier;

class RowValidatorContext extends JboValidatorContext
{
  RowValidatorContext(int type, RowImpl source, AttributeDef attribute, 
                      Object oldValue, Object newValue)
  {   
    super(type, source, source.getCustomizedStructureDef().getFullName(), 
          attribute, oldValue, newValue);
    setTransValidationManager(source.getDBTransactionImpl().getTransValidationManager());    
  }

  //Replaces stale attribute def references with the current ones
  //of the row's customized structure def
  public AttributeDef verifyValidatingAttribute(JboAbstractValidator val,
                                                AttributeDef attr )
  {
    RowImpl en = (RowImpl)getSource();
    Object owner = val.getOwner();
    //if the attr def isn't the one at its index in the structure def,
    //use the structure def's one
    if ( owner == en.getCustomizedStructureDef() &&
         attr != null &&
         ((StructureDef)owner).getAttributeDef(attr.getIndex())!=attr  
        )
    {
      if ( Diagnostic.isOn() )
        Diagnostic.println("Attribute:"+attr.getName()+" Validator attribute replaced by :"+ ((StructureDef)owner).getAttributeDef(attr.getIndex()).getName());
      return ((StructureDef)owner).getAttributeDef(attr.getIndex());        
    }
    else if ( owner instanceof AttributeDefImpl)
    {
      AttributeDefImpl ad = (AttributeDefImpl)owner;
      if ( owner != getAttributeDef() )
      {
        //see if the attr name of the owner matches the context's attr name
        if ( ad.getName().equals(getAttributeDef().getName()))
       {
          if ( Diagnostic.isOn() )
            Diagnostic.println("Attribute:"+attr.getName()+" Validator attribute replaced by :"+ad.getName());
          return ad;
        }
        //ensure the customized attribute def is up-to-date
        if ( attr != en.getCustomizedStructureDef().lookupAttributeDef(((AttributeDefImpl)owner).getName()))
          return en.getCustomizedStructureDef().getAttributeDef(attr.getIndex());        
      }
    }
    return attr;
  }
  protected void initializeForReuse()
  {
    super.initializeForReuse();
  }
  
  public WarningContainer getWarningContainer()
  {
    // Warnings are gathered on the root application module of the row's transaction.
    return ((RowImpl)getSourceRow()).getDBTransactionImpl().getRootApplicationModule();
  }

  public void addWarning(JboWarning warn)
  {
    super.addWarning(warn);
    // An attribute-level warning is also registered on the row; when the context has no attribute
    // def, it is found from the exception's attribute name.
    if ((Object)warn instanceof AttrValException)
    {      
      RowImpl ent = (RowImpl)getSourceRow();
      AttributeDef attrDef = getAttributeDef();
      //the attr def may be null;
      //in this case find it using the StructureDef
      if ( attrDef == null )
      {
        AttrValException attrEx = (AttrValException)(Object)warn;
        attrDef = ent.getCustomizedStructureDef().findAttributeDef(attrEx.getAttrName());
      }
      ent.registerAttributeException(attrDef,
                                     getNewValue(), 
                                     (JboException)(Object)warn);
    }
  }
  
  /**
   * Overridden to get the ExprValueSupplier row properly for an entity-level
   * validation rules. For a deleted or dead entity
   * values are supplied from the view instead of the entity
   * @return ExprValueSupplier
   * @see JboValidatorContext#getExprValueSupplierForExpression()
   */
  protected ExprValueSupplier getExprValueSupplierForExpression()
  {
    // Only for these source types; a deleted or dead entity (post state 3 or 4) with no supplier
    // row is wrapped so its values come from the named view definition.
    if (getSourceType() == 121 ||
        getSourceType() == 124)
    {
      EntityImpl ent = (EntityImpl)getSourceRow();
      AbstractValidator val = getValidator();
      String vdefName = val != null ? val.getExprValueSupplierType() : null;
      Row row = ent.getExprValueSupplierRow(vdefName);
      if ( row instanceof ExprValueSupplier )
        return (ExprValueSupplier)row;     
      else if ( vdefName != null && row == null && (ent.getPostState() == 3 || 
                                                    ent.getPostState() == 4))
      {                                    
        ViewDefImpl vd = ViewDefImpl.findDefObject(vdefName);
         if (vd != null)
         {
           if ( Diagnostic.isOn() )
             Diagnostic.println("Wrapping a deleted/dead entity:"+ent.getKey().toString()+" with ViewRow level name supplier:"+vd.getName());
           return new RemovedEntityVOAttrNameValueSupplier(ent,vd, ent.findOrCreateExprValueSupplierVO(null, vdefName));
         } 
      }
    }
    return super.getExprValueSupplierForExpression();
  }

  public String getFullName()
  {    
    return ((RowImpl)getSource()).getCustomizedStructureDef().getFullName();
  }
}
