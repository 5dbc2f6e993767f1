/*
 * Italian wording for every string Translator declares; initInstance picks it only when passed
 * exactly "Italian", and the constructor fills all twenty public fields.
 */
package com.brasavia.android.translate;

public class Italian extends Translator {

	/**
	 * Sì and È need the source to be compiled with a matching character encoding.
	 */
	public Italian ()
	{
		confirmCancel = "Cancellare";
		confirmExit = "Uscire";
		confirmNo = "No";
		confirmOK = "OK";
		confirmRetry = "Riprova";
		confirmYes = "Sì";
		exit = "Uscire?";
		gcmDefaultText = "Una nuova edizione è disponibile. Toccare qui per leggere!";
		gcmDisable = "È possibile disattivare le notifiche per questa applicazione in qualsiasi momento dal menu Impostazioni Android.";
		gcmEnable = "Vuoi ricevere notifiche quando nuove edizioni sono disponibili?";
		// gcmMessageText carries the article and noun and gcmMessageText2 the rest, each without
		// edge spaces, so the joining code must add a space on each side of anything placed
		// between them.
		gcmMessageText = "Il giornale";
		gcmMessageText2 = "è ora disponibile. Toccare qui per leggere!";
		loading = "Caricamento in corso...";
		offline = "State attualmente offline. È necessaria una connessione Internet per alcune funzioni di questa applicazione.";
		offlineIssues = "Selezionare un edizione scaricato da leggere.";
		offlineNoIssues = "Attualmente sei offline, ma non hanno i giornali scaricati. Si prega di collegarsi a Internet per visualizzare il contenuto.";
		noServer = "Impossibile connettersi al server delle applicazioni. Si prega di assicurarsi che si dispone di connettività Internet e riprova.";
		pressPlusContinue = "Premere OK per continuare.";
		pressPlusError = "Impossibile connettersi al server di login.";
		limitedConnectivity = "Connettività Limited. Si prega di verificare che si dispone di una connessione valida.";

	}
}
