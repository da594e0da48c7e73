package at.letto.globalinterfaces;

/** Konfiguration des Servers, über die alle Module zugreifen */
public interface ServerConfigurationService {
    /** Text der Ressource zum Schlüssel */
    String Res(String key);
    boolean isLinux();
    ImageService getPluginImageService();
    ImageService getImageService();
    ImageService getFotoImageService();
    String getServerInfo();
}
