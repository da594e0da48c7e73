/*
 * Static data migrations for assessment types. doUpdate creates or updates five global types, maps
 * each test's numeric mode to one of them, adds Rechenübung and Schularbeit entries to every
 * configuration and resets the angezeigteBeurteilungen setting. doUpdate14 adds a Summe type and
 * rewrites percentage values; doUpdate15 merges global types that share a name. The helpers upd
 * and insertBewertung write through the EntityManager without opening a transaction, so callers
 * wrap them in utx.begin and utx.commit.
 */
package letto.config.application;

import daten.database.BeurteilungsConfig;
import daten.database.Beurteilungsart;
import daten.database.BeurteilungsartGlobal;
import daten.database.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class UpdateBewertung {

	public static void doUpdate15(EntityManager em, UserTransaction utx) throws Exception {
		// The ordering decides which duplicate survives: the first one in each name group, meaning
		// the greatest abk, then the greatest id.
		List<BeurteilungsartGlobal> ba = em
				.createQuery("select b from BeurteilungsartGlobal b order by b.abk desc, b.id desc", BeurteilungsartGlobal.class)
				.getResultList();
		
		HashMap<String, List<BeurteilungsartGlobal>> map = new HashMap<>();
		for(BeurteilungsartGlobal b: ba) {
			System.out.println(b.getName());
			if(!map.containsKey(b.getName())) map.put(b.getName(), new ArrayList<>());
			List<BeurteilungsartGlobal> l = map.get(b.getName());
			if(!l.contains(b)) l.add(b);
		}
		
		// Loading and grouping run outside the transaction; all redirects and deletes are
		// committed together.
		utx.begin();
		for(String k: map.keySet()) {
			if(map.get(k).size()>1) {
				List<BeurteilungsartGlobal> w = map.get(k);
				BeurteilungsartGlobal soll = w.get(0);
				// Each extra duplicate has its references in Beurteilung, Beurteilungsart,
				// KlassenBeurteilung and Test redirected to the survivor before it is deleted, so
				// no row still points at a removed entity.
				for(int i=w.size()-1; i>0; i--) {
					BeurteilungsartGlobal del = w.get(i);
					em.createQuery("update Beurteilung b set b.beurteilungsartGlobal = :n where b.beurteilungsartGlobal = :g")
					.setParameter("n", soll)
					.setParameter("g", del)
					.executeUpdate();
					em.createQuery("update Beurteilungsart b set b.beurteilungsart = :n where b.beurteilungsart = :g")
					.setParameter("n", soll)
					.setParameter("g", del)
					.executeUpdate();
					em.createQuery("update KlassenBeurteilung b set b.beurteilungsartGlobal = :n where b.beurteilungsartGlobal = :g")
					.setParameter("n", soll)
					.setParameter("g", del)
					.executeUpdate();
					em.createQuery("update Test b set b.mode = :n where b.mode = :g")
					.setParameter("n", soll)
					.setParameter("g", del)
					.executeUpdate();
					// remove needs a managed instance, hence the merge first.
					del = em.merge(del);
					em.remove(del);
				}
			}
		}
		utx.commit();
	}
	
	
	public static void doUpdate14(EntityManager em, UserTransaction utx) throws Exception {
		utx.begin();
		// Ensures that a Summe type exists; upd creates it when no type has that name.
		upd("Summe","Summe", false,1,false, false, em);
		List<BeurteilungsartGlobal> onlineTests = em
				.createNamedQuery("BeurteilungsartGlobal.findOnlineTests", BeurteilungsartGlobal.class)
				.getResultList();
		BeurteilungsartGlobal ruMode = getMode(2, onlineTests);
		insertBewertung("SMÜ", "Rechenübung", 1.0, ruMode, em);
		utx.commit();
		utx.begin();
		// Second transaction: each listed percentage is replaced, for example a stored 100 becomes
		// 93.75 and 42.0 becomes 43.75. No target value equals a later source value, so the order
		// of the five updates does not change the result.
		em.createQuery("update Bewertungen set prozent = 93.75 where prozent = 100 ").executeUpdate();
		em.createQuery("update Bewertungen set prozent = 81.25 where prozent = 81.0 ").executeUpdate();
		em.createQuery("update Bewertungen set prozent = 68.75 where prozent = 69.0 ").executeUpdate();
		em.createQuery("update Bewertungen set prozent = 56.25 where prozent = 57.0 ").executeUpdate();
		em.createQuery("update Bewertungen set prozent = 43.75 where prozent = 42.0 ").executeUpdate();
		utx.commit();
	}
	
	public static void doUpdate(EntityManager em, UserTransaction utx) throws Exception {
		System.out.println("Start");
		utx.begin();
		upd("Test","T", false,1,false, true, em);
		upd("Schularbeit","SA", false,1,false, true, em);
		upd("SMÜ","SMÜ", false,1,false, true, em);
		upd("Hausübung","HÜ", true,0,true, true, em);
		upd("Rechenübung","RÜ", true,0,true, true, em);
		// Committing before the named query makes the types just written by upd visible to it.
		utx.commit();
		List<BeurteilungsartGlobal> onlineTests = em
				.createNamedQuery("BeurteilungsartGlobal.findOnlineTests", BeurteilungsartGlobal.class)
				.getResultList();
		utx.begin();
		List<Test> tests = em.createNamedQuery("Test.findAll", Test.class).getResultList();
		for(Test t: tests) {
			// Modes 1 and 4 both map to Test. A mode outside 0 to 5, or a name missing from
			// onlineTests, gives null, and that test is left unchanged.
			BeurteilungsartGlobal b = getMode(t.getModus(), onlineTests);
			if(b==null) {
				System.out.println("ERROR");
				continue;
			}
			// t was loaded inside this transaction, so the new mode is written on commit without
			// an explicit merge.
			t.setMode(b);
			try {
				System.out.println(t.getActivity().getNameDate());
			}
			catch(Exception e) {}
		}
		utx.commit();
		BeurteilungsartGlobal ruMode = getMode(2, onlineTests);
		BeurteilungsartGlobal saMode = getMode(5, onlineTests);
		utx.begin();
		// Rechenübung entries are copied from the SMÜ template with weight 1.0, and Schularbeit
		// entries from the T template with weight 5.0.
		insertBewertung("SMÜ", "Rechenübung", 1.0, ruMode, em);
		insertBewertung("T", "Schularbeit", 5.0, saMode, em);
		utx.commit();
		utx.begin();
		// Per-user rows of this setting are deleted, so only the global value written next
		// remains.
		em.createQuery("delete from ConfigUser c where c.name like 'angezeigteBeurteilungen'").executeUpdate();
		em.createQuery("update GlobalConfig set text = '[SMÜ, Test, Hausübung, Schularbeit, Rechenübung, Mahnung, Noten]' where name like 'angezeigteBeurteilungen'").executeUpdate();
		utx.commit();
	}
	
	public static void insertBewertung(String abk, String name, double gew, BeurteilungsartGlobal mode, EntityManager em) {
		// The template is a Beurteilungsart in the default schema that has no user and whose
		// global type abbreviation matches abk; if there is none, the method does nothing.
		List<Beurteilungsart> hu = em.createQuery("SELECT ba FROM BeurteilungsConfig b join b.beurteilungsarten ba where ba.beurteilungsart.abk like :abk and b.user = null and b.defaultSchema = true ", Beurteilungsart.class)
				.setParameter("abk", abk)
				.getResultList();
		if(hu.size()>0) {
			Beurteilungsart cp = hu.get(0);
			List<BeurteilungsConfig> bcs = em.createQuery("SELECT b FROM BeurteilungsConfig b", BeurteilungsConfig.class).getResultList();
			for(BeurteilungsConfig bc: bcs) {
				// An entry that getBeurteilungsart returns for this mode and name is removed from
				// the configuration before the template is cloned into it.
				Beurteilungsart bn = bc.getBeurteilungsart(mode, name, false);
				if(bn!=null) {
					bc.getBeurteilungsarten().remove(bn);
				}
				Beurteilungsart ru = cp.clone(bc);
				// The copy takes its other settings from the template but gets an empty
				// Bezeichnung, the target mode and the given weight.
				ru.setBezeichnung("");
				ru.setBeurteilungsart(mode);
				ru.setGewichtung(gew);
				// Relies on a transaction the caller has already begun.
				em.merge(bc);
			}
		}
	}
	
	public static BeurteilungsartGlobal getMode(int testmode, List<BeurteilungsartGlobal> onlineTests) {
		switch(testmode) {
		case 0: return find("Hausübung",onlineTests);
		case 1: return find("Test",onlineTests);
		case 2: return find("Rechenübung",onlineTests);
		case 3: return find("SMÜ",onlineTests);
		case 4: return find("Test",onlineTests);
		case 5: return find("Schularbeit",onlineTests);
		default: return null;
		}
	}
	
	/**
	 * The first exact, case-sensitive name match wins; returns null when nothing matches.
	 */
	public static BeurteilungsartGlobal find(String name, List<BeurteilungsartGlobal> onlineTests) {
		for(BeurteilungsartGlobal x: onlineTests) {
			if(x.getName().equals(name)) return x;
		}
		return null;
	}
	
	public static void upd(String name, String abk, boolean checkPossible, int versuchsAnz, boolean visible, boolean online, EntityManager em) {
		BeurteilungsartGlobal b = null;
		try {
			// getSingleResult throws when no type has this name or when several do; the catch then
			// starts a new entity, so upd works as insert-or-update.
			b = em.createQuery("select b from BeurteilungsartGlobal b where b.name like :name", BeurteilungsartGlobal.class)
				.setParameter("name", name)
				.getSingleResult();
		}
		catch (Exception e) {b = new BeurteilungsartGlobal();}
		b.setName(name);
		b.setOnline(online);
		b.setAbk(abk);
		b.setCheckPossible(checkPossible);
		b.setErlaubteVersuche(versuchsAnz);
		b.setVisible(visible);
		// merge stores new and existing entities alike, and the caller's transaction commits the
		// change.
		em.merge(b);
	}
}
