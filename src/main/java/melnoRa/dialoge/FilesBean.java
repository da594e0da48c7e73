/*
 * Manages the files attached to a question's text. load selects the first file and builds its web
 * image when it has an image type. uploadFile appends and persists a new file, changeFile swaps
 * the selected file's content while keeping its tag settings, and deleteFile removes a file and
 * renumbers the [IMGn] tags in the text. question and selectedFile are shared across these calls,
 * so load must run before the others.
 */
package melnoRa.dialoge;

import at.letto.dto.enums.Breite;
import at.letto.tools.Cmd;
import at.letto.tools.Datum;

import daten.database.BildAngaben;
import daten.database.MoodleFile;
import daten.database.MoodleText;
import daten.database.Question;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.enterprise.context.SessionScoped;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import letto.components.Msg;

import melnoRa.LettoWeb;

import org.primefaces.PrimeFaces;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.file.UploadedFile;

@Named("files")
@SessionScoped
public class FilesBean implements Serializable{

	private static final long serialVersionUID = -1L;

	@Inject
	private LettoWeb moodleWeb;
	
    @PersistenceContext
	private EntityManager em;
	
    @Resource
	private UserTransaction utx;
    
	private Question question;
	private String text;
	private MoodleFile selectedFile;
	/**
	 * Web image markup of the current file; load, uploadFile and the non-image upload branch reset
	 * it to empty.
	 */
	private String img = "";
	

	@PostConstruct
	public void init() {
	}

	public void load(Question q) {
		setQuestion(q);
		img = "";
		selectedFile = null;
		// Only the first file is considered, and only when checkImg accepts its type.
		if (q.getQuestionText().getFiles().size()>0) if (checkImg(q.getQuestionText().getFiles().get(0))) {
			img =  q.getQuestionText().getFiles().get(0).getImageWeb(new BildAngaben(100d, Breite.Prozent), true);
			selectedFile = q.getQuestionText().getFiles().get(0);
		}
	}
	
	public void onRowSelect(SelectEvent event) {
		MoodleFile f = (MoodleFile)event.getObject();
		// A preview is set only when the file has an image part and its name ends in one of the
		// listed extensions.
		if (f.getImage()!=null) if (Cmd.checkFileTyp(new File(f.getFilename()), new String[] {"jpeg","jpg","pdf","png","svg","gif","bmp"})) {
				f.getParent().setPreview(f,f.getFilename());
		}
		
	}

	public void deleteFile(MoodleFile f) {
		MoodleText moodleText = f.getParent();
		List<MoodleFile> files = f.getParent().getFiles();
		// The file's list position is the number used in its [IMGx] tag; the closing bracket in
		// the pattern keeps [IMG1] from matching [IMG10].
		int x = files.indexOf(f);
		String imgStr = "\\[IMG"+x+"\\]";
		text = question.getQuestionText().getText();
		text = text.replaceAll(imgStr, "");
		// nachfolgende Bild-Tags um eins nach vorne nummerieren
		for (int i=x+1; i<files.size(); i++) {
			text = text.replaceAll("\\[IMG"+i+"\\]",  "[IMG"+(i-1)+"]");
		}
		f.getParent().getFiles().remove(f);
		question.getQuestionText().setText(text);
		int anz = question.getQuestionText().getFiles().size();
		// The selection moves to the file now at the deleted position, or to the new last file.
		// Deleting index 2 of 3 selects index 1; when no file remains x becomes -1 and the preview
		// is cleared.
		if (x>=anz) x = anz-1;
		if (x>=0) {
			selectedFile = question.getQuestionText().getFiles().get(x);
			moodleText.setPreview(selectedFile, selectedFile.getFilename());
		} else {
			selectedFile = null;
			moodleText.clearPreview();			
		}
		question.setChanged();
		PrimeFaces.current().executeScript("delImageTag();");
	}

	private MoodleFile loadFromUploadEvent(InputStream input, long size, String fileName) {
		// The stream is closed on success and on failure. On an IOException the method returns
		// null, which both callers treat as a failed upload.
		try (input) {
			byte fileContent[] = new byte[(int)size];
			input.readNBytes(fileContent, 0, fileContent.length);
			System.out.println(Datum.formatSimple(new Date())+" - Bytestream gelesen");
			String ext = "";
			// The greedy prefix makes the group the text after the last dot, lowercased later:
			// "Bild.Final.PNG" gives "png". A name without a dot keeps an empty extension.
			Matcher m = Pattern.compile(".*\\.([^\\.]+)$").matcher(fileName);
			if (m.find()) ext=m.toMatchResult().group(1).toLowerCase();
			MoodleFile f = new MoodleFile(null);
			f.setFilename(fileName);
			f.getImage().setInhalt(fileContent);
			f.setFileExtention(ext);
			System.out.println(Datum.formatSimple(new Date())+" - MoodleFile mit Image");
			return f;
		} catch (IOException e) {
			System.out.println(Datum.formatSimple(new Date())+" - FEHLER: Z.175");
			e.printStackTrace();
			return null;
		}
	}
	
	
	public void changeFile(FileUploadEvent event) {
		UploadedFile file = event.getFile();
		MoodleFile f;
		try {
			f = loadFromUploadEvent(file.getInputStream(), file.getSize(), file.getFileName());
			if (f==null) {
				System.out.println(Datum.formatSimple(new Date())+" - Fehler beim Hochladen der Datei");
				Msg.err("Fehler beim Hochladen der Datei!","");
				return;
			}
		} catch (IOException e1) {
			System.out.println(Datum.formatSimple(new Date())+" - Fehler beim Hochladen der Datei");
			e1.printStackTrace();
			Msg.err("Fehler beim Hochladen der Datei!","");
			return;
		}
		MoodleText moodleText = question.getQuestionText();
		question.setChanged(true);
		// The new file takes the selected file's position; if the selection is not in the list, an
		// error is shown and nothing is replaced.
		int pos = moodleText.getFiles().indexOf(selectedFile);
		if (pos<0) {
			Msg.err("Datei wurde nicht gefunden","Abbruch");
			return;
		}
		System.out.println(Datum.formatSimple(new Date())+" - MoodleFile anpassen");
		MoodleFile old = moodleText.getFiles().remove(pos);
		// The layout and tag attributes are copied from the replaced file, so the existing [IMGn]
		// tag keeps its size, style and texts.
		f.setBreite(old.getBreite());
		f.setTagAlt(old.getTagAlt());
		f.setTagHeight(old.getTagHeight());
		f.setTagStyle(old.getTagStyle());
		f.setTagTitle(old.getTagTitle());
		f.setTagWidth(old.getTagWidth());
		moodleText.getFiles().add(pos, f);
		f.setParent(moodleText);
		System.out.println(Datum.formatSimple(new Date())+" - "+moodleText.getFiles().size() + " Files an Frage angeschlossen");
		moodleText.setPreview(f, f.getFilename());
		moodleWeb.setQ(question);
	}
	
	public void uploadFile(FileUploadEvent event) {
		System.out.println(Datum.formatSimple(new Date())+" - Start Bild hochladen");
		UploadedFile file = event.getFile();
		MoodleFile f;
		try {
			f = loadFromUploadEvent(file.getInputStream(), file.getSize(), file.getFileName());
			if (f==null) {
				Msg.err("Fehler beim Hochladen der Datei!","");
				return;
			}
		} catch (IOException e1) {
			Msg.err("Fehler beim Hochladen der Datei!","");
			return;
		}
		MoodleText moodleText = question.getQuestionText();
		f.setParent(moodleText);
		moodleText.addfile(f);
		selectedFile = f;
	
		Vector<String> fileTypes = new Vector<String> (Arrays.asList(new String[] {"jpeg","jpg","pdf","png","svg","gif", "bmp"}));
		// The preview decision uses the extension parsed from the upload name, whereas checkImg
		// tests getFileType.
		if (fileTypes.contains(f.getFileExtention())) {
			moodleText.setPreview(selectedFile, selectedFile.getFilename());
			Msg.info("Info", "Image hinzugefügt");
		} else {
			img = "";
			moodleText.clearPreview();
			Msg.info("Info", "Datei zu Letto-Files hinzugefügt");
		}
		try {
			utx.begin();
			// The merge runs in its own transaction. The id of the merged copy is copied into f,
			// the instance that stays in the text's file list.
			MoodleFile m = em.merge(f);
			utx.commit();
			f.setId(m.getId());
			selectedFile = f;
			// question is taken again from the file's parent chain after the merge.
			question = f.getParent().getParent();
			img = f.getImageWeb(new BildAngaben(100d, Breite.Prozent), true);
		} catch (Exception ex) {
			try {
				utx.rollback();
			} catch (IllegalStateException | SecurityException | SystemException e) {
			}
			Msg.err("Fehler beim Trennen von der Fragensammlung", "");
			ex.printStackTrace();
		}	
	}

	public static boolean checkImg(MoodleFile f) {
		Vector<String> fileTypes = new Vector<String> (Arrays.asList(new String[] {"jpeg","jpg","pdf","png","svg","gif", "bmp"}));
		return fileTypes.contains(f.getFileType());
	}
	
	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public MoodleFile getSelectedFile() {
		return selectedFile;
	}

	public void setSelectedFile(MoodleFile selectedFile) {
		this.selectedFile = selectedFile;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}



}
