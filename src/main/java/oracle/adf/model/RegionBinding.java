package oracle.adf.model;

import oracle.binding.BindingContainer;

/**
 * The bindings of a page or of a region within it.
 */
public interface RegionBinding extends BindingContainer {
    String getName();

    void release();
}
