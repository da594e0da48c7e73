/*
 * Pairs a named query parameter with its value, for Repository.execUpdate to bind.
 */
package at.letto.repositories;

public class JpaParam {

    private String param;
    private Object val;

    public String getParam() {
        return param;
    }

    public Object getVal() {
        return val;
    }

    public JpaParam(String param, Object val) {
        this.param = param;
        this.val = val;
    }
}
