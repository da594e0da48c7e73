/*
 * Exception that carries a numeric error code and optional detail text. getFehlerMeldung looks up
 * the message from a resource key built from the code and appends the detail after " : ".
 */
package daten.moodle;

import at.letto.ServerConfiguration;

import java.io.PrintStream;

public class MoodleException extends Exception {

	public final static int DirNotExist = 1;
	public final static int TexCannotStart = 2;
	public final static int FileNotFound = 3;
	public final static int CannotDelFile = 4;
	public final static int TexCannotMakeFile = 5;
	public final static int TexCompilerFehler = 6;

	protected int nr;						// Fehlernummer
	protected String info;					// eventuelle Fehlerinfos
	
	public MoodleException(int nr) {
		this.nr = nr;
		info = "";
	}

	public MoodleException(int nr, String info) {
		this.nr = nr;
		this.info = info;
	}
	
	public String getFehlerMeldung() {
		// For example, nr=3 with info "a.tex" gives the resource text for key "Fehler-3" followed
		// by " : a.tex".
		String meldung = ServerConfiguration.service.Res("Fehler-" + nr);
		// info is dereferenced here, so the two-argument constructor needs a non-null info. The
		// one-argument constructor sets it to empty.
		if (info.length() > 0)
			meldung += " : " + info;
		return meldung;
	}
	
	public void printStackTrace() { 
		System.err.println(getFehlerMeldung());
		super.printStackTrace(System.err);
	}
	
	public void printStackTrace(PrintStream s) { 
		// The message always goes to System.err, whatever stream is passed; only the stack trace
		// goes to s.
		System.err.print(getFehlerMeldung() + " ");
		super.printStackTrace(s);
	}

	public int getFehlerNummer() {
		return nr;
	}

	public String getInfo() {
		return info;
	}

}
