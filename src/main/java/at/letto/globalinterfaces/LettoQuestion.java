package at.letto.globalinterfaces;

/** Frage, wie sie Plugins übergeben wird */
public interface LettoQuestion {
}
