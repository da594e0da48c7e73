package at.letto.dto;

/** Ergebnisobjekt mit Meldung und Meldungsart */
public class ObjAndMsg<T> {
    public T object;
    public String msg;
    public MsgType msgType;

    public ObjAndMsg(T object, String msg, MsgType msgType) {
        this.object = object;
        this.msg = msg;
        this.msgType = msgType;
    }

    /** nur Meldung: leer bedeutet OK, sonst ERROR */
    public ObjAndMsg(String msg) {
        this(null, msg, "".equals(msg) ? MsgType.OK : MsgType.ERROR);
    }
}
