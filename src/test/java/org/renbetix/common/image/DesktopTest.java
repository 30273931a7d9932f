/*
 * Runs the image helpers and the custom Swing components without a display. Images are cropped,
 * scaled, converted and drawn into a JUnit temporary folder, and one is fetched from a local HTTP
 * server. A table, a text field and a grid layout are checked through their models and component
 * bounds. Headless mode is switched on in a static block before any test runs. Each test gets its
 * own temporary directory, which JUnit deletes afterwards.
 */
package org.renbetix.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.renbetix.common.fan.ImageSearch;
import org.renbetix.common.swing.g.GGridLayout;
import org.renbetix.common.swing.g.GHandler;
import org.renbetix.common.swing.g.GTable;
import org.renbetix.common.swing.g.GTextField;

import com.sun.net.httpserver.HttpServer;

/** AWT and Swing jobs, run headless. */
public class DesktopTest {
    static {
        // AWT reads this property when the graphics environment is first created, so it is set in
        // the class initializer before any test touches AWT.
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so files written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds an all-black RGB image with one red pixel at its centre, for example (200, 100) for
     * 400 x 200. Crops and scales are judged by where that pixel lands.
     */
    private static BufferedImage image(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(w / 2, h / 2, 0xff0000);
        return img;
    }

    /** J22 */
    @Test
    public void cropsZoomsDrawsAndFetchesImages() throws Exception {
        // Cropping 400 x 200 to a 100 by 100 ratio around the centre keeps the full height and
        // takes columns 100 to 299. The red pixel at (200, 100) therefore moves to (100, 100).
        BufferedImage crop = ImageUtils.subImgInScale(image(400, 200), 100, 100, ImageUtils.SUBIMG_TYPE_CENTER);
        assertEquals(200, crop.getWidth());
        // The mask removes the alpha byte that getRGB includes.
        assertEquals(0xff0000, crop.getRGB(100, 100) & 0xffffff);
        BufferedImage zoom = ImageUtils.zoomImg(image(400, 200), 100, 100, true);
        assertTrue(zoom.getWidth() <= 100 && zoom.getHeight() <= 100);
        File src = tmp.newFile("a.png");
        ImageIO.write(image(300, 300), "png", src);
        String out = new File(tmp.getRoot(), "b.jpg").getPath();
        // Unlike the zoom above, the output must be exactly 60 x 30 even though the 300 x 300
        // source is square.
        ImageUtils.convertPicture(src, out, 60, 30);
        BufferedImage converted = ImageIO.read(new File(out));
        assertEquals(60, converted.getWidth());
        assertEquals(30, converted.getHeight());
        String drawn = new File(tmp.getRoot(), "t/c.jpg").getPath();
        // The t subfolder does not exist yet, so reading the file back also proves that draw
        // creates missing directories. The background argument is null.
        DrawUtils.draw("Hi", null, Color.BLACK, new Font(Font.SANS_SERIF, Font.BOLD, 30), drawn, 80, 50);
        BufferedImage text = ImageIO.read(new File(drawn));
        boolean dark = false;
        // The low byte of getRGB is the blue channel. A value below 100 marks a dark text pixel,
        // and both loops stop at the first one found.
        for (int x = 0; x < 80 && !dark; x++) {
            for (int y = 0; y < 50 && !dark; y++) {
                dark = (text.getRGB(x, y) & 0xff) < 100;
            }
        }
        assertTrue(dark);
        // The root now holds a.png, b.jpg and t/c.jpg. Exactly one file, the PNG, must end up in
        // pick/png.
        ImageSearch.pickupImage(tmp.getRoot().getPath(), tmp.newFolder("pick").getPath(), "png", false);
        assertEquals(1, new File(tmp.getRoot(), "pick/png").list().length);

        // The PNG is encoded once up front, so the handler knows the exact body length before it
        // sends the headers.
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image(8, 6), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/i.png", ex -> {
            // A positive length fixes the response size, so it must equal the bytes written.
            ex.sendResponseHeaders(200, png.size());
            OutputStream os = ex.getResponseBody();
            os.write(png.toByteArray());
            os.close();
        });
        server.start();
        try {
            BufferedImage got = ImageUtils.getImageFromUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/i.png");
            assertEquals(8, got.getWidth());
        } finally {
            // stop(0) shuts the server down at once, and running it in finally frees the port even
            // when the assertion fails.
            server.stop(0);
        }
    }

    /** J23 */
    @Test
    public void fillsTablesAndLaysOutFields() throws Exception {
        // A raw Map is used because GHandler receives the row as an Object and casts it back.
        Map row = new HashMap();
        row.put("n", "a");
        GHandler upper = item -> ((String) ((Map) item).get("n")).toUpperCase();
        // One column descriptor with eight slots. The handler in the seventh slot derives the cell
        // value from the row, which is why the row's "a" shows as "A".
        Object[][] cols = { { "名称", String.class, 50, false, null, null, upper, null } };
        GTable table = new GTable("t", Arrays.asList(row), cols);
        assertEquals(1, table.getRowCount());
        assertEquals("A", table.getValueAt(0, 0));
        assertEquals("名称", table.getColumnName(0));
        // addRow takes the cell values directly, not a row map.
        table.addRow(new Object[] { "B" });
        // After this call the added row sits at index 0.
        table.moveUpRow(1, 1);
        assertEquals("B", table.getValueAt(0, 0));

        JPanel panel = new JPanel();
        // A 0 x 0 size is passed, yet the preferred size is 100 x 20, so zero falls back to that
        // size.
        GTextField field = new GTextField(panel, "f", "hello world", new Dimension(0, 0));
        assertEquals(new Dimension(100, 20), field.getPreferredSize());
        // Selects the first five characters, "hello".
        field.select(0, 5);
        // The listeners are called directly because nothing delivers key events to an unfocused
        // field in a headless test. Ctrl+U must upper-case only the selection.
        KeyEvent ctrlU = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_U, 'u');
        for (java.awt.event.KeyListener l : field.getKeyListeners()) {
            l.keyPressed(ctrlU);
        }
        assertEquals("HELLO world", field.getText());

        JPanel grid = new JPanel();
        // The two 5s are 5-pixel gaps. After left alignment, c sits at x = 5, and each row's
        // height below adds 10 for its two vertical gaps.
        GGridLayout layout = new GGridLayout(grid, 5, 5);
        JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");
        // appendNL starts a new row, so a and b share the first row and c is alone in the second.
        layout.append(a).append(b).appendNL().append(c);
        grid.setSize(300, 200);
        // No window validates this panel, so the layout is run by hand after the size is set.
        layout.layoutContainer(grid);
        assertEquals(a.getY(), b.getY());
        assertTrue(b.getX() > a.getX());
        assertTrue(c.getY() > a.getY());
        // a holder's size: the set cell width, two rows each with both vgaps
        layout.setWidth(1, 0, 100);
        layout.setAlignment(c, GGridLayout.AIGNMENT_LEFT); // a component's own alignment: left in its cell
        layout.layoutContainer(grid);
        assertEquals(5, c.getX());
        JPanel holder = new JPanel(new java.awt.BorderLayout());
        holder.add(grid);
        assertEquals(new Dimension(100, 2 * (a.getPreferredSize().height + 10)), holder.getPreferredSize());
    }
}
