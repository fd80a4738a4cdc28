/* Stand-in for Oracle Clusterware (CRS), the resource manager, which cannot be had: a resource's
 * registration is the properties file stubs/crs/<resource>.properties of the CRS home. */
package oracle.cluster.impl.crs;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.Util;

public class ResourceRegistry
{
  /**
   * @return the properties the resource is registered with
   * @throws NotExistsException
   *           the resource is not registered
   * @throws SoftwareModuleException
   *           its registration cannot be read
   */
  public static Map<String, String> properties( ResourceLiterals resource )
      throws SoftwareModuleException, NotExistsException
  {
    File file = new File( new Util().getCRSHome(), "stubs/crs/" + resource + ".properties" );
    if( !file.isFile() ) {
      throw new NotExistsException( "Resource " + resource + " is not registered: " + file );
    }
    Properties props = new Properties();
    try( Reader in = new FileReader( file ) ) {
      props.load( in );
    } catch( IOException e ) {
      throw new SoftwareModuleException( "Cannot read the registration of " + resource, e );
    }
    Map<String, String> map = new HashMap<String, String>();
    for( String key : props.stringPropertyNames() ) {
      map.put( key, props.getProperty( key ) );
    }
    return map;
  }
}
