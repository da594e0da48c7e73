package letto.config.application;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import letto.Log;

/**
 * Zur Ausführung des aktuellen Downloads und zum UNZIP von heruntergeladenen Archiven
 */
public class Download {

    /**
     * Shared by all downloads and unzips and read by the user interface. The last writer wins.
     */
    public static String state = ""; // Status des Downloads zur Anzeige in graphischen Oberfläche
    
    /**
     * Herunterladen einer Datei
     * @param fileURL URL der Download-Datei
     * @param saveDir Speicherpfad der Zieldatei
     * @return ob der Download durchgeführt werden konnte
     */
    public static boolean downloadFile(String fileURL, String saveDir) {  
        // saveDir is the target file path, not a directory. Any exception returns false, and a
        // partly written file stays.
        state = "Download aktiv ...";
        try {
            // opens input stream from the HTTP connection
            try (BufferedInputStream inputStream = new BufferedInputStream(new URL(fileURL).openStream());
            	FileOutputStream fileOS = new FileOutputStream(saveDir)){
                byte[] data = new byte[1024*10];
                int byteContent;
                long count = 0;
                while ((byteContent = inputStream.read(data, 0, data.length)) != -1) {
                    fileOS.write(data, 0, byteContent);
                    state = "Downloading ... "+(count++/100.0)+"MB";
                }
                state = "Download abgeschlossen";
                return true;
            }
        } catch (Exception e) {
        	e.printStackTrace();
            state = "Download fehlgeschalgen!";
            return false;
        }  
    }
     
    /**
     * UNZIP der angegebenen Zip-Datei in das angegebene Verzeichnis
     * @param zipFilePath Pfad zur Zipdatei, die aufzulösen ist
     * @param outPath Zielpfad
     * @return ob das UNZIP durchgeführt werden konnte
     */
    public static boolean unzip(String zipFilePath, String outPath) {
    	state = "UNZIP in progress ....\n";
    	// The trailing slash makes entry names resolve as children of outPath.
    	outPath = outPath+(outPath.endsWith("/")?"":"/");
    	try (ZipFile zipFile = new ZipFile(zipFilePath)) {
    	    File baseDir = new File(outPath).getCanonicalFile();
    	    int fileCount = 0;
    	    Enumeration<?> zipEntries = zipFile.entries();
    	    while (zipEntries.hasMoreElements()) {
    	        ZipEntry entry = (ZipEntry) zipEntries.nextElement();
    	        String strOutputFile = outPath + entry.getName();
    	        File f = new File(strOutputFile);
    	        // An entry that resolves outside the target, such as "../x", aborts the whole
    	        // unzip with false. Files already extracted remain.
    	        if(!isInside(baseDir, f)) {
    	        	throw new IOException("Ungültiger Eintrag im Archiv: " + entry.getName());
    	        }
    	        // Names ending in "/" are directory entries and carry no data.
    	        if(strOutputFile.endsWith("/")) {
    	        	f.mkdirs();
    	        	continue;
    	        }
    	        File parent = f.getParentFile();
    	        // Parents are created here because archives need not contain separate directory
    	        // entries.
    	        if(parent!=null) parent.mkdirs();
    	        try (InputStream zipInputStream = zipFile.getInputStream(entry);
    	        	FileOutputStream fos = new FileOutputStream(f)) {
    	            byte[] buffer = new byte[1024];
    	            int c;
    	            while ((c = zipInputStream.read(buffer)) >= 0) {
    	                fos.write(buffer, 0, c);
    	            }
    	        }
    	        state = "UNZIP in progress ....\n"+f.getName()+" ("+(fileCount++)+" Dateien entpackt)";
    	    }
    	    return true;
    	} catch (IOException ioe) {
    	    ioe.printStackTrace();
    	    return false;
    	}
    }

    /**
     * baseDir must already be canonical. The separator is appended before comparing, so "/out2/a"
     * is not counted as inside "/out".
     */
    private static boolean isInside(File baseDir, File f) throws IOException {
    	String base = baseDir.getPath();
    	String target = f.getCanonicalPath();
    	return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    
    /**
     * Versucht mit der gespeicherten Protokollart eine funktionierende URL zu finden
     * @param path URL
     * @param prot Protokollart
     * @return das funktionierende Protokoll oder null
     */
    public static Protokoll checkUrl(String path, Protokoll prot) {
		Log.lettoLog("protokoll.log",prot+" - "+path);
    	switch(prot) {
    	// "http:" does not match inside "https:", so replaceFirst changes only URLs with the other
    	// scheme.
    	case HTTP: path = path.replaceFirst("https:", "http:");
    		return checkUrl(path)?Protokoll.HTTP:null;
    	case HTTPS: path = path.replaceFirst("http:", "https:");
    		return checkUrl(path)?Protokoll.HTTPS:null;
    	// Tries https first and falls back to http. LOCALHOST_HTTP and LOCALHOST_HTTPS always give
    	// null here.
    	case HTTP_or_HTTPS:
    		path = path.replaceFirst("http:", "https:");
    		if(checkUrl(path)) return Protokoll.HTTPS;
    		path = path.replaceFirst("https:", "http:");
    		if(checkUrl(path)) return Protokoll.HTTP;
    		else return null;
    	default: return null;
    	}
    }
    /**
     * Prüft einen Download auf Verfügbarkeit
     * @param fileURL URL der Download-Datei
     * @return ob der Download durchgeführt werden konnte
     */
    public static boolean checkUrl(String fileURL) {  
        try {
        	URL url = new URL(fileURL);
        	HttpURLConnection huc = (HttpURLConnection) url.openConnection();
    		huc.setRequestMethod("HEAD");
    		Log.lettoLog("protokoll.log","Open Connection: "+fileURL);
    		int resp = huc.getResponseCode();
    		Log.lettoLog("protokoll.log","Response: "+resp);
    		return resp==200;
        } catch (Exception ex) {
        	Log.lettoLog("protokoll.log","CONNECTION ERROR: "+ex.getLocalizedMessage());
        }
		return false;
    }
    	
    /**
     * Download und UNZIP von lettojavascript.zip
     * @param saveDir Zielverzeichnis
     * @return Download Fehlerfrei
     */
    public static boolean downloadJsLibs(String saveDir) {
        state = "Ausführung wird gestartet!";
        saveDir = saveDir+(saveDir.endsWith("/")?"":"/");
        File dir = new File(saveDir);
        if(!dir.isDirectory()) dir.mkdirs();
        // The archive is saved inside the target directory, unpacked there, and left in place.
        String out = saveDir+"lettojavascript.zip";
        if(!downloadFile("https://download-server.example/download/public/lettojavascript.zip",out)) return false;
        if(!unzip(out,saveDir)) return false;
        state = "Installation aller Dateien war erfolgreich";
        return true;
    }

    /**
     * Download und UNZIP von prettify-small.zip
     * @param saveDir Zielverzeichnis
     * @return Download Fehlerfrei
     */
    public static boolean downloadJsLibCodePrettify(String saveDir) {
        state = "Ausführung wird gestartet!";
        saveDir = saveDir+(saveDir.endsWith("/")?"":"/");
        File dir = new File(saveDir);
        if(!dir.isDirectory()) dir.mkdirs();
        String out = saveDir+"prettify-small.zip";
        if(!downloadFile("https://download-server.example/download/public/prettify-small.zip",out)) return false;
        if(!unzip(out,saveDir)) return false;
        state = "Installation aller Dateien war erfolgreich";
        return true;
    }

}
