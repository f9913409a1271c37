// Stand-in for the runtime's validator of an entity's primary or alternate key.
package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.common.ResourceBundleDef;
import oracle.jbo.Key;
import oracle.jbo.TooManyObjectsException;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.script.ExprDef;

/**
 * Checks that no other row of the entity definition has the same values of the key's attributes;
 * on one attribute (its index), or on the whole entity (index -1).
 */
public class JboUniqueKeyValidator extends JboAbstractValidator implements JboValidatorInterface
{
  private final RowDef mEntityDef;
  private final int mAttrIndex;
  private String mKeyName;
  private String mErrorMsgId;
  private int mSeverity;
  private AttributeDefImpl[] mKeyAttrDefs;
  private boolean mEntityLevelOnly;
  private Map<String, ? extends ExprDef> mErrorMsgExprDefs;
  private ExprDef mOnConditionDef;
  private ResourceBundleDef mResourceBundleDef;
  private String mResourceBundleId;
  private String[] mTriggeringAttrNames;
  private boolean mNew = true;
  private boolean mDirty;

  public JboUniqueKeyValidator(RowDef entityDef, int attrIndex)
  {
    this(entityDef, attrIndex, null, null, 0);
  }

  public JboUniqueKeyValidator(RowDef entityDef, int attrIndex, String keyName, String errorMsgId, int severity)
  {
    mEntityDef = entityDef;
    mAttrIndex = attrIndex;
    mKeyName = keyName;
    mErrorMsgId = errorMsgId;
    mSeverity = severity;
  }

  public RowDef getEntityDef() { return mEntityDef; }
  public int getAttrIndex() { return mAttrIndex; }
  public String getKeyName() { return mKeyName; }
  public String getErrorMsgIdInternal() { return mErrorMsgId; }
  public int getSeverity() { return mSeverity; }
  public AttributeDefImpl[] getKeyAttrDefs() { return mKeyAttrDefs; }
  public void setKeyAttrDefs(AttributeDefImpl[] attrDefs) { mKeyAttrDefs = attrDefs; }
  public boolean isEntityLevelOnly() { return mEntityLevelOnly; }
  public void setEntityLevelOnly(boolean b) { mEntityLevelOnly = b; }

  @SuppressWarnings("unchecked")
  public <T extends ExprDef> Map<String, T> getErrorMsgExpressionDefs() { return (Map<String, T>) mErrorMsgExprDefs; }

  public void setErrorMsgExpressionDefs(Map<String, ? extends ExprDef> defs) { mErrorMsgExprDefs = defs; }
  public ExprDef getOnConditionDef() { return mOnConditionDef; }
  public void setOnConditionDef(ExprDef def) { mOnConditionDef = def; }
  public ResourceBundleDef getResourceBundleDef() { return mResourceBundleDef; }
  public void setResourceBundleDef(ResourceBundleDef def) { mResourceBundleDef = def; }
  public String getResourceBundleId() { return mResourceBundleId; }
  public void setResourceBundleId(String id) { mResourceBundleId = id; }
  public String[] getTriggeringAttributeNames() { return mTriggeringAttrNames; }
  public void setTriggeringAttributeNames(String[] names) { mTriggeringAttrNames = names; }
  public boolean isNew() { return mNew; }
  public void setNew(boolean b) { mNew = b; }
  public boolean isDirty() { return mDirty; }
  public void setDirty(boolean b) { mDirty = b; }

  /** Throws when another row of the entity's cache has the same key values as the row. */
  public void validate(JboValidatorContext ctx)
  {
    if (!(ctx.getSource() instanceof EntityImpl))
    {
      return;
    }
    EntityImpl row = (EntityImpl) ctx.getSource();
    EntityCache cache = row.getEntityCache();
    int keyIndex = mKeyName == null ? 0 : mEntityDef.getAltKeyIndex(mKeyName);
    if (cache == null || keyIndex < 0)
    {
      return;
    }
    Key key = row.getAltKey(keyIndex);
    // This stub searches only the entity cache, unlike the runtime, which also queries the
    // database for the key.
    if (cache.getForAltKeyIgnoreDeletes(keyIndex, key, row) != null)
    {
      throw new TooManyObjectsException(mEntityDef.getFullName(), key);
    }
  }
}
