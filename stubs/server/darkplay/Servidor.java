// Servidor: a small stand-in for the app's own HTTP server. It serves darkplay/... from the
// catalogue file stubs/server/catalogo.tsv and keeps what the app posts (my list, comments,
// ratings, watched episodes) in memory while it runs. JDK only; run from the repo root with
//   java stubs/server/darkplay/Servidor.java [port] [catalogue]
package darkplay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Servidor {

    static final String[] CAMPOS_TITULO = {"ID_CONTENIDO", "TIPO_CONTENIDO", "NOMBRE_CONTENIDO", "CALIFICACION",
            "IMG_PORTADA", "CATEGORIA", "TRAILER", "SINOPSIS", "IMG_FONDO", "ESTRENO"};
    static final String[] CAMPOS_SPLASH = {"ID_CONTENIDO", "TIPO_CONTENIDO", "NOMBRE_CONTENIDO", "CALIFICACION",
            "IMG_PORTADA", "CATEGORIA", "TRAILER", "SINOPSIS", "IMG_FONDO", "ESTRENO", "BANNER", "INTERTITIAL", "NATIVO"};
    static final String[] CAMPOS_TEMPORADA = {"ID_TEMPORADA", "ID_CONTENIDO", "TEMPORADA", "CAPITULOS"};
    static final String[] CAMPOS_ENLACE = {"ID_ENLACE", "SERVIDOR", "ENALCE_EMBED", "AUDIO"};
    static final String[] CAMPOS_COMENTARIO = {"ID_COMENTARIO", "ID_CONTENIDO", "URL_IMAGEN", "FECHA", "COMENTARIO"};
    static final String[] SALIDA_TEMPORADA = {"ID_TEMPORADA", "TEMPORADA"};
    static final String[] SALIDA_COMENTARIO = {"ID_COMENTARIO", "URL_IMAGEN", "FECHA", "COMENTARIO"};
    static final String[] CAMPOS_CAPITULO = {"ID_TEMPORADA", "CAPITULO", "TEMPORADA", "VISTO", "ID_RELACION_CAPITULO"};
    static final int TITULOS_POR_PAGINA = 11;
    static final int CAPITULOS_POR_PAGINA = 18;
    static final Pattern RELLENO = Pattern.compile("\\{relleno (\\d+)\\}");

    /** One answer: HTTP status, media type (charset is always added) and body. */
    record Respuesta(int estado, String tipo, String cuerpo) {}

    static final Respuesta NO_ENCONTRADO = new Respuesta(404, "text/plain", "No encontrado");

    private final int puerto;
    private final String base;
    private HttpServer http;
    private ExecutorService hilos;

    // From the catalogue.
    private final Map<String, Map<String, String>> apps = new HashMap<>();
    private final TreeMap<Long, Map<String, String>> titulos = new TreeMap<>();
    private final List<Map<String, String>> temporadas = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> enlaces = new HashMap<>();
    private final Map<String, String> paginas = new HashMap<>();
    // Posted by the app (the seeded comments come from the catalogue).
    private final List<Map<String, String>> comentarios = new ArrayList<>();
    private final Map<String, Set<String>> miLista = new HashMap<>();
    private final Map<String, List<Integer>> calificaciones = new HashMap<>();
    private final Set<String> vistos = new HashSet<>();

    public Servidor(int puerto, Path catalogo) {
        this.puerto = puerto;
        this.base = "http://localhost:" + puerto + "/";
        try {
            cargar(catalogo);
        } catch (IOException e) {
            throw new UncheckedIOException("no se pudo leer el catalogo " + catalogo, e);
        }
    }

    public static void main(String[] args) throws IOException {
        Path strings = Paths.get("src/main/res/values/strings.xml");
        if (args.length == 0 && !Files.exists(strings)) {
            System.err.println("No " + strings + " here: run from the repo root, or give the port: java "
                    + "stubs/server/darkplay/Servidor.java <port> [catalogue]");
            System.exit(1);
        }
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : puertoDeDominio(strings);
        Path catalogo = Paths.get(args.length > 1 ? args[1] : "stubs/server/catalogo.tsv");
        Servidor servidor = new Servidor(puerto, catalogo);
        servidor.iniciar();
        System.out.println("Servidor darkplay escuchando en " + servidor.base + "darkplay/ (loopback, puerto "
                + puerto + ", catalogo " + catalogo + ")");
    }

    /** The port of the string resource "dominio", e.g. http://localhost:8089/ gives 8089. */
    static int puertoDeDominio(Path strings) throws IOException {
        Matcher m = Pattern.compile("<string\\s+name=\"dominio\"[^>]*>\\s*https?://[^:/<\\s]+:(\\d+)")
                .matcher(Files.readString(strings));
        if (!m.find()) {
            throw new IllegalStateException("no hay puerto en el string dominio de " + strings + "; pase el puerto como argumento");
        }
        return Integer.parseInt(m.group(1));
    }

    public void iniciar() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("no se pudo abrir el puerto " + puerto, e);
        }
        hilos = Executors.newFixedThreadPool(8);
        http.setExecutor(hilos);
        http.createContext("/", this::atender);
        http.start();
    }

    public void detener() {
        if (http != null) {
            http.stop(0);
            hilos.shutdownNow();
            http = null;
        }
    }

    // ---------------------------------------------------------------- catalogue

    private void cargar(Path catalogo) throws IOException {
        String[] lineas = Files.readString(catalogo, StandardCharsets.UTF_8).replace("{base}", base).split("\r?\n");
        for (int i = 0; i < lineas.length; i++) {
            String linea = lineas[i];
            if (linea.isBlank() || linea.startsWith("#")) {
                continue;
            }
            String[] c = linea.split("\t", -1);
            int n = i + 1;
            switch (c[0]) {
                case "APP" -> apps.put(c[1], fila(CAMPOS_SPLASH, c, 2, n));
                case "TITULO" -> {
                    Map<String, String> t = fila(CAMPOS_TITULO, c, 1, n);
                    titulos.put(Long.parseLong(t.get("ID_CONTENIDO")), t);
                }
                case "TEMPORADA" -> temporadas.add(fila(CAMPOS_TEMPORADA, c, 1, n));
                case "ENLACE" -> enlaces.computeIfAbsent(c[1], k -> new ArrayList<>()).add(fila(CAMPOS_ENLACE, c, 2, n));
                case "COMENTARIO" -> comentarios.add(fila(CAMPOS_COMENTARIO, c, 1, n));
                case "PAGINA" -> {
                    StringBuilder html = new StringBuilder();
                    while (++i < lineas.length && !lineas[i].equals("FIN")) {
                        html.append(expandirRelleno(lineas[i])).append('\n');
                    }
                    paginas.put(c[1], html.toString());
                }
                default -> throw new IllegalArgumentException("catalogo, linea " + n + ": tipo desconocido " + c[0]);
            }
        }
    }

    private static Map<String, String> fila(String[] campos, String[] c, int desde, int linea) {
        if (c.length - desde != campos.length) {
            throw new IllegalArgumentException("catalogo, linea " + linea + ": se esperaban "
                    + (campos.length + desde) + " campos y hay " + c.length);
        }
        Map<String, String> f = new LinkedHashMap<>();
        for (int i = 0; i < campos.length; i++) {
            f.put(campos[i], c[desde + i]);
        }
        return f;
    }

    /** "{relleno N}" in a page becomes N list items of related videos (10 quote characters each). */
    private String expandirRelleno(String linea) {
        Matcher m = RELLENO.matcher(linea);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            StringBuilder items = new StringBuilder();
            int cuantos = Integer.parseInt(m.group(1));
            for (int k = 1; k <= cuantos; k++) {
                items.append("<li class=\"video-item\"><a href=\"#video-").append(k)
                        .append("\" title=\"Video relacionado ").append(k).append("\"><img src=\"").append(base)
                        .append("darkplay/img/mini").append(k).append(".jpg\" alt=\"miniatura\"></a></li>");
                if (k < cuantos) {
                    items.append('\n');
                }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(items.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private void atender(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> p = new HashMap<>();
            leerParametros(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                leerParametros(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            Respuesta r;
            try {
                synchronized (this) {
                    r = responder(ex.getRequestURI().getPath(), p);
                }
            } catch (RuntimeException e) {
                r = new Respuesta(400, "text/plain", "Peticion incorrecta: " + e.getMessage());
            }
            byte[] cuerpo = r.cuerpo().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", r.tipo() + "; charset=utf-8");
            ex.sendResponseHeaders(r.estado(), cuerpo.length == 0 ? -1 : cuerpo.length);
            ex.getResponseBody().write(cuerpo);
        }
    }

    private static void leerParametros(String texto, Map<String, String> p) {
        if (texto == null || texto.isEmpty()) {
            return;
        }
        for (String par : texto.split("&")) {
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            p.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
    }

    private Respuesta responder(String ruta, Map<String, String> p) {
        if (!ruta.startsWith("/darkplay/")) {
            return NO_ENCONTRADO;
        }
        String nombre = ruta.substring("/darkplay/".length());
        if (nombre.startsWith("embed/")) {
            String html = paginas.get(nombre.substring("embed/".length()));
            return html == null ? NO_ENCONTRADO : new Respuesta(200, "text/html", html);
        }
        switch (nombre) {
            case "consulta_splash.php":
                Map<String, String> app = apps.get(p.getOrDefault("app", "").trim());
                return json(app == null ? List.of() : List.of(app), CAMPOS_SPLASH);
            case "consultar_peliculas_verticales2.php":
                String categoria = p.getOrDefault("categoria", "Todas");
                return json(pagina(buscarTitulos(t -> t.get("TIPO_CONTENIDO").equals("Pelicula")
                                && (categoria.isEmpty() || categoria.equals("Todas") || t.get("CATEGORIA").equalsIgnoreCase(categoria))),
                        "ID_CONTENIDO", p.get("paginador"), TITULOS_POR_PAGINA), CAMPOS_TITULO);
            case "consultar_series_verticales2.php":
                return json(pagina(buscarTitulos(t -> t.get("TIPO_CONTENIDO").equals("Serie")),
                        "ID_CONTENIDO", p.get("paginador"), TITULOS_POR_PAGINA), CAMPOS_TITULO);
            case "consultar_anime_verticales2.php":
                return json(pagina(buscarTitulos(t -> t.get("TIPO_CONTENIDO").equals("Anime")),
                        "ID_CONTENIDO", p.get("paginador"), TITULOS_POR_PAGINA), CAMPOS_TITULO);
            case "buscar_contenido.php":
                String texto = minusculas(p.getOrDefault("buscar", "").trim());
                return json(buscarTitulos(t -> minusculas(t.get("NOMBRE_CONTENIDO")).contains(texto)), CAMPOS_TITULO);
            case "peliculas_similar.php":
                String similar = p.getOrDefault("similar", "").trim();
                Map<String, String> de = buscarTitulos(t -> t.get("NOMBRE_CONTENIDO").equalsIgnoreCase(similar))
                        .stream().findFirst().orElse(null);
                return json(de == null ? List.of() : buscarTitulos(t -> t != de
                        && t.get("CATEGORIA").equals(de.get("CATEGORIA"))), CAMPOS_TITULO);
            case "validar_milista.php":
                return texto(miLista.getOrDefault(p.get("ID_USER"), Set.of()).contains(p.get("CONTENIDO"))
                        ? "Existe" : "NoExiste");
            case "agregar_milista.php":
                Set<String> lista = miLista.computeIfAbsent(p.getOrDefault("ID_USER", ""), k -> new LinkedHashSet<>());
                String contenido = p.getOrDefault("CONTENIDO", "");
                return texto(lista.remove(contenido) ? "Eliminado" : lista.add(contenido) ? "Agregado" : "");
            case "consultar_milista.php":
                List<Map<String, String>> guardados = new ArrayList<>();
                for (String id : miLista.getOrDefault(p.get("user"), Set.of())) {
                    Map<String, String> t = titulo(id);
                    if (t != null) {
                        guardados.add(t);
                    }
                }
                return json(guardados, CAMPOS_TITULO);
            case "consulta_comentarios.php":
                List<Map<String, String>> deTitulo = new ArrayList<>();
                for (Map<String, String> c : comentarios) {
                    if (c.get("ID_CONTENIDO").equals(p.get("id"))) {
                        deTitulo.add(0, c); // newest first
                    }
                }
                return json(deTitulo, SALIDA_COMENTARIO);
            case "guardar_comentarios.php":
                int ultimo = 0;
                for (Map<String, String> c : comentarios) {
                    ultimo = Math.max(ultimo, Integer.parseInt(c.get("ID_COMENTARIO")));
                }
                Map<String, String> nuevo = new LinkedHashMap<>();
                nuevo.put("ID_COMENTARIO", String.valueOf(ultimo + 1));
                nuevo.put("ID_CONTENIDO", p.getOrDefault("ID_Publicacion", ""));
                nuevo.put("URL_IMAGEN", p.getOrDefault("Imagen", ""));
                nuevo.put("FECHA", LocalDate.now().toString());
                nuevo.put("COMENTARIO", p.getOrDefault("MENSAJE", ""));
                comentarios.add(nuevo);
                return texto("Guardado");
            case "calificacion_contenido.php":
                String id = p.getOrDefault("ID_Publicacion", "");
                int estrellas = Integer.parseInt(p.getOrDefault("calificacion", "").trim());
                if (estrellas < 1 || estrellas > 5) {
                    throw new IllegalArgumentException("calificacion fuera de 1..5");
                }
                List<Integer> votos = calificaciones.computeIfAbsent(id, k -> new ArrayList<>());
                votos.add(estrellas);
                Map<String, String> calificado = titulo(id);
                if (calificado != null) {
                    double media = votos.stream().mapToInt(Integer::intValue).average().orElse(0);
                    calificado.put("CALIFICACION", String.format(Locale.ROOT, "%.1f", media));
                }
                return texto("Calificada");
            case "enlaces_peliculas.php":
                return json(enlaces.getOrDefault("P" + p.get("id"), List.of()), CAMPOS_ENLACE);
            case "consulta_temporadas.php":
                List<Map<String, String>> suyas = new ArrayList<>();
                for (Map<String, String> t : temporadas) {
                    if (t.get("ID_CONTENIDO").equals(p.get("id"))) {
                        suyas.add(t);
                    }
                }
                return json(suyas, SALIDA_TEMPORADA);
            case "consultar_capitulos_temporadas2.php":
                return json(pagina(capitulos(p.get("id_temporada"), p.getOrDefault("user", "")),
                        "ID_RELACION_CAPITULO", p.get("paginador"), CAPITULOS_POR_PAGINA), CAMPOS_CAPITULO);
            case "enlaces_capitulos.php":
                String temporada = "T" + p.get("id_temporada");
                List<Map<String, String>> delCapitulo = enlaces.get(temporada + ":" + numero(p.get("capitulo")));
                return json(delCapitulo != null ? delCapitulo : enlaces.getOrDefault(temporada, List.of()), CAMPOS_ENLACE);
            case "guardar_capitulo_visto.php":
                vistos.add(p.getOrDefault("User", "") + "|" + p.get("IdCapitulo") + "|" + numero(p.get("Capitulo")));
                return texto("Guardado");
            case "enlace_sendvid.php":
                // The playable form of a Sendvid link: the same link with an expiry one hour ahead.
                String enlace = p.getOrDefault("SERVIDOR", "").trim();
                if (enlace.isEmpty()) {
                    throw new IllegalArgumentException("falta SERVIDOR");
                }
                long expira = System.currentTimeMillis() / 1000 + 3600;
                return texto(enlace + (enlace.contains("?") ? "&" : "?") + "expira=" + expira);
            default:
                return NO_ENCONTRADO;
        }
    }

    /** Titles that pass the test, in id order. */
    private List<Map<String, String>> buscarTitulos(Predicate<Map<String, String>> prueba) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> t : titulos.values()) {
            if (prueba.test(t)) {
                r.add(t);
            }
        }
        return r;
    }

    private Map<String, String> titulo(String id) {
        try {
            return titulos.get(Long.parseLong(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The episodes of a season, generated from its count, marked for the user. */
    private List<Map<String, String>> capitulos(String idTemporada, String usuario) {
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> t : temporadas) {
            if (t.get("ID_TEMPORADA").equals(idTemporada)) {
                int cuantos = Integer.parseInt(t.get("CAPITULOS"));
                for (int n = 1; n <= cuantos; n++) {
                    Map<String, String> c = new LinkedHashMap<>();
                    c.put("ID_TEMPORADA", idTemporada);
                    c.put("CAPITULO", "Capitulo " + n);
                    c.put("TEMPORADA", t.get("TEMPORADA"));
                    c.put("VISTO", vistos.contains(usuario + "|" + idTemporada + "|" + n) ? "SI" : "NO");
                    c.put("ID_RELACION_CAPITULO", String.valueOf(Long.parseLong(idTemporada) * 1000 + n));
                    r.add(c);
                }
            }
        }
        return r;
    }

    /** Up to "cuantos" rows whose id is greater than paginador (anything not a number: from the start). */
    private static List<Map<String, String>> pagina(List<Map<String, String>> filas, String clave, String paginador, int cuantos) {
        long desde = Long.MIN_VALUE;
        try {
            desde = Long.parseLong(paginador.trim());
        } catch (RuntimeException e) {
            // "null" (the app's first request), missing or empty
        }
        List<Map<String, String>> r = new ArrayList<>();
        for (Map<String, String> f : filas) {
            if (Long.parseLong(f.get(clave)) > desde && r.size() < cuantos) {
                r.add(f);
            }
        }
        return r;
    }

    /** "5" or "Capitulo 5" gives "5". */
    private static String numero(String capitulo) {
        String s = capitulo == null ? "" : capitulo.trim();
        return s.substring(s.lastIndexOf(' ') + 1);
    }

    private static String minusculas(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static Respuesta texto(String palabra) {
        return new Respuesta(200, "text/plain", palabra);
    }

    /** A JSON array of objects holding exactly the given keys, in that order. */
    private static Respuesta json(List<Map<String, String>> filas, String[] campos) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> f : filas) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            for (int i = 0; i < campos.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                cadena(sb, campos[i]);
                sb.append(':');
                cadena(sb, f.getOrDefault(campos[i], ""));
            }
            sb.append('}');
        }
        return new Respuesta(200, "application/json", sb.append(']').toString());
    }

    private static void cadena(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) ch));
                    } else {
                        sb.append(ch);
                    }
                }
            }
        }
        sb.append('"');
    }
}
