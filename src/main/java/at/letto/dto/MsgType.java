package at.letto.dto;

/** Art der Meldung in ObjAndMsg */
public enum MsgType {
    OK, ERROR
}
