package com.briraro.releveCompteur.bluetooth;

import com.briraro.releveCompteur.CoronisData;
import com.briraro.releveCompteur.CoronisRadioData;
import com.briraro.releveCompteur.ReleveData;
import com.briraro.releveCompteur.ReleveHR;
import com.briraro.releveCompteur.ReleveMaddalena;
import com.briraro.releveCompteur.ReleveRay;
import com.briraro.releveCompteur.ReleveSappel;
import com.briraro.releveCompteur.ReleveSharky;
import com.briraro.releveCompteur.SappelProgram;
import com.briraro.releveCompteur.TabTramesMBus;
import com.briraro.releveCompteur.ZennerData;
import com.briraro.releveCompteur.ZennerReadingList;

/**
 * Bridge to the ndkmain library, loaded once at class initialisation. JNI binds the native methods
 * by package, class, name and signature, so none of these may change. The public Java methods
 * below are called back from native code and must keep their names too.
 */
public class JNICall
{
	static { System.loadLibrary("ndkmain"); }
	private final String tag = "JNICall";

	private static JNICall instance = null;
	/**
	 * Constructeur de la classe. Privé
	 */
	private JNICall() {
	}

	/**
	 * Retourne une référence sur l'objet JNICall
	 * @return
	 */
	public static JNICall getInstance() {
		// Created lazily on the first call, with no locking.
		if(instance == null) {
			instance = new JNICall();
		}
		return instance;
	}


	
	
	// Relevés Sappel
	
	// Appel de la fonction native autorisant la lecture en radio par l'optique
	public native String SappelReadRadioByOpto(ReleveSappel rel, String immatriculation);
	
	// Appel de la fonction native autorisant la programmation en radio par l'optique
	public native String SappelProgRadioByOpto(SappelProgram prog, boolean ProgActivated);
	
	// fonction native pour l'extraction des données dans la trame R3
	public native int AnalyseTrameR3(String Immatriculation, ReleveSappel RelObject, byte[] receivedFrame);
	
	
	// Relevés sharky
	
	// fonction native pour l'extraction des données dans la trame Sharky
	public native int AnalyseTrameSharky(ReleveSharky RelObject,byte[] receivedFrame);

	// fonction native pour l'extraction des données dans la trame Sharky Postale
	public native int AnalyseTrameSharkyOMS(ReleveSharky RelObject,byte[] receivedFrame);

	
	// Relevés M-Bus
	
	// fonction native pour l'initialisation du PRT 
	public native int InitPRTBluetooth();
	
	// fonction native qui provoque l'envoi de la trame vers le Bluetooth
	public native int CallReleveMBus(TabTramesMBus RelObject, String Address);
	
	// fonction native qui provoque l'envoi de la trame vers le Bluetooth (version MINOL)
	public native int CallReleveMBusMinol(boolean bFirstConnect, TabTramesMBus RelObject, String Command);

	// fonction native de relevé
	public native int CallReleve(ReleveData RelObject, boolean bFirstConnect, String Address);

	// methode permettant de quitter la requete bluetooth en cours
	public native void DeleteGlobalRef();
	
	// methode permettant d'obtenir une reference de l'objet venant de JNI
	public native ReleveData GetGlobalRef();
	
	
	// Releves Zenner
	
	// Lecture d'un compteur Zenner
	public native String ReadCompteurZenner(ZennerData RelObject);
	
	// fonction native qui provoque l'envoi de la trame vers le Bluetooth
	public native int CallReleveZN(ZennerReadingList tabZennerReleves);
	
	// Programmation d'un compteur Zenner
	public native String ProgCompteurZenner(ZennerData dataProg);
	
	
	// Releves Coronis
	
	// Lecture impulsions du compteur
	public native String CoronisReadIndex(CoronisData RelObj);

	// Lecture du datalog du compteur
	public native String CoronisReadDatalog(CoronisData RelObj);
	
	// Lecture du poids pour une impulsion
	public native String CoronisReadPoidsImpuls(CoronisData RelObj);
	
	// Lecture des parametres radio
	public native String CoronisReadRadio(CoronisRadioData RelObj);
	
	// Programmation des parametres radio
	public native String CoronisProgRadio(CoronisRadioData ProgObj);
	
	
	// Relevés Maddalena
		
	// fonction native pour l'extraction des données dans la trame
	public native int AnalyseTrameMaddalena(ReleveMaddalena RelObject,byte[] receivedFrame);
	
	
	// SAPPEL
	
	// Fonction native d'encodage
	public native String Encode(String param);
	
	
	// Raymetre
	
	// Fonction Native pour l'analyse de la trame d'index d'un RAYMETRE
	public native int AnalyseTrameRay(ReleveRay RelObj, byte[] receivedFrame);
	
	
	// HR
	
	// Démarrage de l'enregistrement d'index
	public native String HRStartCollectWB();
	
	// Arrêt de l'enregistrement d'index
	public native String HRStopCollectWB();
	
	// Récupération des index du compteur
	public native String HRGetCollectWB(ReleveHR RelObj);
	
	
	
	/**
	 * Permet d'invoquer la méthode purgeAll() de la classe ConnectionManager depuis le code natif
	 */
	public void PurgeBuffer(){
		
		// Flushes every open connection, not just the first.
		ConnectionManager.getInstance().purgeAll();
	}
	

	/**
	 * Permet d'invoquer la méthode sendTo() de la classe ConnectionManager depuis le code natif
	 * pour envoyer des données vers le PRT
	 */
	public void SendTrame(byte[] SendBuffer, int BufferSize){
			
		// Always targets connection 0. With no open connection, the list lookup throws.
		ConnectionManager.getInstance().sendTo(0, SendBuffer, BufferSize);
	}

	/**
	 * Permet d'invoquer la méthode receive() de la classe ConnectionManager depuis le code natif
	 * pour recevoir des données depuis le PRT
	 */ 
	public int ReceiveTrame(byte[] ReceiveBuffer, int BufferSize){
		
		// Returns whatever the first connection's receive reports, under the same index 0 rule as
		// SendTrame.
		return ConnectionManager.getInstance().receive(0, ReceiveBuffer, BufferSize);
	}
	
	public boolean IsConnected(){
		
		// Unlike send and receive, this returns false instead of throwing when no connection
		// exists.
		return  ConnectionManager.getInstance().isConnected(0);
	}

}
