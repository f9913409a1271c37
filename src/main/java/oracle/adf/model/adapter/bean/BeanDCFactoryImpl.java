/*
 * Creates data control sessions for the Java Bean adapter. createSession marks the adapter
 * definition as supporting attribute hint overrides before the base session is built.
 * createDataControl wraps the bean data control in an AdapterDCService whose view definitions get
 * a paging mode from their accessor properties, and records that mode back on the bean data
 * control.
 */
package oracle.adf.model.adapter.bean;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControl;
import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adf.model.adapter.bean.annotation.AccessModeType;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.server.ViewDefImpl;

//-------------------------------------------------------------------------------------------

public class BeanDCFactoryImpl extends DataControlFactoryImpl
{
  @Override
  public DataControl createSession(BindingContext ctx, String sName, Map appParams,
                                   Map cpxMetaData)
  {
    if (cpxMetaData instanceof AdapterDataControlDef)
    {
      // Set an adapter data control parameter to flag to the Java Bean adapter
      // that attribute hints overriding is supported.
      Map params = ((AdapterDataControlDef)cpxMetaData).getParameters();
      // The flag must be in the parameter map before super.createSession runs, so it is set first.
      params.put("SupportsAttrHintsOverride",
                 Boolean.toString(true));
    }
    return super.createSession(ctx, sName, appParams, cpxMetaData);
  }


  protected DataControl createDataControl(String name, String def, 
                                          Object dcInstance,
                                          AbstractDefinition dcDef)
  {
    // dcInstance must be a JavaBeanDataControl, or this cast throws ClassCastException.
    final JavaBeanDataControl beandcImpl = (JavaBeanDataControl)dcInstance;
    return new AdapterDCService(name, def, dcInstance, dcDef)
    {
      @Override
      protected ViewDefImpl createViewDef(String strDefFullName, String vdName,
                                          StructureDef sd, 
                                          AttributeDef[] fkAttrs, int vdKind)
      {

        // The view kind is always passed as 0, whatever vdKind holds.
        ViewDefImpl vd = 
          super.createViewDef(strDefFullName, vdName, sd, fkAttrs, 0);

        //set the paging type of the underlying view object
        if (sd instanceof AccessorDefImpl)
        {
          Map properties = 
            ((AccessorDefImpl)sd).getAllProperties(null, null);
          //If collections supports paging
          Object o = properties.get("_SupportsPaging");
          // Paging is set up only when _SupportsPaging is the string "true" (case ignored).
          // Otherwise the view def is returned unchanged and no paging type is recorded.
          if (o instanceof String && 
              Boolean.parseBoolean((String)o))
          {
            AccessModeType type = AccessModeType.SCROLLABLE;
            int accessModeValue = AccessModeType.SCROLLABLE.getType();
            if (properties.containsKey("AccessMode"))
            {
              String aModeStr = properties.get("AccessMode").toString();
              try
              {
                // If AccessMode does not parse, for example "abc", the SCROLLABLE value is kept
                // and the choice falls to the range paging check below.
                accessModeValue = Integer.parseInt(aModeStr);
              }
              catch (NumberFormatException nfe)
              {
                //Ignore, the default value is kept.
              }
            }
            // An explicit RANGE_PAGING or NO_PAGING wins. Any other value becomes RANGE_PAGING
            // when the bean data control supports it, and stays SCROLLABLE when it does not.
            if (accessModeValue == AccessModeType.RANGE_PAGING.getType())
            {
              type = AccessModeType.RANGE_PAGING;
            }
            else if (accessModeValue == AccessModeType.NO_PAGING.getType())
            {
              type = AccessModeType.NO_PAGING;
            }
            else if (beandcImpl.supportsRangePaging())
            {
              //the data control supports range paging, so use it
              type = AccessModeType.RANGE_PAGING;
            }
            if (type == AccessModeType.RANGE_PAGING)
            {
              //For range paging set the range access mode
              //on the ViewDefImpl object.
              byte rangeAccessMode = 2;
              // Only range paging changes the view def's access mode.
              vd.setAccessMode(rangeAccessMode);
            }

            // The paging type is stored under the key made of the structure's name, a dot and its
            // full name.
            beandcImpl.setPagingType((sd.getName() + "." + sd.getFullName()), type);
          }
        }

        return vd;
      }
    };
  }
}
