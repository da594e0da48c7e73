package at.letto.beurteilung.service;

import at.letto.beuteilungsschema.dto.BeurteilungsartDTO;
import at.letto.beuteilungsschema.dto.BeurteilungsconfigDTO;
import at.letto.dto.CycleAvoidingMappingContext;

import daten.database.BeurteilungsConfig;
import daten.database.Beurteilungsart;

import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct erzeugt die Implementierung: Beurteilungsschema und Beurteilungsarten als DTO
 */
@Mapper
public interface BeurteilungsConfigMapper {

    BeurteilungsConfigMapper service = Mappers.getMapper(BeurteilungsConfigMapper.class);

    /** beurteilungsartHash setzt der Aufrufer nach dem Abbilden */
    @Mapping(target = "beurteilungsartHash", ignore = true)
    BeurteilungsconfigDTO mapDto(BeurteilungsConfig entity, @Context CycleAvoidingMappingContext context);

    /** name ist der Bezeichner der Beurteilungsart im Schema */
    @Mapping(target = "name", source = "bezeichnung")
    BeurteilungsartDTO mapDto(Beurteilungsart entity, @Context CycleAvoidingMappingContext context);
}
