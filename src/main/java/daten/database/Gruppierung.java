/*
 * Entity that bundles several Tests under one grouping mode.
 */
package daten.database;

import at.letto.dto.enums.GroupModes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Zusammengehörige Tests; gruppenModus bestimmt, welcher Versuch eines Schülers gewertet wird.
 */
@Entity
@Table(name = "gruppierung")
@Getter @Setter
public class Gruppierung implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    /**
     * Inverse side: Test.gruppierung owns the link, so adding here alone stores nothing.
     */
    @OneToMany(mappedBy = "gruppierung")
    private List<Test> tests = new ArrayList<>();

    /**
     * Stored by ordinal, so reordering the GroupModes constants changes what stored rows mean.
     */
    @Enumerated
    private GroupModes gruppenModus;
}
