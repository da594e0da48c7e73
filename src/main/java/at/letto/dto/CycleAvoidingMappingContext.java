package at.letto.dto;

import java.util.IdentityHashMap;
import java.util.Map;

import org.mapstruct.BeforeMapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.TargetType;

/**
 * MapStruct-Kontext gegen Endlosschleifen bei zyklischen Objektgraphen: jedes Quellobjekt wird nur
 * einmal abgebildet, weitere Verweise erhalten dasselbe Zielobjekt.
 */
public class CycleAvoidingMappingContext {

    private final Map<Object, Object> abgebildet = new IdentityHashMap<>();

    /** bereits erzeugtes Zielobjekt zur Quelle, sonst null (dann wird neu abgebildet) */
    @BeforeMapping
    public <T> T getMappedInstance(Object source, @TargetType Class<T> targetType) {
        Object ziel = abgebildet.get(source);
        return targetType.isInstance(ziel) ? targetType.cast(ziel) : null;
    }

    /** merkt sich das Zielobjekt, bevor dessen Eigenschaften abgebildet werden */
    @BeforeMapping
    public void storeMappedInstance(Object source, @MappingTarget Object target) {
        abgebildet.put(source, target);
    }
}
