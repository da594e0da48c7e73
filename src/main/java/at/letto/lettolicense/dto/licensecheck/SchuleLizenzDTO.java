package at.letto.lettolicense.dto.licensecheck;

/** Lizenz einer Schule am Lizenzserver (Listenelement von ServerLizenzenDTO) */
public class SchuleLizenzDTO {
}
