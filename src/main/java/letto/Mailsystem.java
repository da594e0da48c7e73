/*
 * Sends one plain-text UTF-8 mail: the params string becomes the JavaMail session Properties, and
 * the sender comes from "from". With a username, the stored "pwd" is decrypted for authentication.
 * Success and failure are only reported through Msg, never thrown.
 */
package letto;

import at.letto.tools.ENCRYPT;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import letto.components.Msg;

/**
 * Versenden von Mails über SMTP.
 */
public class Mailsystem {

    /**
     * @param params Mail-Parameter "key=value;...;from=..;username=..;pwd=<verschlüsselt>;" (siehe MailConfig)
     */
    public static void sendMail(String params, String to, String subject, String text) {
        Properties props = new Properties();
        for (String p : params.split(";")) {
            // Splits at the first "=" only, so values may contain "="; parts without "=" are
            // skipped, e.g. "mail.smtp.host=x;abc;" keeps only the host.
            String[] kv = p.split("=", 2);
            if (kv.length > 1) props.put(kv[0], kv[1]);
        }
        String user = props.getProperty("username", "");
        try {
            MimeMessage m = new MimeMessage(Session.getInstance(props));
            m.setFrom(new InternetAddress(props.getProperty("from", "")));
            m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            m.setSubject(subject, "UTF-8");
            m.setText(text, "UTF-8");
            // With no username, the mail is sent without authentication.
            if (user.isEmpty()) Transport.send(m);
            else Transport.send(m, user, ENCRYPT.dec(props.getProperty("pwd", "")));
            Msg.info("Die Mail wurde versendet", to);
        } catch (MessagingException e) {
            Msg.err("Die Mail konnte nicht versendet werden!", e.getMessage());
        }
    }
}
