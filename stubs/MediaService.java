/*
 * A plain stand-in for the download web service that DorsaVan talks to, which is not available here.
 * It is not the real service: it serves the four calls the app makes, computing every reply from the
 * request, on 127.0.0.1.
 *   GET  /api/tools          its catalog (the tools the app's built-in list names)
 *   POST /api/jobs           {"tool", "url"}: a job for that link, or an error body for an unknown tool,
 *                            a blank link or a link that is not of the tool's platform
 *   GET  /api/jobs/{id}      PROCESSING on the first poll, COMPLETED after
 *   GET  /api/jobs/{id}/file the finished file: its name and size follow from the link and the tool
 * Run: java stubs/MediaService.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaService {
    record Tool(String id, String label, String platform, String ext, String hint) {}

    static final class Job {
        final String id, tool, platform, ext, name;
        final long size;
        final AtomicInteger polls = new AtomicInteger();

        Job(String id, Tool tool, String url) {
            this.id = id;
            this.tool = tool.id();
            this.platform = tool.platform();
            this.ext = tool.ext();
            this.name = baseName(url) + "." + tool.ext();
            this.size = 4096 + Math.floorMod(url.hashCode(), 60_000);
        }
    }

    static final List<Tool> TOOLS = List.of(
        new Tool("youtube-downloader", "YouTube Video", "youtube", "mp4", "Best quality video with sound"),
        new Tool("youtube-to-mp3", "YouTube Audio", "youtube", "mp3", "The sound track as MP3"),
        new Tool("tiktok-downloader", "TikTok Video", "tiktok", "mp4", "The clip without its watermark"),
        new Tool("facebook-downloader", "Facebook Video", "facebook", "mp4", "Video, reel or watch link"),
        new Tool("instagram-downloader", "Instagram Video", "instagram", "mp4", "Reel or video post"),
        new Tool("instagram-photo-downloader", "Instagram Photo", "instagram", "jpg", "Full-size photo"),
        new Tool("pinterest-downloader", "Pinterest Video", "pinterest", "mp4", "Video pin"));

    static final Map<String, Job> JOBS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", MediaService::handle);
        server.start();
        System.out.println("MediaService stand-in on http://127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] parts = ex.getRequestURI().getPath().substring(1).split("/");
        try {
            if (method.equals("GET") && parts.length == 2 && parts[1].equals("tools")) {
                StringBuilder out = new StringBuilder();
                for (Tool t : TOOLS) {
                    out.append(out.length() == 0 ? "" : ",").append(String.format(
                        "{\"id\":%s,\"label\":%s,\"platform\":%s,\"outputExt\":%s,\"hint\":%s}",
                        quote(t.id()), quote(t.label()), quote(t.platform()), quote(t.ext()), quote(t.hint())));
                }
                send(ex, 200, "{\"success\":true,\"data\":{\"tools\":[" + out + "]}}");
            } else if (method.equals("POST") && parts.length == 2 && parts[1].equals("jobs")) {
                createJob(ex);
            } else if (method.equals("GET") && parts.length >= 3 && parts[1].equals("jobs")) {
                Job job = JOBS.get(parts[2]);
                if (job == null) {
                    send(ex, 404, error("No job " + parts[2]));
                } else if (parts.length == 3) {
                    send(ex, 200, jobJson(job, job.polls.getAndIncrement() == 0 ? "PROCESSING" : "COMPLETED"));
                } else if (parts.length == 4 && parts[3].equals("file") && job.polls.get() > 1) {
                    sendFile(ex, job);
                } else {
                    send(ex, 409, error("The file of " + job.id + " is not ready"));
                }
            } else {
                send(ex, 404, error("No such call: " + method + " " + ex.getRequestURI().getPath()));
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(String.valueOf(e.getMessage())));
        }
    }

    static void createJob(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String toolId = field(body, "tool"), url = field(body, "url");
        Tool tool = TOOLS.stream().filter(t -> t.id().equals(toolId)).findFirst().orElse(null);
        if (tool == null) {
            send(ex, 400, error("Unknown tool: " + toolId));
        } else if (url.isBlank()) {
            send(ex, 400, error("Paste a link first"));
        } else if (!tool.platform().equals(platformOf(url))) {
            send(ex, 422, error("That link is not a " + tool.platform() + " link"));
        } else {
            Job job = new Job("job-" + NEXT.incrementAndGet(), tool, url);
            JOBS.put(job.id, job);
            send(ex, 200, jobJson(job, "PROCESSING"));
        }
    }

    /** The platform whose host the link names, or "" when the link can't be read. */
    static String platformOf(String url) {
        String host;
        try {
            host = URI.create(url.startsWith("http") ? url : "https://" + url).getHost();
        } catch (IllegalArgumentException e) {
            return "";
        }
        if (host == null) return "";
        host = host.toLowerCase();
        if (host.endsWith("youtube.com") || host.endsWith("youtu.be")) return "youtube";
        if (host.endsWith("tiktok.com")) return "tiktok";
        if (host.endsWith("instagram.com")) return "instagram";
        if (host.endsWith("facebook.com") || host.endsWith("fb.watch") || host.endsWith("fb.com")) return "facebook";
        if (host.contains("pinterest.") || host.endsWith("pin.it")) return "pinterest";
        return "";
    }

    /** The link's video id or last path segment, kept to file-name characters. */
    static String baseName(String url) {
        Matcher v = Pattern.compile("[?&]v=([A-Za-z0-9_-]+)").matcher(url);
        String raw = v.find() ? v.group(1) : url.replaceAll("[?#].*$", "").replaceAll("/+$", "").replaceAll("^.*/", "");
        String name = raw.replaceAll("[^A-Za-z0-9_-]", "");
        return name.isEmpty() ? "media" : name;
    }

    static String jobJson(Job job, String status) {
        return String.format(
            "{\"success\":true,\"data\":{\"id\":%s,\"status\":%s,\"outputName\":%s,\"targetFormat\":%s,\"platform\":%s,\"sizeBytes\":%d}}",
            quote(job.id), quote(status), quote(job.name), quote(job.ext), quote(job.platform), job.size);
    }

    static void sendFile(HttpExchange ex, Job job) throws IOException {
        byte[] seed = (job.tool + ":" + job.name).getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[(int) job.size];
        for (int i = 0; i < data.length; i++) data[i] = seed[i % seed.length];
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + job.name + "\"");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A string field of a flat JSON object, unescaped; "" when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:\\\\.|[^\"\\\\])*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String error(String message) {
        return "{\"success\":false,\"error\":{\"message\":" + quote(message) + "}}";
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
