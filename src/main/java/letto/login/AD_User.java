/*
 * Keeps a login name, a password and a login mode chosen from the int constants below. The
 * four-argument constructor fixes the mode to ACTIVED, builds an AD from domain, server and
 * credentials, and calls its getUser at once; a NamingException from that step aborts
 * construction. checkPasswordIntern can switch the mode to INTERN.
 */
package letto.login;

import javax.naming.NamingException;

public class AD_User {
    private String name;
    private String password;
    private int loginmode;

    private AD ad;

    public static final int NOLOGIN      = 0;
    public static final int INTERN       = 1;
    public static final int ACTIVED      = 2;
    public static final int SQL          = 3;
    public static final int FILE         = 4;



    public AD_User(String name,
                   String password,
                   int loginmode)
    {
        this.name=name;
        this.password=password;
        this.loginmode=loginmode;
    }

    public AD_User(String domain, String server, String name, String password) throws NamingException {
        this.name=name;
        this.password=password;
        this.loginmode=ACTIVED;
        this.ad=new AD(domain,server,name,password);
        this.ad.getUser();
    }

    public String getName() {
        return name;
    }

    /**
     * Only the single built-in name with its fixed password matches. On success the mode becomes
     * INTERN; otherwise false is returned and the mode is unchanged. A null name makes the string
     * switch throw NullPointerException.
     */
    public boolean checkPasswordIntern() {
        switch (name) {
            case "intern-user":
                if (password.equals("<INTERN_PASSWORD>")) {
                    loginmode=INTERN;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public int getLoginMode() {
        return loginmode;
    }
}
