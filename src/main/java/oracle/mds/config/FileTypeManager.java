package oracle.mds.config;

/**
 * Knows which file extensions name metadata documents.
 */
public interface FileTypeManager
{
}
