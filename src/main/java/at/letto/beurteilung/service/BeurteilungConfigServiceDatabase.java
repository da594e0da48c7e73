/*
 * Loads grading schemas and grading types through BeurteilungsConfigRepo and turns the entities
 * into DTOs with BeurteilungsConfigMapper. loadUserDefault and loadSchemaByLehrerKlasse fall back
 * step by step from user- or class-specific schemas to the global default and return null when
 * nothing matches. Each schema DTO gets a name-keyed map of its grading types, filled in toDto.
 * The getBeurteilungsart overloads then look types up on such a schema DTO.
 */
package at.letto.beurteilung.service;

import at.letto.beurteilung.dto.BeurteilungDTO;
import at.letto.beurteilung.dto.KlassenBeurteilungDTO;
import at.letto.beurteilung.repository.BeurteilungsConfigRepo;
import at.letto.beuteilungsschema.dto.BeurteilungsartDTO;
import at.letto.beuteilungsschema.dto.BeurteilungsconfigDTO;
import at.letto.dto.CycleAvoidingMappingContext;

import daten.database.BeurteilungsConfig;

import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.transaction.UserTransaction;

public class BeurteilungConfigServiceDatabase {

    private BeurteilungsConfigRepo beurteilungsConfigRepository;

    public BeurteilungConfigServiceDatabase(EntityManager em, UserTransaction utx) {
        this.beurteilungsConfigRepository = new BeurteilungsConfigRepo(em, utx);
    }

    // BeurteilungsChema laden	/////////////////////////////////////////////////////////////////////////////

    public BeurteilungsconfigDTO loadSchema(int id) {
        // An empty Optional becomes null here, so callers get null for an unknown ID.
        BeurteilungsConfig schema = beurteilungsConfigRepository.findById(id).orElse(null);
        if (schema == null) return null;
        return toDto(schema);
    }

    public BeurteilungsconfigDTO loadDefaultSchema() {
        BeurteilungsConfig schema = beurteilungsConfigRepository.findGlobal().orElse(null);
        if (schema == null) return null;
        return toDto(schema);
    }

    public BeurteilungsconfigDTO findSchemaForBeurteilungsart(String beurteilungsart) {
        BeurteilungsConfig schema = beurteilungsConfigRepository.findGlobal().orElse(null);
        if (schema == null) return null;
        return toDto(schema);
    }


    /**
     * Because orElse takes an already computed value, the findGlobal query runs even when the user
     * has a default schema; the user's default still wins when present.
     */
    public BeurteilungsconfigDTO loadUserDefault(int idUser) {
        BeurteilungsConfig schema = beurteilungsConfigRepository.findDefaultByUserId(idUser).orElse(
                // kein Default-Schema des Users -> globales Default-Schema
                beurteilungsConfigRepository.findGlobal().orElse(
                        null));
        if (schema == null) return null;
        return toDto(schema);
    }

    /**
     * All four queries run on every call, innermost first, since each orElse argument is evaluated
     * before the call; the first non-empty result in the listed order is kept. Example: no
     * matching user schema but a matching unowned one means the findByLkGlobal result is returned.
     */
    public BeurteilungsconfigDTO loadSchemaByLehrerKlasse(int idLk) {
        BeurteilungsConfig schema = beurteilungsConfigRepository.findByLk(idLk).orElse(    // 1. Beurteilungssschema für UserLk
                beurteilungsConfigRepository.findByLkGlobal(idLk).orElse(            // 2. Beurteilungsschema mit Gegenstand/Klasse
                        beurteilungsConfigRepository.findDefaultUser(idLk).orElse(    // 3. Default-Schema mit passenden Bedingungen für die UserLE
                                beurteilungsConfigRepository.findGlobal().orElse(null            // 4. globales Default-Schema, sonst null
                                )
                        )
                )
        );
        if (schema == null) return null;
        return toDto(schema);
    }

    private BeurteilungsconfigDTO toDto(BeurteilungsConfig schema) {
        if (schema == null) return null;
        // A fresh CycleAvoidingMappingContext per call keeps mapping state from being shared
        // between conversions.
        BeurteilungsconfigDTO s = BeurteilungsConfigMapper.service.mapDto(schema, new CycleAvoidingMappingContext());
        // The merge function keeps the first grading type on duplicate names, so duplicates do not
        // make toMap throw; with two types named "SA", the earlier one in the list is stored.
        // getBeurteilungsarten must not return null here.
        s.setBeurteilungsartHash(s.getBeurteilungsarten().stream().collect(Collectors.toMap(BeurteilungsartDTO::getName, b -> b, (b1, b2) -> b1)));
        return s;
    }

    /**
     * Looks the type up on the schema DTO by the name of its linked type plus its own name,
     * passing true as the third argument.
     */
    public BeurteilungsartDTO getBeurteilungsart(BeurteilungsconfigDTO conf, BeurteilungsartDTO art) {
        // Needs art.getBeurteilungsart() to be non-null, since its name is read directly.
        return conf.getBeurteilungsart(art.getBeurteilungsart().getName(),art.getName(),true);
    }

    /**
     * Same lookup as the other overloads, with the type name and the type label taken from a
     * single grade.
     */
    public BeurteilungsartDTO getBeurteilungsart(BeurteilungsconfigDTO conf, BeurteilungDTO beurteilung) {
        return conf.getBeurteilungsart(beurteilung.getBeurteilungsart(),beurteilung.getBezeichnerBeurteilungsart(),true);
    }

    /**
     * Same lookup, with both keys taken from a class-wide grade.
     */
    public BeurteilungsartDTO getBeurteilungsart(BeurteilungsconfigDTO conf, KlassenBeurteilungDTO klassenBeurteilung) {
        return conf.getBeurteilungsart(klassenBeurteilung.getBeurteilungsart(),klassenBeurteilung.getBezeichnerBeurteilungsart(),true);
    }

    public BeurteilungsartDTO loadGlobalBeurteilungsart(String name) {
        // The AtomicReference serves only as a holder the lambda can write to; it stays null when
        // the repository finds nothing.
        AtomicReference<BeurteilungsartDTO> ret = new AtomicReference<>();
        beurteilungsConfigRepository.loadGlobalBeurteilungsart(name)
                .ifPresent(b -> ret.set(BeurteilungsConfigMapper.service.mapDto(b, new CycleAvoidingMappingContext())));
        return ret.get();
    }

    /**
     * The name is a LIKE pattern on bezeichnung; the first matching type is mapped, null if none.
     */
    public BeurteilungsartDTO loadBeurteilungsartByBezeichner(String name) {
        AtomicReference<BeurteilungsartDTO> ret = new AtomicReference<>();
        beurteilungsConfigRepository.findBeurteilungsartByBezeichnung(name)
                .ifPresent(b -> ret.set(BeurteilungsConfigMapper.service.mapDto(b, new CycleAvoidingMappingContext())));
        return ret.get();
    }

}
