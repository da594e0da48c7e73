package at.letto.tools.dto;

/** Einheit der Bildbreite */
public enum IMAGEUNIT {
    percent, px
}
