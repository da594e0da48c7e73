/*
 * Builds the list of selectable area entries for a test. An optional first entry joins the area
 * definitions of the test's first group; the remaining entries come from splitting defString at
 * each asterisk. Each TestBereich shows the part before every hyphen as its text and derives an
 * integer id by reading its definition as a base-36 number.
 */
package letto.config;

import at.letto.dto.enums.Selectable;

import daten.database.Test;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility-Klassen für Bereichsangaben im Test.
 */
public class TestBereiche {
	private List<TestBereich> bereiche = new ArrayList<TestBereich>();
	
	public TestBereiche(String defString, Test t) {
		
		if(t!=null) {
			try {
				String ber = t.getTestGruppe().get(0).getBereiche()
						.stream().map(g -> g.getBereichsDef()).collect(Collectors.joining(","));
				if(!ber.isEmpty()) bereiche.add(new TestBereich(ber));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// An empty defString still yields one entry, which shows Keine Bereiche.
		for(String ber: defString.split("\\*")) bereiche.add(new TestBereich(ber));
	}
	
	public List<TestBereich> getBereiche() {
		return bereiche;
	}
	

	public class TestBereich implements Selectable{
		private String defString;
		private String text;
		private int id;
		
		public TestBereich(String def) {
			defString = def;
			String name = Arrays.stream(def.split(","))
					.map(ber -> ber.split("-")[0])
					.collect(Collectors.joining(",")).trim();
			if(name.isEmpty()) {
				name = "Keine Bereiche";
				def = name;
			}
			text = name;
			// Example: A-1,B-2 has text A,B and id from A1B2 = 10·36³+1·36²+11·36+2 = 468254.
			// Longer keys keep only their low 32 bits through intValue. Any other character left
			// after stripping makes BigInteger throw NumberFormatException.
			id = new BigInteger(def.replaceAll("[\\s\\.\\,\\;\\-]*", ""),36).intValue();
		}
		
		@Override
		public int getId() { return id; }
		public String getText() {return text;}
		public String getVal() {return defString;}
	}
	
	
}
