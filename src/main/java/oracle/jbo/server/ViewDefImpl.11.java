package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeDependency;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef, ViewCriteriaManagerOwner, CategoryManagerOwner, ViewCriteriaClauseBuilder,
                                                   CustomizableViewDef
{
    private HashMap mTempAttrRefsVTable        = null;
    /**
     * For one view reference, adds the attributes that its attributes depend on and the key
     * attributes of each entity usage it touches, so that each can be found within the reference.
     */
    void flattenAddPKs( ViewReference viewRef ) 
    {
        ViewDefImpl viewDef = viewRef.getViewDef();
        // Check backward dependency attributes
        ViewAttributeDefImpl[] attrRefs = viewRef.getViewAttributeDefImpls();
        for ( int j = 0; j < attrRefs.length; j++ ) 
        {
            ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)attrRefs[j];
            ViewAttributeDefImpl ad      = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
            ArrayList backwardDep = ad.mBackwardDep;
            if ( backwardDep != null ) 
            {
                if ( backwardDep.size() > 0 ) 
                {
                    ArrayList backwardMappedViewAttrNames = new ArrayList(backwardDep.size());
                    for ( int k = 0; k < backwardDep.size(); k++ ) 
                    {
                        Object dep = backwardDep.get(k);
                        // Notify-only dependencies need no attribute of their own and get no
                        // mapping.
                        if ( dep instanceof AttributeDependency && ((AttributeDependency)dep).isNotifyOnly() ) 
                           continue;

                        String depAttrName = dep.toString();

                        // Find the mapped viewAttrDef in the view reference.
                        ViewAttributeDefImpl mappedDepAttrDef = null;
                        for ( int l = 0; l < attrRefs.length; l++ ) 
                        {
                            if ( ( (ViewAttributeDefImpl)attrRefs[l] ).getAttributeDefImpl().getName().equals(depAttrName) ) 
                            {
                                mappedDepAttrDef = attrRefs[l];
                                break;
                            }
                        }
                        // Add in the mapped attribute def, if necessary.
                        if ( mappedDepAttrDef == null ) 
                        {
                            // The prefix plus the table of names already used keeps the generated
                            // name unique among the attributes being added.
                            String attrName = genCompVOUniqueName("BDep_", depAttrName, mTempAttrRefsVTable);
                            mappedDepAttrDef = (ViewAttributeDefImpl)addRowAttribute(attrName, viewRef.getName(), depAttrName);
                            
                            // An attribute added for an unselected dependent is left unselected
                            // too.
                            if ( attrRef.isSelected() == false ) 
                            {
                                mappedDepAttrDef.setSelected(false);
                            }

                            // The view reference's attributes have changed. We need to get a
                            // fresh copy
                            attrRefs = viewRef.getViewAttributeDefImpls();
                        }
                        // Add the dependency.
                        attrRef.addBackwardDependency(mappedDepAttrDef.getName());
                    }

                }
            }
        }
        
        // Check Primary Keys
        EntityReference entRefs[] = viewDef.getEntityUsages();
        
        if (entRefs !=null)
        for ( int j = 0; j < entRefs.length; j++ ) 
        {
            EntityReference orgRef = entRefs[j];
            // Keys are only added for entity usages that have attributes in the
            // view reference; they are selected if any of those attributes is selected.
            boolean attrInOrgRef = false;
            boolean attrSelectedInOrgRef = false;
            for ( int k = 0; k < attrRefs.length; k++ )  
            {
                ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)attrRefs[k];
                ViewAttributeDefImpl ad      = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
                EntityReference adEntRef = ad.getEntityReference();
                if ( RowReference.isSame(adEntRef, orgRef) ) 
                {
                    attrInOrgRef = true;
                    if ( attrRef.isSelected()) 
                    {
                        attrSelectedInOrgRef = true;
                    }
                    // Once one selected attribute is found, both flags are final for this usage.
                    if ( attrSelectedInOrgRef ) 
                    {
                        break;
                    }
                }
            }
            // Usages that none of the reference's attributes map to get no key attributes.
            if ( attrInOrgRef ) 
            {
                EntityDefImpl entDef = orgRef.getEntityDef();
                AttributeDefImpl[] ekeys = entDef.getPrimaryKeys();
                // add the discriminator attributes as well.
                AttributeDefImpl[] eDiscrCols = entDef.getDiscrColumns();
                // Discriminator columns are appended after the primary keys; for example, 2 keys
                // and 1 discriminator give an array of 3.
                if (eDiscrCols !=null && eDiscrCols.length>0)
                {
                    int orgArrSize = (ekeys !=null) ? ekeys.length : 0 ;
                    AttributeDefImpl[] newEKeys = new AttributeDefImpl[orgArrSize + eDiscrCols.length];
                    if (orgArrSize>0)
                        System.arraycopy(ekeys, 0, newEKeys, 0, orgArrSize);
                    System.arraycopy(eDiscrCols, 0, newEKeys, orgArrSize, eDiscrCols.length);
                    // switch to the new array
                    ekeys = newEKeys;                    
                }                
                
                // In case of Effective Dates, add effectiveStart,EndDate as primary Keys
                if (entDef.isEffectiveDated())
                {
                    AttributeDefImpl startDate = entDef.getEffectiveStartDateAttr();
                    AttributeDefImpl endDate = entDef.getEffectiveEndDateAttr();    
                    int orgArrSize = (ekeys !=null)  ?ekeys.length : 0 ;
                    int arrSize = orgArrSize;
                    if (startDate !=null)
                        arrSize++;
                    if (endDate !=null)
                        arrSize++;
                    // A new array is built only when at least one date attribute exists; for
                    // example, 3 keys plus both dates give 5, start date before end date.
                    if (arrSize != orgArrSize )   
                    {
                        AttributeDefImpl[] newEKeys = new AttributeDefImpl[arrSize];
                        if (orgArrSize>0)
                            System.arraycopy(ekeys, 0, newEKeys, 0, orgArrSize);
                        if (startDate !=null)
                            newEKeys[orgArrSize ++] = startDate;
                        if (endDate !=null)
                            newEKeys[orgArrSize ++] = endDate;
                        // switch to the new array
                        ekeys = newEKeys;
                    }
                }
                
                
                // The null check covers an entity with no keys, no discriminators and no effective
                // dates.
                for ( int k = 0; ekeys !=null && k < ekeys.length; k++ ) 
                {
                    int l;
                    for ( l = 0; l < attrRefs.length; l++ )
                    {
                        ViewAttributeDefImpl attrRef = (ViewAttributeDefImpl)attrRefs[l];
                        ViewAttributeDefImpl ad      = (ViewAttributeDefImpl)attrRef.getAttributeDefImpl();
                        EntityReference adEntRef = ad.getEntityReference();
                        if ( RowReference.isSame(adEntRef, orgRef) ) 
                        {
                            // Matches by identity of the underlying entity attribute, not by name,
                            // and only within the same entity usage.
                            if ( ad.getAttributeDefImpl() == ekeys[k] ) 
                            {
                                // We have found the member attribute in view reference
                                break;
                            }
                        }
                    }
                    // The loop ran to the end without a break, so the key is not yet in the
                    // reference.
                    if ( l >= attrRefs.length ) 
                    {
                        // We still did not find it, so add it in.
                        // but first locate the view attribute name!!
                        AttributeDef[] viewAttrs = viewDef.getAttributeDefs();
                        String viewAttrName = null;
                        for ( int m = 0; m < viewAttrs.length; m++ ) 
                        {
                            if ( RowReference.isSame(((ViewAttributeDefImpl)viewAttrs[m]).getEntityReference(), orgRef) && 
                                 ((ViewAttributeDefImpl)viewAttrs[m]).getAttributeDefImpl() == ekeys[k] ) 
                            {
                                viewAttrName = viewAttrs[m].getName();
                                break;
                            }
                        }
                        if ( viewAttrName == null ) 
                        {
                            // Every key of an entity usage that the reference uses must be exposed
                            // as an attribute of the referenced view definition, or the whole
                            // flattening fails.
                            throw new PersistenceException("26028",
                              new String[]{viewDef.getName(), orgRef.getName(), ekeys[k].getName()});
                        } else 
                        {
                            String attrName = genCompVOUniqueName("PKA_", viewAttrName, mTempAttrRefsVTable);
                            AttributeDefImpl newAttrDef = (AttributeDefImpl)addRowAttribute(attrName, viewRef.getName(), viewAttrName);
                            // Added key attributes are selected only if some attribute of this
                            // usage in the reference is selected.
                            newAttrDef.setSelected(attrSelectedInOrgRef);
                            // Refreshing here lets the search for later keys find the attribute
                            // just added, so a key listed twice is not added twice.
                            attrRefs = viewRef.getViewAttributeDefImpls();
                        }
                    }
                }                
            }
        }
    }

}
