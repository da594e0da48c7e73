/*
 * Manages test attempts (TestVersuch) and their details through a TestsRepository and the
 * EntityManager and UserTransaction passed to the constructor. It creates attempts for students,
 * rescores attempts in transaction blocks and marks via native SQL updates which attempt of a test
 * grouping counts for the catalog. It also builds file paths for activities and runs a one-time
 * data migration that is guarded by the 'db_change' Info value. Several methods write columns with
 * native updates instead of changing entities.
 */
package at.letto.testquestion.service;

import at.letto.beurteilung.dto.TestDTO;
import at.letto.beurteilung.service.BeurteilungConfigServiceDatabase;
import at.letto.dto.ObjAndMsg;
import at.letto.dto.enums.GroupModes;
import at.letto.testquestion.dto.testversuch.MarkVersuchDto;
import at.letto.testquestion.repository.TestsRepository;
import at.letto.tests.dto.CreateEmptyTestVersuchDTO;
import at.letto.tests.dto.SelectEmptyTestsDTO;
import at.letto.tests.dto.TestDetailDto;
import at.letto.tools.Cmd;
import at.letto.tools.JSON;

import daten.database.Info;
import daten.database.Klasse;
import daten.database.LehrerKlasse;
import daten.database.Test;
import daten.database.TestAntwort;
import daten.database.TestDetail;
import daten.database.TestGruppe;
import daten.database.TestVersuch;
import daten.database.User;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import letto.components.Msg;
import letto.config.application.ConfigApplication;
import letto.config.service.ConfigServiceDatabase;

import org.modelmapper.ModelMapper;

public class TestsServiceDatabase {

    /**
     * Created in the constructor from the same EntityManager and UserTransaction.
     */
    TestsRepository testsRepository;

    /**
     * Used directly for merges, JPQL and native queries.
     */
    EntityManager em;

    /**
     * Batch methods begin, commit and roll back this transaction themselves, one block at a time.
     */
    UserTransaction utx;

    BeurteilungConfigServiceDatabase beurteilungsConfigService;

    ConfigServiceDatabase configService;

    private ModelMapper modelMapper;


    // Basispfad der prepareQuestions.html-Files
    public static final String prepareProtokols="/opt/letto/preparetest/";


    /**
     * create empty testVersuch for all schueler if necessary
     */
    public void insertNotwendigeSchuelerVersuche(Set<Integer> idTests) {
      // The repository returns one entry per student and test that needs an attempt. Each entry is
      // saved separately by startTestUser.
      List<CreateEmptyTestVersuchDTO> notwendigeVersuche = testsRepository.findStudentsForCreateVersuch(idTests);
      notwendigeVersuche.stream().collect( Collectors.groupingBy(a->a.getIdTest()) );
      notwendigeVersuche.forEach(i->startTestUser(i));
    }

    public List<SelectEmptyTestsDTO> selectTestsForCreateVersuche(int idLk, java.util.Date date, List<Integer> beurteilungsartGlobals) {
      // The repository expects the date before the teacher-class id, unlike this method's
      // parameter order.
      return testsRepository.findTestsForCreateVersuch(date, idLk, beurteilungsartGlobals);
    }

    public List<SelectEmptyTestsDTO> findOpenVersuche(int idLk, java.util.Date date, List<Integer> beurteilungsartGlobals) {
      return testsRepository.findOpenVersuche(date, idLk, beurteilungsartGlobals);
    }

  public TestsServiceDatabase(EntityManager em, UserTransaction utx) {
    testsRepository = new TestsRepository(em, utx);
    modelMapper = new ModelMapper();
    this.em = em;
    this.utx = utx;

  }

  /**
   * The test must have at least one TestGruppe, because get(0) on an empty list throws. The
   * attempt is always tied to the first group.
   */
  public TestVersuch startTestUser(CreateEmptyTestVersuchDTO i) {
        Test t = Test.find( i.getIdTest(), em );
        User u = User.findUser( i.getIdUser(), em );
        TestGruppe g = t.getTestGruppe().get(0);
        Date heute = new Date();
        TestVersuch testVersuch = new TestVersuch();
        testVersuch.setUser( u );
        testVersuch.setTest( t );
        testVersuch.setGruppe( g );
        testVersuch.setStartdatum( new Date() );
        // Dauer is multiplied by 60, so a Dauer of 45 stores 2700.
        testVersuch.setOpenTestTime( t.getDauer() * 60 );
        testVersuch.adaptTo( g );
        // The target points come from the group's calcTestSum, after the attempt has been adapted
        // to that group.
        testVersuch.setPunkteSoll( g.calcTestSum() );
        testVersuch.setUsedForKatalog(true);
        // Question order is shuffled only when the group's test has isFragenMischen set.
        testVersuch.defineReihenfolge(g.getTest().isFragenMischen());
        // The caller receives the entity held in the returned ObjAndMsg.
        ObjAndMsg<TestVersuch> erg = testsRepository.saveEntity(testVersuch);
        return erg.object;
    }

    /**
     * If the test is found, its weight is set from the DTO and saved. The given DTO is returned in
     * either case.
     */
    public Optional<TestDTO> changeGewichtungTest(TestDTO testDTO) {
        AtomicReference<Test> tRet= new AtomicReference<Test>();
        testsRepository.findTestById(testDTO.getIdTest()).ifPresent(t->{
            t.setGewichtung(testDTO.getGewicht());
            ObjAndMsg<Test> ret=testsRepository.saveEntity(t);
            tRet.set(ret.object);
        });
        return Optional.of(testDTO);
    }

    /**
     * Sums the target and achieved points over all details, closes the attempt and clears each
     * detail's answer list. It changes the entity only, and the caller has to merge it.
     */
    public TestVersuch rescoreAndDelTestanswer(TestVersuch v) {
      boolean closeVersuch = true;
      boolean rescoreTestFragen = false;
      double punkteIst = 0;
      double punkteMax = 0;
      String fehler = "";
      for (TestDetail td : v.getTestDetails()) {
        // Reads the last answer before the answer list is cleared on the next line.
        TestAntwort a = td.getLastAnswer();
        td.getTestAntworten().clear();

        double soll = td.getPoints();
        double ist = (a!=null) ? a.getPoints() : 0;
        punkteMax += soll;
        // Achieved points are capped at the target, so soll 4 with ist 5 adds 4, and a detail
        // without an answer adds 0.
        punkteIst += (ist <= soll) ? ist : soll;
      }

      v.setPunkteIst(punkteIst);
      // When the details give no target points, for example none exist or all are 0, the group's
      // calcTestSum is used instead.
      if (punkteMax > 0) v.setPunkteSoll(punkteMax);
      else v.setPunkteSoll(v.getGruppe().calcTestSum());
      if (closeVersuch) {
        v.setFinished(true);
      }
      return v;
    }

    /**
     * Splits the ids into blocks of 500 and rescores and merges each block in its own transaction.
     * A failing block is rolled back and reported, and the following blocks still run.
     */
    public void rescoreVersucheAndDelAnswers(List<Integer> idVersuche) {
        int blockSize=500;
        // Block count for the progress output: 1200 ids give 1200/500+1 = 3.
        int anz=idVersuche.size()/blockSize+1;
        AtomicInteger i=new AtomicInteger();
        ConfigServiceDatabase.getBatches(idVersuche, blockSize).forEach(ids -> {
            int pos=i.incrementAndGet();
            try {
                utx.begin();
                testsRepository.findTestVersucheById(ids).forEach(v-> {
                    em.merge(rescoreAndDelTestanswer(v));
                });
                utx.commit();
                System.out.printf("Block %d/%d wurde gelöscht", pos, anz);
            } catch (Exception e) {
                System.out.printf("Fehler in Block %d/%d", pos, anz);
                try {
                    utx.rollback();
                } catch (IllegalStateException | SecurityException | SystemException e1) {
                    e1.printStackTrace();
                }
                Msg.err(e.getMessage(),"Fehler");
                e.printStackTrace();
            }
        });

    }

    // ########################################################################################################
    //   Test Katalog
    // ########################################################################################################

    /**
     * Test Versuche in diesem Zeitraum als Liste von ID's
     * @return Liste von IDs der Versuche in diesem Zeitraum
     */
    public List<Integer> findTestVersucheInTimePeriod(Date searchStart, Date searchEnd, int idLk) {
        // Passes straight through to the repository.
        return testsRepository.findTestVersucheInTimePeriod(searchStart, searchEnd, idLk);
    }

    /**
     * set usedForKatalog true/false for idVersuch
     */
    public void markTestVersuchInDb(int idVersuch, boolean used) {
      // Native update of the flag column, stored as 1 or 0, without loading the entity.
      String sql = "update testVersuch set USEDFORKATALOG = "+(used?1:0)+" where id = "+idVersuch;
        testsRepository.execUpdateQuery( em.createNativeQuery(sql) );
    }

    /**
     * set usedForKatalog true/false for all idVersuche
     */
    public void markTestVersucheInDb(List<Integer> idVersuche, boolean used) {
        // Turns "[3, 7, 9]" into "3, 7, 9" for the IN list. An empty list returns at once.
        if (idVersuche.isEmpty()) return;
        String ids = idVersuche.toString().replaceAll("\\[", "").replaceAll("\\]", "");
        String sql = "update testVersuch set USEDFORKATALOG = "+(used?1:0)+" where id in ("+ids+")";
        testsRepository.execUpdateQuery( em.createNativeQuery(sql) );
    }

    /**
     * Markiere den Test mit der ID für den gegebenen Benutzer mit dem Flag UsedForKatalog
     * Das muss natürlich beachten, welcher Versuch gewertet wird.
     * @param anonym    = true bei anonymen Tests
     */
    public void markTestVersuch(int idTest, int idUser, boolean anonym) {
        String sql = "select new at.letto.testquestion.dto.testversuch.MarkVersuchDto(v.id, v.punkteIst, v.punkteSoll, v.startdatum, v.usedForKatalog, g.gruppenModus) " +
                          "from Test t "+
                                "join t.gruppierung g "+
                                "join g.tests t1 "+
                                "join t1.testVersuche v "+
                                    "where t.id = :idTest and v.user.id = :idUser";
        // Collects this user's attempts on every test in the same grouping as idTest, by joining
        // through the grouping's tests.
        sql = "select new at.letto.testquestion.dto.testversuch.MarkVersuchDto(v.id, v.punkteIst, v.punkteSoll, v.startdatum, v.usedForKatalog) " +
                "from Test t " +
                "join t.gruppierung g " +
                "join g.tests t1 " +
                "join t1.testVersuche v " +
                "where t.id = :idTest and v.user.id = :idUser";
        List<MarkVersuchDto> versuche = em.createQuery(sql, MarkVersuchDto.class)
                .setParameter("idTest",idTest)
                .setParameter("idUser",idUser)
                .getResultList();

        // Welchen Gruppierungsmodus besitzt die Testgruppe ?
        sql = "select g.gruppenModus from Test t join t.gruppierung g where t.id = :idTest";
        // Null when the test has no grouping.
        GroupModes mode = em.createQuery(sql, GroupModes.class).setParameter("idTest",idTest).getResultStream().findFirst().orElse(null);

        // bei nur einem Versuch diesen markieren
        if (versuche.size()==1 && !anonym) {
            // If the single attempt is already marked, nothing is written.
            if ( versuche.get(0).isUsedForKatalog() ) return;
            markTestVersuchInDb(versuche.get(0).getIdTestVersuch(), true);
            return;
        }

        List<Integer> ids= versuche.stream().map( v -> v.getIdTestVersuch() ).collect(Collectors.toList());

        // alle vorigen Katalogmarkierungen löschen
        markTestVersucheInDb( versuche.stream().map( v -> v.getIdTestVersuch() ).collect(Collectors.toList()), false );
        // Anonymous tests end with all marks cleared and none set.
        if (anonym) return;

        // den laut Gruppierungsmodus gewerteten Versuch markieren
        MarkVersuchDto mark = null;
        try {
            // A null mode makes the switch throw, and an empty stream after the date filter makes
            // get() throw. Both are caught, so no attempt is marked. Attempts without a date are
            // never chosen.
            switch (mode) {
                // Best attempt by calcProzent. First and last attempt compare by start date.
                case Bester_Versuch -> mark = versuche.stream().filter(v->(v.getDatum()!=null)).max(Comparator.comparing(MarkVersuchDto::calcProzent)).get();
                case Erster_Versuch -> mark = versuche.stream().filter(v->(v.getDatum()!=null)).min(Comparator.comparing(MarkVersuchDto::getDatum)).get();
                case Letzter_Versuch -> mark = versuche.stream().filter(v->(v.getDatum()!=null)).max(Comparator.comparing(MarkVersuchDto::getDatum)).get();
                default -> { }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mark != null) markTestVersuchInDb(mark.getIdTestVersuch(), true);
    }


    /**
     * Ermittle die Filepath aus der Activity
     * @return filepath
     */
    public String getFilePath(int idActivity) {
        // A school year named "A/B" becomes "A-B", so the slash does not create an extra folder
        // before class, subject and activity path. If the activity is not found, the result is an
        // empty string.
        return testsRepository.findActivity(idActivity).map( a -> {
            LehrerKlasse lk = a.getLehrerKlasse();
            Klasse k = lk.getKlasse();
            String path = k.getSchuljahr().getName().replaceAll("\\/","-") +"/"+ k.getName() + "/" + lk.getGegenstand().getName() + "/" + a.getNamePath(false);
            path = Cmd.renamePath(path);
            return path;
        }).orElse( "" );
    }

    /**
     * Ermittle den Filenamen der prepareQuestions.html für die Activity
     * @return prepareQuestions.html
     */
    public String getTestPrepareFile(int idActivity) {
        // With an unknown activity, only the base directory and the file name remain.
        return prepareProtokols+ getFilePath(idActivity) +"/prepareQuestions.html";
    }

    /**
     *  Dataset als string
     */
    public String loadDatasetString(int idQuestion, int variante) {
        // Uses the global question repository from ConfigApplication, not this instance's
        // repository. It loads the requested variant and returns the resulting dataset text, or an
        // empty string if the question does not exist.
        return ConfigApplication.repos.questionRepository.findQuestionById(idQuestion).map( q -> {
          q.loadDataset(variante, "");
          return q.getTestDataset();
        }).orElse("");
    }

    /**
     * Letzte Startposition für das Simplescroll merken zum Wiederherstellen beim nächsten Load
     */
    public void saveTestVersuchStartPos(int idVersuch, String pos) {
      String sql = "update testVersuch set INDEXSTARTQUESTION = ? where id = ?";
        // The position is stored as text. The values are bound as positional parameters.
        testsRepository.execUpdateQuery( em.createNativeQuery(sql).setParameter(1, pos).setParameter(2, idVersuch) );
    }

    /**
     * TestDetail feedback und Antwort speichern/updaten
     */
    public void saveTestDetail(int id, String answerJson, String feedback) {
      String sql = "update testdetail set INDIVIDUALFEEDBACK = ?, TESTANTWORTJSON = ? where id = ?";
        // Parameter 1 is the feedback and 2 the answer JSON, the reverse of the method's argument
        // order.
        testsRepository.execUpdateQuery(em.createNativeQuery(sql).setParameter(1, feedback).setParameter(2, answerJson).setParameter(3, id));
    }

    /**
     * update TestAntwort.JSON für alle TestDetails
     */
    public void updateTestAntwortJson() {
        // The migration runs only while the stored value is below 39. A non-numeric value makes
        // parseInt throw.
        Info i=em.createQuery("select i from Info i where i.name like 'db_change'",Info.class).getResultStream().findFirst().orElse(null);
        if (i == null) return;
        Integer verNr= Integer.parseInt(i.getWert());
        if (verNr<39) {
            System.out.println("Testdetails anpassen");

            System.out.println("Zugehörige Files als String speichern");
            String sql="select td from TestDetail td where td.files is not empty";
            // First pass: stores the file list of each detail as a string and saves each detail on
            // its own, outside the explicit transaction.
            List<TestDetail> tds = em.createQuery(sql,TestDetail.class).getResultList();
            AtomicInteger a=new AtomicInteger();
            ConfigServiceDatabase.getBatches(tds, 1000).forEach( l-> {
                int pos=a.incrementAndGet();
                l.forEach( td -> {
                    String files = TestDetailDto.getAsString(td.getFiles() );
                    td.setFilesForDetail( files );
                    testsRepository.saveEntity(td);
                });
                System.out.printf("Block %d/%d JSON - Antworten wurde bearbeitet", pos, 1000);
            } );

            System.out.println("Letzte Antwort als JSON speichern");
            sql="select td from TestDetail td where td.testAntwortJson is not null and td.testAntwortJson <> ''";
            tds = em.createQuery(sql,TestDetail.class).getResultList();
            AtomicInteger j=new AtomicInteger();
            // Second pass: in one transaction per block of 1000, sets the detail's answer JSON
            // from the last answer found by tdService. A failing block is rolled back and skipped.
            ConfigServiceDatabase.getBatches(tds, 1000).forEach( l-> {
                int pos=j.incrementAndGet();
                try {
                    utx.begin();
                    l.forEach( td -> ConfigApplication.services.tdService.findLastTestAntwort(td.getId()).ifPresent(an->td.setTestAntwortJson(JSON.objToJson(an))));
                    utx.commit();
                    System.out.printf("Block %d/%d JSON - Antworten wurde bearbeitet", pos, 1000);
                } catch (Exception e) {
                    System.out.printf("Fehler in Block %d", pos);
                    try {
                        utx.rollback();
                    } catch (IllegalStateException | SecurityException | SystemException e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            } );
            // The version is set to 39 even if some blocks failed, so the migration does not run
            // again.
            i.setWert("39");
            ConfigApplication.repos.testsRepository.saveEntity(i);
        }
    }

    /**
     * Das FocusLostProtokoll für einen TestVersuch speichern
     */
    public void updateTestVersuchProtokoll(int idVersuch, String protokoll) {
        protokoll=protokoll.replaceAll("'","\\'");
      String sql = "update testVersuch set FOCUSLOSTPROTOKOLL = ? where id = ?";
        // The protocol and id are bound as positional parameters of the native update.
        testsRepository.execUpdateQuery( em.createNativeQuery(sql).setParameter(1, protokoll).setParameter(2, idVersuch) );
    }
}
