/*
 * German wording for the strings Translator declares; initInstance creates it only for the exact
 * name "German", and its constructor sets every one of the twenty public fields.
 */
package com.brasavia.android.translate;

public class German extends Translator {

	/**
	 * Umlauts and ß in these literals depend on the compiler reading the source with a matching
	 * encoding.
	 */
	public German ()
	{
		confirmCancel = "Stornieren";
		confirmExit = "Verlassen";
		confirmNo = "Nein";
		confirmOK = "OK";
		confirmRetry = "Wiederholen";
		confirmYes = "Ja";
		exit = "Verlassen?";
		gcmDefaultText = "Eine neue Ausgabe verfügbar ist. Tippen Sie hier, um zu lesen!";
		gcmDisable = "Sie können Benachrichtigungen für diese Anwendung zu jeder Zeit aus dem Menü Android-Einstellungen deaktivieren.";
		gcmEnable = "Möchten Sie Benachrichtigungen erhalten, wenn neue Ausgaben gibt es?";
		// As in French, the noun Zeitung belongs to the first half and gcmMessageText2 begins with
		// the verb, so the two halves only make sense joined in order.
		gcmMessageText = "Die Zeitung";
		gcmMessageText2 = "ist jetzt verfügbar. Tippen Sie hier, um zu lesen!";
		loading = "Wird geladen...";
		offline = "Sie sind derzeit offline. Internet-Konnektivität ist für bestimmte Funktionen dieser App erforderlich.";
		offlineIssues = "Wählen Sie einen heruntergeladenen Auflage zu lesen.";
		offlineNoIssues = "Sie sind derzeit offline, aber haben keine heruntergeladenen Zeitungen. Bitte mit dem Internet verbinden, um Inhalte anzuzeigen.";
		noServer = "Konnte nicht an den Anwendungsserver zu verbinden. Bitte stellen Sie sicher, dass Sie Internet-Anbindung haben und versuchen Sie es erneut.";
		pressPlusContinue = "Drücken Sie OK, um fortzufahren.";
		pressPlusError = "Fehler beim Verbinden mit Login-Server.";
		limitedConnectivity = "Eingeschränkte Konnektivität. Bitte überprüfen Sie, dass Sie eine gültige Verbindung.";

	}
}
