/*
 * Kinds of tree element a selection can refer to.
 */
package melnoRa.neu;

public enum SelTree { Kategorie, Test, Question, SubQuestion, TestQuestion };
