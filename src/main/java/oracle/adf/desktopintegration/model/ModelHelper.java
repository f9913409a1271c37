package oracle.adf.desktopintegration.model;

import java.text.MessageFormat;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.AttributeListImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 * ADF Model utility.
 */
public final class ModelHelper {
  private static final ADFLogger sLogger = ADFLogger.createADFLogger(ModelHelper.class);
  private static final String ZERO_ROW_VIEW_PREFIX = "_adfdi_zero_row_view_";

  /**
   * Returns the ADFdi reserved view name for a view definition
   * 
   * @param viewDefName the full name of the view definition
   * @return the reserved view name
   */
  private static final String getZeroRowViewName(String viewDefName) {
    // Prefixing and flattening the view definition name yields one fixed instance name per
    // definition, so the same definition always maps to the same reserved view object.
    String viewName = JboNameUtil.flattenName(ZERO_ROW_VIEW_PREFIX + viewDefName);
    return viewName;
  }

  /**
   * Getter method for temp row for child view. If the child accessor attribute
   * supports polymorphism this method will construct attribute values based on
   * the parent row and retrieve the child row instance otherwise it will return
   * temp row of child view def
   *
   * @param masterRow the master row
   * @param childAccessor name of accessor attribute to retrieve the temp row from
   * @return the child temp row
   */
  public static final ViewRowImpl getAdfdiTempChildRow(ViewRowImpl masterRow,
                                                       String childAccessor) {
    // A null result means the accessor is missing, unsupported, or has no view link.
    ViewDefImpl childViewDef = getChildViewDef(masterRow, childAccessor);
    if (childViewDef == null) {
      return null;
    }
    return getAdfdiTempRowForView((ApplicationModuleImpl) masterRow.getApplicationModule(),
                                  childViewDef.getFullName());
  }

  /**
   * Getter for a temp row of viewDefName
   *
   * @param am an application module instance
   * @param viewDefName the full name of view def to retrieve the temp row from
   * @return the row instance for that view def
   */
  public static final ViewRowImpl getAdfdiTempRowForView(ApplicationModuleImpl am,
                                                         String viewDefName) {
    String reservedViewName = getZeroRowViewName(viewDefName);
    ViewObjectImpl zeroRowVO =
      (ViewObjectImpl) am.findViewObject(reservedViewName);
    if (zeroRowVO == null) {
      sLogger.fine("ADFdi reserved view object not found for: {0}",
                   viewDefName);
      return null;
    }
    // The temp row is the reserved view object's current row and may itself be null.
    ViewRowImpl tmpRow = (ViewRowImpl) zeroRowVO.getCurrentRow();
    return tmpRow;
  }

  /**
   * Getter for child accessor view def. If the child accessor attribute is not
   * polymorphic this method will return the other view def associated with the
   * attribute def
   * 
   * @param masterRow the master row 
   * @param childAccessor the name of an accessor attribute
   * @return child accessor view def
   */
  public static final ViewDefImpl getChildViewDef(ViewRowImpl masterRow,
                                                  String childAccessor) {
    ViewAttributeDefImpl attrDef =
      getChildAccessorAttributeDef(masterRow, childAccessor);
    if (null == attrDef) {
      return null;
    }

    ViewLinkDefImpl viewLinkDef = attrDef.findViewLinkDefImpl();
    if (viewLinkDef == null) {
      sLogger.fine("no view link found for: {0}", childAccessor);
      return null;
    }
    AttributeDefImpl[] destAttrDefs =
      viewLinkDef.getOtherAttributeDefImpls();
    // Each fallback below returns the accessor's plain destination view definition whenever the
    // polymorphic subtype cannot be worked out.
    if (destAttrDefs == null) {
      sLogger.finer("no destination attributes found for: {0}",
                    childAccessor);
      return attrDef.getOtherViewDef();
    }

    int cAttrDefs = destAttrDefs.length;
    AttributeDefImpl[] srcAttrs = viewLinkDef.getAttributeDefImpls();
    // Source and destination attributes are matched by position, so unequal lengths make that
    // pairing invalid.
    if ((srcAttrs == null) || (srcAttrs.length != cAttrDefs)) {
      sLogger.finer("count of view link src and dest attribute are not equal for: {0}",
                    childAccessor);
      return attrDef.getOtherViewDef();
    }

    ViewObjectImpl masterVO = (ViewObjectImpl) masterRow.getViewObject();
    if (masterVO == null) {
      sLogger.finer("unable to get view object from master row");
      return attrDef.getOtherViewDef();
    }
    ViewObjectImpl childVO =
      (ViewObjectImpl) attrDef.getAccessorVO(masterVO);
    if (childVO == null) {
      sLogger.finer("unable to get child view object from master view object");
      return attrDef.getOtherViewDef();
    }
    AttributeDef[] childAttrs = childVO.getAttributeDefs();
    int cChildAttrs = childAttrs.length;
    AttributeListImpl attrs = new AttributeListImpl();
    // Only discriminator attributes are gathered; each value comes from the linked source
    // attribute when one exists, otherwise from a master attribute with the same name.
    for (int iChildAttr = 0; iChildAttr < cChildAttrs; iChildAttr++) {
      AttributeDef destAttr = childAttrs[iChildAttr];
      if (destAttr.isDiscrColumn()) {
        AttributeDefImpl srcAttr = null;
        for (int iDestAttr = 0; iDestAttr < cAttrDefs; iDestAttr++) {
          if (destAttrDefs[iDestAttr].getName().equals(destAttr.getName())) {
            srcAttr = srcAttrs[iDestAttr];
            break;
          }
        }
        String attrName =
          (srcAttr != null) ? srcAttr.getName() : destAttr.getName();
        if (srcAttr == null) {
          // check if the parent can supply the source attribute
          int iAttr = masterRow.getAttributeIndexOf(attrName);
          if (iAttr == -1) {
            sLogger.finest("attribute: {0} not found on master row",
                           destAttr);
            return attrDef.getOtherViewDef();
          }
        }
        Object attrVal = masterRow.getAttribute(attrName);
        if (sLogger.isFinest()) {
          String fmt = "discriminator value for {0} = {1}";
          String val = (attrVal == null) ? "null" : attrVal.toString();
          String errMsg = MessageFormat.format(fmt, attrName, val);
          sLogger.finest(errMsg);
        }
        // Values are keyed by child attribute name because the subtype lookup matches
        // discriminators on the child side. A null value is stored as it is.
        attrs.setAttribute(destAttr.getName(), attrVal);
      }
    }
    // No discriminator columns means the child is not polymorphic.
    if (attrs.getAttributeCount() == 0) {
      sLogger.finest("no discriminator attributes found in view link for: {0}",
                     childAccessor);
      return attrDef.getOtherViewDef();
    }
    ViewDefImpl subtypeDef =
      childVO.findViewDefFromDiscrVals(null, attrs);
    if (subtypeDef != null) {
      return subtypeDef;
    }
    sLogger.fine("polymorphic child view def not found for: {0}",
                 childAccessor);
    return attrDef.getOtherViewDef();
  }

  /**
   * Getter for the view link source attributes of the accessor attribute def
   * 
   * @param masterRow the master row 
   * @param childAccessor name of accessor attribute
   * @return child view link source attributes names
   */
  public static final String[] getChildViewLinkSourceAttributes(ViewRowImpl masterRow,
                                                                String childAccessor) {
 
    ViewAttributeDefImpl attrDef =
      getChildAccessorAttributeDef(masterRow, childAccessor);
    if (null == attrDef) {
      // An empty array, never null, when the accessor or its view link is missing.
      return new String[0];
    }

    ViewLinkDefImpl viewLinkDef = attrDef.findViewLinkDefImpl();
    if (viewLinkDef == null) {
      sLogger.fine("no view link found for: {0}", childAccessor);
      return new String[0];
    }

    AttributeDefImpl[] srcAttrs = viewLinkDef.getAttributeDefImpls();

    // A null source list is treated as empty.
    int cAttrs = (srcAttrs == null) ? 0 : srcAttrs.length;
    String[] srcAttrNames = new String[cAttrs];

    for (int iAttr = 0; iAttr < cAttrs; iAttr++) {
      AttributeDefImpl srcAttr = srcAttrs[iAttr];
      srcAttrNames[iAttr] = srcAttr.getName();
    }
    return srcAttrNames;
  }

  private static final ViewAttributeDefImpl getChildAccessorAttributeDef(ViewRowImpl masterRow,
                                                                         String childAccessor) {
    ViewAttributeDefImpl attrDef =
      (ViewAttributeDefImpl) masterRow.findAttributeDef(childAccessor);

    if (null == attrDef) {
      sLogger.fine("child accessor attribute not found: {0}",
                   childAccessor);
      return null;
    }

    int kind = attrDef.getAttributeKind();
    // Only kinds 2 and 6 are accepted; any other accessor kind gets null.
    if ((kind != 2) && (kind != 6)) { // only the supported accessor kinds
      sLogger.fine("unsupported child accessor attribute type: {0}",
                   Integer.toString(kind));
      return null;
    }

    return attrDef;
  }
}
