package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Globale Einstellung (name = text), für eine Schule oder ohne Schule für alle.
 */
@Entity
@Table(name = "globalconfig")
@Getter @Setter
public class GlobalConfig implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @ManyToOne
    private Schule schule;

    private String name = "";

    @Lob
    private String text = "";
}
