package letto.config.application;

/**
 * Übertragungsprotokoll für die Kommunikation mit dem WebServer.
 */
public enum Protokoll {
	HTTP,
	HTTPS,
	HTTP_or_HTTPS,
	LOCALHOST_HTTP,
	LOCALHOST_HTTPS;
	
	public String getProtokoll() {
		if(this==null) return "";
		if(this.equals(HTTP_or_HTTPS)) return HTTPS.getProtokoll();
		return this.toString().toLowerCase()+"://";
	}
}
