/* Stand-in for the EONS, gossip and SCR servers, which are not in this code.  Started by
 * "scrctl start <program> daemon -Dport=<port>", it exports an EONSControl under the program's name
 * at that port of the loopback address, until it is told to stop. */
package oracle.supercluster.server;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

import oracle.supercluster.impl.cluster.ClusterFactoryImpl;
import oracle.supercluster.impl.cluster.EONSControl;

public class StandInServer implements EONSControl
{
  private final Registry m_registry;
  private final String m_program;

  private StandInServer( Registry registry, String program )
  {
    m_registry = registry;
    m_program = program;
  }

  public static void main( String[] args ) throws Exception
  {
    System.setProperty( "java.rmi.server.hostname", "localhost" );
    RMIServerSocketFactory loopback = port -> new ServerSocket( port, 0, InetAddress.getLoopbackAddress() );
    int port = Integer.parseInt( System.getProperty( ClusterFactoryImpl.PORT ) );
    Registry registry = LocateRegistry.createRegistry( port, null, loopback );
    StandInServer server = new StandInServer( registry, args[0] );
    registry.bind( args[0], UnicastRemoteObject.exportObject( server, port, null, loopback ) );
  }

  public boolean status( )
  {
    return true;
  }

  /**
   * Answers, then unbinds the server and, once no call is left, ends its process.
   */
  public void stop( )
  {
    new Thread( ( ) -> {
      try {
        m_registry.unbind( m_program );
        while( !UnicastRemoteObject.unexportObject( this, false ) ) {
          Thread.sleep( 50 );
        }
      } catch( Exception e ) {
        e.printStackTrace();
      }
      System.exit( 0 );
    } ).start();
  }
}
