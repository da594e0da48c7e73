package plugins.codecheck;

import static org.junit.jupiter.api.Assertions.*;

import at.letto.dto.enums.Score;
import at.letto.math.VarHash;
import at.letto.math.calculate.ScoreInfoDto;

import org.junit.jupiter.api.Test;

class CodeCheckTest {

    /** Mustercode: liest zwei Zahlen und gibt die Summe aus; summe(a,b) liefert die Summe */
    private static final String MUSTER = "import java.util.Scanner;\n/** Summe */\npublic class Summe {\n"
            + "  /** Summe zweier Zahlen */\n  static int summe(int a, int b) { return a + b; }\n"
            + "  /** liest zwei Zahlen */\n  public static void main(String[] args) {\n"
            + "    Scanner sc = new Scanner(System.in);\n    System.out.println(\"Summe: \" + summe(sc.nextInt(), sc.nextInt()));\n  }\n}\n";

    private static String config(String muster) {
        String json = "{'sprache':'java','mustercode':" + quote(muster) + ",'dynamicCodecheckActivated':true,"
                + "'keywords':[{'wort':'Scanner','punkte':1}],"
                + "'dynamicCheckTestsets':[{'eingabe':'1 2','punkte':2},{'eingabe':'','punkte':2}],"
                + "'dynamicCheckMethoden':[{'name':'summe','parameter':'3,4','punkte':1}]}";
        return json;
    }

    private static String quote(String s) {
        return "'" + s.replace("\\", "\\\\").replace("\"", "\\'").replace("\n", "\\n") + "'";
    }

    private static ScoreInfoDto score(String config, String antwort) {
        VarHash vars = new VarHash();
        vars.put("v1", "5");
        vars.put("v2", "7");
        return new CodeCheck("code", config).score(antwort, null, () -> vars, null, 4);
    }

    @Test
    void bewertetRichtigesProgramm() {
        ScoreInfoDto si = score(config(MUSTER), MUSTER.replace("Summe", "Meins").replace("Meins: ", "Summe: "));
        System.out.println(si.getHtmlScoreInfo());
        assertEquals(Score.OK, si.getStatus());
        assertEquals(4.0, si.getPunkte());
    }
}
