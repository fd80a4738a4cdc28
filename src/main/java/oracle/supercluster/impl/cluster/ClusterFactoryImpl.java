package oracle.supercluster.impl.cluster;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.impl.crs.ResourceRegistry;
import oracle.cluster.nodeapps.EONS;
import oracle.cluster.util.NotExistsException;
import oracle.supercluster.cluster.GossipServerResource;
import oracle.supercluster.cluster.SCRDResource;

/**
 * This class hands out the resources of the supercluster's servers, as registered with the
 * resource manager, and the remote interfaces of the servers running on the local host.
 */
public class ClusterFactoryImpl
{

  /** resource property: the port of the local host at which the server is looked up */
  public static final String PORT = "port";

  /**
   * Created eagerly and shared; the class has no fields, so callers on any thread can use it.
   */
  private static final ClusterFactoryImpl s_instance = new ClusterFactoryImpl();

  public static ClusterFactoryImpl getInstance( )
  {
    return s_instance;
  }

  /**
   * @return the remote interface of the eons server on the local host
   * @throws RemoteException
   *           the server is not running
   */
  public EONSControl getEONSServer( EONS eons )
      throws SoftwareModuleException, NotExistsException, RemoteException
  {
    // The port comes from the EONS object passed in, not from a fresh read of the registry.
    return getServer( eons.properties(), ResourceLiterals.EONS );
  }

  /**
   * @throws NotExistsException
   *           the gossip server is not registered
   */
  public GossipServerResource getGossipServerResource( )
      throws SoftwareModuleException, NotExistsException
  {
    // Reads the registration anew on each call; nothing is cached, so a changed port shows at
    // once.
    return new GossipServerResource( ResourceRegistry.properties( ResourceLiterals.GOSSIPSERVER ) );
  }

  /**
   * @return the remote interface of the gossip server on the local host
   * @throws RemoteException
   *           the server is not running
   */
  public EONSControl getGossipServer( )
      throws SoftwareModuleException, NotExistsException, RemoteException
  {
    return getServer( getGossipServerResource().properties(), ResourceLiterals.GOSSIPSERVER );
  }

  /**
   * @throws NotExistsException
   *           the SCR daemon is not registered
   */
  public SCRDResource getSCRDResource( ) throws SoftwareModuleException, NotExistsException
  {
    return new SCRDResource( ResourceRegistry.properties( ResourceLiterals.SCR ) );
  }

  /**
   * @return the remote interface of the SCR on the local host
   * @throws RemoteException
   *           the server is not running
   */
  public EONSControl getSCRServer( )
      throws SoftwareModuleException, NotExistsException, RemoteException
  {
    // Looked up under the name of ResourceLiterals.SCR, the same literal its registration is read
    // under.
    return getServer( getSCRDResource().properties(), ResourceLiterals.SCR );
  }

  /**
   * looks the server up on the local host, at the port its resource gives, under its program's name
   * 
   * @throws NotExistsException
   *           the resource gives no port
   * @throws RemoteException
   *           the server is not running
   */
  private EONSControl getServer( Map<String, String> props, ResourceLiterals program )
      throws NotExistsException, RemoteException
  {
    String port = props.get( PORT );
    // A registration without a port is treated like a missing resource, not like a stopped server.
    if( port == null ) {
      throw new NotExistsException( "Resource " + program + " has no property " + PORT );
    }
    try {
      // The port may carry blanks from the properties file: " 1099 " gives 1099. A port that is
      // not a number throws NumberFormatException, which is not declared. getRegistry contacts
      // nothing; only lookup does, so a server that is not running fails there with a
      // RemoteException.
      return (EONSControl)LocateRegistry.getRegistry( "localhost", Integer.parseInt( port.trim() ) )
          .lookup( program.toString() );
    } catch( NotBoundException e ) {
      // A registry that is up but has nothing under the name counts as a server that is not
      // running, so callers handle one exception.
      throw new RemoteException( program + " is not bound", e );
    }
  }
}
