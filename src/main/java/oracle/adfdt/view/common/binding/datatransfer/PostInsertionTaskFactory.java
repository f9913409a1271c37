package oracle.adfdt.view.common.binding.datatransfer;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;

/**
 * Makes the task that runs on a page after a binding's components were inserted.
 */
public interface PostInsertionTaskFactory
{
  /**
   * JDevRegistrationUtils keeps one factory per XML file, next to that file's design-time context.
   */
  PostInsertionTask createPostInsertionTask(ADFDesignTimeContext dtContext, CreationContext creationContext,
                                            CreatorInfo creatorInfo);
}
