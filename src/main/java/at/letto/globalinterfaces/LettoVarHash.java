package at.letto.globalinterfaces;

import at.letto.math.VarHash;

/** liefert die Variablen einer Frage */
public interface LettoVarHash {
    VarHash getVars();
}
