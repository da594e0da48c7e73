package at.letto.beurteilung.service;

import at.letto.beuteilungsschema.dto.BeurteilungsartDTO;
import at.letto.beuteilungsschema.dto.BeurteilungsconfigDTO;
import at.letto.dto.CycleAvoidingMappingContext;

import daten.database.BeurteilungsConfig;
import daten.database.Beurteilungsart;

import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct erzeugt die Implementierung: Beurteilungsschema und Beurteilungsarten als DTO
 */
@Mapper
public interface BeurteilungsConfigMapper {

    BeurteilungsConfigMapper service = Mappers.getMapper(BeurteilungsConfigMapper.class);

    BeurteilungsconfigDTO mapDto(BeurteilungsConfig entity, @Context CycleAvoidingMappingContext context);
    BeurteilungsartDTO mapDto(Beurteilungsart entity, @Context CycleAvoidingMappingContext context);
}
