package oracle.supercluster.cluster;

import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;

/**
 * The gossip server's resource, as registered with the resource manager.
 */
public class GossipServerResource
{
  private final Map<String, String> m_props;

  public GossipServerResource( Map<String, String> props )
  {
    // Keeps the caller's map itself, so later changes to it show through properties().
    m_props = props;
  }

  /**
   * @return the properties the gossip server is registered with
   */
  public Map<String, String> properties( ) throws SoftwareModuleException
  {
    return m_props;
  }
}
