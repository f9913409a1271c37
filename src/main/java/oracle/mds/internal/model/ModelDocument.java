package oracle.mds.internal.model;

/**
 * A built content model.
 */
public interface ModelDocument
{
  /**
   * @return the model, such as a DOM document
   */
  Object getContentModel();
}
