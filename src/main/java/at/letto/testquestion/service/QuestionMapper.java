/*
 * Declares a MapStruct mapper that converts between the question DTOs and the database entities,
 * in both directions, for questions, subquestions, answers, texts, files, dataset definitions and
 * images. Every method takes the same CycleAvoidingMappingContext as an @Context argument, which
 * MapStruct passes on to nested mapping calls.
 */
package at.letto.testquestion.service;

import at.letto.dto.CycleAvoidingMappingContext;
import at.letto.testfrage.dto.AnswerDTO;
import at.letto.testfrage.dto.ImageDTO;
import at.letto.testfrage.dto.MoodleDatasetDefinitionDTO;
import at.letto.testfrage.dto.MoodleFileDTO;
import at.letto.testfrage.dto.MoodleTextDTO;
import at.letto.testfrage.dto.QuestionDTO;
import at.letto.testfrage.dto.SubQuestionDTO;

import daten.database.Answer;
import daten.database.Image;
import daten.database.MoodleDatasetDefinition;
import daten.database.MoodleFile;
import daten.database.MoodleText;
import daten.database.Question;
import daten.database.SubQuestion;

import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Named;
import org.mapstruct.factory.Mappers;

@Mapper
public interface QuestionMapper {

    /**
     * MapStruct generates the implementation, and Mappers.getMapper loads it once. Callers use
     * this constant instead of dependency injection.
     */
    QuestionMapper service = Mappers.getMapper(QuestionMapper.class);

    /**
     * DTO-to-entity direction. A caller creates one context per top-level call and the nested
     * calls reuse it.
     */
    Question map(QuestionDTO dto, @Context CycleAvoidingMappingContext context);
    SubQuestion map(SubQuestionDTO dto, @Context CycleAvoidingMappingContext context);
    Answer map(AnswerDTO dto, @Context CycleAvoidingMappingContext context);
    MoodleText map(MoodleTextDTO dto, @Context CycleAvoidingMappingContext context);
    MoodleFile map(MoodleFileDTO dto, @Context CycleAvoidingMappingContext context);
    MoodleDatasetDefinition map(MoodleDatasetDefinitionDTO dto, @Context CycleAvoidingMappingContext context);
    Image map(ImageDTO dto, @Context CycleAvoidingMappingContext context);

    /**
     * Entity-to-DTO direction, the reverse of the map overloads above.
     */
    QuestionDTO mapDto(Question entity, @Context CycleAvoidingMappingContext context);
    SubQuestionDTO mapDto(SubQuestion entity, @Context CycleAvoidingMappingContext context);
    AnswerDTO mapDto(Answer entity, @Context CycleAvoidingMappingContext context);
    MoodleTextDTO mapDto(MoodleText entity, @Context CycleAvoidingMappingContext context);
    MoodleFileDTO mapDto(MoodleFile entity, @Context CycleAvoidingMappingContext context);
    MoodleDatasetDefinitionDTO mapDto(MoodleDatasetDefinition entity, @Context CycleAvoidingMappingContext context);
    ImageDTO mapDto(Image entity, @Context CycleAvoidingMappingContext context);

    @Named("byteToString")
    public static String byteToString(byte[] inhalt) { return new String(inhalt); }
    @Named("stringToByte")
    public static byte[] stringToByte(String inhalt) { return inhalt.getBytes(); }

}
