package oracle.mds.internal.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.mds.internal.core.MDSContext;

/**
 * The ordered builders that make up a metadata object's content; processing the pipeline runs
 * them in order, each on the model the ones before built.
 */
public class ContentModelPipeline
{
  public void addContentModelBuilder(ContentModelBuilder builder)
  {
    mBuilders.add(builder);
  }

  /**
   * Appends the builders of another pipeline.
   */
  public void append(ContentModelPipeline pipeline)
  {
    // A null pipeline appends nothing. The same builder objects are added, not copies of them.
    if (pipeline != null)
      mBuilders.addAll(pipeline.mBuilders);
  }

  /**
   * @return the builders, in order, as a read-only list
   */
  public List getBuilderList()
  {
    // A read-only view: it shows builders added later but cannot be changed through it.
    return Collections.unmodifiableList(mBuilders);
  }

  /**
   * @return the first builder, null for an empty pipeline
   */
  public ContentModelBuilder getFirstBuilder()
  {
    return mBuilders.isEmpty() ? null : mBuilders.get(0);
  }

  /**
   * @param modelDoc the model to start from, null to start from nothing
   * @return the model after all builders ran; null when none built one
   */
  public ModelDocument processPipeline(MDSContext context, BuilderContext builderContext,
                                       ModelFactory factory, ModelDocument modelDoc)
  {
    ModelDocument doc = modelDoc;
    for (ContentModelBuilder builder : mBuilders)
      doc = builder.buildModel(context, builderContext, factory, doc);
    return doc;
  }

  @Override
  public String toString()
  {
    return "ContentModelPipeline" + mBuilders;
  }

  private final List<ContentModelBuilder> mBuilders = new ArrayList<ContentModelBuilder>();
}
