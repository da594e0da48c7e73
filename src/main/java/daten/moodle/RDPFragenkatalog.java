/*
 * Builds LaTeX oral-exam sheets, either from a whole category (its sub-categories become topics
 * holding their questions) or from a single question under a given topic. toTEX adds header
 * macros, then topic and task blocks, to the context's tex code list. generateTEX writes the .tex
 * file and calls toTEX once per dataset. generateFile either compiles one combined file or, for a
 * category with zip set, compiles each question separately into a zip archive. The cat, q and
 * thema fields are mutable state that generateFile switches over temporarily while it loops.
 */
package daten.moodle;

import at.letto.tools.Cmd;
import at.letto.tools.ZipFileWriter;
import at.letto.tools.tex.Tex;
import at.letto.tools.tex.TexPrintContext;
import at.letto.tools.tex.TexPrintable;
import at.letto.tools.threads.LettoTimer;

import daten.database.Category;
import daten.database.Question;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class RDPFragenkatalog implements TexPrintable
{
	private Category cat;
	private Question q;
	private String thema;
	private final String schule;
	private final String schuljahr;
	private final String klasse;
	private final String gegenstand;
	private final String pruefer;
	private final String kandidat;
	private final boolean zip;
	private final int termin;
	private final String beisitzer;
	private final String datum;
	private final String RDPKategorie;
	private final String pruefungsArt;
	
	/**
	 * Category mode: cat and klasse must be non-null, otherwise a NullPointerException is thrown
	 * before any field is set.
	 */
	public RDPFragenkatalog(Category cat, String schule, String kandidat, String schuljahr,
			String klasse, String gegenstand, String pruefer, int termin, String beisitzer,
			String datum, String RDPKategorie, boolean zip, String pruefungsArt)
	{
		if(cat==null)throw new NullPointerException("Kategorie ist ein Nullpointer!");
		if(klasse==null)throw new NullPointerException("LehrerKlasse ist ein Nullpointer!");
		this.cat=cat;
		this.q=null;
		this.thema=null;
		this.schuljahr=schuljahr;
		this.schule=schule;
		this.kandidat=kandidat;
		this.klasse=klasse;
		this.gegenstand=gegenstand;
		this.pruefer=pruefer;
		// Stored one higher, so an index of 0 is printed as \Termin{1}.
		this.termin=termin+1;
		this.beisitzer=beisitzer;
		this.datum=datum;
		this.RDPKategorie=RDPKategorie;
		this.zip=zip;
		this.pruefungsArt=pruefungsArt;
	}
	
	/**
	 * Single-question mode: cat stays null, so toTEX takes the question branch. Only q is checked
	 * for null.
	 */
	public RDPFragenkatalog(Question q, String themengebiet, String schule, String kandidat,
			String schuljahr, String klasse, String gegenstand, String pruefer, int termin,
			String beisitzer, String datum, String RDPKategorie, boolean zip, String pruefungsArt)
	{
		if(q==null)throw new NullPointerException("Question ist ein Nullpointer!");
		this.q=q;
		this.cat=null;
		this.schule=schule;
		this.kandidat=kandidat;
		this.schuljahr=schuljahr;
		this.klasse=klasse;
		this.thema=themengebiet;
		this.gegenstand=gegenstand;
		this.pruefer=pruefer;
		this.termin=termin+1;
		this.beisitzer=beisitzer;
		this.datum=datum;
		this.RDPKategorie=RDPKategorie;
		this.zip=zip;
		this.pruefungsArt=pruefungsArt;
	}
	
	
	/**
	 * Appends to the context's tex code without clearing it; generateTEX clears it before each
	 * dataset. If both cat and q are set, the category branch wins.
	 */
	public void toTEX(TexPrintContext context)
	{	
		Vector<String> tex=context.getTexCode();
		tex.add("\\Schule{"+Tex.stringToTex(schule)+"}\n");
		tex.add("\\Pruefer{"+Tex.stringToTex(pruefer)+"}\n");
		tex.add("\\Kandidat{"+Tex.stringToTex(kandidat)+"}\n");
		tex.add("\\Beisitzer{"+Tex.stringToTex(beisitzer)+"}\n");
		tex.add("\\Kategorie{"+Tex.stringToTex(RDPKategorie)+"}\n");
		tex.add("\\Termin{"+termin+"}\n");
		tex.add("\\Pruefungsgebiet{"+Tex.stringToTex(gegenstand)+"}\n");
		tex.add("\\Datum{"+Tex.stringToTex(datum)+"}\n");
		tex.add("\\Jahrgang{"+Tex.stringToTex(klasse)+"}\n");
		tex.add("\\Pruefungsart{"+Tex.stringToTex(pruefungsArt)+"}\n");
		//ganze Kategorie
		if(cat!=null)
		{
			for(Category c:cat.getCategories())
			{	
				tex.add("\\Themenbereich{"+Tex.stringToTex(c.getName())+"}\n");
				for(Question q:c.getQuestions())
				{	
					tex.add("\\Aufgabenstellung{\n\\vspace*{-5mm}\n\\subsubsection*{"+Tex.stringToTex(q.getName())+"}\n");
					// The question's TeX is split at each literal \newpage. The first part goes
					// inside \Aufgabenstellung and the rest follows the closing brace. For
					// example, "A\newpage B\newpage C" gives A inside, then B, then "\newpage C",
					// so the first break is used up by closing the task block.
					String tx[]=q.toTEX(context).split("\\\\newpage");
					tex.add(tx[0]);
					tex.add("\n}\n");
					for(int i=1;i<tx.length;i++)
					{	
						if(i>1){tex.add("\\newpage ");}
						tex.add(tx[i]);
					}
					tex.add("\n");
				}	
			}	
		}
		//einfache Frage
		else if(this.q!=null)
		{	
			tex.add("\\Themenbereich{"+Tex.stringToTex(thema)+"}\n");
			tex.add("\\Aufgabenstellung{\n\\vspace*{-5mm}\n\\subsubsection*{"+Tex.stringToTex(q.getName())+"}\n");
			// Same splitting as in the category branch, for the one question under the topic
			// thema.
			String tx[]=q.toTEX(context).split("\\\\newpage");
			tex.add(tx[0]);
			tex.add("\n}\n");
			for(int i=1;i<tx.length;i++)
			{	
				if(i>1){tex.add("\\newpage ");}
				tex.add(tx[i]);
			}
			tex.add("\n");
		}	
	}
	
	/** Bei Zip wird jede Frage der Kategorie einzeln kompiliert und in eine Zip-Datei gepackt,
	 * sonst wird eine gemeinsame Datei erzeugt.
	 * */
	public File generateFile(TexPrintContext context)
	{
		// The zip path runs only in category mode with zip set. Otherwise, or after an IOException
		// in the zip path, control falls through to build one combined file.
		if(getCat()!=null&&getZip()==true)
		{ 
			// Each compile inside the loop must produce a plain file for the archive, so the
			// context's zip flag is off here. The single-file path below sets it again from
			// getZip.
			context.setZip(false);
	
			ZipFileWriter zf=null;
			Category cat=getCat();
			// Archive name is PDF directory/gegenstand-klasse; for example PDFPfad "out",
			// gegenstand "ET" and klasse "4A" give out/ET-4A. That name is passed through
			// Cmd.renameFile and given ".zip".
			String zipziel=context.getPp().PDFPfad+"/"+getGeg();
			zipziel+=((zipziel.length()>0)?"-":"")+getKlasse();
			zipziel+=((zipziel.length()>0)?"":"rdp");
			zipziel=Cmd.renameFile(zipziel)+".zip";
			
			try
			{	
				zf=new ZipFileWriter(zipziel);
				String thema="";
				String frage="";
				int nr=0;
				for(Category c: cat.getCategories())
				{
					thema=c.getName();
					// Question numbering restarts at 1 for every topic.
					nr=0;
					for(Question q:c.getQuestions())
					{
						nr++;
						frage=q.getName();
						String p=getGeg();
						p+=((p.length()>0)?"-":"")+thema;
						// Per-question target name is gegenstand-topic-number-question name, e.g.
						// "ET-Netze-2-Ohm".
						p+=((p.length()>0)?"-":"")+nr+"-"+frage;
						context.setZielDateiname(p);
						// Switches this object into single-question mode so toTEX renders only q.
						// cat is restored after the loop and after an error.
						setCat(null);
						setQuestion(q);
						setThema(thema);
						generateTEX(context);
						// compileTex uses the target name set above. The compiled file is added to
						// the archive and then deleted from disk.
						File f=context.compileTex();
						if(f!=null)
						   zf.addFile(f);
						if(f!=null&&f.exists())f.delete();
						// Lets an interrupted timer stop the loop between questions.
						LettoTimer.checkInterrupt();
					}
				}
				setCat(cat);
				zf.close();
				return new File(zipziel);
			}
			catch(IOException e)
			{
				// Restores the category and closes the partial archive, then continues below to
				// build the single combined file.
				setCat(cat);
				if(zf!=null)
				   zf.close();
			}
		}
		// Single-file name is gegenstand-klasse. "rdp" is used only when both are empty, e.g. ""
		// and "" give "rdp", while "" and "4A" give "4A".
		generateTEX(context);
		String p=getGeg();
		p+=((p.length()>0)?"-":"")+getKlasse();
		p+=((p.length()>0)?"":"rdp");
		context.setZielDateiname(p);
		context.setZip(getZip());
		return context.compileTex();
	}
	
	public void generateTEX(TexPrintContext context)
	{	
		// The output path is the context file name plus ".tex". The writer opens it with append
		// false, so earlier content is replaced.
		String texfile=context.getFilename()+".tex";
		try
		{	
			Cmd.GenerateFile(texfile);
			try(FileWriter fw=new FileWriter(texfile,false))
			{
				fw.write(context.getPp().DocInit);
				Vector<String> sty=context.getPp().rdp_sty;
				for(String sy:sty) fw.write(sy+"\n");
			
				// One pass per dataset: clear the tex buffer, set the dataset number, then let
				// toTEX render that variant. With more than one dataset, each variant ends with
				// \newpage.
				for(int ds:context.getMode().getDatasets())
				{
					LettoTimer.checkInterrupt();
					context.clearTexCode();
					context.setDatasetNr(ds);
					
					toTEX(context);			
					for(String ts:context.getTexCode())
					fw.write(ts);
				
					if(context.getMode().getDatasets().size()>1)
					fw.write("\\newpage\n");
				}
				fw.write("\\end{document}\n");
			}
		}
		catch(IOException e)
		{
			// Write errors are only printed; no exception reaches the caller. The tex file is deleted,
			// so no PDF is compiled from a missing or partial file.
			System.out.println("Die Datei konnte nicht geschrieben werden!");
			// Removing the file means compileTex finds no partial .tex to work from.
			new File(texfile).delete();
		}
	}

	public String getName()
	{
		// For example, "2023/24", "4A", "ET", "Mayer" give "2023/24-4A-ET Mayer".
		return schuljahr + "-" + klasse + "-" + gegenstand + " " + pruefer;
	}
	

	public int getSubCatAnzahl()
	{
		// Works only while cat is set. In question mode, or during the zip loop, cat is null and
		// this throws NullPointerException.
		return cat.getSubcatAnzahl();
	}
	
	public Category getCat()
	{
		return cat;
	}
	public boolean getZip()
	{
		return zip;
	}
	public String getGeg()
	{
		return gegenstand;
	}
	public String getKlasse()
	{
		return klasse;
	}
	public String getThema()
	{
		return thema;
	}
	public void setCat(Category cat)
	{
		this.cat=cat;
	}
	public void setQuestion(Question q)
	{
		this.q=q;	
	}
	public void setThema(String thema)
	{
		this.thema=thema;
	}
}
