package oracle.mds.transfer;

import java.util.List;

import oracle.mds.query.CustLayerFilter;

/**
 * Which customization documents a transfer includes.
 */
public final class CustOption
  implements TransferOption
{
  /**
   * Customizations of the filtered layers only, without the base documents.
   */
  public CustOption(List<CustLayerFilter> layerFilters)
  {
    // Same as both flags true; a null list here selects the customizations of every layer.
    this(layerFilters, true, true);
  }

  /**
   * @param layerFilters          the layers whose customizations are included, null for all
   * @param includeCustomizations true to include customization documents at all
   * @param customizationsOnly    true to leave the base documents out
   */
  public CustOption(List<CustLayerFilter> layerFilters, boolean includeCustomizations,
                    boolean customizationsOnly)
  {
    // Kept as given, not copied: a caller who changes the list later changes this option too, and
    // null stays null (all layers).
    mLayerFilters = layerFilters;
    mIncludeCustomizations = includeCustomizations;
    mCustomizationsOnly = customizationsOnly;
  }

  public List<CustLayerFilter> getLayerFilters()
  {
    return mLayerFilters;
  }

  public boolean includeCustomizations()
  {
    return mIncludeCustomizations;
  }

  public boolean isCustomizationsOnly()
  {
    return mCustomizationsOnly;
  }

  private final List<CustLayerFilter> mLayerFilters;
  private final boolean mIncludeCustomizations;
  private final boolean mCustomizationsOnly;
}
