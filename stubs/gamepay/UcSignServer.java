// Stand-in for the game's pay server: on 127.0.0.1:8080 it answers the ucSign GET with
// <MD5 hex of the query text before "||">&<the text after "||">.
// The query comes unencoded (with '|' and ':'), so the raw request line is read.
package gamepay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UcSignServer {

    public static void main(String[] args) throws Exception {
        start().join();
    }

    public static Thread start() throws IOException {
        ServerSocket server = new ServerSocket(8080, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "UcSignServer");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String target = in.readLine().split(" ")[1];
        String[] parts = target.substring(target.indexOf('?') + 1).split("\\|\\|", 2);
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) { } // skips the headers
        String body = md5(parts[0]) + "&" + (parts.length > 1 ? parts[1] : "");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
