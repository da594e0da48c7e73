/*
 * Client data for the plugin: parameters, name and index, plus an editor language defaulting to
 * "java" that nothing here derives from the parameters.
 */
package plugins.codecheck;

import plugins.AbstractPluginDTO;

public class CodeCheckPluginDto extends AbstractPluginDTO {


    private String           language = "java";

    public CodeCheckPluginDto(String params, String name, int nr) {
        super(params, name, nr);
    }

    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
}
