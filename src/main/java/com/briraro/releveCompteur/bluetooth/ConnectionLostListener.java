package com.briraro.releveCompteur.bluetooth;

/**
 * Notified by ConnectionManager when a native M-Bus read returns -1.
 */
public interface ConnectionLostListener {
	/**
	 * Méthode appelée lorsque la connexion bluetooth est détectée défaillante
	 */
	public void onConnectionLost();
}
