package at.letto.config.dto;

/**
 * Vereinfachtes ImportDTO, im Prinzip identisch mit StudentImportDTO
 */
public class StudentImportSimpletDto extends StudentImportDto {

    /**
     * Hides the inherited geburtstag. The inherited getter, setter and defineSchuelerkennzahl
     * never read or write this field.
     */
    private String geburtstag;

    public void defineSokratesId(){
    }

}
