/*
 * Session bean "code" holding a student's answer text and the editor settings for the input
 * widget. setPluginDef re-quotes the definition, hands it to the superclass and reads the third
 * ";#;" segment as the JSON configuration to take the language, height and width from. Unreadable
 * parts fall back to defaults: a default configuration when the JSON fails, and 30 or 70 when
 * height or width is not an integer.
 */
package plugins.codecheck;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

import plugins.PluginHandlerInput;
import plugins.codecheck.konfiguration.BewertungConfiguration;

/**
 * Handler for the code plugin input.
 *
 *
 */
@Named("code")
@SessionScoped
public class CodeHandler extends PluginHandlerInput implements Serializable{

	private static final long serialVersionUID = 1L;

	private String save;
	private String lang;
	private int width = 70;
	private int height = 30;

	@Override
	public String getAnswer() {
		return save;
	}

	@Override
	public void setAnswer(String antw) {
		this.save = antw;
	}

	@Override
	public String getImg(){
		return "";
	}


	@Override
	public void setPluginDef(String piDef) {
		piDef = ConfCodeHandler.reQuoteJSON(piDef);
		super.setPluginDef(piDef);


		ObjectMapper mapper = new ObjectMapper();
		BewertungConfiguration copy;

		// get relevant values out of the json
		try {
			// A limit of 3 keeps any further ";#;" inside the JSON part, so "a;#;b;#;{...}" yields
			// "{...}". With fewer than three segments the index throws and the default
			// configuration is used.
			copy = mapper.readValue(piDef.split(";#;", 3)[2],BewertungConfiguration.class);
		}catch (Exception e) {
			copy = new BewertungConfiguration();
		}

		lang = copy.getSprache();

		try{
			height = Integer.parseInt(copy.getHoehe());
		}catch(Exception e){height = 30;}

		try{
			width = Integer.parseInt(copy.getBreite());
		}catch(Exception e){width = 70;}

	}


	public String getSave() {
		return save;
	}


	public String getLang() {
		return lang;
	}


	public int getWidth() {
		return width;
	}


	public int getHeight() {
		return height;
	}


	public void setSave(String save) {
		this.save = save;
	}


	public void setLang(String lang) {
		this.lang = lang;
	}


	public void setWidth(int width) {
		this.width = width;
	}


	public void setHeight(int height) {
		this.height = height;
	}
}
