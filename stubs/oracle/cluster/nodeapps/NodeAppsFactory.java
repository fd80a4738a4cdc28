/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: hands out the node
 * applications registered with the resource manager. */
package oracle.cluster.nodeapps;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.crs.ResourceRegistry;
import oracle.cluster.util.NotExistsException;

public class NodeAppsFactory
{
  private static final NodeAppsFactory s_instance = new NodeAppsFactory();

  public static NodeAppsFactory getInstance( )
  {
    return s_instance;
  }

  /**
   * @return the eons resource
   * @throws NotExistsException
   *           eons is not registered
   */
  public EONS getEONS( ) throws SoftwareModuleException, NotExistsException
  {
    return new EONS( ResourceRegistry.properties( ResourceLiterals.EONS ) );
  }
}
