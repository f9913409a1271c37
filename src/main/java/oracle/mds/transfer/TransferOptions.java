package oracle.mds.transfer;

/**
 * The options of a transfer.
 */
public final class TransferOptions
{
  public TransferOptions(TransferOption[] options)
  {
    // Copied, so the caller's array can change afterwards; null counts as no options.
    mOptions = options == null ? new TransferOption[0] : options.clone();
  }

  /**
   * @return the option of the class, or null if the transfer has none
   */
  public <T extends TransferOption> T getOption(Class<T> optionClass)
  {
    // The first match wins.
    for (TransferOption o : mOptions)
      if (optionClass.isInstance(o))
        return optionClass.cast(o);
    return null;
  }

  private final TransferOption[] mOptions;
}
