package at.letto.tools;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** Konfiguration, die beim Laden und Rechnen von Fragen benötigt wird */
@Getter @AllArgsConstructor
public class LettoConfigDto {
    private LicenseKey license;
    private String     maximaPath;
    private String     mac;
}
