package daten.database;

import java.io.Serializable;

import javax.persistence.*;

import lombok.Getter;
import lombok.Setter;

/**
 * Art einer Activity (Test, Folder, Document, Projekt, InetLink) mit ihrem Bild.
 */
@Entity
@Table(name = "activitytype")
@NamedQuery(name = "ActivityType.find", query = "select t from ActivityType t where t.description = :name")
@Getter @Setter
public class ActivityType implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    // zugleich der Name, nach dem ActivityType.find sucht
    private String description = "";

    private String imageName = "";
}
