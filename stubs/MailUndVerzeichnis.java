/*
 * Steht für den SMTP-Server der Schule und ihr Active Directory (LDAP) beim Start auf diesem Rechner:
 * startet GreenMails SMTP-Server und UnboundIDs In-Memory-Verzeichnis (beide von Maven Central) mit den
 * Einträgen einer LDIF-Datei und schreibt jede empfangene Mail auf die Konsole.
 * Aufruf: java -cp <Test-Klassenpfad> stubs/MailUndVerzeichnis.java <SMTP-Port> <LDAP-Port> <LDIF-Datei>
 */
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import jakarta.mail.internet.MimeMessage;
import java.net.InetAddress;

public class MailUndVerzeichnis {
    public static void main(String[] args) throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup(Integer.parseInt(args[0]), "127.0.0.1", "smtp"));
        mail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication()); // jeder Benutzer darf senden
        mail.start();
        // Basis-DN aus dem ersten Eintrag der LDIF-Datei
        String base = java.nio.file.Files.readAllLines(java.nio.file.Path.of(args[2])).stream()
                .filter(z -> z.startsWith("dn:")).findFirst().orElseThrow().substring(3).trim();
        InMemoryDirectoryServerConfig conf = new InMemoryDirectoryServerConfig(base);
        conf.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getLoopbackAddress(), Integer.parseInt(args[1]), null));
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(conf);
        ldap.importFromLDIF(true, args[2]);
        ldap.startListening();
        System.out.println("SMTP auf Port " + args[0] + ", LDAP (" + base + ") auf Port " + args[1]);
        for (int n = 0; ; Thread.sleep(1000)) {
            MimeMessage[] m = mail.getReceivedMessages();
            for (; n < m.length; n++)
                System.out.println("Mail an " + String.join(",", m[n].getHeader("To")) + ": " + m[n].getSubject());
        }
    }
}
