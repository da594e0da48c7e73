/*
 * View-scoped bean "mail" for editing the mail settings, which are stored as one config string
 * under "mailParams". init parses that string into props and pulls from, username and pwd into
 * their own fields. saveConfig serializes everything back, and sendMail passes the same serialized
 * form to Mailsystem. The format is "key=value;" pairs, with the password encrypted through
 * ENCRYPT on save and decrypted on load.
 */
package letto;

import at.letto.tools.ENCRYPT;

import java.io.Serializable;
import java.util.LinkedHashMap;

import javax.annotation.PostConstruct;
import javax.faces.view.ViewScoped;
import javax.inject.Inject;
import javax.inject.Named;

import letto.components.Msg;

import melnoRa.dialoge.ConfigBean;

/**
 * Bearbeiten für die Mail-Konfigurationsparameter
 * 
 *
 */
@Named("mail")
@ViewScoped
public class MailConfig implements Serializable {

    private static final long serialVersionUID = 7824988843056992688L;

    @Inject
    private ConfigBean conf;

    // Tabelle Mailparameter
    private LinkedHashMap<String,String> props;
    private String from="";
    private String username="";
    private String pwd="";
    private String newParam="";
    private String newVal="";
    
    // Mailtest
    private String to ="";
    private String sub ="";
    private String msg ="";

    // Speichern in Config
    public void saveConfig() {
        // Writes the current table plus from, username and the encrypted password back under the
        // key "mailParams".
        conf.set("mailParams",propertiesToString(props),null);
    }

    
    /**
     * An existing name gets the new value but keeps its place, since props is a LinkedHashMap.
     */
    public void addProperty(String name, String value) {
        props.put(name,value);
    }
    
    public void delProperty(String name) {
        props.remove(name);
    }
    
    public void sendMail() {
        // Recipient and body are required; the subject may be empty.
        if (to.isEmpty()) {
            Msg.err("Der Mail-Empfänger ist nicht gesetzt!","Das Versenden der Mail wird abgebrochen");
            return;
        }
        if (msg.isEmpty()) {
            Msg.err("Der Inhalt der Mail ist leer!","Das Versenden der Mail wird abgebrochen");
            return;
        }
        Mailsystem.sendMail(propertiesToString(props), to, sub, msg);
    }

    /**
     * Example: props {mail.smtp.host=h}, from "a" and username "u" give
     * "mail.smtp.host=h;from=a;username=u;pwd=" followed by the encrypted password and ";".
     */
    public String propertiesToString(LinkedHashMap<String,String> props) {
        String ret="";
        for (Object key : props.keySet()) {
            ret+=key+"="+props.get(key)+";";
        }
        ret+="from="+from+";";
        ret+="username="+username+";";
        ret+="pwd="+ ENCRYPT.enc(pwd) +";";
        return ret;
    }
    
    public LinkedHashMap<String,String> getProperties(String propsString) {
        LinkedHashMap<String,String> props = new LinkedHashMap<String,String>();
        for (String x : propsString.split(";")) {
            // The split limit of 2 keeps any further "=" in the value, so "a=b=c" gives key "a"
            // and value "b=c". Pieces without "=", such as the empty piece after the trailing ";",
            // are dropped.
            String[] y = x.split("=",2);
            if (y.length>1) {
                // from, pwd and username are written to this bean's fields as a side effect and
                // kept out of the returned map, so they are not serialized twice.
                if (y[0].equals("from")) {
                    from = y[1];
                } else if (y[0].equals("pwd")) {
                    pwd = ENCRYPT.dec(y[1]);
                } else if (y[0].equals("username")) {
                    username = y[1];
                } else {
                    props.put(y[0], y[1]);
                }
            }
        }
        return props;
    }

    @PostConstruct
    public void init() {
        // Runs after injection, because conf must be available to read the stored string.
        props=getProperties(conf.get("mailParams"));
    }
    
    

    public LinkedHashMap<String, String> getProps() {
        return props;
    }

    public void setProps(LinkedHashMap<String, String> props) {
        this.props = props;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNewParam() {
        return newParam;
    }

    public void setNewParam(String newParam) {
        this.newParam = newParam;
    }

    public String getNewVal() {
        return newVal;
    }

    public void setNewVal(String newVal) {
        this.newVal = newVal;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    
}
