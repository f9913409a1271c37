package oracle.adf.internal.model.rest.core.domain;

import java.util.Map;

import oracle.adf.internal.model.rest.core.common.Condition;
import oracle.adf.internal.model.rest.core.common.OperationType;

/**
 * The head of one part of a batch response: its id, operation and path, its condition and the
 * effective date range it applies to.
 */
public final class BatchPart
{
  private final String id;
  private final OperationType operationType;
  private final String path;
  private final Condition condition;
  private final Map<String, Object> effectiveDateRangeProperties;

  /**
   * Stores the condition and the effective date map as given, not copied, so later changes to the
   * map show here.
   */
  public BatchPart(String id, OperationType operationType, String path, Condition condition,
                   Map<String, Object> effectiveDateRangeProperties)
  {
    this.id = id;
    this.operationType = operationType;
    this.path = path;
    this.condition = condition;
    this.effectiveDateRangeProperties = effectiveDateRangeProperties;
  }

  public String getId()
  {
    return id;
  }

  public OperationType getOperationType()
  {
    return operationType;
  }

  public String getPath()
  {
    return path;
  }

  public Condition getCondition()
  {
    return condition;
  }

  public Map<String, Object> getEffectiveDateRangeProperties()
  {
    return effectiveDateRangeProperties;
  }
}
