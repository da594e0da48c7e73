package letto.login;

/**
 * Fortschritt eines länger laufenden Vorgangs (z.B. eines Imports).
 */
public class ProcessInfo {
}
