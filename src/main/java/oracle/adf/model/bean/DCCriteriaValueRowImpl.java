package oracle.adf.model.bean;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.ADFmMessageBundle;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeDependency;
import oracle.jbo.InvalidOperException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemCompound;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ListBinding;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.ServerViewObjectSubclassDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowAttrHintsImpl;
import oracle.jbo.server.ViewRowSetImpl;

//-------------------------------------------------------------------------------------------
/***
 * This class represents a data row in the internal criteria value VO of the
 * search model layer used by the search binding.  Its data provider is a
 * view criteria item value, and its 'SearchValue' attribute maps to that value
 * or to the bind variable behind it.
 * 
 * This custom row impl class overrides getExprVarVal and setExprVarVal so that
 * variables which are not attributes of this row resolve to the VC item
 * represented by this row or to its VC row.
 */
@Concealed
public class DCCriteriaValueRowImpl extends DCDataRow
{
  private static final ADFLogger mSearchBindingLogger =
    ADFLogger.createADFLogger("oracle.adf.model.log.SearchBinding");

  /***
   * Looks up the list binding using the list binding definition
   * found on the criteria item row.
   * 
   * @param lbName
   * @return
   */
  protected ListBinding lookupListBinding(String lbName)
  {
    ListBinding lb = null;
    //get the criteria item row first
    DCCriteriaItemRowImpl critItemRow = getCriteriaItemRow();
    ListBindingDef lbDef = critItemRow.findListBindingDef(lbName);
    RowSetIterator voRSI = getListBindingRSI(lbDef);
    if (voRSI != null)
    {
      lb = createListBinding(lbDef, voRSI);
    }
    return lb;
  }

  /**
   * "dataProvider" is checked first so that it never resolves through the attribute lookups below.
   */
  public Object getExprVarVal(String varName)
  {
    //special handling for "data provider"
    if ("dataProvider".equals(varName))
    {
      return getDataProvider();
    }
    
    //check whether the specified variable is an attribute name
    //on this row, or is the name of the VC item represented by this row
    AttributeDef attrDefFromVDef = null;
    AttributeDef attrDefFromVO = null;
    attrDefFromVDef = getViewDef().lookupAttributeDef(varName);
    // The view object is consulted only when the view definition has no such attribute, and its
    // attribute counts as local only for attribute kinds 2, 6 or 7.
    if (attrDefFromVDef == null)
    {
      attrDefFromVO = lookupAttributeDef(varName);
    }
    if ((attrDefFromVDef != null) || 
       (   attrDefFromVO != null &&
         ( attrDefFromVO.getAttributeKind() == 2 ||
           attrDefFromVO.getAttributeKind() == 6 || 
           attrDefFromVO.getAttributeKind() == 7 )
       ))
    {
      return super.getExprVarVal(varName);
    }
    else 
    {
      ViewCriteriaItem item = getCriteriaItemValue().getViewCriteriaItem();
      // The name of this row's criteria item stands for the SearchValue attribute; every other
      // unknown name goes to the criteria row.
      if (item.getName().equals(varName))
      {
        return getAttribute("SearchValue");
      }
      //other variables are resolved by the VC row
      ViewCriteriaRow row = item.getViewCriteriaRow();
      return row.getExprVarVal(varName);
    }
    
  }

  public void setExprVarVal(String varName, Object val)
  {
    //check whether the specified variable is an attribute name
    //on this row, or is the name of the VC item represented by this row
    ViewCriteriaItem item = getCriteriaItemValue().getViewCriteriaItem();
    //special handling for "data provider"
    if ("dataProvider".equals(varName))
    {
      mDataProvider = val;
      return;
    }
    AttributeDef attrDefFromVDef = null;
    AttributeDef attrDefFromVO = null;
    attrDefFromVDef = getViewDef().lookupAttributeDef(varName);
    if (attrDefFromVDef == null)
    {
      attrDefFromVO = lookupAttributeDef(varName);
    }
    if ((attrDefFromVDef != null) ||
        (   attrDefFromVO != null &&
          ( attrDefFromVO.getAttributeKind() == 2 ||
            attrDefFromVO.getAttributeKind() == 6 || 
            attrDefFromVO.getAttributeKind() == 7 )
        ))
    {
      super.setExprVarVal(varName, val);
    }
    else 
    {
      if (item.getName().equals(varName))
      {
        setAttribute("SearchValue", val);
      }
      //other variables are set on the VC row
      else
      {
        ViewCriteriaRow row = item.getViewCriteriaRow();
        row.setExprVarVal(varName, val);        
      }
    }
  }

  protected ViewRowAttrHintsImpl createViewRowAttrHints(AttributeDefImpl attrDef)
  {
    ViewRowAttrHintsImpl result;
    if ("SearchValue".equals(attrDef.getName()))
    {
      ViewCriteriaItemValue vciVal = getCriteriaItemValue();

      ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
      // For an item of a bind-variable criteria, the hints are built from the variable named after
      // the item, so SearchValue shows that variable's hints.
      if ("true".equals(vci.getProperty("VOBINDVAR")))
      {
        Variable var = 
          getVariableManager(vci, true).findVariable(vci.getName());
        result = new DCVCItemValueRowAttrHints(var, vci, 
                                               vci.getAttributeDef(), 
                                               (ViewAttributeDefImpl)attrDef);
      }
      else
      {
        result = new DCVCItemValueRowAttrHints(attrDef, this);
      }
    }
    else
    {
      result = super.createViewRowAttrHints(attrDef);
    }
    return result;
  }

  public void setAttribute(String name, Object val)
  {
    AttributeDefImpl attrDef =
      (AttributeDefImpl)lookupAttributeDef(name);
    boolean delegateToVCRow =
      "true".equals(attrDef.getProperty("delegateToVCrow"));
    // A delegated attribute is written to the criteria row first and then to this row, so both
    // hold the same value.
    if (delegateToVCRow)
    {
      getCriteriaRow().setAttribute(name, val);
    }
    super.setAttribute(name, val); // update the criteria item row
    if (delegateToVCRow || "SearchValue".equals(name))
    {
      DCDataVO vo = (DCDataVO)getViewObject();
      // With no view accessors defined on the value view object there is nothing to refresh, so
      // the scan of cached rows is skipped.
      ArrayList vas = vo.getViewAccessorDefsInternal(); //static VA defined on CrietriaValue VO
      if (vas !=null && vas.size() > 0)
      {
        String vciName = getCriteriaItemValue().getViewCriteriaItem().getName();
        // Now what about all the other VALUE VOs that map
        // to the same VC and VC row
        // Only if the change was made to an attribute or SearchValue
        // on the value for the VC row
        Enumeration en = vo.getAllCachedQueryCollections();
        while (en.hasMoreElements())
        {
          QueryCollection qc = (QueryCollection)en.nextElement();
          Iterator iter = qc.iterator();
          while (iter.hasNext())
          {
            DCCriteriaValueRowImpl row =
              (DCCriteriaValueRowImpl)(iter.next());
            // Only value rows that share this row's criteria row are refreshed; every cached row
            // is assumed to be a DCCriteriaValueRowImpl.
            if (getCriteriaRow() == row.getCriteriaRow())
            {
              // The attrName of these mapping values should
              // also be refreshed
              Iterator vaIterator = vas.iterator();
              while (vaIterator.hasNext())
              {
                ViewAccessorDef vaDef =
                  (ViewAccessorDef)vaIterator.next();
                if (row.isRefreshRequired(vaDef,
                                          new String[] { vciName }))
                {
                  row.refreshViewAccessor(vaDef);
                }
              }
            }
          }
        }
      }
    }
  }

  private ViewCriteriaItemValue getCriteriaItemValue()
  {
    ViewCriteriaItemValue value =
      (ViewCriteriaItemValue)getDataProvider();
    return value;
  }

  private ViewCriteriaRow getCriteriaRow()
  {
    ViewCriteriaItemValue value =
      getCriteriaItemValue();
    ViewCriteriaItem item = value.getViewCriteriaItem();
    ViewCriteriaRow row = item.getViewCriteriaRow();
    return row;
  }

  protected Object getAttributeInternal(int index)
  {
    //serve SearchValue from the VC item value or from its bind variable
    if (index ==
        this.getAttributeIndexOf("SearchValue"))
    {
      ViewCriteriaItemValue vciVal =
        (ViewCriteriaItemValue)getDataProvider();
      ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
      // In design mode the raw item value is returned even when it names a bind variable.
      if ("true".equals(vci.getProperty("DesignMode")))
      {
        return vciVal.getValue();
      }
      else
      {
        boolean isBindVarValue = vciVal.getIsBindVar();
        boolean isBindVarVC = "true".equals(vci.getProperty("VOBINDVAR"));
        if (isBindVarValue || isBindVarVC)
        {
          VariableValueManager varMgr = getVariableManager(vci, isBindVarVC);
          // Without a variable manager, reading falls through to the value stored on the row.
          if (varMgr != null)
          {
            String bindVarName =
              isBindVarValue ? vci.getBindVarNameFromValue(vciVal.getValue())
                             : vci.getName();
            return varMgr.getVariableValue(bindVarName);
          }
        }
      }
    }
    return super.getAttributeInternal(index);
  }

  protected void setAttributeInternal(int index, Object val)
  {
    // handle bind var support.
    ViewCriteriaItemValue vciVal =
      (ViewCriteriaItemValue)getDataProvider();
    ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
    Object orgVal = null;
    // In design mode a SearchValue write goes straight to the item value and marks it as a bind
    // variable, skipping the row's own storage.
    if ("true".equals(vci.getProperty("DesignMode")) &&
        (index ==
             getAttributeIndexOf("SearchValue")))
    {
      vciVal.setValue(val);
      vciVal.setIsBindVar(true);
    }
    else
    {
      boolean isBindVarValue = false;
      boolean isBindVarVC = "true".equals(vci.getProperty("VOBINDVAR"));
      if (!isBindVarVC)
      {
        AttributeDef attrDef = getViewObject().getAttributeDef(index);
        boolean isLOVAttr =
          "true".equals(attrDef.getProperty("delegateToVCrow"));
        if (isLOVAttr ||
            (index ==
             getAttributeIndexOf("SearchValue")))
        {
          if (isLOVAttr)
          {
            // For an attribute delegated to the criteria row, the item of that name is used, and
            // its first value supplies the bind-variable name.
            vci = getCriteriaRow().getCriteriaItem(attrDef.getName());
            if (vci != null)
            {
              isBindVarValue = vci.isBindVarValue();
              vciVal =
                  (ViewCriteriaItemValue)vci.getValues().get(0);
            }
          }
          else
          {
            isBindVarValue = vciVal.getIsBindVar();
          }
        }
      }
      if (isBindVarValue || isBindVarVC)
      {
        VariableValueManager varMgr =
          getVariableManager(vci, isBindVarVC);
        if (varMgr != null)
        {
          String bindVarName =
            isBindVarValue ? vci.getBindVarNameFromValue(vciVal.getValue())
                           : vci.getName();

          varMgr.setVariableValue(bindVarName, val);
        }
      }
      // The row attribute is written even after the bind variable is set, so both hold the new
      // value.
      super.setAttributeInternal(index, val);
    }
  }

  private VariableValueManager getVariableManager(ViewCriteriaItem vci,
                                                  boolean isBindVarVC)
  {
    VariableValueManager retVal = null;
    ViewCriteria rootVC = null;
    if (isBindVarVC)
    {
      ViewCriteria bindVarVC = vci.getViewCriteria();
      ViewObject bindVarVO = bindVarVC.getViewObject();
      // cast the first row to DCCriteriaRowImpl and use the getDataProvider()
      // API to obtain the actual root view criteria.
      DCCriteriaRowImpl row = (DCCriteriaRowImpl)bindVarVO.first();
      rootVC = (ViewCriteria)row.getDataProvider();
    }
    else
    {
      rootVC = vci.getViewCriteria().getRootViewCriteria();
    }
    ViewObject rootVO = rootVC.getViewObject();
    String rowsetForVariables = getRowSetNameForBindVarHandling(isBindVarVC);
    if (rowsetForVariables != null)
    {
      // A row set named by the "__RowSetForBindVars__" property takes precedence; its name is
      // copied onto the root criteria.
      RowSet rowset = rootVO.findRowSet(rowsetForVariables);
      if (rowset != null)
      {
        retVal = rowset.ensureVariableManager();
        // set the property on the root view criteria.
        rootVC.setProperty("__RowSetForBindVars__", 
                           rowsetForVariables);
        if (mSearchBindingLogger.isFinest())
        {
          StringBuilder msg = new StringBuilder("Returning the variable manager of the rowset named ");
          msg.append(rowsetForVariables);
          msg.append(" based on the custom property defined on the VC ");
          msg.append(rootVC.getName());
          msg.append(" in VO ");
          msg.append(rootVO.getName());
          mSearchBindingLogger.finest(msg.toString());
        }
      }
      
    }
    // With no row set found, only bind-variable criteria fall back to the root view object's
    // manager; other items get null.
    if (retVal == null && isBindVarVC)
    {
      retVal = rootVO.ensureVariableManager();          
    }
    return retVal;
  }
  
  private String getRowSetNameForBindVarHandling(boolean isBindVarVC)
  {
    DCDataRow critRow = null;
    // The chain runs value row, item row, criteria row, and one more level outside bind-variable
    // criteria, where the property is read.
    DCDataRow critItemRow = getMasterRow(this);
    if (isBindVarVC)
    {
      critRow = getMasterRow(critItemRow);
    }
    else
    {
      DCDataRow critRowRow = getMasterRow(critItemRow);
      critRow = getMasterRow(critRowRow);
    }
    DCDataVO critVO = (DCDataVO)critRow.getViewObject();
    return (String)critVO.getProperty("__RowSetForBindVars__");
  }
  
  private DCDataRow getMasterRow(DCDataRow row)
  {
    DCDataVO vo = (DCDataVO)row.getViewObject();
    QueryCollection qc =
      row.getQueryCollection(vo);
    Object[] params = qc.getRowFilter().getParamValues();
    // Only the first filter parameter forms the master key; further parameters are ignored.
    Key lookup = new Key(new Object[] { params[0] }); // only one param supported
    DCDataRow masterRow =
      ((DCDataVO.DCVCAccessorCollectionAdapter)vo.myIterator).getMasterRow(lookup);
    return masterRow;
  }
 
  protected void resetForwardAttributes(ViewAttributeDefImpl[] attrDefs,
                                        List <String> skipAttrs)
  {
    ViewAttributeDefImpl attr = attrDefs[0];
    String attrName = attr.getName();
    ViewCriteriaItemValue vciVal =
      getCriteriaItemValue();
    ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
    // Dependents are cleared only when SearchValue or the item's own attribute changes.
    if ("SearchValue".equals(attrName) || vci.getName().equals(attrName))
    {
      ViewCriteriaRow vcr = vci.getViewCriteriaRow();
      ViewCriteria vc = vcr.getViewCriteria();
      ViewObjectImpl vo =
        (ViewObjectImpl)vc.getViewObject(vc.isItemHolder());
      // get all attributes that follow attributeName
      List forwarDepAttrs =
        vo.getForwardDependencyAttributes(vci.getName());
      if (forwarDepAttrs != null)
      {
        DCDataRow critItemRow = getMasterRow(this);
        DCDataRow critRowRow = getMasterRow(critItemRow);
        Object forDep;
        String fwdDepAttr = null;
        ViewCriteriaItem fwdDepVci = null;
        for (int i = 0; i < forwarDepAttrs.size(); i++)
        {
          forDep = forwarDepAttrs.get(i);
          if (forDep instanceof AttributeDependency)
          {
            fwdDepAttr = ((AttributeDependency)forDep).getName();
          }
          else 
          {
            fwdDepAttr = (String)forDep;
          }
          fwdDepVci = vcr.getCriteriaItem(fwdDepAttr);
          // set the dependent attributes to null in search value row
          if (fwdDepVci != null)
          {
            ViewRowSetImpl critItemsRS =
              (ViewRowSetImpl)critRowRow.getAttribute("criteriaItemsForSearch");
            if (critItemsRS != null)
            {
              RowSetIterator critItemsRSIter =
                critItemsRS.createRowSetIterator(null);
              DCCriteriaItemRowImpl itemRow = null;
              boolean found = false;
              //find the correct criteria item row
              while (critItemsRSIter.hasNext())
              {
                itemRow =
                    (DCCriteriaItemRowImpl)critItemsRSIter.next();
                if (fwdDepVci == itemRow.getDataProvider())
                {
                  found = true;
                  break;
                }
              }
              // A dependent item with no matching item row is skipped rather than treated as an
              // error.
              if (!found)
              {
                continue;
              }
              // iterate through all value rows for the item row
              // Since we support just one search value now
              // reset everything to null
              ViewRowSetImpl valuesRS =
                (ViewRowSetImpl)itemRow.getAttribute("values");
              if (valuesRS != null)
              {
                RowSetIterator valuesRSIter =
                  valuesRS.createRowSetIterator(null);
                DCCriteriaValueRowImpl valueRow = null;
                while (valuesRSIter.hasNext())
                {
                  valueRow =
                      (DCCriteriaValueRowImpl)valuesRSIter.next();
                  // Every value row of a dependent item is set to null, because each item holds
                  // one search value.
                  valueRow.setAttribute("SearchValue", null);
                }
              }
            }
          }            
        }
      }
    }
  }

  protected String findListBindingName(String attrName, String lbName)
  {
    String retVal = lbName;
    DCCriteriaItemRowImpl critItemRow =
      getCriteriaItemRow();
    String lovName = critItemRow.getLOVName();
    // A list name set on the criteria item row overrides the requested name.
    if (lovName != null && !lovName.equals(lbName))
    {
      retVal = lovName.toString();
    }
    setupListVAIfNeeded(retVal);
    return retVal;
  }

  DCCriteriaItemRowImpl getCriteriaItemRow()
  {
    return (DCCriteriaItemRowImpl) (Object) getMasterRow(this);
  }

  // Set up ViewAccessorDef in the DCCriteriaValueVO for listVO if listVO is from
  // criteria tree or queryAll criteria tree
  private void setupListVAIfNeeded(String lovName)
  {
    if (lovName == null)
    {
      return;
    }
    DCCriteriaValueVOImpl critValueVO =
      (DCCriteriaValueVOImpl)getViewObject();
    ViewCriteriaItemValue vciVal =
      getCriteriaItemValue();
    ViewCriteriaItem vci = vciVal.getViewCriteriaItem();
    ViewCriteriaRow vcr = vci.getViewCriteriaRow();

    // we are getting the listdef for this attr from the critiera item row
    DCCriteriaItemRowImpl critItemRow =
      getCriteriaItemRow();
    ListBindingDef listDef  =
      critItemRow.findListBindingDef(lovName);
    String listVOName =
      listDef.getListVOName();
    // A list view object name containing a dot after its first character is rejected.
    if(listVOName !=null && listVOName.indexOf(".") > 0 )
    {
      throw new InvalidOperException(ADFmMessageBundle.class,
                                     "35111", 
                                     new Object[]{lovName});
    }
    // Accessors are copied into the value view object only once; later calls find them and skip
    // the copy.
    if (critValueVO.lookupViewAccessorDef(listVOName) == null)
    {
      ViewAccessorDef va = findViewAccessorDef(listVOName, vcr);
      if (va != null)
      {
        ViewAccessorDef newViewAcc = new ViewAccessorDef(va);
        newViewAcc.setName(va.getName());
        critValueVO.addViewAccessorDef(newViewAcc);
      }
    }

    // Handle the accessor for the preferred criteria of the list
    String prefCritName = listDef.getPreferredCriteriaName();
    if (prefCritName != null)
    {
      String prefVAName =
        JboNameUtil.getPreferredViewAccessorName(listVOName, prefCritName);
      
      if (critValueVO.lookupViewAccessorDef (prefVAName) == null)
      {
        // this accessor does not yet exist
        ViewAccessorDef va = findViewAccessorDef(prefVAName, vcr); 
        if (va != null)
        {
          // the prefered get LOV accessor exits. So add it to critVO
          ViewAccessorDef prefViewAcc = new ViewAccessorDef(va);
          prefViewAcc.setName(va.getName());
          critValueVO.addViewAccessorDef(prefViewAcc);
        }
      }
    }

    //Add the list's attributes which are not yet in the DCCriteriaValueVO.
    String[] attrNames   = listDef.getAttrNames();
    String[] derivedAttrnames   = listDef.getDerivedAttrNames();
    // Missing list and derived attributes are added as dynamic attributes so the list can map into
    // this row.
    if (attrNames != null && attrNames.length > 0)
    {
      for (int i = 0; i < attrNames.length; i++)
      {
        if (critValueVO.lookupAttributeDef(attrNames[i]) == null)
        {
          critValueVO.createDynamicAttribute(vci, 
                                             attrNames[i]);
        }
      }
    }
    if (derivedAttrnames != null && derivedAttrnames.length > 0)
    {
      for (int i = 0; i < derivedAttrnames.length; i++)
      {
        if (critValueVO.lookupAttributeDef(derivedAttrnames[i]) == null)
        {
          critValueVO.createDynamicAttribute(vci, 
                                             derivedAttrnames[i]);
        }
      }
    }
  }

  public AttributeDef getSearchValueAttributeDef()
  {
      // SearchValue is assumed to be the attribute at index 1.
      return this.getStructureDef().getAttributeDef(1); 
  }

  protected ViewAttributeDefImpl getRowHintsAttributeDef(int attrIndex)
  {
    ViewCriteria vc = getCriteriaRow().getViewCriteria();
    // In find mode, hints for every attribute come from the SearchValue attribute.
    if ("true".equals(vc.getProperty("__FIND_MODE_")))
    {
      return (ViewAttributeDefImpl)getSearchValueAttributeDef();
    }
    else
    {
      return super.getRowHintsAttributeDef(attrIndex);
    }
  }

  // Get the ViewAcessorDef from the corresponding SDE or VO.
  private ViewAccessorDef findViewAccessorDef(String vaName, ViewCriteriaRow vcr)
  {
    ViewAccessorDef vaDef = null;
    ViewCriteria vc = vcr.getViewCriteria();
    // if in a compound VC
    if (vc.isItemHolder())
    {
      ViewCriteriaItemCompound compoundVCI;
      compoundVCI = (ViewCriteriaItemCompound)vc.getParent();
      vcr = compoundVCI.getViewCriteriaRow();
    }
    StructureDef sDef = vcr.getStructureDef();
    if (sDef instanceof ServerViewObjectSubclassDef)
    {
      vaDef = ((ServerViewObjectSubclassDef)sDef).findViewAccessorDef(vaName);
    }
    else
    {
      ViewObject vo =
        vc.getViewObject();
      if (vo == null)
      {
        vo = vc.getViewObject(true);
      }
      vaDef =
          ((ViewObjectImpl)vo).lookupViewAccessorDef(vaName);
    }
    return vaDef;
  }

  public Row getRowForBindVarExprEvalInternal(ViewAccessorDef vaDef, VariableImpl var)
  {
    // Bind variable expressions for view accessors are evaluated against the criteria row, not
    // this row.
    return getCriteriaRow();    
  }
  

}
//-------------------------------------------------------------------------------------------
