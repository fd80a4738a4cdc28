package oracle.supercluster.cluster;

import java.util.Map;

/**
 * The SCR daemon's resource, as registered with the resource manager.
 */
public class SCRDResource
{
  private final Map<String, String> m_props;

  public SCRDResource( Map<String, String> props )
  {
    // Keeps the caller's map itself, so later changes to it show through properties().
    m_props = props;
  }

  /**
   * @return the properties the SCR daemon is registered with
   */
  public Map<String, String> properties( )
  {
    return m_props;
  }
}
