/*
 * Builds the view object behind criteria value rows, giving each view criteria item its dynamic
 * attributes and routing list-binding and key-filter lookups through the row's criteria item row.
 * When an accessor row set is created, it is pointed at the application module of the criteria's
 * view object. Attributes named after the item itself become hidden search-value substitutes.
 * Other names that match criteria items on the same row are hidden and flagged to delegate to the
 * view criteria row.
 */
package oracle.adf.model.bean;

import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowSetImpl;

@Concealed
public class DCCriteriaValueVOImpl 
  extends DCCriteriaBaseVOImpl
{
    public DCCriteriaValueVOImpl()
    {
    }

    /**
     * Creates the view accessor row set and points its view object at the
     * application module of the view criteria's view object.
     */
    @Override
    protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef, 
                                                  Row masterRow, Object[] keys,
                                                  boolean addRS) 
    {
        ViewRowSetImpl vrs = super.createViewAccessorRS(accessorDef, 
                                                        masterRow, keys, 
                                                        addRS);
        // The cast requires the accessor's view object to be a DCDataVO.
        DCDataVO vo = (DCDataVO) vrs.getViewObject();

        // do not override the application module when a bind var is used.
        ViewObject refVo = null;
        // The master row must be a DCDataRow whose data provider is a ViewCriteriaItem, or the
        // casts fail.
        ViewCriteriaItem vcItem =
            (ViewCriteriaItem) ((DCDataRow) masterRow).getDataProvider();
        // Only the exact string "true" skips the override, so an unset property still assigns the
        // application module.
        if (!"true".equals(vcItem.getProperty("VOBINDVAR"))) 
        {
            ViewCriteria vc = vcItem.getViewCriteria();
            // An item-holder criteria takes its view object from its parent criteria instead of
            // its own.
            if (vc.isItemHolder()) 
            {
                refVo = vc.getParentViewCriteria().getViewObject();
            } 
            else 
            {
                refVo = vc.getViewObject();
            }
            vo.setViewAccessorAM(refVo.getApplicationModule());
        }

        return vrs;
    }

    /**
     * The row must be a DCCriteriaValueRowImpl, and the lookup is answered by its criteria item
     * row.
     */
    public ListBindingDef lookupListBindingDef(Row row, String listAttrName) {
        DCCriteriaItemRowImpl cir = ((DCCriteriaValueRowImpl) row).getCriteriaItemRow();
        return cir.findListBindingDef(listAttrName);
    }

    public boolean skipFilterListOnKeyAttributesForRow(Row row, 
                                                       ListBinding listBinding, 
                                                       Map bindingValues)
    {
        DCCriteriaItemRowImpl cir = ((DCCriteriaValueRowImpl) row).getCriteriaItemRow();
        ViewCriteriaItem vci = (ViewCriteriaItem) cir.getDataProvider();
        ViewCriteriaRow vcr = vci.getViewCriteriaRow();
        ViewObjectImpl vo = 
            (ViewObjectImpl) vcr.getViewCriteria().getViewObject();

        // The decision is made by the criteria's view object using the view criteria row, not the
        // value row passed in.
        return vo.skipFilterListOnKeyAttributesForRow(vcr, listBinding, 
                                                      bindingValues);
    }

    /**
     * Marks this view object as a criteria view object.
     */
    protected boolean isCriteriaVOType() 
    {
        return true;
    }

    /**
     * Adds a dynamic attribute for the given criteria item. Attributes that
     * map to the VC row are marked with the property delegateToVCrow = "true".
     */
    protected void createDynamicAttribute(ViewCriteriaItem vcItem, 
                                          String attrName) 
    {
        ViewCriteriaRow vcr = vcItem.getViewCriteriaRow();
        ViewCriteria vc = vcItem.getViewCriteria();
        // For an item-holder criteria, attribute definitions come from the row of the compound
        // item that owns the holder.
        if (vc.isItemHolder()) 
        {
            ViewCriteriaItemCompound compoundVCI = 
                (ViewCriteriaItemCompound) vc.getParent();
            vcr = compoundVCI.getViewCriteriaRow();
        }

        // attrName must exist in that row's structure, because attrDef's Java type name is read in
        // every branch below.
        AttributeDef attrDef = 
            vcr.getStructureDef().lookupAttributeDef(attrName);
        // The item's own attribute wraps the existing definition and is hidden, with "SearchValue"
        // as its transient expression source.
        if (vcItem.getName().equals(attrName)) 
        {
            DCVCSubstAttrDef dynAttr = 
                (DCVCSubstAttrDef) addDynamicAttributeWithTypeInternal(attrName, 
                                                                       attrDef.getJavaType().getName(),
                                                                       "SearchValue", 
                                                                       DCVCSubstAttrDef.class.getName());
            dynAttr.setExistingDef(attrDef);
            dynAttr.setProperty("delegateToVCrow", "true");
            JboUtil.setAttributeDisplayHintToHide(dynAttr);
            dynAttr.setTransientExpressionSourceHint("SearchValue");
        } 
        else 
        {
            // we'll delegate attribute value of this VCItem to the 
            // corresponding attribute of the VCrow
            ViewCriteriaRow vcrow = vcItem.getViewCriteriaRow();
            // The name matches another criteria item on the row, so its value is delegated and the
            // attribute hidden.
            if (vcrow.getCriteriaItem(attrName) != null) 
            {
                AttributeDef dynAttrDef =
                    addDynamicAttributeWithType(attrName,
                                                attrDef.getJavaType().getName(),
                                                attrName);
                ((ViewAttributeDefImpl) dynAttrDef).setProperty("delegateToVCrow",
                                                                "true");                
                JboUtil.setAttributeDisplayHintToHide((ViewAttributeDefImpl) dynAttrDef);
            }
            else 
            {
                // Otherwise a plain dynamic attribute is added with an empty string as its third
                // argument.
                addDynamicAttributeWithType(attrName, 
                                            attrDef.getJavaType().getName(), 
                                            "");
            }
        }
    }

    /**
     * Only calls the superclass, so behaviour is unchanged.
     */
    @Override
    protected AttributeDefImpl addViewAccessorDef(ViewAccessorDef vaDef) {
        return super.addViewAccessorDef(vaDef);
    }
}
