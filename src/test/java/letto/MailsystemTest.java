/*
 * Checks mail sending against a GreenMail SMTP server on a free port, and that stored mail
 * parameters keep the password only in encrypted form. The stored parameters are
 * semicolon-separated key=value pairs. getProperties parses them, and the tests pass the result
 * back through setProps before sending.
 */
package letto;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class MailsystemTest {

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    /** Testmail über die gespeicherten Mail-Parameter; leerer Empfänger oder Text wird nicht versendet */
    @Test
    void testmail() throws Exception {
        MailConfig mail = new MailConfig();
        String gespeichert = "mail.smtp.host=127.0.0.1;mail.smtp.port=" + greenMail.getSmtp().getPort()
                + ";from=letto@schule.local;username=;pwd=;";
        mail.setProps(mail.getProperties(gespeichert));
        mail.setSub("Test");
        mail.setMsg("Hallo");
        // No recipient has been set yet, so this call must not deliver anything; the empty text
        // below is the second case covered by the zero count.
        mail.sendMail();
        mail.setTo("lehrer@schule.local");
        mail.setMsg("");
        mail.sendMail();
        assertEquals(0, greenMail.getReceivedMessages().length);

        mail.setMsg("Hallo");
        // Only this third call, with both recipient and text, reaches the server.
        mail.sendMail();
        assertEquals(1, greenMail.getReceivedMessages().length);
        assertEquals("Test", greenMail.getReceivedMessages()[0].getSubject());
        assertEquals("letto@schule.local", greenMail.getReceivedMessages()[0].getFrom()[0].toString());
    }

    /** Benutzer und Passwort: das Passwort wird verschlüsselt gespeichert und wieder gelesen */
    @Test
    void parameterVerschluesselt() {
        MailConfig mail = new MailConfig();
        mail.setProps(mail.getProperties("mail.smtp.host=127.0.0.1;"));
        mail.setUsername("letto");
        mail.setPwd("mailgeheim");
        // The username and password were set after setProps, yet the string built from the
        // properties still carries them, the password not in readable form.
        String s = mail.propertiesToString(mail.getProps());
        assertFalse(s.contains("mailgeheim"));
        MailConfig neu = new MailConfig();
        assertEquals("127.0.0.1", neu.getProperties(s).get("mail.smtp.host"));
        // Username and password are read back from the instance that parsed the string.
        assertEquals("mailgeheim", neu.getPwd());
        assertEquals("letto", neu.getUsername());
    }
}
