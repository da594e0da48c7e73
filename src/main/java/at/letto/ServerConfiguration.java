package at.letto;

import at.letto.globalinterfaces.ServerConfigurationService;

import letto.ServerConfigurationLettoserver;

/**
 * Verwaltung der Serverkonfiguration, über die auf alle Module zugegriffen werden kann
 */
public class ServerConfiguration {
        /**
         * Shared by all modules. Public and non-final, so it can be replaced at runtime.
         */
        public static ServerConfigurationService service = new ServerConfigurationLettoserver();
}
