package oracle.jbo.server;

/**
 * The points in an entity row's life at which its triggers (validators and scripts) run, in the
 * order they come.
 */
public enum TriggerType
{
  /**
   * Keep this order: it is the order triggers come in, and ordinals follow it.
   */
  BeforeCreate,
  Modify,
  BeforeInsert,
  AfterInsert,
  BeforeUpdate,
  AfterUpdate,
  BeforeDelete,
  AfterDelete,
  InsertData,
  UpdateData,
  Invalidate,
  AfterTransactionPosted,
  BeforeCommit,
  AfterCommit
}
