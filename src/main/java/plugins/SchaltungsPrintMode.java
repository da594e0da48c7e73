package plugins;

/**
 * Klasse zur Definition von Paintmodes für das Schaltungsplugin
 * Die set-Methoden ändern das Objekt nicht, sondern liefern
 * eine Kopie mit geänderten Werten zurück.
 */
public class SchaltungsPrintMode {
	
	public enum POSITION {LINKS, MITTE, RECHTS};
	
    public final boolean printWerte;
    
    /**
     * true: Pfeile in Serienbauelementen
     */
    public final boolean printSerienpfeile;

    /**
     * Pfeile in Parallelbauelementen
     */
    public final boolean printParallelpfeile;

    /**
     * U-Spannungen unterstrichen
     */
    public final boolean UIunderline;
    
    /**
     * 4 Leiter Netznetz
     */
    public final boolean vierleiter;
    
    /**
     * Position: links, mitte oder rechts
     */
    public final POSITION position;
    
    /**
     * aktuelle Serien-Hoehe im Netzwerk
     */
    public final int Sh;
    
    /**
     * Index des Netzwerks. kleiner 1 = "z", 1 = kein Index, sonst Buchstabe ab a
     */
    public final int index;

    /**
     * Konstruktor fuer einen PrintMode.
     * @param printWerte Werte drucken
     * @param printSerienpfeile Bauelementpfeile in Serienbauelementen zeichnen
     *              true == immer zeichnen
     * @param printParallelpfeile Bauelementpfeile in Parallelbauelementen zeichnen
     *              true == immer zeichnen
     * @param UIunderline Spannungspfeile unterstrichen
     */
	public SchaltungsPrintMode(boolean printWerte, boolean printSerienpfeile, boolean printParallelpfeile, boolean UIunderline) {
		// Defaults are: no four-wire network, position MITTE, Sh 1, and index 0, which
		// getIndexString shows as "z".
		super();
		this.printWerte = printWerte;
		this.printSerienpfeile = printSerienpfeile;
		this.printParallelpfeile = printParallelpfeile;
		this.UIunderline = UIunderline;
		this.vierleiter = false;
		this.position = POSITION.MITTE;
		this.Sh = 1;
		this.index = 0;
	}

	/**
	 * The full constructor is private; only the set methods use it to build changed copies.
	 */
	private SchaltungsPrintMode(boolean printWerte, boolean printSerienpfeile, boolean printParallelpfeile,
			boolean uIunderline, POSITION position, boolean vierleiter, int Sh, int index) {
		super();
		this.printWerte = printWerte;
		this.printSerienpfeile = printSerienpfeile;
		this.printParallelpfeile = printParallelpfeile;
		UIunderline = uIunderline;
		this.vierleiter = vierleiter;
		this.position = position;
		this.Sh = Sh;
		this.index = index;
	}
	
	/**
	 * Every set method returns a new object and leaves this one unchanged, so its result must be
	 * used. Calling it alone has no effect.
	 */
	public SchaltungsPrintMode setPrintWerte(boolean printWerte) {
		return new SchaltungsPrintMode(printWerte, this.printSerienpfeile, this.printParallelpfeile,
				this.UIunderline, this.position, this.vierleiter, this.Sh, this.index);
	}
	
	public SchaltungsPrintMode setPosition(POSITION pos) {
		return new SchaltungsPrintMode(this.printWerte, this.printSerienpfeile, printParallelpfeile,
				this.UIunderline, pos, this.vierleiter, this.Sh, this.index);	
	}
	
	public SchaltungsPrintMode setVierleiter(boolean vierleiter) {
		return new SchaltungsPrintMode(this.printWerte, this.printSerienpfeile, printParallelpfeile,
				this.UIunderline, this.position, vierleiter, this.Sh, this.index);	
	}
	
	/**
	 * Sh is taken as given, without a range check.
	 */
	public SchaltungsPrintMode setSh(int Sh) {
		return new SchaltungsPrintMode(this.printWerte, this.printSerienpfeile, printParallelpfeile,
				this.UIunderline, this.position, this.vierleiter, Sh, this.index);	
	}
	
	public SchaltungsPrintMode setIndex(int index) {
		return new SchaltungsPrintMode(this.printWerte, this.printSerienpfeile, printParallelpfeile,
				this.UIunderline, this.position, this.vierleiter, this.Sh, index);	
	}
	
	/**
	 * Liefert den Index als Zeichenkette
	 * @return "z" bei Index kleiner 1, "" bei Index 1, sonst Buchstabe ab a
	 */
	public String getIndexString() {
		// Examples: index 0 or below gives "z", 1 gives "", 2 gives "a", 3 gives "b". Index 27
		// gives "z" as a letter.
		if (this.index < 1) return "z";
		if (this.index == 1) return "";
		return ""+(char)('a'+(this.index-2));
	}
	
}
