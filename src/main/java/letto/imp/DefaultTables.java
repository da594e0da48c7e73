/*
 * Opens the database in create-or-extend-tables mode and then runs the SQL script from the
 * tables.sql resource against it. If opening the database fails, the process ends with exit status
 * 1. If the script fails, its transaction is rolled back, the error is reported through Msg.err
 * and main returns normally.
 */
package letto.imp;

import daten.database.LettoDatabase;
import daten.database.SQLException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.PersistenceException;

import letto.Conf;
import letto.Log;
import letto.components.Msg;

public class DefaultTables {
    /**
     * Host passed to initDatabase; because the field is public and static, it can be changed
     * before main runs, and InitDB.main uses it through DefaultTables.main.
     */
    public static String database = "localhost";

    public static void main(String[] args) throws daten.database.SQLException, IOException {
        try {
            LettoDatabase.initDatabase("create-or-extend-tables", database, "letto", "<DB_PASSWORD>");
        } catch (PersistenceException E) {
            System.out.println("Exception!!!");
            System.out.println("Error: " + E.toString());
            System.exit(1);
        } catch (SQLException e) {
            e.printStackTrace();
            System.exit(1);
        }

        System.out.println("DB OK!");

        EntityManager em = LettoDatabase.em();
        EntityTransaction utx;

        utx=em.getTransaction();

        System.out.println("Start");
        File file=new File(Conf.getResource("tables.sql").getFile());
        try {
            // The whole file is read into one string and given to a single execute call, inside
            // the transaction begun on the next line, so commit or rollback frames the script.
            String sql = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())));
            utx.begin();
            Connection c = em.unwrap(Connection.class);
            try (Statement stm = c.createStatement()) {
                stm.execute(sql);
            }
            utx.commit();
        } catch (Exception e) {
            // Errors from the rollback itself are ignored so that the original exception is the
            // one reported.
            try { utx.rollback(); } catch (Exception e1) {}
            Msg.err(e.getMessage(), Log.getExceptionMessage(e));
        }
    }
}
