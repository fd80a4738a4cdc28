/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the eons resource. */
package oracle.cluster.nodeapps;

import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;

public class EONS
{
  private final Map<String, String> m_props;

  EONS( Map<String, String> props )
  {
    m_props = props;
  }

  /**
   * @return the properties eons is registered with
   */
  public Map<String, String> properties( ) throws SoftwareModuleException
  {
    return m_props;
  }
}
