package at.letto.math.plugins;

import java.util.List;

/**
 * Plugins, die im Browser mit JavaScript arbeiten
 */
public interface QuestionPluginJavascript {

    /** Bibliotheken, die von einem Server geladen werden */
    List<JavascriptLibrary> javascriptLibraries();

    /** Bibliotheken aus der Web-Anwendung */
    List<JavascriptLibrary> javascriptLibrariesLocal();
}
