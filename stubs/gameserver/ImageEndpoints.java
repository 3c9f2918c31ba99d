// Stand-in for the images that the game's web pages show (part of the game's server, see GameServer):
// GET /gsdk/web/image/<name>?w=&h=[&orientation=] answers a w x h JPEG made for the request, its left
// half red and its right half blue, with the EXIF orientation tag when one is asked for.
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class ImageEndpoints {
    static final String PATH = "/gsdk/web/image/";

    private ImageEndpoints() {
    }

    static void serve(HttpExchange exchange) throws IOException {
        byte[] bytes;
        int status = 200;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            bytes = jpeg(Integer.parseInt(query.get("w")), Integer.parseInt(query.get("h")),
                    query.containsKey("orientation") ? Integer.parseInt(query.get("orientation")) : 0);
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        } catch (RuntimeException e) {
            status = 400;
            bytes = ("no image: " + e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] jpeg(int width, int height, int orientation) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.RED);
        graphics.fillRect(0, 0, width / 2, height);
        graphics.setColor(Color.BLUE);
        graphics.fillRect(width / 2, 0, width - width / 2, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        byte[] jpeg = out.toByteArray();
        if (orientation == 0) {
            return jpeg;
        }
        // An APP1 segment right after the start marker: "Exif", a big-endian TIFF header and one
        // IFD entry, the orientation (tag 0x0112, one SHORT).
        byte[] app1 = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0,
                0, 0, 0, 0};
        ByteArrayOutputStream withExif = new ByteArrayOutputStream();
        withExif.write(jpeg, 0, 2);
        withExif.write(app1);
        withExif.write(jpeg, 2, jpeg.length - 2);
        return withExif.toByteArray();
    }
}
