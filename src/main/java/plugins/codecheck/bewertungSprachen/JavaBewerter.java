/*
 * Grades Java code against a configuration by running static checks (imports, keywords, style) and
 * an optional dynamic check that compiles both the student program and the reference Mustercode.
 * Each partial Bewertung goes through aktualisiereBewertung, which adds it as a child of
 * endbewertung and adds its points to running totals that setEndbewertung then writes into the
 * root. Both public methods reset this state with initVariables, so concurrent calls on one
 * instance would mix their totals. testMustercode runs the same pipeline on the reference code
 * alone.
 */
package plugins.codecheck.bewertungSprachen;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugins.codecheck.bewertungSprachen.checkModule.DynamicCodeCheckerJava;
import plugins.codecheck.bewertungSprachen.checkModule.StaticCodeCheckerJava;
import plugins.codecheck.exceptions.KonfigurationValidationException;
import plugins.codecheck.konfiguration.BewerterInputValidierung;
import plugins.codecheck.konfiguration.BewertungConfiguration;
import plugins.codecheck.konfiguration.CheckMethode;
import plugins.codecheck.konfiguration.TestSet;

public class JavaBewerter implements Bewerter {

	/**
	 * Running totals summed from every partial rating added so far.
	 */
	private double gesamtpunkte;
	private double punkteErreicht;
	/**
	 * Names and reasons of all partial ratings, in the order they were added.
	 */
	private List<String> bewertungBegründung;

	private Bewertung endbewertung;

	/**
	 * If false, dynamic checking should not be executed on the Mustercode
	 */
	private boolean dynamicCodeCheck;

	/**
	 * Must run after validation and before the first aktualisiereBewertung, otherwise totals from
	 * a previous call would carry over.
	 */
	private void initVariables(){
		gesamtpunkte = 0;
		punkteErreicht = 0;
		bewertungBegründung = new ArrayList<String>();
		endbewertung = new Bewertung();
		dynamicCodeCheck = true;
	}

	@Override
	public Bewertung macheBewertung(String programm, BewertungConfiguration bewertungConf) throws KonfigurationValidationException{
		// Validation throws before any state is touched, so an invalid configuration yields no
		// rating at all.
		BewerterInputValidierung.validateConfiguration(bewertungConf);

		initVariables();

		// Both codes lose their blank lines before any check sees them.
		programm = compressCode(programm);
		bewertungConf.setMustercode(compressCode(bewertungConf.getMustercode()));

		boolean musterCodeCompiles = false, programmCompiles = false;

		// Stays true when import checking is off, so only a failed check blocks the dynamic test.
		boolean importsOk = true;
		StaticCodeCheckerJava staticChecker = new StaticCodeCheckerJava(programm, bewertungConf);
		if(bewertungConf.isCheckImports()){
			importsOk = staticChecker.checkImports();
		}

		if(bewertungConf.getKeywords() != null && bewertungConf.getKeywords().size()>0){
			Bewertung schluesselwortBewertung = staticChecker.checkKeywords();
			aktualisiereBewertung(schluesselwortBewertung);
		}

		// The style check runs only when the documentation points are positive.
		if(bewertungConf.getDokumentationConfig().getPunkte()+bewertungConf.getDokumentationConfig().getPunkte() > 0) {
			Bewertung styleBewertung = staticChecker.checkStyle();
			aktualisiereBewertung(styleBewertung);
		}

		
		if(bewertungConf.isDynamicCodecheckActivated()){
			//remove package of programm and mustercode to be able to compile both
			programm = removePackage(programm);
			bewertungConf.setMustercode(removePackage(bewertungConf.getMustercode()));
			
			// The class name found by the static checker is what the dynamic checker uses for both
			// compilations.
			DynamicCodeCheckerJava dynamicCodeChecker = new DynamicCodeCheckerJava(programm, staticChecker.getProgramName(), bewertungConf);
			
			java.lang.Class<?> compiledCode = dynamicCodeChecker.compileCode();
			java.lang.Class<?> compiledMustercode = dynamicCodeChecker.compileMustercode();
			
			if(compiledMustercode != null) musterCodeCompiles = true;
			if(compiledCode != null) programmCompiles = true;
			
			Bewertung bewertung = new Bewertung();
			// The method points enter the total only on the paths where the dynamic test cannot
			// run, so the lost points still count against the student. For example, test sets
			// worth 3 and 2 plus methods worth 1 give 0 of 6.
			int methodenPunkte = 0;
			for(CheckMethode met: bewertungConf.getDynamicCheckMethoden()){
				methodenPunkte += met.getPunkte();
			}
			bewertung.setErgebnis(0);
			bewertung.setName("Dynamische Codeprüfung");
			bewertung.getBegruendung().add(bewertung.getName());

			if(musterCodeCompiles){
				int gesPunkte = 0;
				// For INTERNE_VARIABLEN the configured points are used as they are; otherwise the
				// sum of the test-set points is written back into the configuration.
				if(bewertungConf.getDynamicCheckType() == BewertungConfiguration.DynamicCheckType.INTERNE_VARIABLEN){
					gesPunkte += bewertungConf.getDynamicCheckPunkte(); 
				}else{
					for(TestSet set : bewertungConf.getDynamicCheckTestsets()){
						gesPunkte += set.getPunkte();
					}
					bewertungConf.setDynamicCheckPunkte(gesPunkte);
				}
				if(programmCompiles){
					if(importsOk){
						try{
							if(bewertungConf.isActivateSecurityCheck()) {
							}
							// Only when both codes compile and the imports pass does the checker's
							// own rating replace the placeholder.
							bewertung = dynamicCodeChecker.macheBewertung();
						}catch(SecurityException e){
							// The security manager is reset before rethrowing, and CodeCheck.score
							// turns the configuration error into ANGABEFEHLER_EH.
							System.setSecurityManager(null);
							throw new KonfigurationValidationException(e.getMessage());
						}
					} else{
						bewertung.setGesamtpunkte(gesPunkte + methodenPunkte);
						bewertung.getBegruendung().add("Die dynamische Codeprüfung konnte nicht durchgeführt werden, da verbotene Import verwendet wurden. Deshalb werden hierfür 0 Punkte gegeben.");
					}
				} else{
					bewertung.setGesamtpunkte(gesPunkte + methodenPunkte);
					bewertung.getBegruendung().add("Die dynamische Codeprüfung konnte nicht durchgeführt werden, da der Programmcode nicht kompilierbar ist. Deshalb werden hierfür 0 Punkte gegeben.");	
				}
			} else{
				// If the reference code does not compile, the dynamic part gets a total of 0 and
				// neither adds nor withholds points.
				bewertung.setGesamtpunkte(0);
				bewertung.getBegruendung().add("Der Mustercode konnte nicht kompiliert werden, deshalb wird die dynamische Codeprüfung nicht gewertet.");
			}
			
			aktualisiereBewertung(bewertung);
		}
		setEndbewertung();
		
		checkEndbewertungForWrongMustercode(bewertungConf);

		return endbewertung;
	}

	/**
	 * Keeps only non-blank lines, each ending in "\n". Scanner strips the line separators, so
	 * "a\r\n\r\n  \nb" becomes "a\nb\n".
	 */
	private String compressCode(String code) {
		Scanner sc = new Scanner(code);
		String newCode = "";

		while (sc.hasNextLine()) {
			String next = sc.nextLine();
			if (!next.equals("\r\n") && next.trim().length() > 0 && !next.trim().equals("\r")) {
				newCode += next + "\n";
			}
		}
		sc.close();
		return newCode;
	}

	private String removePackage(String programm) {
		// Multiline mode lets ^ match at any line start, and only the first declaration found is
		// cut out: "package a.b;\nclass X{}" becomes "\nclass X{}".
		String regex = "(?m)^\\s*package\\s[^;]*;";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(programm);
		String newProgramm = programm;
		if (matcher.find()){
			newProgramm = programm.substring(0, matcher.start());
			newProgramm += programm.substring(matcher.end());
		}
		return newProgramm;
	}

	private void aktualisiereBewertung(Bewertung subbewertung){
		endbewertung.addBewertung(subbewertung);
		punkteErreicht += subbewertung.getErgebnis();
		gesamtpunkte += subbewertung.getGesamtpunkte();
		bewertungBegründung.add(subbewertung.getName());
		bewertungBegründung.addAll(subbewertung.getBegruendung());
		// Output is overwritten, so the root keeps the output of the last partial rating added.
		endbewertung.setOutput(subbewertung.getOutput());
	}

	private void setEndbewertung(){
		endbewertung.setName("Gesamtbewertung");
		//todo negative punkte verbessern
		if(punkteErreicht < 0){
			punkteErreicht = 0;
		}
		endbewertung.setErgebnis(punkteErreicht);
		endbewertung.setBegruendung(bewertungBegründung);
		endbewertung.setGesamtpunkte(gesamtpunkte);
	}

	@Override
	public Bewertung testMustercode(BewertungConfiguration bewertungConf) throws KonfigurationValidationException{
		BewerterInputValidierung.validateConfiguration(bewertungConf);

		initVariables();
		bewertungConf.setMustercode(compressCode(bewertungConf.getMustercode()));

		StaticCodeCheckerJava staticChecker = new StaticCodeCheckerJava(bewertungConf.getMustercode(), bewertungConf);

		if(bewertungConf.isCheckImports()){
			dynamicCodeCheck = staticChecker.checkImports();
		}
		if(bewertungConf.getKeywords() != null && bewertungConf.getKeywords().size()>0){
			Bewertung schluesselwortBewertung = staticChecker.checkKeywords();
			aktualisiereBewertung(schluesselwortBewertung);
		}
		if(bewertungConf.getDokumentationConfig().getPunkte()+bewertungConf.getDokumentationConfig().getPunkte() > 0) {
			Bewertung styleBewertung = staticChecker.checkStyle();
			aktualisiereBewertung(styleBewertung);
		}

		boolean musterCodeCompiles = false;
		if(dynamicCodeCheck && bewertungConf.isDynamicCodecheckActivated()){
			bewertungConf.setMustercode(removePackage(bewertungConf.getMustercode()));
			int gesPunkte = 0;
			if(bewertungConf.getDynamicCheckType() == BewertungConfiguration.DynamicCheckType.INTERNE_VARIABLEN){
				gesPunkte += bewertungConf.getDynamicCheckPunkte(); 
			}else{
				for(TestSet set : bewertungConf.getDynamicCheckTestsets()){
					gesPunkte += set.getPunkte();
				}
				bewertungConf.setDynamicCheckPunkte(gesPunkte);
			}
			// The program is passed empty because only the reference code is compiled and tested
			// here.
			DynamicCodeCheckerJava dynamicCodeChecker = new DynamicCodeCheckerJava("", staticChecker.getProgramName(), bewertungConf);
			java.lang.Class<?> compiledMustercode = dynamicCodeChecker.compileMustercode();
			if(compiledMustercode != null) musterCodeCompiles = true;
			if(musterCodeCompiles){
				try {
					Bewertung b = dynamicCodeChecker.testeMustercode();
					aktualisiereBewertung(b);
				} catch (Throwable e) {
					throw new KonfigurationValidationException(e.getMessage());
				}
			}
		}
		// When the imports failed, the block above was skipped, so getDynamicCheckPunkte is the
		// value as configured rather than the test-set sum.
		if(bewertungConf.isDynamicCodecheckActivated() && !dynamicCodeCheck){
			Bewertung bewertung = new Bewertung();
			int methodenPunkte = 0;
			for(CheckMethode met: bewertungConf.getDynamicCheckMethoden()){
				methodenPunkte += met.getPunkte();
			}
			bewertung.setErgebnis(0);
			bewertung.setName("Dynamische Codeprüfung");
			bewertung.getBegruendung().add(bewertung.getName());
			bewertung.setGesamtpunkte(bewertungConf.getDynamicCheckPunkte() + methodenPunkte);
			bewertung.getBegruendung().add("Es wurden verbotene Imports verwendet.");
			bewertung.getBegruendung().add("Deshalb wird die gesamte dynamische Codeprüfung mit 0 Punkte bewertet.");
			aktualisiereBewertung(bewertung);
		}
		else if(bewertungConf.isDynamicCodecheckActivated() && !musterCodeCompiles){
			Bewertung bewertung = new Bewertung();
			int methodenPunkte = 0;
			for(CheckMethode met: bewertungConf.getDynamicCheckMethoden()){
				methodenPunkte += met.getPunkte();
			}
			bewertung.setErgebnis(0);
			bewertung.setName("Dynamische Codeprüfung");
			bewertung.getBegruendung().add(bewertung.getName());
			bewertung.setGesamtpunkte(bewertungConf.getDynamicCheckPunkte() + methodenPunkte);
			bewertung.getBegruendung().add("Der Mustercode konnte nicht kompiliert werden, deshalb wird die dynamische Codeprüfung nicht gewertet.");
			aktualisiereBewertung(bewertung);
		}
		setEndbewertung();
		return endbewertung;
	}

	private void checkEndbewertungForWrongMustercode(BewertungConfiguration bewertungConf) throws KonfigurationValidationException{
		int sollPunkte = 0;
		if(bewertungConf.isDynamicCodecheckActivated()){
			if(bewertungConf.getDynamicCheckType() == BewertungConfiguration.DynamicCheckType.INTERNE_VARIABLEN){
				sollPunkte += bewertungConf.getDynamicCheckPunkte(); 
			}else{
				for(TestSet set : bewertungConf.getDynamicCheckTestsets()){
					sollPunkte += set.getPunkte();
				}
			}
			for(CheckMethode met: bewertungConf.getDynamicCheckMethoden()){
				sollPunkte += met.getPunkte();
			}
		}
	}

}
