/*
 * Holds the result of scoring one answer: achieved and required points, a Score status, an
 * optional student result and target unit, an HTML explanation, and child infos per subquestion.
 * The constructors derive the status from a percentage or from actual versus required points, or
 * take it as given. The static helpers turn a Score plus a point value into a CSS class, a status
 * text, an image name or a coloured HTML label.
 */
package daten.moodle;

import at.letto.dto.enums.Score;
import at.letto.math.calculate.CalcErgebnis;
import at.letto.math.calculate.ScoreInfoDto;
import at.letto.math.einheiten.ZielEinheit;

import daten.database.SubQuestion;

import java.util.HashMap;

public class ScoreInfo
{
	public Double punkte = 0D;
	public Double sollpunkte = 0D;
	public Score status = Score.NotScored;
	private CalcErgebnis schuelerErgebnis;
	private ZielEinheit zielEinheit;
	private String htmlScoreInfo = ""; // Mehrzeiliger Erlaeuterungstext zum AutoScore,
	//enhaelt laenger als eine Zeile Bewertungsinformationen, die in der HTML-Ansicht dargestellt
	//   werden koennen
	public HashMap<SubQuestion,ScoreInfo> subInfo = new HashMap<SubQuestion,ScoreInfo>();
	public SubQuestion sq = null;
	
	/**
	 * The percentage is clamped to 0..100 and scaled to a fraction. Status is OK above 0.98,
	 * TEILWEISE_OK above 0.001, else FALSCH. For example, proz 50 and punkte 4 give 2.0 points
	 * with TEILWEISE_OK; proz 120 is clamped and gives OK with all 4 points. sollpunkte stays 0.
	 */
	public ScoreInfo(double proz, double punkte)
	{
		if(proz>100){proz=100;}
		if(proz<0){proz=0;}
		proz*=0.01;
		if(proz>0.98){this.status=Score.OK;}else if(proz>0.001){this.status=Score.TEILWEISE_OK;}else{this.status=Score.FALSCH;}
		this.punkte=punkte*proz;
	}
	
	public ScoreInfo(Double punkte, Score status)
	{
		this.punkte=punkte;
		this.status=status;
	}
	
	/**
	 * Status is OK when punkteIst reaches punkteSoll, TEILWEISE_OK below it, FALSCH below 5% of
	 * it, and a non-null Err overrides all of these. For example, with soll 10: ist 10 is OK, ist
	 * 3 is TEILWEISE_OK, ist 0.4 is FALSCH. punkteIst is unboxed, so it must be non-null.
	 * sollpunkte is not set here.
	 */
	public ScoreInfo (Double punkteIst, double punkteSoll, Score Err)
    {
        this.punkte=punkteIst;
        this.status=Score.OK;
        if (punkteIst<punkteSoll)
        {
            this.status= Score.TEILWEISE_OK;
         }
        if(punkteIst<0.05*punkteSoll)
        {
            this.status=Score.FALSCH;
        }
        if(Err!=null)
        {
            this.status=Err;
        }
    }
	
	/**
	 * Same status rules as above, and it also keeps sollpunkte, the student's result and the
	 * target unit.
	 */
	public ScoreInfo (CalcErgebnis schuelerErgebnis, ZielEinheit ze, double punkteIst, double punkteSoll, Score Err)
	{
		this.schuelerErgebnis=schuelerErgebnis;
		this.zielEinheit=ze;
		this.punkte=punkteIst;
		this.status=Score.OK;
		this.sollpunkte=punkteSoll;
		if (punkteIst<punkteSoll)
		{
			this.status= Score.TEILWEISE_OK;
		}
		if(punkteIst<0.05*punkteSoll)
		{
			this.status=Score.FALSCH;
		}
		if(Err!=null)
		{
			this.status=Err;
		}
	}
	
	/**
	 * Copies the scalar values from the DTO. subInfo starts empty and sq null, so no child infos
	 * come across.
	 */
	public ScoreInfo(ScoreInfoDto dto) {
		this.punkte = dto.getPunkte();
		this.sollpunkte = dto.getSollpunkte();
		this.status = dto.getStatus();
		this.schuelerErgebnis = dto.getSchuelerErgebnis();
		this.zielEinheit = dto.getZielEinheit();
		this.htmlScoreInfo = dto.getHtmlScoreInfo();
		this.subInfo = new HashMap<>();
		this.sq = null;
	}
	
	public String getText()
	{
		String statusTxt="";
		// status must be non-null, since switching on a null enum throws NullPointerException.
		// TEILWEISE_OK and all unlisted values give an empty string.
		switch(this.status)
		{
		case EINHEITENFEHLER: statusTxt="Einheitenfehler";break;
		case FALSCH: statusTxt="falsche Eingabe";break;
		case OK: statusTxt="richtig beantwortet";break;
		case NotScored: statusTxt="nicht beurteilt";break;
		default:break;
		}
		return statusTxt;
	}
	
	/**
	 * Fewer than 1e-7 points, or a null score, give "". Unlisted scores give null, so callers must
	 * handle both "" and null.
	 */
	public static String getColorClassString(Score bewertung, double points) 
    {
        if(points<0.0000001||bewertung==null)
        {
            return "";
        }
        switch (bewertung) 
        {
            case OK_Lehrer:
            case MEHRFACHANTWORT_OK_LEHRER:
                return "ergTrueLehrer";
            case FALSCH_Lehrer:
                return "ergFalseLehrer";
            case OK:
            case MEHRFACHANTWORT_OK:
                return "ergTrue";
            case FALSCH:
                return "ergFalse";
            case EINHEITENFEHLER:
            case TEILWEISE_OK:
            case MEHRFACHANTWORT_TW_RICHTIG:
                return "ergPartTrue";
            case MEHRFACHANTWORT_TW_RICHTIG_LEHRER:
                return "ergPartTrueLehrer";
            case TEILWEISE_OK_Lehrer:
            case EINHEITENFEHLER_Lehrer:
                return "ergPartTrueLehrer";
            case ANGABEFEHLER_EH:
                return "angabeFehler";
            default:
                return null;
        }
    }
	
	/**
	 * The null check comes before the points check, so an unanswered question gets its text even
	 * with zero points. Lehrer, Mehrfachantwort and NotScored values end up returning null.
	 */
	public static String getBewertungsString(Score bewertung, double points)
	{
		if(bewertung==null)
		{
			return "Frage noch nicht beantwortet";
		}
		if(points<0.0000001)
		{
			return "";
		}
		switch(bewertung)
		{
			case OK:return "Frage richtig beantwortet";
			case FALSCH:return "Falsche Antwort";
			case TEILWEISE_OK:return "Beantwortung teilweise richtig";
			case EINHEITENFEHLER:return "Einheitenfehler bei der Beantwortung";
			case ANGABEFEHLER_EH: 
			{
			    return "Angabefehler in der Angabe";
			}
			case OK_Lehrer:
			case FALSCH_Lehrer:
			case TEILWEISE_OK_Lehrer:	
			case MEHRFACHANTWORT_OK:
			case MEHRFACHANTWORT_OK_LEHRER:
			case MEHRFACHANTWORT_TW_RICHTIG_LEHRER:
			case NotScored:
			case MEHRFACHANTWORT_TW_RICHTIG:
			default:break;
		}
		return null;
	}
	
	/**
	 * Points are checked first here, so zero points give "" even for a null score. A null score
	 * with points gives null.
	 */
	public static String getImageName(Score bewertung, double points)
	{
		if(points<0.0000001)
		{
			return "";
		}
		if(bewertung==null)
		{
			return null;
		}
		switch(bewertung)
		{
			case OK:
			case OK_Lehrer:return "wahr.png";
			case FALSCH:return "falsch.png";
			case TEILWEISE_OK:
			case TEILWEISE_OK_Lehrer:
			case EINHEITENFEHLER:
				return "teilrichtig.png";
			case MEHRFACHANTWORT_OK:
			case MEHRFACHANTWORT_OK_LEHRER:return "mfok.jpg";
			case MEHRFACHANTWORT_TW_RICHTIG:
			case MEHRFACHANTWORT_TW_RICHTIG_LEHRER:return "mfpart.jpg";
			case FALSCH_Lehrer:
			case EINHEITENFEHLER_Lehrer:
			case NotScored:
			default:break;
		}
		return null;
	}

	/**
	 * bewertung is not null-checked: with points at or above 1e-7, a null score throws
	 * NullPointerException at the switch.
	 */
	public static String getText(Score bewertung, double points)
	{
		if(points<0.0000001)
		{
			return "";
		}
		switch(bewertung)
		{
			case OK: return "<html><font color=green><b>Richtig</b></font></html>";
			case FALSCH: return "<html><font color=red><b>Falsch</b></font></html>";
			case TEILWEISE_OK: return "<html><font color=orange><b>teilweise richtig</b></font></html>";
			case EINHEITENFEHLER: return "<html><font color=orange><b>Einheitenfehler</b></font></html>";
			default:break;
		}
		return null;
	}
	
	public CalcErgebnis getSchuelerErgebnis() {
		return schuelerErgebnis;
	}

	public ZielEinheit getZielEinheit() {
		return zielEinheit;
	}

	@Override public String toString()
	{
		// For example, status OK with 2.0 points gives "richtig beantwortet(2.0)".
		return this.getText()+"("+punkte+")";
	}
	
	public String getHtmlScoreInfo() {
		return htmlScoreInfo;
	}

	public void setHtmlScoreInfo(String htmlScoreInfo) {
		this.htmlScoreInfo = htmlScoreInfo;
	}
}
