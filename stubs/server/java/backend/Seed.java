// Stands in for the data of the app's back end: the shapes of /backend/seed.json (read with Gson) and of the
// records BackendServer keeps in memory (notes, tests, comments).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Seed {
    List<Dzial> dzialy;
    List<Tag> tagi;
    List<Subtag> subtagi;
    List<Row> terminy, uniwersytety, datyEgzaminu, dostepy;
    int dniDostepuDoOmowien;
    Map<String, Obrazek> obrazki;
    List<User> uzytkownicy;
    List<Pytanie> pytania;
    List<Artykul> artykuly;

    static class Dzial { int id; String dzial; }
    static class Tag { int id, dzial; String tag; }
    static class Subtag { int id, tag; String subtag; }
    /** A row of a plain list, served as it is: terms, universities, exam dates, access kinds. */
    static class Row { int id; String termin, uniwersytet, data_egzaminu, dostep; }
    static class Obrazek { int szer, wys; String kolor; }

    static class User {
        int id;
        String username, email, password, token;
        Integer uniwersytet, dataEgzaminu;
        /** access id (1 questions, 2 explanations and articles) -> when it was recorded, epoch ms */
        Map<Integer, Long> dostepy = new HashMap<>();
    }

    static class Pytanie {
        int id, dzial, termin;
        List<Integer> tagi = new ArrayList<>(), subtagi = new ArrayList<>();
        boolean baza;
        String pytanie, odp_a, odp_b, odp_c, odp_d, odp_e, odp_poprawna, omowienie_egzaminlek, omowienie_zrodlo;
        /** the question's picture, "" for none */
        String img_name = "";
    }

    static class Artykul {
        int id;
        String temat, content;
        List<Integer> dzialy = new ArrayList<>(), tagi = new ArrayList<>(), pytania = new ArrayList<>();
    }

    static class Notatka { int id, user, pytanie; String notatka; }
    static class Komentarz { int id, pytanie; String username, komentarz, data; }

    /** An unfinished or finished test, serialized as NiedokonczonyTest / ZakonczonyTest. */
    static class Wynik {
        int id;
        String dataOstatniegoRozwiazania, dataRozpoczecia;
        Integer iloscPoprawnieRozwiazanychPytan, iloscRozwiazanychPytan, iloscWszystkichPytan;
        String kategoria, pytaniaIds, rodzajTestu, rozwiazanePytania, timeStampRozpoczecia;
        int user;
    }
}
