/*
 * Base class for the repositories: it holds the EntityManager and UserTransaction that subclasses
 * use directly, and supplies generic save, delete and bulk-update helpers. Each helper wraps its
 * work in utx.begin and commit, rolls back on any exception, and ignores failures of the rollback
 * itself. Most report the outcome as an ObjAndMsg carrying the entity or list, a message and an
 * MsgType rather than throwing; execUpdateQuery reports nothing at all.
 */
package at.letto.repositories;

import at.letto.dto.MsgType;
import at.letto.dto.ObjAndMsg;
import at.letto.globalinterfaces.IdEntity;

import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

public class Repository {

    /**
     * Shared by every subclass; being public and final, this pair is fixed at construction.
     */
    public final EntityManager em;
    public final UserTransaction utx;

    public Repository(EntityManager em, UserTransaction utx) {
        this.em = em;
        this.utx = utx;
    }

    public <T extends IdEntity> ObjAndMsg<T> saveEntity(T entity) {
        // Id 0 means not yet stored, so the entity is persisted; otherwise it is merged and the
        // managed copy is returned. On failure the result still carries the entity reference,
        // together with the exception message and MsgType.ERROR.
        try {
            utx.begin();
            if (entity.getId() == 0) {
                em.persist(entity);
            } else {
                entity = em.merge(entity);
            }
            utx.commit();
            return new ObjAndMsg(entity, "", MsgType.OK);
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {
            }
            return new ObjAndMsg(entity, "Fehler beim Speichern der Entity: " + e.getMessage(), MsgType.ERROR);
        }
    }

    public <T> ObjAndMsg<T> deleteEntity(T entity) {
        try {
            utx.begin();
            // remove accepts only managed instances, so the argument is merged first, and the
            // merged copy is what the result carries.
            entity = em.merge(entity);
            em.remove(entity);
            utx.commit();
            return new ObjAndMsg(entity, "", MsgType.OK);
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (IllegalStateException | SecurityException | SystemException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return new ObjAndMsg(entity, e.getMessage(), MsgType.ERROR);
        }
    }

    public <T> ObjAndMsg<T> deleteEntity(int id, Class<T> delClass) {
        // The JPQL entity name is taken from the simple class name, so this works only when the
        // entity name equals it, which is JPA's default.
        String sql = "delete from " + delClass.getSimpleName() + " c where c.id = :id";
        return execUpdate(sql, new JpaParam("id", id));
    }

    public void execUpdateQuery(Query q) {
        // Runs an already built update or delete in its own transaction; errors are rolled back
        // and discarded, and nothing is returned.
        try {
            utx.begin();
            q.executeUpdate();
            utx.commit();
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {}
        }
    }

    public ObjAndMsg execUpdate(String sql, JpaParam... params) {
        // The query is built and its parameters are bound before the try, so malformed JPQL or an
        // unknown parameter name throws to the caller instead of coming back as a message.
        Query q = em.createQuery(sql);
        // values are bound as query parameters instead of being pasted into the query text
        for (JpaParam p : params) {
            q.setParameter(p.getParam(), p.getVal());
        }
        try {
            utx.begin();
            q.executeUpdate();
            utx.commit();
            // On success the result is built from an empty string; on failure it is built from the
            // exception message.
            return new ObjAndMsg("");
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {}
            return new ObjAndMsg(e.getMessage());
        }
    }

    public <T extends IdEntity> ObjAndMsg saveEntityList(List<T> entities) {
        // All entities share one transaction, so one failure rolls back the whole list.
        // entitiesBack collects the persisted or merged instances in input order; after a failure
        // it holds those handled before the failing one, which are not stored because of the
        // rollback.
        List<T> entitiesBack = new Vector<>();
        try {
            utx.begin();
            entities.forEach(entity -> {
                if (entity.getId() == 0) {
                    em.persist(entity);
                } else {
                    entity = em.merge(entity);
                }
                entitiesBack.add(entity);
            });
            utx.commit();
            return new ObjAndMsg(entitiesBack, "", MsgType.OK);
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {}
            return new ObjAndMsg(entitiesBack,"Fehler beim Speichern der Entity: " + e.getMessage(), MsgType.ERROR);
        }
    }

    public <T extends IdEntity> ObjAndMsg removeEntityList(List<T> entities) {
        // Merges and then removes each entity inside a single transaction, so either all of them
        // are deleted or, after any failure, none are; the result carries null instead of a list.
        try {
            utx.begin();
            entities.forEach(entity -> {
                entity = em.merge(entity);
                em.remove(entity);
            });
            utx.commit();
            return new ObjAndMsg(null, "", MsgType.OK);
        } catch (Exception e) {
            try {
                utx.rollback();
            } catch (Exception ex) {}
            return new ObjAndMsg(null,"Fehler beim Speichern der Entity: " + e.getMessage(), MsgType.ERROR);
        }
    }

}
