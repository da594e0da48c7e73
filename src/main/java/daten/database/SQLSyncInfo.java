package daten.database;

/**
 * Sync state of a question. The status constants double as indexes into msg; entries 7 and 8 of
 * msg have no named constant here.
 */
public class SQLSyncInfo {
	public static final int NoSync = 0;			// Es wurde noch keine Synchronisation mit dem SQL-Server durchgeführt 
	public static final int Sync = 1;				// Es wurde die letzte Änderung mit dem SQL-Server synchronisiert
	public static final int Error = 2;				// Bei der Synchronisation trat ein Fehler auf. Es wurde eine Fehlernummer gespeichert
  public static final int corrected = 3;    // Es wurde eine korrigierte Version am Server gefunden
  public static final int NoSQL = 4;        // Es besteht keine SQL-Verbindung
  public static final int Online = 5;       // Es wurden alle Daten online geladen
  public static final int notConnected = 6; // Die Question ist nicht mehr in einer SQLKategorie verbunden
	
	/**
	 * Order must match the status constants, because getErrMsg indexes by status.
	 */
	public static String[] msg = {"Die Frage wurde nicht synchronisert, weil keine Verbindung zum Server besteht. (OFFLINE)",
								"Die Frage ist mit dem SQL-Server sysnchronisiert",
                                "Bei der Synchronisation trat ein Fehler auf!",
                                "Die Frage wurde von einem anderen Benutzer korrigiert\n"+
                                  " und die korrigierte Frage wird zur Übernahme vorgeschlagen",
                                  "Die SQL-Unterstützung wurde deaktiviert",
                                  "Online Modus\n\nAlle Informationen wurden direkt vom SQL-Server geladen",
                                  "Die Testfrage ist nicht mehr mit der Fragensammluing verbunden",
                                  "Sie haben keine Rechte zum Synchronisieren der Frage!",
                                  "Versionskonflikt: Die Frage wurde sowohl lokal als auch am Server geändert"
								};

    /**
     * Der Synchronisations Status lautet: SQLSyncInfo.Error
     * @param ErrNr Fehlernummer
     */
	public void setError(int ErrNr) {
		status = SQLSyncInfo.Error;
		syncErrNr = ErrNr;
  }

  /**
   * Eine Text der Fehlerursache
   */
  public String getErrMsg() {
    // status must be within msg, and syncErrNr within SQLException.msg, or this throws
    // ArrayIndexOutOfBoundsException.
    return msg[status]+"\n"+SQLException.msg[syncErrNr];
  }

	public int syncErrNr = 0;	// enthält die Fehlernummer, falls ein Fehler aufgetreten ist
	public int status=NoSync;             // Synchronisations Status
  public long revNr = 0;                // ID des Datensatzes am Server
  public long idCorr = 0;               // ID der korrigierten Frage (wenn status=corrected)
 
	String Kommentar = "";
	public String md5;                    // md5 Checksumme des Datensatzes am Server
 
  /**
   * q_server must not be null; md5 comes from the server copy. revNr stays 0.
   */
  public SQLSyncInfo(int ErrorNr, Question q_server, Question q_local) {
    setError(ErrorNr);
    md5 = q_server.getMd5();

  }

  /**
   * syncErrNr stays 0, so getErrMsg shows the first SQLException entry.
   */
  public SQLSyncInfo(int status, long revNr, String md5) {
    this.status = status;
    this.revNr = revNr;
    this.md5 = md5;
  }

}
