/*
 * Stand-in for Photoshop's remote-connection server (a plain stand-in, not Photoshop), so the app's
 * ServiceConnectManager can be tried on this machine. It serves one image file as document 1.
 * Start it with:
 *   mvn -B -q compile exec:java -Dexec.mainClass=standin.photoshop.PhotoshopStandIn -Dexec.arguments=<password>,<imageFile>
 * Arguments: <password> <imageFile> [port] (port defaults to 49494; listens on 127.0.0.1 only).
 *
 * Frames (both directions): int length (status + encrypted body), int status (0 = ok), encrypted
 * body. Its own crypto, with its own ciphers per client: key PBKDF2WithHmacSHA1 over the password,
 * salt "Adobe Photoshop", 1000 iterations, 24 bytes; DESede/CBC/PKCS5Padding, IV of eight zero
 * bytes. Plain body: int version (1), int transaction id, int content type
 * (1 error string, 2 JavaScript, 3 image), then the data.
 */
package standin.photoshop;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers each JavaScript request by looking for fixed words in its text instead of running it, as
 * Photoshop does. A thumbnail, event-subscription or active-document-id script gets a prepared
 * reply, and any other script gets back only its last quoted string, or nothing when it has none.
 */
public final class PhotoshopStandIn {

    static final int DEFAULT_PORT = 49494;
    static final int ERROR_TYPE = 1, JAVASCRIPT_TYPE = 2, IMAGE_TYPE = 3;
    private static final Pattern PUT_INTEGER =
            Pattern.compile("putInteger\\(\\s*stringIDToTypeID\\(\\s*'(\\w+)'\\s*\\)\\s*,\\s*(-?\\d+)\\s*\\)");
    private static final Pattern EVENT_ID =
            Pattern.compile("'eventIDAttr'\\s*\\)\\s*,\\s*stringIDToTypeID\\(\\s*'([^']*)'");
    private static final Pattern QUOTED = Pattern.compile("'([^'\\\\]*)'|\"([^\"\\\\]*)\"");

    private final SecretKeySpec key;
    private final File image;
    private final ServerSocket server;
    private final Set<Client> clients = ConcurrentHashMap.newKeySet();
    private volatile boolean closed;

    /** One connected client: its socket and the events it subscribed to (event id -> transaction id). */
    private final class Client {
        final int number;
        final Socket socket;
        final Map<String, Integer> subscriptions = new ConcurrentHashMap<>();
        final Cipher encrypt, decrypt;

        Client(int number, Socket socket) throws GeneralSecurityException {
            this.number = number;
            this.socket = socket;
            encrypt = cipher(Cipher.ENCRYPT_MODE);
            decrypt = cipher(Cipher.DECRYPT_MODE);
        }

        void send(int transactionId, int type, String text) throws IOException, GeneralSecurityException {
            send(transactionId, type, text.getBytes(StandardCharsets.UTF_8));
        }

        /** Encrypts and writes one whole frame, one frame at a time. */
        synchronized void send(int transactionId, int type, byte[] data) throws IOException, GeneralSecurityException {
            byte[] plain = ByteBuffer.allocate(12 + data.length)
                    .putInt(1).putInt(transactionId).putInt(type).put(data).array();
            byte[] body = encrypt.doFinal(plain);
            writeRaw(ByteBuffer.allocate(8 + body.length).putInt(4 + body.length).putInt(0).put(body).array());
        }

        void writeRaw(byte[] frame) throws IOException {
            OutputStream out = socket.getOutputStream();
            synchronized (this) {
                out.write(frame);
                out.flush();
            }
        }

        void log(String line) { System.out.println("[client " + number + "] " + line); }
    }

    private PhotoshopStandIn(String password, File image, int port) throws IOException, GeneralSecurityException {
        this.key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                password.toCharArray(), "Adobe Photoshop".getBytes(StandardCharsets.US_ASCII), 1000, 24 * 8)).getEncoded(), "DESede");
        this.image = image;
        this.server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Binds 127.0.0.1:port (0 = any free port, see {@link #port()}) and serves on daemon threads. */
    public static PhotoshopStandIn start(String password, File image, int port)
            throws IOException, GeneralSecurityException {
        PhotoshopStandIn standIn = new PhotoshopStandIn(password, image, port);
        daemon("ps-accept", standIn::acceptLoop);
        daemon("ps-watch", standIn::watchLoop);
        System.out.println("Photoshop stand-in on 127.0.0.1:" + standIn.port() + " serving " + image);
        return standIn;
    }

    /** The port actually bound. */
    public int port() {
        return server.getLocalPort();
    }

    /** Closes the server socket and all clients; the daemon threads then end. */
    public void close() {
        closed = true;
        closeQuietly(server);
        clients.forEach(c -> closeQuietly(c.socket));
        clients.clear();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || args.length > 3) {
            System.err.println("usage: PhotoshopStandIn <password> <imageFile> [port]");
            System.exit(2);
        }
        start(args[0], new File(args[1]), args.length == 3 ? Integer.parseInt(args[2]) : DEFAULT_PORT);
        Thread.currentThread().join(); // wait forever
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding", "SunJCE"); // the JDK's own, not the app's provider
        cipher.init(mode, key, new IvParameterSpec(new byte[8]));
        return cipher;
    }

    private static void daemon(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable s) {
        try {
            s.close();
        } catch (IOException ignored) { // closing anyway
        }
    }

    private void acceptLoop() {
        int count = 0;
        while (!closed) {
            try {
                Client c = new Client(++count, server.accept());
                clients.add(c);
                c.log("connected");
                daemon("ps-client-" + count, () -> serve(c));
            } catch (IOException | GeneralSecurityException e) {
                if (!closed) System.out.println("accept failed: " + e.getMessage());
            }
        }
    }

    private void serve(Client c) {
        try (Socket s = c.socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!closed) {
                int length = in.readInt();
                int status = in.readInt();
                if (length < 4 || length > 16 * 1024 * 1024) {
                    c.log("bad frame length " + length + ", closing");
                    break;
                }
                byte[] body = new byte[length - 4];
                in.readFully(body);
                if (status != 0) {
                    c.log("status " + status + ", frame dropped");
                    continue;
                }
                ByteBuffer plain;
                try {
                    plain = ByteBuffer.wrap(c.decrypt.doFinal(body));
                    if (plain.remaining() < 12 || plain.getInt() != 1) throw new GeneralSecurityException("not version 1");
                } catch (GeneralSecurityException e) {
                    c.log("body does not decrypt (wrong password), closing");
                    wrongPassword(c, in);
                    break;
                }
                int transactionId = plain.getInt();
                int type = plain.getInt();
                String script = new String(plain.array(), 12, plain.remaining(), StandardCharsets.UTF_8).trim();
                if (type != JAVASCRIPT_TYPE) {
                    c.log("tx " + transactionId + " unsupported content type " + type);
                    c.send(transactionId, ERROR_TYPE, "error\runsupported content type " + type);
                } else {
                    handleScript(c, transactionId, script);
                }
            }
        } catch (EOFException e) {
            c.log("disconnected");
        } catch (IOException | GeneralSecurityException e) {
            if (!closed) c.log("closed: " + e);
        } finally {
            clients.remove(c);
        }
    }

    /** Length 63, status 1 and 59 filler bytes, then a graceful close (drain so no RST eats the reply). */
    private void wrongPassword(Client c, DataInputStream in) throws IOException {
        c.writeRaw(ByteBuffer.allocate(67).putInt(63).putInt(1).array());
        c.socket.shutdownOutput();
        c.socket.setSoTimeout(2000);
        try {
            while (in.read(new byte[4096]) >= 0) { /* discard until the client closes */ }
        } catch (IOException ignored) {
        }
    }

    private void handleScript(Client c, int tx, String script) throws IOException, GeneralSecurityException {
        if (script.contains("sendDocumentThumbnailToNetworkClient")) {
            Map<String, Integer> p = new HashMap<>();
            for (Matcher m = PUT_INTEGER.matcher(script); m.find(); ) {
                if (m.group(2).length() < 10) p.put(m.group(1), Integer.parseInt(m.group(2)));
            }
            BufferedImage img = readImage();
            Integer doc = p.get("documentID"), w = p.get("width"), h = p.get("height"), format = p.get("format");
            String error = null;
            if (img == null || doc == null || doc != 1) error = "no document " + (doc == null ? "?" : doc);
            else if (w == null || h == null || w < 1 || h < 1) error = "bad size " + w + "x" + h;
            else if (format == null || (format != 1 && format != 2)) error = "bad format " + format;
            if (error != null) {
                c.log("tx " + tx + " thumbnail -> error " + error);
                c.send(tx, ERROR_TYPE, "error\r" + error);
                return;
            }
            BufferedImage scaled = scale(img, w, h);
            byte[] data = format == 1 ? jpeg(scaled) : pixmap(scaled);
            c.log("tx " + tx + " thumbnail " + w + "x" + h + " format " + format + " -> "
                    + scaled.getWidth() + "x" + scaled.getHeight() + ", " + data.length + " bytes");
            c.send(tx, IMAGE_TYPE, data);
        } else if (script.contains("networkEventSubscribe")) {
            Matcher m = EVENT_ID.matcher(script);
            String event = m.find() ? m.group(1) : "";
            c.subscriptions.put(event, tx);
            c.log("tx " + tx + " subscribe " + event);
            c.send(tx, JAVASCRIPT_TYPE, "subscribeSuccess\rYES");
        } else if (script.contains("activeDocument.id")) {
            int id = documentId();
            c.log("tx " + tx + " documentID -> " + id);
            c.send(tx, JAVASCRIPT_TYPE, "documentID\r" + id);
        } else {
            String last = null;
            for (Matcher m = QUOTED.matcher(script); m.find(); ) last = m.group(1) != null ? m.group(1) : m.group(2);
            c.log("tx " + tx + " other script -> " + (last == null ? "no reply" : "'" + last + "'"));
            if (last != null) c.send(tx, JAVASCRIPT_TYPE, last);
        }
    }

    /** Polls the file every 300 ms; on a change tells documentChanged subscribers the current id. */
    private void watchLoop() {
        long modified = image.lastModified(), length = image.length();
        int id = documentId();
        while (!closed) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            if (image.lastModified() == modified && image.length() == length) continue;
            modified = image.lastModified();
            length = image.length();
            int newId = documentId();
            System.out.println("image file changed, document id " + newId);
            notifySubscribers("documentChanged", newId);
            // Extra: when the document appears or goes away, also send currentDocumentChanged (as
            // Photoshop does) so the app asks for the document id again.
            if (newId != id) notifySubscribers("currentDocumentChanged", newId);
            id = newId;
        }
    }

    private void notifySubscribers(String event, int id) {
        for (Client c : clients) {
            Integer tx = c.subscriptions.get(event);
            if (tx == null) continue;
            try {
                c.log("event " + event + " " + id + " (tx " + tx + ")");
                c.send(tx, JAVASCRIPT_TYPE, event + "\r" + id);
            } catch (IOException | GeneralSecurityException e) {
                c.log("event send failed: " + e);
            }
        }
    }

    private BufferedImage readImage() {
        try {
            return image.isFile() ? ImageIO.read(image) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private int documentId() {
        return readImage() != null ? 1 : 0;
    }

    /** Fits the image within maxW x maxH keeping the aspect ratio, never enlarging; TYPE_INT_RGB. */
    static BufferedImage scale(BufferedImage src, int maxW, int maxH) {
        double f = Math.min(1.0, Math.min((double) maxW / src.getWidth(), (double) maxH / src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * f));
        int h = Math.max(1, (int) Math.round(src.getHeight() * f));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, java.awt.Color.WHITE, null);
        g.dispose();
        return out;
    }

    /** Format byte 1, then JPEG bytes. */
    static byte[] jpeg(BufferedImage rgb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        if (!ImageIO.write(rgb, "jpg", out)) throw new IOException("no JPEG writer");
        return out.toByteArray();
    }

    /** Format byte 2, then width, height, row bytes (width*3), bit count 8, channels 3, type 1, RGB rows. */
    static byte[] pixmap(BufferedImage rgb) {
        int w = rgb.getWidth(), h = rgb.getHeight();
        ByteBuffer b = ByteBuffer.allocate(1 + 15 + w * h * 3);
        b.put((byte) 2).putInt(w).putInt(h).putInt(w * 3).put((byte) 8).put((byte) 3).put((byte) 1);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            rgb.getRGB(0, y, w, 1, row, 0, w);
            for (int p : row) b.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p);
        }
        return b.array();
    }
}
