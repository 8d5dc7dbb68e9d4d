// Stand-in for Minecraft's TextRenderer. Text styled with a font id is measured and drawn with that font's
// definition, read from assets/<namespace>/font/<path>.json on the class path ("ttf" providers, rasterised by
// the JDK at the frame's pixel size). Unstyled text, and a font without a definition, use the plain default:
// an 8 px monospaced face without smoothing.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_327 {
    private record Face(Font font, float size, boolean smooth) {}

    private record Mask(byte[] coverage, int width, int height) {}

    private record MaskKey(Face face, int hundredthsOfPixel, String text) {}

    private static final int PAD = 1;
    private final Face defaultFace = new Face(new Font(Font.MONOSPACED, Font.PLAIN, 1), 8f, false);
    private final Map<class_2960, Face> faces = new HashMap<>();
    private final Map<class_2960, Font> fontFiles = new HashMap<>();
    private final Map<MaskKey, Mask> masks = new LinkedHashMap<>(256, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<MaskKey, Mask> eldest) {
            return size() > 2048;
        }
    };

    private Face face(class_2583 style) {
        if (style.getFont() instanceof class_11719.class_11721 resource)
            return faces.computeIfAbsent(resource.id(), this::load);
        return defaultFace;
    }

    private static InputStream asset(class_2960 id, String path) {
        return ClassLoader.getSystemResourceAsStream("assets/" + id.namespace() + "/font/" + path);
    }

    private Face load(class_2960 id) {
        try (InputStream in = asset(id, id.path() + ".json")) {
            if (in == null) return defaultFace;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : json.getAsJsonArray("providers")) {
                JsonObject provider = element.getAsJsonObject();
                // Only the first ttf provider is used, and its shift, oversample and skip settings
                // are ignored; the game chains every provider in the list, bitmap, space and
                // reference included, as fallbacks for glyphs.
                if (!"ttf".equals(provider.get("type").getAsString())) continue;
                class_2960 file = class_2960.parse(provider.get("file").getAsString());
                float size = provider.has("size") ? provider.get("size").getAsFloat() : 11f;
                return new Face(fontFiles.computeIfAbsent(file, this::loadFile), size, true);
            }
            return defaultFace;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Font loadFile(class_2960 file) {
        try (InputStream in = asset(file, file.path())) {
            if (in == null) throw new IOException("Missing font file " + file);
            return Font.createFont(Font.TRUETYPE_FONT, in);
        } catch (IOException | FontFormatException e) {
            throw new IllegalStateException(e);
        }
    }

    private static float advance(Face face, String s, float pixelSize) {
        FontRenderContext frc = new FontRenderContext(null, face.smooth(), true);
        return (float) face.font().deriveFont(pixelSize).getStringBounds(s, frc).getWidth();
    }

    /** Width in GUI pixels. */
    public int method_27525(class_2561 text) {
        Face face = face(text.getStyle());
        return (int) Math.ceil(advance(face, text.getString(), face.size()));
    }

    private Mask mask(Face face, String s, float pixelSize) {
        MaskKey key = new MaskKey(face, Math.round(pixelSize * 100), s);
        Mask mask = masks.get(key);
        if (mask != null) return mask;
        int w = (int) Math.ceil(advance(face, s, pixelSize) + pixelSize * 0.3f) + 2 * PAD;
        int h = (int) Math.ceil(pixelSize * 1.25f) + 2 * PAD;
        BufferedImage image = new BufferedImage(Math.max(1, w), h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, face.smooth()
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.setFont(face.font().deriveFont(pixelSize));
        g.setColor(Color.WHITE);
        // The top of the text box is the text's y; the baseline sits at 0.85 of the font size.
        g.drawString(s, PAD, PAD + pixelSize * 0.85f);
        g.dispose();
        mask = new Mask(((DataBufferByte) image.getRaster().getDataBuffer()).getData(), image.getWidth(), h);
        masks.put(key, mask);
        return mask;
    }

    /** As the game: a colour with zero alpha draws nothing; the shadow is the colour at a quarter, 1 px down-right. */
    void draw(class_332 ctx, class_2561 text, float x, float y, int color, boolean shadow) {
        if ((color >>> 24) == 0) return;
        Face face = face(text.getStyle());
        Mask mask = mask(face, text.getString(), face.size() * ctx.pixelScale());
        if (shadow) {
            int dark = (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2);
            ctx.blitMask(mask.coverage(), mask.width(), mask.height(), x + 1, y + 1, PAD, dark);
        }
        ctx.blitMask(mask.coverage(), mask.width(), mask.height(), x, y, PAD, color);
    }
}
