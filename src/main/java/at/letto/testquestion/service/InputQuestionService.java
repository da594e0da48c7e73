/*
 * Declares an empty service class with no fields or methods.
 */
package at.letto.testquestion.service;

public class InputQuestionService {
}
