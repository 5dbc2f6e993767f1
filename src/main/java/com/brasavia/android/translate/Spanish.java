/*
 * Spanish wording for every string Translator declares; initInstance builds it only for the exact
 * name "Spanish", and the constructor assigns all twenty public fields.
 */
package com.brasavia.android.translate;

public class Spanish extends Translator {

	public Spanish ()
	{
		confirmCancel = "Cancelar";
		confirmExit = "Salida";
		confirmNo = "No";
		// confirmOK is Aceptar rather than OK here, and pressPlusContinue names that same label,
		// so the two must change together.
		confirmOK = "Aceptar";
		confirmRetry = "Reintentar";
		confirmYes = "Sí";
		exit = "Salir?";
		gcmDefaultText = "Una nueva edición está disponible. Pulse aquí para leer!";
		gcmDisable = "Puede desactivar las notificaciones para esta aplicación en cualquier momento desde el menú Ajustes de Android.";
		gcmEnable = "¿Quieres recibir notificaciones cuando nuevas ediciones están disponibles?";
		// The first half holds article and noun, the second the verb onward; both lack edge
		// spaces, so joining code supplies them.
		gcmMessageText = "El periódico";
		gcmMessageText2 = "está disponible. Pulse aquí para leer!";
		loading = "Cargando...";
		offline = "En este momento está fuera de línea. Se requiere conexión a Internet para algunas funciones de esta aplicación.";
		offlineIssues = "Elija a leer una edición descargado.";
		offlineNoIssues = "Usted está fuera de línea, pero no tienen periódicos descargados. Por favor, conectarse a Internet para ver el contenido.";
		noServer = "No se pudo conectar con el servidor de aplicaciones. Por favor, asegúrese de que tiene conexión a Internet y vuelva a intentarlo.";
		pressPlusContinue = "Pulse Aceptar para continuar";
		pressPlusError = "Error contactar con el servidor de inicio de sesión.";
		limitedConnectivity = "Conectividad limitada. Por favor, compruebe que dispone de una conexión válida.";

	}
}
