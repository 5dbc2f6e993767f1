/*
 * French wording for the strings Translator declares, chosen by initInstance only for the exact,
 * case-sensitive name "French"; the constructor assigns all twenty public fields.
 */
package com.brasavia.android.translate;

public class French extends Translator {

	/**
	 * Accented characters such as those in Résilier rely on the source file being compiled with a
	 * matching character encoding.
	 */
	public French ()
	{
		confirmCancel = "Résilier";
		confirmExit = "Quitter";
		confirmNo = "Non";
		confirmOK = "OK";
		confirmRetry = "Réessayez";
		confirmYes = "Oui";
		exit = "Quitter?";
		gcmDefaultText = "Un nouveau numéro est disponible. Appuyez ici pour lire!";
		gcmDisable = "Vous pouvez désactiver les notifications pour cette application à tout moment depuis le menu Paramètres Android.";
		gcmEnable = "Voulez-vous recevoir des notifications lorsque de nouvelles éditions sont disponibles?";
		// Unlike the English pair, the noun sits in gcmMessageText, so the split between the two
		// halves differs per language and neither half stands alone.
		gcmMessageText = "Le journal";
		gcmMessageText2 = "est maintenant disponible. Appuyez ici pour lire!";
		loading = "Chargement...";
		offline = "Vous êtes actuellement déconnecté. Une connexion Internet est nécessaire pour certaines fonctions de cette application.";
		offlineIssues = "Sélectionnez une édition téléchargée à lire.";
		offlineNoIssues = "Vous êtes actuellement déconnecté, mais n'ont pas de journaux téléchargés. S'il vous plaît se connecter à Internet pour visualiser le contenu.";
		noServer = "Impossible de se connecter au serveur d'application. Veuillez vous assurer que vous disposez d'une connexion Internet et réessayez.";
		pressPlusContinue = "Appuyez sur OK pour continuer.";
		pressPlusError = "Erreur contactant serveur.";
		limitedConnectivity = "Connectivité limitée. S'il vous plaît vérifiez que vous avez une connexion valide.";
	}
}
