package at.letto.testquestion.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Antwort eines Schülers auf eine Testfrage (als JSON im TestDetail gespeichert) */
@Getter @Setter
public class TestAntwortDto {
    private List<TestAntwortSqDto> sqAntworten = new ArrayList<>();
}
