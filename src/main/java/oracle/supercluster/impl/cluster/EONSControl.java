package oracle.supercluster.impl.cluster;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface of a running server (EONS, gossip or SCR) on the local host.
 */
public interface EONSControl extends Remote
{
  /**
   * stops the server
   */
  void stop( ) throws RemoteException;

  /**
   * @return true if the server is running
   */
  boolean status( ) throws RemoteException;
}
