package com.brasavia.android.translate;

/**
 * Holds the UI strings for one language; subclasses set every field in their constructors.
 */
public class Translator {
    
    public String confirmCancel;
	public String confirmExit;
	public String confirmNo;
	public String confirmOK;
	public String confirmRetry;
	public String confirmYes;
	public String exit;
	public String gcmDefaultText;
	public String gcmDisable;
	public String gcmEnable;
	public String gcmMessageText;
	public String gcmMessageText2;
	public String loading;
	public String offline;
	public String offlineIssues;
	public String offlineNoIssues;
	public String noServer;
	public String pressPlusContinue;
	public String pressPlusError;
	public String limitedConnectivity;
	
	/**
	 * The shared translator; it stays null until getInstance or initInstance first assigns it.
	 */
	public static Translator instance = null;
	
	public static Translator getInstance ()
	{
		// Once set, the instance is kept; initInstance called later replaces it.
		if (instance == null) {
			// default to English instance if translator has not yet been created
			instance = new English();
			
		
		}   
		
		return instance;
	}
	
	// this will create instance based on the language
	public static void initInstance (String lang) {
		
		// Matching is exact and case-sensitive, so "dutch" falls through to English. A null lang
		// throws NullPointerException.
		if (lang.equals("Dutch")) {
            instance = new Dutch() ;
		} else if (lang.equals("French")) {
            instance = new French ();
		} else if (lang.equals("German")) {
            instance = new German ();    
		} else if (lang.equals("Italian")) {
            instance = new Italian ();    
		} else if (lang.equals("Spanish")) {
            instance = new Spanish ();    
		} else {
			// default to English if language is not one of the translator implements
            instance = new English ();    
		}


	}
}
