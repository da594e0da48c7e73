/*
 * Pairs a piece of target text with an optional SubQuestion, and keeps a copy of that
 * subquestion's name taken once when the object is built.
 */
package daten.moodle;

import daten.database.SubQuestion;

public class ClozePart {
	
	private String angabe;		// Zieltext
	private SubQuestion sq;
	private String sqName;		// Name der SubQuestion für interne Verarbeitung
	

	public ClozePart(String angabe, SubQuestion sq) {
		setAngabe(angabe);
		setSq(sq);
		// The name is captured only here, so a later setSq does not refresh it. A null sq gives an
		// empty name.
		sqName=(sq!=null) ? sq.getName() : "";
	}


	// GETTER SETTER
	public String getAngabe() {
		return angabe;
	}
	public SubQuestion getSq() {
		return sq;
	}
	public String getSqName() {
		return sqName;
	}
	public void setAngabe(String angabe) {
		this.angabe = angabe;
	}
	public void setSq(SubQuestion sq) {
		this.sq = sq;
	}
	public void setSqName(String sqName) {
		this.sqName = sqName;
	}
	
}
