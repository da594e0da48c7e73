package letto;

import at.letto.dto.enums.Encoding;

import java.io.FileInputStream;
import java.util.Date;

import javax.persistence.EntityManager;

import letto.imp.ImportDatabaseException;
import letto.login.ProcessInfo;

/**
 * Import von Schuljahr, Fächern, Unterricht und Schülern aus Textdateien.
 */
public class Import {

    /** legt das Schuljahr zum Datum an, wenn es fehlt */
    public static void getCurrentSchuljahr(Date datum, EntityManager em) {
        throw new UnsupportedOperationException("offen");
    }

    public static void importFaecher(FileInputStream in, EntityManager em, Encoding encoding, boolean update, String trenner) throws ImportDatabaseException {
        throw new UnsupportedOperationException("offen");
    }

    public static void importUnterricht(FileInputStream in, EntityManager em, Encoding encoding, boolean update, ProcessInfo info) throws ImportDatabaseException {
        throw new UnsupportedOperationException("offen");
    }

    public static void importSchueler(FileInputStream in, EntityManager em, Encoding encoding, boolean update, ProcessInfo info) throws ImportDatabaseException {
        throw new UnsupportedOperationException("offen");
    }
}
