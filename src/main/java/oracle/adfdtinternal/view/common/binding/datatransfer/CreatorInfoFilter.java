package oracle.adfdtinternal.view.common.binding.datatransfer;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;

/**
 * Decides which binding creators a page offers; initialized for the page before it is asked.
 */
public interface CreatorInfoFilter
{
  void initialize(JDevDesignTimeContext jdevDtContext);

  /**
   * False keeps the creator from being offered on the initialized page.
   */
  boolean acceptCreatorInfo(CreatorInfo cInfo);
}
