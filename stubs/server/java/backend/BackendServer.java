// Stands in for the app's back end (the hosts behind RetrofitHelper, TestyLekKategoriami, Komentarze,
// Logowanie/RestCommunication and the question images; calls and shapes in notes/server-api.md): a small
// HTTP server on the JDK's com.sun.net.httpserver and Gson, over the seed data in /backend/seed.json, with
// all state in memory.
// Every reply is computed from the seed, the state and the request. Access exists only as recorded through
// /api/user-info-add/. Usage: BackendServer s = BackendServer.start(0); ... s.url() ... s.stop();
package backend;

import backend.Seed.*;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    static final Gson GSON = new Gson();
    /** For replies that must send a missing value as null. */
    static final Gson GSON_Z_NULLAMI = new GsonBuilder().serializeNulls().create();
    static final Locale PL = new Locale("pl");

    interface Handler { Object handle(Req r); }
    static class Route { boolean auth; Handler h; }
    /** A reply with a status other than 200. */
    static class Reply { int status; Object body; Reply(int s, Object b) { status = s; body = b; } }

    final Seed s;
    final HttpServer http;
    final ExecutorService executor = Executors.newCachedThreadPool();
    final Map<String, Route> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int seq = 1000;
    final Map<Integer, Set<Integer>> gwiazdki = new HashMap<>();
    final Map<Integer, int[]> statystyki = new HashMap<>();
    final List<Notatka> notatki = new ArrayList<>();
    final List<Komentarz> komentarze = new ArrayList<>();
    final List<Wynik> niedokonczone = new ArrayList<>(), zakonczone = new ArrayList<>();
    final List<Object> zgloszenia = new ArrayList<>();
    /** Paths that answer with a server error, as a failing back end does, each with the count of such replies sent. */
    public final Map<String, AtomicInteger> awarie = new ConcurrentHashMap<>();

    public static BackendServer start(int port) { return new BackendServer(port); }

    BackendServer(int port) {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            s = GSON.fromJson(in, Seed.class);
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        routes();
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); executor.shutdownNow(); }

    void open(String path, Handler h) { route(path, false, h); }
    void auth(String path, Handler h) { route(path, true, h); }
    void route(String path, boolean auth, Handler h) { Route r = new Route(); r.auth = auth; r.h = h; routes.put(path, r); }

    void routes() {
        // accounts and access
        open("/api/api-token-auth/", this::login);
        open("/api/user-create/", this::rejestracja);
        auth("/api/user-info-auth/", r -> userInfo(r.user));
        auth("/api/user-info-add/", this::dodajDostep);
        auth("/api/get-data-dostepu-do-omowien/", r -> GSON.toJson(m("data_waznosci_dostepu_do_omowien", dataOmowien(r.user))));
        auth("/api/check-of-has-wykupione-omowienia-auth/", r -> maOmowienia(r.user));
        // lists (the first three answer logged-out callers too)
        open("/api/get-uniwersytety-auth/", r -> s.uniwersytety);
        open("/api/get-daty-egzaminu-auth/", r -> s.datyEgzaminu);
        open("/api/v3/get-terminy/", r -> s.terminy);
        open("/api/v3/get-all-kategorie/", r -> kategorie(true, "true".equals(r.s("is_baza_pytan_source"))));
        auth("/api/get-kategorie-from-server-realm-auth/", r -> kategorie(false, false));
        auth("/api/get-terminy-from-server-realm-auth/", r -> s.terminy);
        auth("/api/get-pytania-odpowiedzi-omowienia-from-server-realm-auth/", r -> map(s.pytania, this::pytanieOffline));
        // questions
        auth("/api/generuj-egzamin-auth/", this::generuj);
        auth("/api/get-pytania-by-pytaniaids-auth/", r -> map(ids(r.s("pytaniaIds")).stream().map(this::pytanie)
                .filter(Objects::nonNull).collect(Collectors.toList()), p -> pytanie(p, r.user)));
        auth("/api/wyszukaj-pytanie-auth/", r -> {
            String q = r.s("query").toLowerCase(PL);
            return map(filter(p -> p.pytanie.replaceAll("<[^>]*>", "").toLowerCase(PL).contains(q)), p -> pytanie(p, r.user));
        });
        auth("/api/add-pytanie-to-statystyka-auth/", r -> {
            Pytanie p = pytanie(r);
            int i = "ABCDE".indexOf(r.s("wybranaOdpowiedz").trim().toUpperCase());
            if (i < 0) return new Reply(400, m("wybranaOdpowiedz", list("Nieznana odpowiedź.")));
            int[] st = statystyki.computeIfAbsent(p.id, k -> new int[6]);
            st[i]++;
            st[5]++;
            return statystyka(p);
        });
        // stars
        auth("/api/oznacz-gwiazdka-auth/", r -> {
            Set<Integer> g = gwiazdki(r.user);
            int id = pytanie(r).id;
            if (!g.remove(id)) g.add(id);
            return m("id", id, "isOznaczoneGwiazdka", g.contains(id));
        });
        auth("/api/get-oznaczone-gwiazdka-auth/", r -> map(gwiazdki(r.user), id -> {
            Pytanie p = pytanie(id);
            return m("id", id, "dzial", dzial(p.dzial).dzial, "isOznaczoneGwiazdka", true,
                    "omowienie_egzaminlek", p.omowienie_egzaminlek, "pytanie", p.pytanie, "termin", termin(p.termin));
        }));
        auth("/api/get-pytania-oznaczonegwiazdka-kategoriami-auth/", r -> {
            List<Object> out = new ArrayList<>();
            for (Dzial d : s.dzialy) {
                List<Integer> ids = gwiazdki(r.user).stream().filter(id -> pytanie(id).dzial == d.id).collect(Collectors.toList());
                if (!ids.isEmpty()) out.add(m("id", d.id, "dzial", d.dzial, "liczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika", ids.size(), "pytania_ids", ids));
            }
            return out;
        });
        // notes
        auth("/api/dodaj-notatke-auth/", this::dodajNotatke);
        auth("/api/get-notatki-auth/", r -> map(mine(notatki, n -> n.user == r.user.id), n -> {
            Pytanie p = pytanie(n.pytanie);
            return m("id", n.id, "notatka", n.notatka, "pytanie_id", n.pytanie, "dzial", dzial(p.dzial).dzial, "termin", termin(p.termin));
        }));
        auth("/api/remove-notatka-auth/", r -> m("usunieto", notatki.removeIf(n -> n.user == r.user.id && n.id == r.i("notatkaId"))));
        // unfinished and finished tests
        auth("/api/dodaj-do-niedokonczonych-detail-auth/", r -> {
            Wynik w = wynik(r), stary = niedokonczony(r.user, w.timeStampRozpoczecia);
            if (stary != null) { w.id = stary.id; w.dataRozpoczecia = stary.dataRozpoczecia; niedokonczone.remove(stary); }
            niedokonczone.add(w);
            return w;
        });
        auth("/api/get-all-testy-from-niedokonczone-auth/", r -> newestFirst(mine(niedokonczone, w -> w.user == r.user.id)));
        auth("/api/remove-test-from-niedokonczone-auth/", r -> {
            int id = r.i("testId");
            String ts = r.s("timeStampRozpoczecia");
            return m("usunieto", niedokonczone.removeIf(w -> w.user == r.user.id && (id != 0 ? w.id == id : w.timeStampRozpoczecia.equals(ts))));
        });
        auth("/api/dodaj-do-zakonczonych-detail-auth/", r -> {
            Wynik w = wynik(r);
            niedokonczone.remove(niedokonczony(r.user, w.timeStampRozpoczecia));
            zakonczone.add(w);
            return w;
        });
        auth("/api/get-all-testy-from-zakonczone-auth/", r -> {
            boolean egzaminy = "egzamin".equals(r.s("rodzajTestu"));
            return newestFirst(mine(zakonczone, w -> w.user == r.user.id && egzaminy == "egzamin".equals(w.rodzajTestu)));
        });
        auth("/api/remove-test-from-zakonczone-auth/", r -> m("usunieto", zakonczone.removeIf(w -> w.user == r.user.id && w.id == r.i("testId"))));
        // comments
        open("/api/get-komentarze/", r -> map(mine(komentarze, k -> k.pytanie == r.i("pytanieId")),
                k -> m("data", k.data, "id", k.id, "komentarz", k.komentarz, "user_related", m("username", k.username))));
        auth("/api/add-komentarz-auth/", r -> {
            Komentarz k = new Komentarz();
            k.id = ++seq;
            k.pytanie = pytanie(r).id;
            k.username = r.user.username;
            k.komentarz = r.s("komentarz");
            k.data = teraz();
            komentarze.add(k);
            return new Reply(201, k);
        });
        // articles and fault reports
        auth("/api/get-artykuly-from-server-auth/", r -> map(s.artykuly, this::artykulKrotko));
        auth("/api/get-artykuly-dzialy-tagi-from-server-auth/", r -> artykulyDrzewo());
        auth("/api/get-artykul-from-server-auth/", r -> {
            Artykul a = artykul(r.i("artykulId"));
            boolean dostep = maOmowienia(r.user);
            return a == null ? list() : list(m("id", a.id, "temat", a.temat,
                    "content", dostep ? a.content.replace("{serwer}", url()) : null, "hasWykupionyDostepDoOmowien", dostep));
        });
        auth("/api/get-artykuly-for-pytanie-from-server-auth/", r -> {
            int id = r.i("pytanieId");
            return map(mine(s.artykuly, a -> a.pytania.contains(id)), this::artykulKrotko);
        });
        auth("/api/zglos-zastrzezenie-do-artykulu-auth/", r -> {
            Object z = m("id", ++seq, "user", r.user.username, "artykulId", artykul(r.i("artykulId")).id, "sekcja", r.s("sekcja"),
                    "trescZastrzezenia", r.s("trescZastrzezenia"), "zrodloZastrzezenia", r.s("zrodloZastrzezenia"), "data", teraz());
            zgloszenia.add(z);
            return new Reply(201, z);
        });
    }

    // ---- request handling

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Route route = routes.get(path);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object body;
            String obrazek = path.substring(path.lastIndexOf('/') + 1);
            if ((path.startsWith("/obrazki/") || path.startsWith("/static/images/")) && s.obrazki.containsKey(obrazek)) {
                type = "image/png";
                body = png(s.obrazki.get(obrazek));
            } else if (route == null) {
                body = new Reply(404, m("detail", "Nie znaleziono."));
            } else if (awarie.containsKey(path)) {
                body = new Reply(500, m("detail", "Błąd serwera."));
            } else {
                Req r = new Req(ex);
                synchronized (this) {
                    r.user = user(ex.getRequestHeaders().getFirst("Authorization"));
                    body = route.auth && r.user == null ? new Reply(401, m("detail", "Nieprawidłowy token."))
                            : route.h.handle(r);
                }
            }
            if (body instanceof Reply) { status = ((Reply) body).status; body = ((Reply) body).body; }
            out = body instanceof byte[] ? (byte[]) body : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            out = GSON.toJson(m("detail", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
        AtomicInteger awaria = awarie.get(path);
        if (status == 500 && awaria != null) awaria.incrementAndGet();
    }

    /** Parameters from the query, a form body or the top level of a JSON body, all as strings. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        User user;

        Req(HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
            String body = new String(b.toByteArray(), StandardCharsets.UTF_8);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("json") && !body.trim().isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            } else form(body);
        }

        void form(String text) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) return;
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String s(String k) { return p.get(k); }
        int i(String k) { return Integer.parseInt(p.get(k).trim()); }
    }

    // ---- accounts

    User user(String authorization) {
        if (authorization == null || !authorization.startsWith("Token ")) return null;
        String t = authorization.substring(6).trim();
        for (User u : s.uzytkownicy) if (t.equals(u.token)) return u;
        return null;
    }

    String token(User u) {
        if (u.token == null) u.token = String.format("%040x", new BigInteger(160, random));
        return u.token;
    }

    Object login(Req r) {
        String login = r.s("email_or_username"), haslo = r.s("password");
        for (User u : s.uzytkownicy)
            if ((u.username.equals(login) || u.email.equalsIgnoreCase(login)) && u.password.equals(haslo)) return m("token", token(u));
        return new Reply(400, m("non_field_errors", list("Unable to log in with provided credentials.")));
    }

    Object rejestracja(Req r) {
        Map<String, Object> bledy = new LinkedHashMap<>();
        for (String k : new String[]{"username", "email", "password", "uniwersytetId", "dataEgzaminuId"})
            if (r.s(k) == null || r.s(k).trim().isEmpty()) bledy.put(k, list("To pole jest wymagane."));
        String username = r.s("username"), email = r.s("email");
        if (!bledy.containsKey("email") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) bledy.put("email", list("Enter a valid email address."));
        for (User u : s.uzytkownicy) {
            if (u.username.equalsIgnoreCase(username)) bledy.put("username", list("This field must be unique."));
            if (u.email.equalsIgnoreCase(email)) bledy.put("email", list("This field must be unique."));
        }
        if (!bledy.containsKey("uniwersytetId") && row(s.uniwersytety, r.i("uniwersytetId")) == null) bledy.put("uniwersytetId", list("Nie ma takiej uczelni."));
        if (!bledy.containsKey("dataEgzaminuId") && row(s.datyEgzaminu, r.i("dataEgzaminuId")) == null) bledy.put("dataEgzaminuId", list("Nie ma takiej daty egzaminu."));
        if (!bledy.isEmpty()) return new Reply(400, bledy);
        User u = new User();
        u.id = ++seq;
        u.username = username;
        u.email = email;
        u.password = r.s("password");
        u.uniwersytet = r.i("uniwersytetId");
        u.dataEgzaminu = r.i("dataEgzaminuId");
        s.uzytkownicy.add(u);
        return new Reply(201, m("username", u.username, "email", u.email, "token", token(u)));
    }

    /** Every key is sent, a missing date as null: RestCommunication.parseDostepy needs them all. */
    Object userInfo(User u) {
        return GSON_Z_NULLAMI.toJson(m("user", m("username", u.username, "email", u.email), "email", u.email,
                "dostep", map(mine(s.dostepy, d -> u.dostepy.containsKey(d.id)), d -> m("id", d.id, "dostep", d.dostep)),
                "data_waznosci_dostepu_do_omowien", dataOmowien(u),
                "hasDostepDoPytan", u.dostepy.containsKey(1), "hasDostepDoOmowienIArtykulow", maOmowienia(u)))
                .getBytes(StandardCharsets.UTF_8);
    }

    Object dodajDostep(Req r) {
        Row d = row(s.dostepy, r.i("data"));
        if (d == null) return new Reply(400, m("data", list("Nie ma takiego dostępu.")));
        r.user.dostepy.put(d.id, System.currentTimeMillis());
        return userInfo(r.user);
    }

    /** Access 2 lasts dniDostepuDoOmowien days from when it was recorded. */
    Long koniecOmowien(User u) {
        Long od = u.dostepy.get(2);
        return od == null ? null : od + s.dniDostepuDoOmowien * 86_400_000L;
    }

    String dataOmowien(User u) {
        Long k = koniecOmowien(u);
        return k == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(k));
    }

    boolean maOmowienia(User u) {
        Long k = koniecOmowien(u);
        return k != null && k > System.currentTimeMillis();
    }

    // ---- sections, tags, questions

    Object kategorie(boolean zLiczbami, boolean baza) {
        List<Object> out = new ArrayList<>();
        for (Dzial d : s.dzialy) {
            List<Object> tagi = new ArrayList<>();
            for (Tag t : s.tagi) {
                if (t.dzial != d.id) continue;
                List<Object> sub = new ArrayList<>();
                for (Subtag st : s.subtagi)
                    if (st.tag == t.id) sub.add(m("id", st.id, "subtag", st.subtag, "subtag_liczba_pytan", liczba(zLiczbami, baza, p -> p.subtagi.contains(st.id))));
                tagi.add(m("id", t.id, "tag", t.tag, "tag_liczba_pytan", liczba(zLiczbami, baza, p -> p.tagi.contains(t.id)), "tagdzial_related", sub));
            }
            out.add(m("id", d.id, "dzial", d.dzial, "dzial_liczba_pytan", liczba(zLiczbami, baza, p -> p.dzial == d.id), "dzial_related", tagi));
        }
        return out;
    }

    Integer liczba(boolean zLiczbami, boolean baza, Predicate<Pytanie> f) {
        return zLiczbami ? filter(p -> (!baza || p.baza) && f.test(p)).size() : null;
    }

    Object generuj(Req r) {
        int id = r.i("idTestu");
        List<Integer> dzialy = ids(r.s("switchArray"));
        boolean baza = "true".equals(r.s("isBazaPytanSource"));
        Predicate<Pytanie> f;
        switch (r.s("rodzajTestu")) {
            case "dzial": f = p -> p.dzial == id; break;
            case "tag": f = p -> p.tagi.contains(id); break;
            case "subtag": f = p -> p.subtagi.contains(id); break;
            case "egzamin": f = p -> p.termin == id && dzialy.contains(p.dzial); break;
            case "losowy_test": f = p -> dzialy.contains(p.dzial); break;
            case "artykul": f = p -> artykul(id) != null && artykul(id).pytania.contains(p.id); break;
            default: return new Reply(400, m("rodzajTestu", list("Nieznany rodzaj testu.")));
        }
        List<Pytanie> wybrane = filter(p -> (!baza || p.baza) && f.test(p));
        if ("losowy_test".equals(r.s("rodzajTestu"))) {
            Collections.shuffle(wybrane, random);
            wybrane = wybrane.subList(0, Math.min(r.i("ilosc_pytan"), wybrane.size()));
        }
        return map(wybrane, p -> pytanie(p, r.user));
    }

    Object pytanie(Pytanie p, User u) {
        Notatka n = notatka(u, p.id);
        return m("id", p.id, "isOznaczoneGwiazdka", gwiazdki(u).contains(p.id), "omowienie_egzaminlek", p.omowienie_egzaminlek,
                "pytanie", p.pytanie, "termin", termin(p.termin), "dzial", dzial(p.dzial).dzial, "pytania", list(odpowiedz(p)),
                "img_name", p.img_name, "omowienie_zrodlo", p.omowienie_zrodlo, "notatka", n == null ? "" : n.notatka,
                "komentarze", komentarze.stream().anyMatch(k -> k.pytanie == p.id), "statystyka_related", list(statystyka(p)),
                "isInBazaWiedzy", s.artykuly.stream().anyMatch(a -> a.pytania.contains(p.id)), "isInBazaPytan", p.baza);
    }

    Object odpowiedz(Pytanie p) {
        return m("id", p.id, "odp_a", p.odp_a, "odp_b", p.odp_b, "odp_c", p.odp_c, "odp_d", p.odp_d, "odp_e", p.odp_e,
                "odp_poprawna", p.odp_poprawna, "pytanie", p.id);
    }

    Object statystyka(Pytanie p) {
        int[] st = statystyki.getOrDefault(p.id, new int[6]);
        return m("ilosc_odpowiedzi_odp_a", st[0], "ilosc_odpowiedzi_odp_b", st[1], "ilosc_odpowiedzi_odp_c", st[2],
                "ilosc_odpowiedzi_odp_d", st[3], "ilosc_odpowiedzi_odp_e", st[4], "ilosc_wszystkich_odpowiedzi", st[5]);
    }

    Object pytanieOffline(Pytanie p) {
        return m("id", p.id, "pytanie", p.pytanie, "omowienie_egzaminlek", p.omowienie_egzaminlek, "omowienie_zrodlo", p.omowienie_zrodlo,
                "termin", p.termin, "dzial_id", p.dzial, "tags_id", p.tagi, "subtags_id", p.subtagi, "pytania", list(odpowiedz(p)));
    }

    // ---- per user

    Set<Integer> gwiazdki(User u) { return gwiazdki.computeIfAbsent(u.id, k -> new LinkedHashSet<>()); }

    Notatka notatka(User u, int pytanie) {
        for (Notatka n : notatki) if (n.user == u.id && n.pytanie == pytanie) return n;
        return null;
    }

    /** One note per user and question: added, replaced, or removed when the text is empty. */
    Object dodajNotatke(Req r) {
        int pytanie = pytanie(r).id;
        String tekst = r.s("notatka") == null ? "" : r.s("notatka").trim();
        Notatka n = notatka(r.user, pytanie);
        if (tekst.isEmpty()) return m("usunieto", notatki.remove(n));
        if (n == null) {
            n = new Notatka();
            n.id = ++seq;
            n.user = r.user.id;
            n.pytanie = pytanie;
            notatki.add(n);
        }
        n.notatka = tekst;
        return n;
    }

    Wynik wynik(Req r) {
        Wynik w = new Wynik();
        w.id = ++seq;
        w.user = r.user.id;
        w.dataOstatniegoRozwiazania = teraz();
        w.timeStampRozpoczecia = r.s("timeStampRozpoczecia");
        w.dataRozpoczecia = data(Long.parseLong(w.timeStampRozpoczecia));
        w.iloscRozwiazanychPytan = r.i("iloscRozwiazanychPytan");
        w.iloscPoprawnieRozwiazanychPytan = r.i("iloscPoprawnieRozwiazanychPytan");
        w.iloscWszystkichPytan = r.i("iloscWszystkichPytan");
        w.kategoria = r.s("kategoria");
        w.rodzajTestu = r.s("rodzajTestu");
        w.pytaniaIds = r.s("pytaniaIdsJson");
        w.rozwiazanePytania = r.s("listaPytanRozwiazanychJson");
        return w;
    }

    Wynik niedokonczony(User u, String timeStamp) {
        for (Wynik w : niedokonczone) if (w.user == u.id && w.timeStampRozpoczecia.equals(timeStamp)) return w;
        return null;
    }

    static <T> List<T> newestFirst(List<T> l) { Collections.reverse(l); return l; }

    // ---- articles

    Object artykulKrotko(Artykul a) { return m("id", a.id, "temat", a.temat); }

    Object artykulyDrzewo() {
        List<Object> out = new ArrayList<>();
        for (Dzial d : s.dzialy) {
            List<Object> wlasne = map(mine(s.artykuly, a -> a.dzialy.contains(d.id)), this::artykulKrotko), tagi = new ArrayList<>();
            for (Tag t : s.tagi) {
                List<Object> arts = map(mine(s.artykuly, a -> a.tagi.contains(t.id)), this::artykulKrotko);
                if (t.dzial == d.id && !arts.isEmpty()) tagi.add(m("id", t.id, "tag", t.tag, "artykul_tagi_related", arts));
            }
            if (!wlasne.isEmpty() || !tagi.isEmpty())
                out.add(m("id", d.id, "dzial", d.dzial, "artykul_dzialy_related", wlasne, "tag_dzial_artykul_related", tagi));
        }
        return out;
    }

    /** A solid rectangle in the image's colour, as PNG. */
    static byte[] png(Obrazek o) {
        BufferedImage img = new BufferedImage(o.szer, o.wys, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(o.kolor.substring(1), 16);
        for (int x = 0; x < o.szer; x++) for (int y = 0; y < o.wys; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    // ---- lookups and small helpers

    Dzial dzial(int id) { for (Dzial d : s.dzialy) if (d.id == id) return d; return null; }
    String termin(int id) { Row t = row(s.terminy, id); return t == null ? null : t.termin; }
    Pytanie pytanie(int id) { for (Pytanie p : s.pytania) if (p.id == id) return p; return null; }
    Artykul artykul(int id) { for (Artykul a : s.artykuly) if (a.id == id) return a; return null; }
    static Row row(List<Row> rows, int id) { for (Row r : rows) if (r.id == id) return r; return null; }

    /** The question named by the request's pytanieId; an unknown id fails the request. */
    Pytanie pytanie(Req r) {
        Pytanie p = pytanie(r.i("pytanieId"));
        if (p == null) throw new IllegalArgumentException("Nie ma pytania " + r.s("pytanieId"));
        return p;
    }

    List<Pytanie> filter(Predicate<Pytanie> f) { return mine(s.pytania, f); }
    static <T> List<T> mine(Collection<T> c, Predicate<T> f) { return c.stream().filter(f).collect(Collectors.toList()); }
    static <T> List<Object> map(Collection<T> c, java.util.function.Function<T, Object> f) { return c.stream().map(f).collect(Collectors.toList()); }

    /** JSON text of an id array, e.g. "[3,7]" or "[\"1\",\"3\"]". */
    static List<Integer> ids(String json) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) out.add(e.getAsInt());
        return out;
    }

    static String teraz() { return data(System.currentTimeMillis()); }
    static String data(long ms) { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(ms)); }

    static List<Object> list(Object... items) { return new ArrayList<>(Arrays.asList(items)); }

    /** An ordered JSON object from key, value pairs; null values are left out by Gson. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
