/*
 * Implements ServerConfigurationService by passing calls through to the application's static Conf,
 * Log, Msg and ConfigApplication members. The only instance state is resMode, with getters and
 * setters generated by Lombok. readResourceFile reads a classpath resource line by line, and
 * getServerInfo builds a one-line summary of the host and its configured schools.
 */
package letto;

import at.letto.globalinterfaces.ImageService;
import at.letto.globalinterfaces.ServerConfigurationService;
import at.letto.tools.ServerStatus;

import daten.database.Schule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import letto.components.Msg;
import letto.config.application.ConfigApplication;

import lombok.Getter;
import lombok.Setter;

/**
 * Implementierung des Interfaces ServerConfigurationService, die die Daten vom
 * lokalen Programm liefert.
 */
@Getter
@Setter
public class ServerConfigurationLettoserver implements ServerConfigurationService {

    /**
     * Defaults to SCHULE; Lombok generates getResMode and setResMode.
     */
    private Conf.RES_MODE resMode = Conf.RES_MODE.SCHULE;

    /****** Configuration *******/
    @Override
    public String Res(String Key) {
        // This method and the configuration, log and message methods below add no logic of their
        // own; the results come entirely from Conf, Log and Msg.
        return Conf.Res(Key);
    }

    public String getOS() {
        return Conf.getOS();
    }

    @Override
    public boolean isLinux() {
        return Conf.isLinux();
    }

    public boolean isWindows() {
        return Conf.isWindows();
    }

    public boolean isServer() {
        return Conf.isServer();
    }

    public String Get(String Key) {
        return Conf.Get(Key);
    }

    public Vector<String> loadConfigFile(String filename) {
        return Conf.loadConfigFile(filename);
    }

    /****** Log *******/
    public void Msg1(String message) {
        Log.Msg1(message);
    }

    public String getCurrentTime() {
        return Log.getCurrentTime();
    }

    /****** Msg *******/
    public void err(String txt1, String txt2) {
        Msg.err(txt1, txt2);
    }

    public void warn(String txt1, String txt2) {
        Msg.warn(txt1, txt2);
    }

    public void info(String txt1, String txt2) {
        Msg.info(txt1, txt2);
    }

    /***** Dateien ********/
    public Vector<String> readResourceFile(String Resource) {
        // Returns an empty vector, never null, when the resource is missing or reading fails.
        Vector<String> ret = new Vector<>();
        // Resource-Datei laden
        String s;
        BufferedReader br;
        try {
            InputStream res = getResourceAsStream(Resource);
            if (res!=null) {
                // InputStreamReader without a charset decodes with the platform default encoding.
                br = new BufferedReader(new InputStreamReader(res));
                while ((s = br.readLine()) != null) ret.add(s);
                br.close();
            } else {
                System.out.println("Resource "+Resource+" not found!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public ImageService getPluginImageService() {
        // Each image service is read from a static ConfigApplication field on every call, so it
        // reflects whatever is assigned there at that moment.
        return ConfigApplication.pluginImageService;
    }

    @Override
    public ImageService getImageService() {
        return ConfigApplication.imageService;
    }

    @Override
    public ImageService getFotoImageService() {
        return ConfigApplication.fotoImageService;
    }

    @Override
    public String getServerInfo() {
        String s="";
        // School names are joined with commas, e.g. "A,B".
        for (Schule schule : Conf.getSchulen()) s+=(s.length()==0?"":",")+schule.getName();
        // The result has the form "IP:<ip> host:<name> bs:<os> schulen: A,B".
        return "IP:"+ServerStatus.getIP()+" host:"+ServerStatus.getHostname()+" bs:"+ServerStatus.getBetriebssystem()+" schulen: "+s;
    }

    /**
     * liest den InputStream aus der Ressource-Datei "Resource"
     * @param Resource Name der Ressource
     * @return InputStream oder null, wenn die Ressource nicht existiert
     */
    private InputStream getResourceAsStream(String Resource) {
        InputStream res;
        if (isServer()) {
            // The leading "/" resolves the name from the classpath root rather than relative to
            // the letto package; both branches perform the same lookup.
            res = ServerConfigurationLettoserver.class.getResourceAsStream("/" + Resource);
        } else {
            res = ServerConfigurationLettoserver.class.getResourceAsStream("/" + Resource);
        }
        return res;
    }
}
