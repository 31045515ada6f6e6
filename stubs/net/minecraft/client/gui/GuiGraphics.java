package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for Minecraft's GuiGraphics. No renderer is rebuilt: it draws plainly into a
 * BufferedImage at twice the GUI scale, so that a screen can be saved as a PNG and looked at,
 * and it keeps each text that it draws with its position, so that a screen can be read.
 */
public class GuiGraphics {
    public static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.scale(SCALE, SCALE);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Each text drawn so far, as "x,y text". */
    public List<String> getDrawnText() {
        return drawnText;
    }

    /** Fills the rectangle with an ARGB colour (alpha 0 draws nothing, as in Minecraft). */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text; a colour without alpha is drawn opaque, as Minecraft's font does. */
    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        if (dropShadow) {
            drawChars(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        drawChars(text, x, y, color);
        drawnText.add(x + "," + y + " " + text);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        drawString(font, text.text(), x, y, color, dropShadow);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** Draws a region of a PNG texture from the classpath at assets/namespace/path. */
    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height,
                     int textureWidth, int textureHeight) {
        try (InputStream in = GuiGraphics.class.getResourceAsStream("/assets/" + texture.getNamespace() + "/" + texture.getPath())) {
            if (in == null) {
                return;
            }
            BufferedImage source = ImageIO.read(in);
            double scaleX = source.getWidth() / (double) textureWidth;
            double scaleY = source.getHeight() / (double) textureHeight;
            graphics.drawImage(source, x, y, x + width, y + height,
                    (int) (uOffset * scaleX), (int) (vOffset * scaleY),
                    (int) ((uOffset + width) * scaleX), (int) ((vOffset + height) * scaleY), null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void drawChars(String text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * Font.CHAR_WIDTH, y + 7);
        }
    }
}
