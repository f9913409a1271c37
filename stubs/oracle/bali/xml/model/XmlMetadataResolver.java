// Stands in for the IDE XML model's source of the metadata that the grammar gives elements.
package oracle.bali.xml.model;

public interface XmlMetadataResolver
{
}
